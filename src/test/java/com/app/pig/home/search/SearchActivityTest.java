package com.app.pig.home.search;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.home.search.fragment.TopicListFragment;
import com.app.pig.home.search.fragment.VideoListFragment;
import com.app.pig.AppHarness;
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
 * Job: a typed keyword reaches the video, goods, merchant and topic tabs; a topic opens its
 * videos.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private AppHarness server;
    private ActivityController<?> search;
    private ActivityController<?> topic;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/center/videoInfo/search", ok("{\"records\":[]}"))
                .reply("/user/product/list", ok("{\"records\":[]}"))
                .reply("/user/merchant/list", ok("{\"records\":[]}"))
                .reply("/center/videoTopic/search", ok("{\"records\":[{\"id\":\"41\",\"topic\":\"火锅\",\"videoCount\":3,\"playCount\":90}]}"))
                .reply("/center/videoTopic/videoList", ok("{\"records\":[]}"));
    }

    @After
    public void tearDown() throws Exception {
        if (topic != null) topic.pause().stop().destroy();
        if (search != null) search.pause().stop().destroy();
        server.close();
    }

    /** The next request to this endpoint whose body carries the text. */
    private String takeWith(String path, String text) throws Exception {
        for (int i = 0; i < 5; i++) {
            RecordedRequest request = server.take(path);
            if (request == null) break;
            String body = AppHarness.body(request);
            if (body.contains(text)) return body;
        }
        return null;
    }

    private static <T extends Fragment> T find(SearchActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void typedKeywordReachesEveryTabAndATopicOpensItsVideos() throws Exception {
        Intent intent = SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null);
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = (SearchActivity) search.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);

        // with no keyword the video tab lists without one
        String first = AppHarness.body(server.take("/center/videoInfo/search"));
        assertFalse(first, first.contains("keyword"));
        VideoListFragment videos = find(activity, VideoListFragment.class);
        waitFor(() -> videos.getRefreshLayout().getState() == RefreshState.None);

        ((EditText) activity.findViewById(R.id.edt_search_content)).setText(" 火锅 ");
        activity.findViewById(R.id.tv_search).performClick();
        assertNotNull(takeWith("/center/videoInfo/search", "\"keyword\":\"火锅\""));
        pager.setCurrentItem(1);
        assertNotNull(takeWith("/user/product/list", "\"keyWord\":\"火锅\""));
        pager.setCurrentItem(2);
        assertNotNull(takeWith("/user/merchant/list", "\"keyword\":\"火锅\""));
        pager.setCurrentItem(3);
        assertNotNull(takeWith("/center/videoTopic/search", "火锅"));

        TopicListFragment list = find(activity, TopicListFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), null, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());

        topic = Robolectric.buildActivity(TopicDetailActivity.class, detail).setup();
        assertNotNull(takeWith("/center/videoTopic/videoList", "\"topicId\":\"41\""));
    }
}
