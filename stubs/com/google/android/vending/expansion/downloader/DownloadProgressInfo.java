/*
 * Stand-in for the Google Play expansion-file downloader library (an app-store service, not
 * served by any registry): only the members the game calls. Nothing is downloaded; the licence
 * check that a download needs always refuses.
 */
package com.google.android.vending.expansion.downloader;

/** Progress of the expansion-file download: bytes, milliseconds left and KB per millisecond. */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;

    /**
     * Unlike the library's class, this one is not Parcelable.
     */
    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
