/*
 * Robolectric tests of Downloader, the bridge that native code calls to fetch a file. A local
 * HttpServer serves 300 KB of seeded random bytes at /pack.zip and 404 for any other path, while a
 * shadow takes Downloader's native callbacks and records each as a string in calls. download()
 * calls Downloader.start with a JSON request, then alternates idling the main looper with running
 * any FileDownloader service that was started, until enough callbacks arrive or the deadline
 * passes. The tests then check the recorded callbacks and the file written under the app's files
 * dir.
 */
package org.ixbetra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.TerransForce.IxbetraApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/** The game's native side asks for a file; the test plays that side and the file's server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloaderTest.NativeSide.class)
public class DownloaderTest {
    /**
     * The list is static because the shadow's static methods write to it; it is cleared before
     * each test and before each loop round.
     */
    static final List<String> calls = new ArrayList<String>();

    /** The game's C++ callbacks. */
    @Implements(Downloader.class)
    public static class NativeSide {
        /**
         * Robolectric runs these methods in place of Downloader's native ones, so no C++ library
         * is needed.
         */
        @Implementation
        protected static void nativeConnectedCallback(int requestID) {
            calls.add("connected " + requestID);
        }

        /**
         * Progress is not recorded, so the count of calls stays at connect plus one final
         * callback.
         */
        @Implementation
        protected static void nativeProgressCallback(int requestID, String progress) {
        }

        @Implementation
        protected static void nativeRetryedCallback(int requestID, int times) {
            calls.add("retry " + requestID);
        }

        @Implementation
        protected static void nativeCompletedCallback(int requestID, String path) {
            calls.add("completed " + requestID + " " + path);
        }

        @Implementation
        protected static void nativeErrorCallback(int requestID) {
            calls.add("error " + requestID);
        }
    }

    /**
     * The 300 KB body is filled from Random(7), so every run serves the same bytes and the
     * downloaded file can be compared whole.
     */
    private final byte[] body = new byte[300 * 1024];
    private HttpServer server;
    private String base;
    private File folder;
    private Application app;

    @Before
    public void serve() throws Exception {
        calls.clear();
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, and base is built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pack.zip");
            // For a 404, a length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IxbetraApplication);
        folder = new File(app.getFilesDir(), "dl");
        // StatFs is given 100000 free blocks for the files dir, so any free-space query there sees
        // room.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Calls the bridge as native code does, runs FileDownloader's service as the host would, and waits. */
    private void download(String url, String folderPath, int callbacks, long millis) throws Exception {
        // With autoRetryTimes set to 0, the 404 test ends in a single error callback with no
        // retry.
        JSONObject json = new JSONObject().put("url", url).put("fileName", "pack.zip")
                .put("folderPath", folderPath).put("autoRetryTimes", 0);
        // The first five ints come back as request ids on different callbacks: 11 on connect, 14
        // on completion and 15 on error.
        Downloader.start(11, 12, 13, 14, 15, json.toString());
        long deadline = System.currentTimeMillis() + millis;
        // callbacks is the number of recorded calls that ends the wait; millis caps the wait in
        // real time, because the transfer proceeds while the thread sleeps.
        while (calls.size() < callbacks && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // FileDownloader starts its service through an intent, which Robolectric only records;
            // building and starting the service here lets the download proceed.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service)
                        .create().startCommand(0, 1);
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsIntoFolderWithOrWithoutSeparator() throws Exception {
        // A folder path with a trailing separator and one without must both put the file at
        // folder/pack.zip.
        for (String folderPath : new String[] {folder.getPath() + "/", folder.getPath()}) {
            calls.clear();
            File target = new File(folder, "pack.zip");
            // The target is deleted so that a file left by the first round cannot satisfy the
            // second.
            target.delete();
            download(base + "pack.zip", folderPath, 2, 10000);
            assertEquals("connected 11", calls.get(0));
            assertTrue(calls.get(1), calls.get(1).startsWith("completed 14 "));
            // The completed callback carries JSON holding the url and the final filePath.
            JSONObject completed = new JSONObject(calls.get(1).substring("completed 14 ".length()));
            assertEquals(base + "pack.zip", completed.getString("url"));
            assertEquals(target.getPath(), completed.getString("filePath"));
            assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        }
    }

    @Test
    public void missingFileGivesErrorCallback() throws Exception {
        download(base + "missing.zip", folder.getPath(), 1, 10000);
        // For a 404 only the error callback is recorded, with no connected call before it.
        assertEquals("[error 15]", calls.toString());
    }

    @Test
    public void emptyFolderPathGivesNoCallback() throws Exception {
        // An empty folderPath produces no callback at all, neither completion nor error, within
        // the 2-second wait.
        download(base + "pack.zip", "", 1, 2000);
        assertTrue(calls.isEmpty());
    }
}
