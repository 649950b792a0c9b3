/*
 * Runs MainActivity's grass tab against replies for the banner, two category levels and a paged
 * video list. It then checks paging, label filtering, the city picker and scan results. The videos
 * reply gives 20 records for a request with pageNo 1 and 3 otherwise, so the first page is full
 * and the second is short. openGrassTab waits for that first page. Later steps count server.sent
 * requests to see when a reload happened, so expected indexes depend on the requests made before.
 */
package com.app.pig.home.grass;

import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.AppHarness;
import com.app.pig.home.mall.activity.CityPickerActivity;
import com.app.pig.home.mall.pay.ScanPayActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing the grass tab, picking a city, and scanning a merchant code to pay it.
 */
@RunWith(RobolectricTestRunner.class)
public class GrassJobsTest {

    private AppHarness server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Attribute.token = null;
        Attribute.isTimeOut = false;
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        AppHarness.locationOff();
        server = new AppHarness()
                .reply("/user/base/getAdBanner/1", ok("[{\"name\":\"b\",\"imgUrl\":\"\",\"eventType\":2,\"eventParam\":\"5\"}]"))
                .reply("/center/recommendList/getAllList/0", ok("[{\"id\":\"1\",\"pid\":\"0\",\"name\":\"美食\"},{\"id\":\"2\",\"pid\":\"0\",\"name\":\"娱乐\"}]"))
                .reply("/center/recommendList/getAllList/1", ok("[{\"id\":\"11\",\"pid\":\"1\",\"name\":\"火锅\"}]"))
                .reply("/center/recommendList/videos", body -> ok(videos(has(body, "pageNo", "1") ? 20 : 3)));
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        server.close();
    }

    /**
     * Builds n records with videoIds 0 to n-1 and descriptions "v0", "v1", and so on, which lets
     * tests check order.
     */
    private static String videos(int n) {
        StringBuilder b = new StringBuilder("{\"records\":[");
        for (int i = 0; i < n; i++) {
            if (i > 0) b.append(',');
            b.append("{\"videoId\":").append(i).append(",\"picUrl\":\"\",\"description\":\"v").append(i)
                    .append("\",\"merchantName\":\"店\",\"likeCount\":3}");
        }
        return b.append("]}").toString();
    }

    private GrassFragment openGrassTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GrassFragment grass = (GrassFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // 20 is the size of the first page the videos reply returns.
        waitFor(() -> grass.mGrassAdapter != null && grass.mGrassAdapter.getData().size() == 20);
        return grass;
    }

    @Test
    public void grassTabLoadsBannerCategoriesLabelsAndPagesOfVideos() throws Exception {
        GrassFragment grass = openGrassTab();
        assertEquals(20, grass.mGrassAdapter.getData().size());
        assertEquals("v0", grass.mGrassAdapter.getData().get(0).describe);
        assertEquals(1, server.sent("/user/base/getAdBanner/1").size());
        assertEquals(View.VISIBLE, grass.mHomeBanner.findViewById(R.id.CardView).getVisibility());
        // the first category is chosen by default and its sub-labels are shown
        LinearLayout labels = grass.grassHomeSortView.findViewById(R.id.lay_label_container);
        // Category 1 has one child in the getAllList/1 reply, so one label is shown.
        assertEquals(1, labels.getChildCount());
        assertEquals("火锅", ((CheckBox) labels.getChildAt(0)).getText().toString());
        String first = server.sent("/center/recommendList/videos").get(0);
        // The first request asks for 20 records and sends the first category's id "1" as a JSON
        // string.
        assertTrue(first, has(first, "pageSize", "20") && has(first, "columnPid", "\"1\""));

        // load-more asks for page 2; a short page ends paging
        grass.recyclerView.scrollToPosition(grass.mGrassAdapter.getItemCount() - 1);
        // 20 + 3 = 23 records after the second page.
        waitFor(() -> grass.mGrassAdapter.getData().size() == 23);
        assertEquals(23, grass.mGrassAdapter.getData().size());
        assertTrue(has(server.sent("/center/recommendList/videos").get(1), "pageNo", "2"));
        // The 3-record page is shorter than 20, so load-more is turned off.
        assertFalse(grass.mGrassAdapter.isLoadMoreEnable());

        // checking a label reloads page 1 with that label
        ((CheckBox) labels.getChildAt(0)).setChecked(true);
        waitFor(() -> server.sent("/center/recommendList/videos").size() == 3);
        String checked = server.sent("/center/recommendList/videos").get(2);
        // Ticking a label resets to page 1 and sends the label's id "11" in columnIds.
        assertTrue(checked, has(checked, "pageNo", "1") && has(checked, "columnIds", "\"11\""));
    }

    @Test
    public void aLabelTickedWhileAPullToRefreshReloadsIsDropped() throws Exception {
        GrassFragment grass = openGrassTab();
        LinearLayout labels = grass.grassHomeSortView.findViewById(R.id.lay_label_container);
        int before = server.sent("/center/recommendList/videos").size();
        // The label is ticked while this reload is running; the reload request must keep only
        // columnPid and carry no "11".
        grass.onRefreshData();
        ((CheckBox) labels.getChildAt(0)).setChecked(true);
        // before indexes the first request sent after the refresh started.
        waitFor(() -> server.sent("/center/recommendList/videos").size() > before);
        String reloaded = server.sent("/center/recommendList/videos").get(before);
        assertTrue(reloaded, has(reloaded, "columnPid", "\"1\"") && !reloaded.contains("\"11\""));
    }

    @Test
    public void cityPickerChangesTheCity() throws Exception {
        // Area replies are keyed by path plus query, one per parentId.
        server.reply("/user/base/getAreaList?parentId=0", ok("[{\"id\":44,\"name\":\"广东省\"}]"))
                .reply("/user/base/getAreaList?parentId=44", ok("[{\"id\":4401,\"name\":\"广州市\",\"longitude\":\"113.26\",\"latitude\":\"23.13\"}]"));
        GrassFragment grass = openGrassTab();
        grass.homeSearchView.findViewById(R.id.lay_search_address).performClick();
        // The picker is opened for a result.
        Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(CityPickerActivity.class.getName(), pick.getComponent().getClassName());

        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        waitFor(() -> picker.getAdapter().getData().size() == 1);
        BaseQuickAdapter adapter = picker.getAdapter();
        // Tapping position 0, the province, loads its cities into the same adapter.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        waitFor(() -> "广州市".equals(name(adapter)));
        // Tapping the city finishes the picker with RESULT_OK.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();

        int banners = server.sent("/user/base/getAdBanner/1").size();
        // The picker's result is passed to the fragment directly under the city request code.
        grass.onActivityResult(GrassFragment.REQUEST_CODE_CITY, Activity.RESULT_OK, result);
        assertEquals("广州市", grass.tvSearchAddress.getText().toString());
        // The coordinates come from the city reply.
        assertEquals("23.13", ProductStorage.latitude);
        assertEquals("113.26", ProductStorage.longitude);
        waitFor(() -> server.sent("/user/base/getAdBanner/1").size() > banners);
        // Exactly one extra banner request follows the city change.
        assertEquals(banners + 1, server.sent("/user/base/getAdBanner/1").size());
    }

    @Test
    public void aProvinceTappedAgainAfterItsCitiesFailedListsItsCities() throws Exception {
        // parentId=44 is answered twice: first with a failure body, then with the city list.
        server.reply("/user/base/getAreaList?parentId=0", ok("[{\"id\":44,\"name\":\"广东省\",\"longitude\":\"113.27\",\"latitude\":\"23.13\"}]"))
                .reply("/user/base/getAreaList?parentId=44", "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"busy\"}",
                        ok("[{\"id\":4401,\"name\":\"广州市\",\"longitude\":\"113.26\",\"latitude\":\"23.13\"}]"));
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class,
                CityPickerActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(() -> picker.getAdapter().getData().size() == 1);
        BaseQuickAdapter adapter = picker.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        // The failed city request shows a toast and leaves the province listed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Tapping the same province again retries and lists its cities.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        waitFor(() -> "广州市".equals(name(adapter)));
        assertEquals("广州市", name(adapter));
        // A province tap never returns a result, so the picker stays open.
        assertFalse(picker.isFinishing());
    }

    /**
     * Returns the first row's name, or null when the list is empty.
     */
    private static String name(BaseQuickAdapter adapter) {
        if (adapter.getData().isEmpty()) return null;
        return ((com.app.library.widget.dialog.bean.Area) adapter.getData().get(0)).name;
    }

    @Test
    public void aScannedMerchantCodeOpensScanPayAndAnyOtherIsRefused() throws Exception {
        GrassFragment grass = openGrassTab();
        Intent other = new Intent().putExtra("RESULT", "hello");
        // "hello" is not a merchant code, so only the toast appears.
        grass.onActivityResult(GrassFragment.REQUEST_CODE_SCAN, Activity.RESULT_OK, other);
        idle();
        assertEquals("请扫描相关二维码！", ShadowToast.getTextOfLatestToast());

        // The spaces around the JSON show that padding does not stop the code from being accepted.
        Intent merchant = new Intent().putExtra("RESULT", " {\"merchantId\":9,\"merchantName\":\"小猪餐厅\",\"type\":1} ");
        grass.onActivityResult(GrassFragment.REQUEST_CODE_SCAN, Activity.RESULT_OK, merchant);
        // Scan pay is started as a plain activity, not for a result.
        Intent pay = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(ScanPayActivity.class.getName(), pay.getComponent().getClassName());
    }
}
