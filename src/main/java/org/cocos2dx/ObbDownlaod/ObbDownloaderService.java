package org.cocos2dx.ObbDownlaod;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The service that downloads the game's expansion files from the store, handed to the downloader
 * library by TerransForce.checkGoogleObbIsReady.
 */
public class ObbDownloaderService extends DownloaderService {
}
