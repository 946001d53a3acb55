/*
 * Stand-in for the Google Play expansion-file downloader library (an app-store service, not
 * served by any registry): only the members the game calls. Nothing is downloaded; the licence
 * check that a download needs always refuses.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service an app extends to download its expansion files; here it never downloads. */
public abstract class DownloaderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding; the library returns its messenger's binder.
        return null;
    }
}
