/*
 * Exercises the tracker library's sending and caching directly, without the wrapper. One test
 * points the sender at a refused port and then at a log server path that answers 404, and checks
 * the event stays in the DbAdapter cache; the other checks batch order and cleanup counts. setUp
 * empties the cache so counts start at zero, and tearDown clears the ga.base_url system property
 * that the first test sets to redirect the sender.
 */
package com.calrivik.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.message.AnalyticsMessages;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GaLogServer;

@RunWith(RobolectricTestRunner.class)
public class GASDKTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication(); // GameApplication ran GASDKFactory.onApplicationCreate
        DbAdapter.getInstance().deleteAllEvents();
    }

    @After
    public void tearDown() {
        System.clearProperty("ga.base_url");
    }

    /**
     * Builds a tracker with fixed ids, so every event the test makes carries the same project,
     * client and game.
     */
    private IGASDK create() {
        return GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(app)
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                .withProjectId("proj1")
                .withClientId("client1")
                .withGameId("game1")
                .build());
    }

    // Waits until the sender's worker thread has handled everything queued so far.
    private void awaitWorker() throws Exception {
        // Reaches the sender's worker Handler by reflection. A runnable posted to that Handler
        // runs after every message queued before it, so when the latch opens, earlier sends have
        // finished or failed. The test fails if this takes over 20 seconds.
        Object messages = AnalyticsMessages.getInstance(app);
        Field w = AnalyticsMessages.class.getDeclaredField("mWorker");
        w.setAccessible(true);
        Object worker = w.get(messages);
        Field h = worker.getClass().getDeclaredField("mHandler");
        h.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) h.get(worker)).post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void failedPostKeepsEventsCached() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port, and closing the socket right away leaves
        // nothing listening there, so the post is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // no server, then a server that answers the post with an error status (404)
        for (String base : new String[]{"http://127.0.0.1:" + closedPort + "/", GaLogServer.start() + "missing/"}) {
            DbAdapter.getInstance().deleteAllEvents();
            // Set before create, so the new tracker sends to this base.
            System.setProperty("ga.base_url", base);
            create().track("af_report", ParamsBuilder.newInstance().append("af_device_id", "af1"));
            awaitWorker();

            // A non-null result shows the failed post left the event cached. Index 0 is the last
            // id of the batch and index 1 is the JSON array text.
            String[] cached = DbAdapter.getInstance().generateDataString("events", 10);
            assertNotNull(base, cached);
            JSONObject event = new JSONArray(cached[1]).getJSONObject(0);
            assertEquals("af_report", event.getString("event_name"));
            assertEquals("af1", event.getJSONObject("properties").getString("af_device_id"));
        }
    }

    @Test
    public void cacheHandsOutOldestBatchesAndCleansUpToLastId() throws Exception {
        DbAdapter db = DbAdapter.getInstance();
        for (int i = 0; i < 12; i++) {
            db.addJSON(new JSONObject().put("n", i));
        }
        String[] first = db.generateDataString("events", 10);
        JSONArray batch = new JSONArray(first[1]);
        assertEquals(10, batch.length());
        assertEquals(0, batch.getJSONObject(0).getInt("n"));
        assertEquals(9, batch.getJSONObject(9).getInt("n"));

        // Cleaning up to the batch's last id removes exactly those 10 events and leaves items 10
        // and 11.
        assertEquals(10, db.cleanupEvents(first[0]));
        assertEquals(2, db.cacheItems());
        String[] second = db.generateDataString("events", 10);
        // The next batch starts at n = 10, so batches come out oldest first.
        assertEquals(10, new JSONArray(second[1]).getJSONObject(0).getInt("n"));
        db.cleanupEvents(second[0]);
        // Once the cache is empty, generateDataString returns null instead of an empty batch.
        assertNull(db.generateDataString("events", 10));
    }
}
