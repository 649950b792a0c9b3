package com.app.pig.home.search;

import static com.app.pig.AppHarness.ok;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.app.base.fragment.lazy.VPFragment;
import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.home.search.fragment.VideoListFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job: an empty (or blank) keyword sends no keyword to any tab, so an earlier keyword is not kept;
 * the heart of a found video likes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private AppHarness server;
    private ActivityController<SearchActivity> search;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/center/videoInfo/search", ok("{\"records\":[]}"))
                .reply("/user/product/list", ok("{\"records\":[]}"))
                .reply("/user/merchant/list", ok("{\"records\":[]}"))
                .reply("/center/videoTopic/search", ok("{\"records\":[]}"));
    }

    @After
    public void tearDown() throws Exception {
        if (search != null) search.pause().stop().destroy();
        server.close();
    }

    /** The last request to the endpoint sent after this point. */
    private String next(String path) throws Exception {
        RecordedRequest request = server.take(path);
        assertNotNull(request);
        return AppHarness.body(request);
    }

    /**
     * Waits until no tab is refreshing: a list still refreshing (its reply or its finish animation
     * pending) drops a new search, as the refresh layout ignores autoRefresh until it is idle again.
     */
    private void settled() throws Exception {
        AppHarness.waitFor(() -> {
            for (Fragment f : search.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof VPFragment && ((VPFragment) f).getRefreshLayout().getState() != RefreshState.None) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void blankKeywordSearchesEveryTabWithoutAKeyword() throws Exception {
        // as the video tab's search icon opens it
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null)).setup();
        SearchActivity activity = search.get();
        EditText edit = activity.findViewById(R.id.edt_search_content);
        next("/center/videoInfo/search");

        settled();
        edit.setText("火锅");
        AppHarness.click(activity.findViewById(R.id.tv_search));
        assertTrue(next("/center/videoInfo/search").contains("\"keyword\":\"火锅\""));

        settled();
        AppHarness.click(activity.findViewById(R.id.iv_clean));
        edit.setText("   ");
        AppHarness.click(activity.findViewById(R.id.tv_search));
        String videos = next("/center/videoInfo/search");
        assertFalse(videos, videos.contains("keyword"));

        settled();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        String goods = next("/user/product/list");
        assertFalse(goods, goods.contains("keyWord"));
        settled();
        pager.setCurrentItem(2);
        String merchants = next("/user/merchant/list");
        assertFalse(merchants, merchants.contains("keyword"));
        settled();
        pager.setCurrentItem(3);
        String topics = next("/center/videoTopic/search");
        assertFalse(topics, topics.contains("topic"));
    }

    @Test
    public void heartOfAFoundVideoLikesIt() throws Exception {
        server.reply("/center/videoInfo/search", ok("{\"records\":[{\"id\":\"v1\",\"likeCount\":3}]}"))
                .reply("/center/videoLike/like", ok("null"));
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null)).setup();
        VideoListFragment videos = (VideoListFragment) search.get().getSupportFragmentManager().getFragments().get(0);
        AppHarness.waitFor(() -> videos.getRecyclerView().findViewHolderForAdapterPosition(0) != null);

        AppHarness.click(videos.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_like));
        assertTrue(next("/center/videoLike/like").contains("\"videoId\":\"v1\""));
    }
}
