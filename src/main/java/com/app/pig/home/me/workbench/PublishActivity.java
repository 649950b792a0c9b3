/*
 * Screen where the user writes a description for a recorded or edited video, may attach goods and
 * pick a shelf status, then publishes it. Typing goes through afterTextChanged, which updates the
 * counter and button colours, colours topics, and searches topics when text follows a " #" marker,
 * with paged results in layIntercept. Publishing runs in a fixed chain: checkData,
 * requestSignature, uploadVideo with a progress overlay, then publishVideo, which posts the upload
 * result and opens the result screen. Shared state lives in view tags: the edit box's tag guards
 * against re-entrant styling, and lay_goods_info's tag holds the chosen goods; mKeyWord and pageNo
 * drive the topic search.
 */
package com.app.pig.home.me.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.SPUtils;
import com.app.library.widget.InterceptLayout;
import com.app.library.widget.ShapeButton;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.publish.PublishStorage;
import com.app.pig.common.storage.publish.bean.SignatureData;
import com.app.pig.common.storage.topic.TopicStorage;
import com.app.pig.common.storage.topic.bean.TopicSchema;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.adapter.TopicAdapter;
import com.app.pig.home.me.workbench.bean.Publish;
import com.app.video.VideoHelper;
import com.app.video.activity.EditVideoActivity;
import com.app.video.bean.VideoInfo;
import com.app.video.listener.PublishListener;
import com.app.video.widget.progress.ProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own TextWatcher, registered on the description box at the end of initUI.
 */
public class PublishActivity extends BaseTitleActivity implements TextWatcher {

    /**
     * Extra key for the VideoInfo put in by newIntent; cleanCacheData also uses the same string as
     * a SPUtils key.
     */
    static final String KEY_VIDEO_DATA = "KEY_VIDEO_DATA";

    @BindView(R.id.edit_input_content)
    AppCompatEditText edit_input_content;

    @BindView(R.id.rdb_put_shelf)
    RadioButton rdb_put_shelf;

    @BindView(R.id.rdb_off_shelf)
    RadioButton rdb_off_shelf;

    @BindView(R.id.iv_video_cover)
    AppCompatImageView iv_video_cover;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.lay_loading)
    InterceptLayout layLoading;

    @BindView(R.id.lay_intercept)
    InterceptLayout layIntercept;

    @BindView(R.id.rcv)
    RecyclerView recyclerView;

    @BindView(R.id.tv_publish)
    ShapeButton tv_publish;

    @BindView(R.id.iv_clean)
    AppCompatImageView ivClean;

    @BindView(R.id.lay_goods_info)
    RelativeLayout lay_goods_info;

    @BindView(R.id.iv_goods_url)
    AppCompatImageView iv_goods_url;

    @BindView(R.id.tv_goods_name)
    AppCompatTextView tv_goods_name;

    @BindView(R.id.tv_goods_price)
    AppCompatTextView tv_goods_price;

    @BindView(R.id.tv_content_length)
    AppCompatTextView tv_content_length;

    /**
     * Adapter for topic suggestions, shown inside layIntercept.
     */
    TopicAdapter mAdapter;
    /**
     * Page of the current topic search; showTopicDialog resets it to 1 and onLoadMoreData
     * pre-increments it.
     */
    int pageNo = 1;
    /**
     * A page with fewer rows than this ends loading more.
     */
    final static int PAGE_SIZE = 30;
    /**
     * Text typed after the last " #", sent as the search keyword; null when no topic is being
     * typed.
     */
    String mKeyWord;

    /**
     * Colours read once by initColorStyle and swapped by updateBtnStyle as the text goes empty or
     * non-empty.
     */
    int mNormalColor, mPressedColor;
    int mAvailableColor, mUnavailableColor;
    int mTextNormalColor, mTextPressedColor;

    /**
     * getIntentData reads the extra back with getSerializableExtra, so the VideoInfo is carried as
     * a Serializable.
     */
    public static Intent newIntent(Context context, VideoInfo videoData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(KEY_VIDEO_DATA, videoData);
        return intent;
    }

    @Override
    protected String initTitle() {
        return "发布";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initUI() {
        // The colours are loaded before the text listener is added at the end of this method, so
        // updateBtnStyle never runs with unset colours.
        initColorStyle();
        initRecyclerView();

        commonTitleBar.getTitleBarRightBtn().setText("编辑视频");
        commonTitleBar.getTitleBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is closed after opening the video editor, so only one of the two
                // stays on the stack. The typed text and the chosen goods go with the video, and
                // initCacheData puts them back when the edited video comes to publishing again.
                VideoInfo videoInfo = getIntentData();
                Publish draft = new Publish();
                draft.description = ValueUtil.toString(edit_input_content.getText());
                draft.goodsInfo = (Publish.GoodsInfo) lay_goods_info.getTag();
                videoInfo.tag = draft;
                startActivity(EditVideoActivity.newIntent(getContext(), videoInfo));
                finish();
            }
        });
        edit_input_content.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        initCacheData();
        // Prefers the local coverPath and falls back to the remote coverUrl when the path is
        // empty.
        String url = TextUtils.isEmpty(getIntentData().coverPath) ? getIntentData().coverUrl : getIntentData().coverPath;
        GlideUtil.getInstance().showRoundedImage(getContext(), iv_video_cover, url, ImageUtil.getRoundedImageVal());
    }

    /**
     * The tv_put_shelf and tv_off_shelf labels only check their radio button, so tapping the text
     * works like tapping the button.
     */
    @OnClick({R.id.tv_topic, R.id.iv_clean, R.id.lay_add_goods, R.id.tv_off_shelf, R.id.tv_put_shelf, R.id.tv_publish, R.id.tv_clean, R.id.tv_cancel})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_clean:
                edit_input_content.setText("");
                break;
            case R.id.tv_topic:
                // Appending " #" leaves no keyword after the marker, so afterTextChanged clears
                // mKeyWord and hides the list, and showTopicDialog then asks for the first page
                // with a null keyword.
                addTopicMark(" #");
                break;
            case R.id.lay_add_goods:
                // onActivityResult does not check this request code; any RESULT_OK with data is
                // read as goods.
                startActivityForResult(AddGoodsActivity.newIntent(getContext()), 1000);
                break;
            case R.id.tv_off_shelf:
                rdb_off_shelf.setChecked(true);
                break;
            case R.id.tv_put_shelf:
                rdb_put_shelf.setChecked(true);
                break;
            case R.id.tv_publish:
                checkData();
                break;
            case R.id.tv_clean:
                deleteGoodsInfo();
                break;
            case R.id.tv_cancel:
                closeUploadDialog();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs for user typing and for every programmatic setText, including the nested one made
        // by updateTopicStyle.
        int count = editable.length();
        updateBtnStyle(count);
        // Shows the length against 500, e.g. "12/500".
        tv_content_length.setText(String.format(Locale.CHINESE, "%s/500", count));

        if (count > 0) {
            if (ivClean.getVisibility() == View.GONE) {
                ivClean.setVisibility(View.VISIBLE);
            }

            // Puts the cursor back at the end, because updateTopicStyle replaces the whole text on
            // each user edit.
            edit_input_content.setSelection(count);

            String str = editable.toString();
            // A trailing space ends the topic being typed, so the search keyword is dropped and
            // the list is hidden.
            String last1 = str.substring(count - 1);
            if (last1.equals(" ")) {
                mKeyWord = null;
                layIntercept.setVisibility(View.GONE);

            } else {
                // A non-null tag means this call comes from updateTopicStyle's own setText, so no
                // search is started for it.
                if (edit_input_content.getTag() == null) {
                    // Example: "hi #dog" has " #" at 2, so the keyword starts at 4; the length 7
                    // is greater than 4, so mKeyWord becomes "dog" and a search runs. For "hi #"
                    // the length equals 4, so the keyword is cleared.
                    int index = str.lastIndexOf(" #");
                    if (index != -1) {
                        index = index + 2;
                        if (count > index) {
                            mKeyWord = str.substring(index);
                            showTopicDialog();
                        } else {
                            mKeyWord = null;
                            layIntercept.setVisibility(View.GONE);
                        }
                    } else {
                        mKeyWord = null;
                        layIntercept.setVisibility(View.GONE);
                    }

                }
            }

        } else {
            if (ivClean.getVisibility() == View.VISIBLE) {
                ivClean.setVisibility(View.GONE);
            }

            layIntercept.setVisibility(View.GONE);
        }

        // Recolours topics after each user edit. updateTopicStyle sets the tag before its setText,
        // so the nested call skips both the search and this block, and clearing the tag afterwards
        // lets the next user edit be styled again.
        Object tag = edit_input_content.getTag();
        if (tag == null && count > 0) {
            updateTopicStyle(editable.toString());
            edit_input_content.setTag(null);
        }
    }

    /**
     * Returns null when the activity was started without the extra; initCacheData checks for that,
     * while the later steps use the result directly.
     */
    private VideoInfo getIntentData() {
        return (VideoInfo) getIntent().getSerializableExtra(KEY_VIDEO_DATA);
    }

    /**
     * Puts back the draft that the edit-video button stores in VideoInfo.tag. Each check returns
     * quietly, so a video without a draft opens an empty form.
     */
    private void initCacheData(){
        if (getIntentData() == null){
            return;
        }

        if (getIntentData().tag == null){
            return;
        }

        if (!(getIntentData().tag instanceof Publish)){
            return;
        }

        Publish data = (Publish) getIntentData().tag;
        if (data == null){
            return;
        }

        if (!TextUtils.isEmpty(data.description)){
            // setText runs afterTextChanged, so the restored text gets its counter, button colours
            // and topic colouring, and a topic search starts if it ends in a " #keyword".
            edit_input_content.setText(data.description);
            edit_input_content.setSelection(data.description.length());
        }

        if (data.goodsInfo != null){
            addGoodsInfo(data.goodsInfo);
        }
    }

    /**
     * Called only after the video is added, just before the screen closes.
     */
    private void cleanCacheData(){
        SPUtils.remove(getContext(), KEY_VIDEO_DATA);
    }

    /**
     * 初始化按钮颜色
     */
    private void initColorStyle() {
        mAvailableColor = getResources().getColor(R.color.button_bg_gray_available);
        mUnavailableColor = getResources().getColor(R.color.button_bg_gray_unavailable);

        mNormalColor = getResources().getColor(R.color.button_bg_yellow_normal);
        mPressedColor = getResources().getColor(R.color.button_bg_yellow_pressed);

        mTextNormalColor = getResources().getColor(R.color.color_text_light);
        mTextPressedColor = getResources().getColor(R.color.color_text);
    }

    /**
     * 更新按钮颜色
     */
    private void updateBtnStyle(int count) {
        // The button stays clickable when empty and only turns grey; checkData rejects empty text.
        if (count == 0) {
            tv_publish.resetNormalColor(mAvailableColor, mUnavailableColor);
            tv_publish.setTextColor(mTextNormalColor);
        } else {
            tv_publish.resetNormalColor(mNormalColor, mPressedColor);
            tv_publish.setTextColor(mTextPressedColor);
        }
    }

    private void addTopicMark(String mark) {
        String str = ValueUtil.toString(edit_input_content.getText());
        str += mark;
        edit_input_content.setText(str);
        showTopicDialog();
    }

    private void updateTopicStyle(String str) {
        // Topic spans are coloured in this fixed yellow; '#' and ' ' are passed to toSpanText as
        // the markers.
        int color = Color.parseColor("#FCBD30");
        // Must be set before setText, which is what lets afterTextChanged tell this nested change
        // from user typing.
        edit_input_content.setTag(new Object());
        edit_input_content.setText(ValueUtil.toSpanText(str, '#', ' ', color));
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TopicAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen topic replaces the partly typed keyword before the cursor, without its
                // surrounding whitespace, and the keyboard is brought back up so typing can continue.
                TopicAdapter.ViewData item = (TopicAdapter.ViewData) adapter.getData().get(position);
                String topic = ValueUtil.toString(item.topicName).trim();

                // Example: the text is "hi #do", the cursor is at 6 and mKeyWord is "do". The two
                // characters before the cursor match, so start is 4 and "do" becomes the topic. If
                // they don't match, the topic is inserted at the cursor.
                int index = edit_input_content.getSelectionStart();
                Editable text = edit_input_content.getEditableText();
                int start = index;
                if (!TextUtils.isEmpty(mKeyWord) && index >= mKeyWord.length()
                        && text.subSequence(index - mKeyWord.length(), index).toString().equals(mKeyWord)) {
                    start = index - mKeyWord.length();
                }
                text.replace(start, index, topic);
                KeyBoardUtil.showSoftInput(view.getContext(), edit_input_content);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Triggered by the adapter near the list end while load-more is still enabled.
                onLoadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Searches with whatever mKeyWord holds at the time, including null after addTopicMark.
     */
    public void showTopicDialog() {
        pageNo = 1;
        request(1, PAGE_SIZE);
    }

    private void onLoadMoreData() {
        // The pre-increment requests the page after the last one loaded.
        request(++pageNo, PAGE_SIZE);
    }

    private void fillViewData(int pageNo, List<TopicSchema.Row> data) {
        // A missing page is treated as empty, so page 1 then clears the list and hides it.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
        }

        List<TopicAdapter.ViewData> items = new ArrayList<>();
        for (TopicSchema.Row row : data) {
            TopicAdapter.ViewData temp = new TopicAdapter.ViewData();
            temp.topicName = ValueUtil.toString(row.topic);
            temp.videoCount = "" + ValueUtil.formatNum(row.videoCount, 2) + "个视频";
            items.add(temp);
        }

        // Page 1 replaces the list and hides the overlay when nothing matched; later pages append.
        if (pageNo == 1) {
            mAdapter.setNewData(items);
            layIntercept.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            mAdapter.addData(items);
        }

        if (!items.isEmpty()){
            layIntercept.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pageNo parameter shadows the field and is captured, so the reply fills the page that was
     * asked for.
     */
    private void request(final int pageNo, final int pageSize) {
        TopicStorage.request(getContext(), getHttpTag(), pageNo, pageSize, mKeyWord, new HttpCallBack<TopicSchema>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<TopicSchema>> response) {
                TopicSchema t = response.body().data;
                if (t == null) {
                    t = new TopicSchema();
                }

                fillViewData(pageNo, t.records);
                mAdapter.loadMoreComplete();

                // Loading more stops on an empty or short page; e.g. 12 rows with a page size of
                // 30 means there is no next page.
                if (t.records == null || t.records.isEmpty()) {
                    mAdapter.setEnableLoadMore(false);
                } else if (t.records.size() < pageSize) {
                    mAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Response<LzyResponse<TopicSchema>> response) {
                showMessage(NetErrUtil.parse(response));

                // A failed request also stops loading more, so the user cannot keep retrying
                // through scrolling.
                mAdapter.setEnableLoadMore(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void addGoodsInfo(Publish.GoodsInfo data) {
        if (data == null) {
            return;
        }

        GlideUtil.getInstance().showRoundedImage(iv_goods_url.getContext(), iv_goods_url, ValueUtil.splitImgUrls(data.goodsUrl), ImageUtil.getRoundedImageVal());
        tv_goods_name.setText(data.goodsName);
        tv_goods_price.setText(data.goodsPrice);
        lay_goods_info.setVisibility(View.VISIBLE);
        // The tag is the single record of the chosen goods: publishVideo reads goodsId from it,
        // and the edit-video button copies it into the draft.
        lay_goods_info.setTag(data);
    }

    private void deleteGoodsInfo() {
        tv_goods_name.setText("");
        tv_goods_price.setText("");
        lay_goods_info.setVisibility(View.GONE);
        // Clearing the tag means publishVideo sends a null goodsId.
        lay_goods_info.setTag(null);
    }

    /**
     * First step of publishing: empty text stops here with a message and the keyboard shown again.
     */
    private void checkData() {
        String str = ValueUtil.toString(edit_input_content.getText());
        if (TextUtils.isEmpty(str)) {
            showMessage("请输入内容信息");
            KeyBoardUtil.showSoftInput(getContext(), edit_input_content);
            return;
        }
        KeyBoardUtil.hideKeyboard(edit_input_content);

        requestSignature(str);
    }

    /**
     * Second step: fetches an upload signature. The button is disabled in onStart to block repeat
     * publishing, and each failure path turns it back on.
     */
    private void requestSignature(final String description) {
        PublishStorage.requestSignature(getHttpTag(), new HttpCallBack<SignatureData>() {
            @Override
            public void onStart() {
                tv_publish.setEnabled(false);
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<SignatureData>> response) {
                SignatureData data = response.body().data;
                // A reply without a signature is treated as a busy server and does not go on to
                // upload.
                if (data == null || TextUtils.isEmpty(data.signature)) {
                    showMessage(NetErrUtil.TOAST_SERVER_IS_BUSY);
                    tv_publish.setEnabled(true);
                    return;
                }

                uploadVideo(description, data.signature);
            }

            @Override
            public void onError(Response<LzyResponse<SignatureData>> response) {
                showMessage(NetErrUtil.parse(response));
                tv_publish.setEnabled(true);
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        });
    }

    /**
     * Third step: uploads the intent's VideoInfo with the signature. Exceptions thrown by this
     * call, such as a missing intent VideoInfo, are shown as a message and re-enable the button.
     */
    private void uploadVideo(final String description, String signature) {
        try{
            VideoInfo data = getIntentData();
            data.signature = signature;

            VideoHelper.uploadVideo(getContext(), data, new PublishListener() {

                @Override
                public void onStart(int maxValue) {
                    // The overlay holds the progress bar; its maximum comes from the uploader and
                    // each onProgress value is measured against it.
                    showUploadDialog();
                    progressBar.setProgress(0);
                    progressBar.setMax(maxValue);
                }

                @Override
                public void onProgress(int val) {
                    progressBar.setProgress(val);
                }

                @Override
                public void onSuccess(VideoInfo data) {
                    // The VideoInfo returned by the upload supplies the fileId, fileUrl and
                    // coverUrl sent to the server.
                    publishVideo(data, description);
                }

                @Override
                public void onError(String errMsg) {
                    showMessage(errMsg);
                    tv_publish.setEnabled(true);
                }

                @Override
                public void onFinish() {
                    closeUploadDialog();
                }
            });
        }catch (Exception e){
            showMessage(e.getMessage());
            tv_publish.setEnabled(true);
        }
    }

    /**
     * Last step: adds the uploaded video with its description, shelf status and optional goods.
     */
    private void publishVideo(VideoInfo data, String description) {
        boolean add_shopping = rdb_put_shelf.isChecked();
        boolean is_youxuan = rdb_off_shelf.isChecked();
        // Sent as releaseStatus, the field the video lists filter on: 1 on the shelf, 0 off it.
        Integer releaseStatus = null;
        // If neither radio button is checked, releaseStatus stays null.
        if (add_shopping) releaseStatus = 1;
        else if (is_youxuan) releaseStatus = 0;

        String goodsId = null;
        // goodsId stays null unless goods were picked and not removed.
        if (lay_goods_info.getTag() != null){
            Publish.GoodsInfo goodsInfo = (Publish.GoodsInfo) lay_goods_info.getTag();
            goodsId = goodsInfo.goodsId;
        }

        PublishStorage.requestAddVideo(getContext(), getHttpTag(), data.fileId, data.fileUrl, data.coverUrl, description, goodsId, releaseStatus, new HttpCallBack<Object>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // On success, the result screen opens, the stored preference is removed, and this
                // screen closes.
                startActivity(PublishResultActivity.newIntent(getContext()));

                cleanCacheData();
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                closeLoadingView();
                // The button is re-enabled whether the request succeeded or failed.
                tv_publish.setEnabled(true);
            }
        });
    }

    private void showUploadDialog() {
        layLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Also used by the cancel button, which only hides the overlay in this code.
     */
    private void closeUploadDialog() {
        layLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The goods come back under "KEY_DATA"; addGoodsInfo ignores a null value.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Publish.GoodsInfo info = (Publish.GoodsInfo) data.getSerializableExtra("KEY_DATA");
            addGoodsInfo(info);
        }
    }
}
