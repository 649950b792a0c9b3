/*
 * Drives SearchActivity, whose ViewPager holds the video, goods, merchant and topic tabs at items
 * 0 to 3, against canned list answers. Requests are matched by their bodies: takeWith scans a few
 * requests on a path for a text, next takes one and requires it, and settled waits until no tab is
 * refreshing before the next search. A search is started by typing into edt_search_content and
 * clicking tv_search, and each tab is reached by setting the pager item, after which it sends its
 * list request. The topic tab's result opens TopicDetailActivity, whose own request is checked by
 * topic id.
 */
package com.app.pig.home.search;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.app.base.fragment.lazy.VPFragment;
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
 * videos. An empty (or blank) keyword sends no keyword to any tab, so an earlier keyword is not
 * kept; the heart of a found video likes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private AppHarness server;
    private ActivityController<SearchActivity> search;
    /**
     * Built only by the first test; tearDown closes it before the search screen.
     */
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
        // Reads at most five requests, passing over earlier bodies without the text, such as the
        // first list sent before any keyword; null comes back when none matches or take gives
        // null.
        for (int i = 0; i < 5; i++) {
            RecordedRequest request = server.take(path);
            if (request == null) break;
            String body = AppHarness.body(request);
            if (body.contains(text)) return body;
        }
        return null;
    }

    /**
     * The first fragment of that class in the activity's manager, or null.
     */
    private static <T extends Fragment> T find(SearchActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The last request to the endpoint sent after this point. */
    private String next(String path) throws Exception {
        RecordedRequest request = server.take(path);
        // Fails here instead of letting callers read a null request.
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
                // A VPFragment counts as busy while its refresh layout is in any state other than
                // None.
                if (f instanceof VPFragment && ((VPFragment) f).getRefreshLayout().getState() != RefreshState.None) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void typedKeywordReachesEveryTabAndATopicOpensItsVideos() throws Exception {
        Intent intent = SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null);
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = search.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);

        // with no keyword the video tab lists without one
        String first = AppHarness.body(server.take("/center/videoInfo/search"));
        // The opening list has no keyword field at all.
        assertFalse(first, first.contains("keyword"));
        VideoListFragment videos = find(activity, VideoListFragment.class);
        // The typed search below would be dropped while this first refresh is still running.
        waitFor(() -> videos.getRefreshLayout().getState() == RefreshState.None);

        ((EditText) activity.findViewById(R.id.edt_search_content)).setText(" 火锅 ");
        activity.findViewById(R.id.tv_search).performClick();
        assertNotNull(takeWith("/center/videoInfo/search", "\"keyword\":\"火锅\""));
        pager.setCurrentItem(1);
        // The goods tab spells the field keyWord, unlike the other tabs.
        assertNotNull(takeWith("/user/product/list", "\"keyWord\":\"火锅\""));
        pager.setCurrentItem(2);
        assertNotNull(takeWith("/user/merchant/list", "\"keyword\":\"火锅\""));
        pager.setCurrentItem(3);
        // Only the word is looked for in the topic body, not a field name.
        assertNotNull(takeWith("/center/videoTopic/search", "火锅"));

        TopicListFragment list = find(activity, TopicListFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Called directly with a null view; the opened intent carries the topic's id.
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), null, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());

        topic = Robolectric.buildActivity(TopicDetailActivity.class, detail).setup();
        // The topic detail asks for its videos with topicId "41", the id from the canned topic
        // record.
        assertNotNull(takeWith("/center/videoTopic/videoList", "\"topicId\":\"41\""));
    }

    @Test
    public void blankKeywordSearchesEveryTabWithoutAKeyword() throws Exception {
        // as the video tab's search icon opens it
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null)).setup();
        SearchActivity activity = search.get();
        EditText edit = activity.findViewById(R.id.edt_search_content);
        // Consumes the opening list so the next take gets the typed search.
        next("/center/videoInfo/search");

        settled();
        edit.setText("火锅");
        AppHarness.click(activity.findViewById(R.id.tv_search));
        assertTrue(next("/center/videoInfo/search").contains("\"keyword\":\"火锅\""));

        settled();
        // The field is cleared, then given only spaces, which count as no keyword.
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
        // The topic body carries no "topic" field when the keyword is blank.
        assertFalse(topics, topics.contains("topic"));
    }

    @Test
    public void openedAgainWithoutAKeywordListsWithoutTheLastOne() throws Exception {
        // as a video's topic opens it, then closed
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_3, "火锅")).setup();
        // The keyword given to newIntent reaches the topic search request.
        assertNotNull(takeWith("/center/videoTopic/search", "火锅"));
        settled();
        search.pause().stop().destroy();
        // Clearing the record lets sent() below see only the second screen's requests.
        server.requests.clear();

        // as the video tab's search icon opens it
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null)).setup();
        waitFor(() -> !server.sent("/center/videoInfo/search").isEmpty());
        String videos = server.sent("/center/videoInfo/search").get(0);
        // The first video list of the new screen carries no keyword.
        assertFalse(videos, videos.contains("keyword"));
    }

    @Test
    public void heartOfAFoundVideoLikesIt() throws Exception {
        server.reply("/center/videoInfo/search", ok("{\"records\":[{\"id\":\"v1\",\"likeCount\":3}]}"))
                .reply("/center/videoLike/like", ok("null"));
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication(), SearchType.SEARCH_TYPE_0, null)).setup();
        // Assumes the video tab is the first fragment in the manager.
        VideoListFragment videos = (VideoListFragment) search.get().getSupportFragmentManager().getFragments().get(0);
        // Row 0 must be bound before its heart can be clicked.
        AppHarness.waitFor(() -> videos.getRecyclerView().findViewHolderForAdapterPosition(0) != null);

        AppHarness.click(videos.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_like));
        // The like request names the video by its record id "v1".
        assertTrue(next("/center/videoLike/like").contains("\"videoId\":\"v1\""));
    }
}
