/*
 * Tests AreaStorage.request against TestServer's MockWebServer. The request must be a GET to the
 * area-list path with parentId and level as query parameters. The listener then gets success with
 * the parsed Area list, or failure with null data and the server's errorMessage. The listener
 * stores its three arguments in result, and waitForResult polls the main looper until result is
 * set.
 */
package com.app.library.ui;

import com.app.library.widget.dialog.Listener;
import com.app.library.widget.dialog.bean.Area;
import com.app.library.widget.dialog.storage.AreaStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import api.API;
import api.TestServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The area dialog's storage asks GetAreaList for the children of a parent at a level and hands back
 * the areas, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaStorageTest {
    private MockWebServer server;
    /**
     * Holds success, data and error, in that order. It stays null until a reply arrives and is
     * reset to null before the second request, so waitForResult waits for the new reply.
     */
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsOneLevelOfTheAreaTree() throws Exception {
        // The first area gives longitude and latitude as strings and the second as numbers; the
        // check on the second shows a numeric value reaching Area.longitude as the text "113.26".
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"success\":true,\"data\":["
                + "{\"id\":11,\"name\":\"北京市\",\"longitude\":\"116.40\",\"latitude\":\"39.90\"},"
                + "{\"id\":44,\"name\":\"广东省\",\"longitude\":113.26,\"latitude\":23.13}]}"));
        // The two numbers are the parent id 0 and the level 1, as the query assertions below
        // confirm.
        AreaStorage.request(API.GetAreaList, "area", 0, 1, listener());
        waitForResult();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/user/base/getAreaList?"));
        assertEquals("0", request.getRequestUrl().queryParameter("parentId"));
        assertEquals("1", request.getRequestUrl().queryParameter("level"));
        assertTrue((Boolean) result[0]);
        // The listener receives the data as an untyped Object, hence the unchecked cast.
        @SuppressWarnings("unchecked") List<Area> areas = (List<Area>) result[1];
        assertEquals(2, areas.size());
        assertEquals(44, areas.get(1).id);
        assertEquals("广东省", areas.get(1).name);
        assertEquals("113.26", areas.get(1).longitude);

        // success=false reaches the listener as a failure with the server's message
        result = null;
        // A success=false body carries no data, only a code and an errorMessage.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1001\",\"success\":false,\"errorMessage\":\"地区不存在\"}"));
        AreaStorage.request(API.GetAreaList, "area", 11, 2, listener());
        waitForResult();
        assertFalse((Boolean) result[0]);
        assertNull(result[1]);
        assertEquals("地区不存在", result[2]);
    }

    private Listener.AreaListener listener() {
        // Each callback replaces result with a new array, and that reassignment is what ends
        // waitForResult.
        return (success, data, error) -> result = new Object[]{success, data, error};
    }

    private void waitForResult() throws InterruptedException {
        // Waits at most 200 rounds of 20 ms, about 4 s, then fails with "no reply".
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no reply", result != null);
    }
}
