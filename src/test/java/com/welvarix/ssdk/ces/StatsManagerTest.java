package com.welvarix.ssdk.ces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welvarix.ssdk.SpStore;
import com.welvarix.ssdk.ThreadPool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ZalneRix.UnityProject.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(AppRunner.class)
public class StatsManagerTest {
    private static void awaitPool() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void initCollectQueryAndUploadToTheSetAddress() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/r", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            SpStore.put(ctx, "upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/r");
            StatsManager sm = StatsManager.init(ctx, "key-1", 0, 7, 0);
            assertEquals(0, StatsManager.getInitState());
            assertEquals(Locale.getDefault().getLanguage(), sm.queryValue(121, null));

            sm.setGaid("g-1");
            sm.collect();
            awaitPool();
            assertEquals("g-1", sm.queryValue(140, null));
            JSONObject report = new JSONObject((String) sm.queryValue(134, null));
            assertEquals("key-1", report.getString("102"));
            assertEquals("flush", report.getString("action"));

            sm.queryValue(132, "manual");
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject sent = new JSONObject(bodies.poll(5, TimeUnit.SECONDS));
            assertEquals("manual", sent.getString("action"));
            assertEquals(7, sent.getInt("114"));
            assertEquals("g-1", sent.getString("111"));
        } finally {
            server.stop(0);
        }
    }
}
