/*
 * Stand-in for the Google Play expansion-file downloader library (an app-store service, not
 * served by any registry): only the members the game calls. Nothing is downloaded; the licence
 * check that a download needs always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 4;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 5;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;

    /** Sends each request to the downloader service behind the messenger. */
    public static IDownloaderService CreateProxy(final Messenger msg) {
        return new IDownloaderService() {
            private void send(int what, Bundle params) {
                Message m = Message.obtain(null, what);
                m.setData(params);
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setDownloadFlags(int flags) {
                Bundle params = new Bundle();
                params.putInt("flags", flags);
                send(MSG_SET_DOWNLOAD_FLAGS, params);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Bundle params = new Bundle();
                params.putParcelable("messenger", clientMessenger);
                send(MSG_REQUEST_CLIENT_UPDATE, params);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, new Bundle());
            }
        };
    }
}
