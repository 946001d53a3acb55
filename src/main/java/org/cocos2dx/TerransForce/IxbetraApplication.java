/*
 * Initialises the FileDownloader library once per process in onCreate, before any activity starts,
 * and sets its progress-posting and sub-package options; any exception from that setup is printed
 * and swallowed so the app still launches.
 */
package org.cocos2dx.TerransForce;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public class IxbetraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //com.liulishuo.filedownloader 模块初始化
        try {
            Context context = getApplicationContext();
            FileDownloader.init(context);
            FileDownloader.setGlobalPost2UIInterval(20);
            FileDownloader.setGlobalHandleSubPackageSize(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
