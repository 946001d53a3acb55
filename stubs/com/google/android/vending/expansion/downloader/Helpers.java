/*
 * Stand-in for the Google Play expansion-file downloader library (an app-store service, not
 * served by any registry): only the members the game calls. Nothing is downloaded; the licence
 * check that a download needs always refuses.
 */
package com.google.android.vending.expansion.downloader;

public class Helpers {

    /** The text resource that tells the user a download state. */
    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_FETCHING_URL:
                return R.string.state_fetching_url;
            case IDownloaderClient.STATE_CONNECTING:
                return R.string.state_connecting;
            case IDownloaderClient.STATE_DOWNLOADING:
                return R.string.state_downloading;
            case IDownloaderClient.STATE_COMPLETED:
                return R.string.state_completed;
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                return R.string.state_paused_by_request;
            case IDownloaderClient.STATE_PAUSED_ROAMING:
                return R.string.state_paused_roaming;
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                return R.string.state_paused_sdcard_unavailable;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.state_failed_unlicensed;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return R.string.state_failed_fetching_url;
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return R.string.state_failed_cancelled;
            case IDownloaderClient.STATE_FAILED:
                return R.string.state_failed;
            // States with no case here, such as idle or waiting for a network, get the unknown
            // text, where the library's Helpers has a text for each.
            default:
                return R.string.state_unknown;
        }
    }
}
