/*
 * Stand-in for the Google Play expansion-file downloader library (an app-store service, not
 * served by any registry): only the members the game calls. Nothing is downloaded; the licence
 * check that a download needs always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    /**
     * A download first needs the store's licence check, which this stand-in always refuses, so the
     * answer is always that a check is required and no service is started.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return LVL_CHECK_REQUIRED;
    }

    /** A stub that never connects: no downloader service runs here. */
    public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
        // Messages sent to this messenger are dropped, so the client's progress and state
        // callbacks are never called; the library's stub passes them on to the client.
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
