/*
 * Shows a search box above four result tabs, held in a ViewPager with one list fragment per tab.
 * It runs no searches itself: it broadcasts a SearchNotify.Search carrying the current SearchType
 * and the trimmed keyword. That broadcast goes out when a tab is selected, when the search button
 * is tapped or when the keyboard's search action fires. mSearchType starts from the intent and is
 * then changed by the tab listener, and parseEditorContent reads it. A TextWatcher shows the clear
 * icon only while the box holds text.
 */
package com.app.pig.home.search;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseActivity;
import com.app.library.adapter.viewpager.adapter.TabFragmentAdapter;
import com.app.library.utils.KeyBoardUtil;
import com.app.pig.R;
import com.app.pig.common.notify.SearchNotify;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.search.fragment.GoodsListFragment;
import com.app.pig.home.search.fragment.MerchantListFragment;
import com.app.pig.home.search.fragment.TopicListFragment;
import com.app.pig.home.search.fragment.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher
    , TextView.OnEditorActionListener {

    private static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
    private static final String KEY_SEARCH_KEY_WORD = "KEY_SEARCH_KEY_WORD";
    @BindView(R.id.edt_search_content)
    AppCompatEditText edtSearchContent;
    @BindView(R.id.iv_clean)
    AppCompatImageView ivClean;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    SearchType mSearchType;
    String mKeyWord;

    /**
     * The type is stored as its int code, so type must be non-null; keyWord may be null, because
     * initUI passes it through ValueUtil.toString before showing it.
     */
    public static Intent newIntent(Context context, SearchType type, String keyWord) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, type.getCode());
        intent.putExtra(KEY_SEARCH_KEY_WORD, keyWord);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initUI() {
        // If the type extra is missing, SEARCH_TYPE_0's code is used, so a plain intent opens on
        // the first tab.
        mSearchType = SearchType.getStatusEnum(getIntent().
                getIntExtra(KEY_SEARCH_TYPE, SearchType.SEARCH_TYPE_0.getCode()));
        mKeyWord = getIntent().getStringExtra(KEY_SEARCH_KEY_WORD);

        edtSearchContent.setOnEditorActionListener(this);
        // The watcher is added before setText, so afterTextChanged also runs for the initial
        // keyword and shows the clear icon when it is non-empty.
        edtSearchContent.addTextChangedListener(this);
        edtSearchContent.setText(ValueUtil.toString(mKeyWord));

        // Titles and fragments are built in the same order, so page i gets title i and fragment i.
        List<String> titleList = getTabTitles();
        List<Fragment> fragmentList = getTabFragments();
        FragmentManager manager = getSupportFragmentManager();
        viewPager.setAdapter(new TabFragmentAdapter(manager
                , fragmentList, titleList));
        // With four titles the limit is 3, so every page stays alive instead of being destroyed
        // when it goes off screen.
        viewPager.setOffscreenPageLimit(titleList.size() - 1);
        tabLayout.setupWithViewPager(viewPager);
        //TabLayout选中
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is matched against each SearchType code, so codes must equal tab
                // positions; a position that matches none keeps the previous mSearchType and still
                // sends a search with it.
                int pos = tab.getPosition();
                if (pos == SearchType.SEARCH_TYPE_0.getCode()) {
                    mSearchType = SearchType.SEARCH_TYPE_0;

                } else if (pos == SearchType.SEARCH_TYPE_1.getCode()) {
                    mSearchType = SearchType.SEARCH_TYPE_1;

                } else if (pos == SearchType.SEARCH_TYPE_2.getCode()) {
                    mSearchType = SearchType.SEARCH_TYPE_2;

                } else if (pos == SearchType.SEARCH_TYPE_3.getCode()) {
                    mSearchType = SearchType.SEARCH_TYPE_3;
                }
                parseEditorContent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting the tab for the incoming type fires the listener above, which sends the first
        // search; this must run after the listener is added, or the initial keyword is never
        // searched. getTabAt returns null if the code is 4 or more, since only four tabs exist.
        // A tab already selected by setupWithViewPager would not fire it, so it is searched directly.
        TabLayout.Tab initialTab = tabLayout.getTabAt(mSearchType.getCode());
        if (initialTab.isSelected()) {
            parseEditorContent();
        } else {
            initialTab.select();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Cancel hides the keyboard before finishing; clean only empties the box, which hides the icon
     * through afterTextChanged, and sends no search.
     */
    @OnClick({R.id.tv_cancel, R.id.iv_clean, R.id.tv_search})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideKeyBoard();
                finish();
                break;
            case R.id.tv_search:
                parseEditorContent();
                break;
            case R.id.iv_clean:
                edtSearchContent.setText("");
                break;
        }

    }

    /**
     * The order here must match getTabFragments and the SearchType codes the tab listener compares
     * against.
     */
    private List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(SearchType.SEARCH_TYPE_0.getStr());
        list.add(SearchType.SEARCH_TYPE_1.getStr());
        list.add(SearchType.SEARCH_TYPE_2.getStr());
        list.add(SearchType.SEARCH_TYPE_3.getStr());
        return list;
    }

    private List<Fragment> getTabFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(VideoListFragment.createFragment());
        list.add(GoodsListFragment.createFragment());
        list.add(MerchantListFragment.createFragment());
        list.add(TopicListFragment.createFragment());
        return list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each branch returns early when the icon already has the wanted visibility, which skips
     * redundant setVisibility calls on every keystroke.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            if (ivClean.getVisibility() == View.VISIBLE) return;
            ivClean.setVisibility(View.VISIBLE);
        } else {
            if (ivClean.getVisibility() == View.GONE) return;
            ivClean.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action leaves the
        // editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            parseEditorContent();
            return true;
        }
        return false;
    }

    /**
     * 判断编辑器的内容
     */
    private void parseEditorContent() {
        // The keyboard is hidden first; the text is then trimmed, so input that is only spaces
        // goes out as an empty keyword rather than being blocked.
        hideKeyBoard();
        String keyWord = ValueUtil.toString(edtSearchContent.getText()).trim();
        SearchNotify.sendNotify(new SearchNotify.Search(mSearchType, keyWord));
    }

    private void hideKeyBoard() {
        // Focus is cleared before the keyboard is hidden, so the box does not keep its cursor
        // afterwards.
        edtSearchContent.clearFocus();
        KeyBoardUtil.hideSoftInput(getContext());
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }
}
