/*
 * Hosts the game engine's main screen: before the engine starts it loads the game's native
 * library, preferring a downloaded copy under the app's files directory over the bundled one, then
 * goes full-screen, adds filler images for screens squarer than 3:2, and builds the GL surface
 * that plugins attach to. Static methods called from engine code (screen sleep, orientation,
 * scheduled notifications) reach the running instance through static fields set in onCreate and
 * onCreateView, and mostly return without acting until those have run. Expansion-file downloader
 * callbacks pass state and progress strings to Cocos2dxHelper, while onResume and onStop connect
 * and disconnect the downloader stub.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.iqiyi.cdxx.mhjhd.R;
import com.notchtools.NotchTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

public class TerransForce extends Cocos2dxActivity implements IDownloaderClient{
    /**
     * Set from the GL surface's context in onCreateView, and used by the static screen helpers,
     * which return early while it is null.
     */
    protected static Activity mContext = null;
    /**
     * Decor view stored in onCreate, and used by disableDeviceSleep to toggle keep-screen-on.
     */
    private static View mView = null;
    public final static int convert = 1000;
    private static final String TAG = "[ixbetra]" + TerransForce.class.getSimpleName();
    /**
     * Extras key under which scheduleMessage stores the serialized message in the alarm intent, so
     * whatever reads that intent must use the same key.
     */
    public final static String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";
    /**
     * Instance stored at the end of onCreate, and the only way the static pushMessage can reach
     * scheduleMessage.
     */
    public static TerransForce mNotificationObj;
    /**
     * When true, onCreate skips its task-root check once and then resets this to false, so each
     * launch from the splash screen needs it set again.
     */
    public static boolean CallFromSplash = false;
    private IDownloaderService mRemoteService = null;
    private IStub mDownloaderClientStub = null;
    /**
     * Last downloader state passed to onDownloadStateChanged.
     */
    private int mState = 0;
    /**
     * Any exception from the load is logged, so onCreate goes on even if no library was loaded.
     */
    public static void LoadLibs(Context context) {
        try {
            LoadTerransforeceLib(context);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    public static void LoadVlcLibs(Context context) {
        // Helper libraries are only tried from GINGERBREAD_MR1 up to below M, and each is picked
        // by the first upper bound the SDK fits. For example, SDK 16 is above HONEYCOMB_MR2 (13)
        // but not above JELLY_BEAN_MR1 (17), so anw.14 is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1)
                    System.loadLibrary("anw.10");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
                    System.loadLibrary("anw.13");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    System.loadLibrary("anw.14");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
                    System.loadLibrary("anw.18");
                else
                    System.loadLibrary("anw.21");
            } catch (Throwable t) {
                // A failure here is only logged, so the iomx and vlcjni loads below are still
                // tried.
                Log.d(TAG, "anw library not loaded");
            }

            try {
                // Above KITKAT no branch matches, so no iomx library is loaded.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
                    System.loadLibrary("iomx.10");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
                    System.loadLibrary("iomx.13");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    System.loadLibrary("iomx.14");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    System.loadLibrary("iomx.18");
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    System.loadLibrary("iomx.19");
            } catch (Throwable t) {
                // Load failures are only reported on ICE_CREAM_SANDWICH_MR1 and below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    Log.w(TAG, "Unable to load the iomx library: " + t);
            }
        }
        // If vlcjni fails to load, the exception skips jniloader as well.
        try {
            System.loadLibrary("vlcjni");
            System.loadLibrary("jniloader");
        } catch (UnsatisfiedLinkError ule) {
            Log.e(TAG, "Can't load vlcjni library: " + ule);
            ule.printStackTrace();
        } catch (SecurityException se) {
            Log.e(TAG, "Encountered a security issue when loading vlcjni library: " + se);
            se.printStackTrace();
        } catch (Exception e) { // Catch all exceptions
            e.printStackTrace();
        }
    }

    /**
     * The version check runs first. The method then looks for a downloaded
     * libTerransForceUpdate.so, copies it into the private "libs" directory and loads that copy by
     * absolute path. If it is absent, the bundled TerransForce library is loaded through ReLinker.
     */
    public static void LoadTerransforeceLib(Context context) {
        try {
            // A failing version check is printed and does not stop the library load below.
            Cocos2dxHelper.CheckVersion(context);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String sPackName = applicationInfo.packageName;
            String soName = "libTerransForceUpdate.so";
            String writePath = context.getFilesDir().getPath() + "/";
            writePath += "playmore/";
            writePath += sPackName;
            writePath += "/TFDebug/";
            // For package "a.b" this is <filesDir>/playmore/a.b/TFDebug/libTerransForceUpdate.so.
            File soDownloadFile = new File(writePath + soName);

            // 创建getDir()方法指定路径
            File dir = context.getDir("libs", Context.MODE_PRIVATE);
            // 创建so文件对象
            File soFile = new File(dir, soName);

            // The copy runs on every launch and overwrites the earlier copy, buffering the whole
            // file in memory before writing it out.
            if (soDownloadFile.exists()) {
                FileInputStream fis = new FileInputStream(soDownloadFile);
                FileOutputStream fos = new FileOutputStream(soFile);
                Log.v(TAG, "FileOutputStream:" + fos.toString() + ",soName:" + soName);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                byte[] buffer = new byte[1024];
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                fos.write(baos.toByteArray());
                baos.close();
                fos.close();
                fis.close();
            }


            // Both files must exist, so a copy left in the libs directory is ignored once the
            // downloaded file is removed, and the bundled library is used.
            if (soFile.exists() && soDownloadFile.exists()) {
                // 把符合条件的so加载到内存
                System.load(soFile.getAbsolutePath());
            } else {
                ReLinker.loadLibrary(context, "TerransForce");
            }

        } catch(Exception ex) {
            // An exception while copying lands here as well, so neither load path is taken.
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Native libraries load before super.onCreate, and the notch full-screen setup is split into
     * one call before super.onCreate and one after.
     */
    protected void onCreate(Bundle savedInstanceState) {
        LoadLibs(this);

        NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this);

        super.onCreate(savedInstanceState);

        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this);

        // A second start into an existing task that did not come from the splash screen returns
        // here, so the banners, mView, web view setup and mNotificationObj keep their earlier
        // values.
        if (!CallFromSplash && !isTaskRoot()) { // Android launched another instance of the root activity into an existing task,
            //  so skip the rest of the initialization
            Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
            return;
        } else {
            CallFromSplash = false;
        }
        correctWinSize();
        mView = this.getWindow().getDecorView();
        // The screen may sleep by default. disableDeviceSleep(true) can later keep it on.
        mView.setKeepScreenOn(false);
        TFWebView.setActivity(this, frameLayout);

        mNotificationObj = this;
    }


    /**
     * Mirrors the source top-to-bottom, then draws the mirrored copy stretched into a new nWidth
     * by nHeight bitmap. The caller gets that new bitmap, not one of the source's size.
     */
    private Bitmap 	flipVertically(Bitmap a, int nWidth, int nHeight){
        int w = a.getWidth();
        int h = a.getHeight();
        Bitmap newb = Bitmap.createBitmap( nWidth, nHeight,Bitmap.Config.ARGB_8888 );
        Canvas cv = new Canvas( newb );
        Matrix m = new Matrix();
        m.postScale(1, -1); //镜像垂直翻转
        Bitmap new2 = Bitmap.createBitmap(a, 0, 0, w, h, m, true);
        cv.drawBitmap( new2, new Rect(0, 0, new2.getWidth(), new2.getHeight()),new Rect(0, 0, nWidth, nHeight), null );
        return newb;
    }

    /**
     * When the display is squarer than 960x640, adds one image band at the top and one at the
     * bottom, each sized to cover bannerH. Example: at 2048x1536, 1536/2048 = 0.75 exceeds 0.667,
     * so bannerH = (1536 - 2048*640/960)/2 ≈ 85.3.
     */
    private void correctWinSize()
    {
        float width0 = 960.0f;
        int height0 = 640;

        WindowManager wm = this.getWindowManager();
        int nWidth = wm.getDefaultDisplay().getWidth();
        int nHeight = wm.getDefaultDisplay().getHeight();
        float width = nWidth;
        float height = nHeight;
        // width0 is a float, so height0/width0 is evaluated in floating point (about 0.667) rather
        // than as integer division.
        if (height / width > height0 / width0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Full decode, so both the bitmap and options.outWidth/outHeight are filled in for the
            // scaling below.
            options.inJustDecodeBounds = false;
            Bitmap bmp =  BitmapFactory.decodeResource(getResources(), R.drawable.img_bg , options);

            float bannerH = (height - width * height0/width0) * 0.5f;
            float fWScale = width / options.outWidth;
            float fHScale = bannerH / options.outHeight;
            // The larger of the two scales makes the image cover both the full screen width and
            // the banner height, so one dimension may overshoot.
            float fScale = Math.max(fWScale,fHScale);
            int nImgWidth = (int)Math.ceil(options.outWidth * fScale);
            int nImgHeight = (int)Math.ceil(options.outHeight * fScale);
            int nBannerH   = (int)Math.ceil(bannerH);
            Bitmap  bmpTarget = flipVertically(bmp,nImgWidth,nImgHeight);

            android.widget.FrameLayout.LayoutParams FrameLayoutP =
                    new android.widget.FrameLayout.LayoutParams(nWidth, nBannerH);
            // The size given to the constructor is replaced by the scaled image size.
            FrameLayoutP.height  = nImgHeight;
            FrameLayoutP.width  = nImgWidth;
            // The top margin is nBannerH - nImgHeight, which is zero or negative, so the mirrored
            // image's bottom edge sits at the banner's bottom and any excess runs off the top of
            // the screen.
            FrameLayoutP.setMargins(0,nBannerH - nImgHeight,0,0);
            ImageView imgView = new ImageView(this);
            imgView.setImageBitmap(bmpTarget);
            addContentView(imgView, FrameLayoutP);

            {
                ImageView imgView0 = new ImageView(this);
                android.widget.FrameLayout.LayoutParams FrameLayoutP0 =
                        new android.widget.FrameLayout.LayoutParams(nWidth, nBannerH);
                // The top edge of the unmirrored bottom image sits at the start of the lower
                // banner, and any excess extends below the screen.
                FrameLayoutP0.setMargins(0,nHeight - nBannerH,0,0);
                FrameLayoutP0.height  = nImgHeight;
                FrameLayoutP0.width  = nImgWidth;
                imgView0.setImageResource(R.drawable.img_bg);
                addContentView(imgView0, FrameLayoutP0);
            }
        }
    }

    /**
     * Makes the surface translucent when the fourth context attribute is non-zero, then applies
     * the config chooser. Only after the surface exists are mContext and the plugin wrapper set
     * up.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        try
        {
            if(mGLContextAttrs[3] > 0){
                glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
            glSurfaceView.setEGLConfigChooser(new Cocos2dxEGLConfigChooser(mGLContextAttrs));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        mContext = (Activity) glSurfaceView.getContext();
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);

        return glSurfaceView;
    }

    /**
     * Does nothing until onCreate and onCreateView have set both statics. The view change is
     * posted to the UI thread, where Android requires view updates. Passing false also clears
     * FLAG_KEEP_SCREEN_ON, which onPause and onResume add.
     */
    public static void disableDeviceSleep(final boolean notSleep) {
        if (mView == null) return;
        if (mContext == null) return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setKeepScreenOn(notSleep);
                if (!notSleep) mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * true lets every sensor orientation through, and false ignores the sensor.
     */
    public static void enableScreenAutoRotate(boolean autoRotate) {
        if (mContext == null) {
            return;
        }
        if (autoRotate) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    /**
     * The value is truncated to int, so 0.9 becomes 0 (landscape) and 1.5 becomes 1 (reverse
     * portrait). Any other value leaves the orientation unchanged.
     */
    public static void setScreenOrientation(float orientation) {

        if (mContext == null) {
            return;
        }
        if ((int) orientation == 0) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ((int) orientation == 1) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        }

    }

    /**
     * The message id is the request code, so with FLAG_UPDATE_CURRENT a second message with the
     * same id replaces the earlier alarm's extras. The first fire is mark seconds from now, for
     * example mark 3600 fires after one hour.
     */
    public void scheduleMessage(TFNotificationMessage oMessage)
    {
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

        Intent oIntent = new Intent(this, TFBroadcastReceiver.class);

        Bundle mBundle=new Bundle();
        mBundle.putSerializable(SER_KEY, oMessage);
        oIntent.putExtras(mBundle);

        PendingIntent pi = PendingIntent.getBroadcast(this, oMessage.getId(), oIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long time = System.currentTimeMillis() + oMessage.getMark() * 1000L;

        // The repeat count only chooses the branch. Above 1, the alarm repeats every mark seconds
        // with no count applied.
        if (oMessage.getRepeatTimes() <= 1)
        {
            Log.v("MyService", "alarmManager " );
            am.set(AlarmManager.RTC, time, pi);
        }
        else {

            Log.v("MyService", "alarmManager repeat");
            am.setRepeating(AlarmManager.RTC, time, 1000L * oMessage.getMark(), pi);
        }

    }


    /**
     * nIndex is used as both the id and the repeat count, so index 0 or 1 gives a one-shot alarm,
     * while index 3 repeats every nMark seconds. Scheduling goes through mNotificationObj, which
     * is set in onCreate.
     */
    public static void pushMessage(String sMessage,int nMark,int nIndex)
    {
        System.out.println("TFNotification.passFromJni()" + nMark);

        TFNotificationMessage oNMObj = new TFNotificationMessage();

        oNMObj.setMessage(sMessage);
        oNMObj.setMark(nMark);
        oNMObj.setId(nIndex);
        oNMObj.setRepeatTimes(nIndex);

        mNotificationObj.scheduleMessage(oNMObj);
    }

    /**
     * Only logs, and no alarm is cancelled.
     */
    public static void removeNotification()
    {
        System.out.println("TFNotification.removeNotification()" );
    }

    /**
     * Keep-screen-on is added here and again in onResume. Only disableDeviceSleep(false) clears
     * it.
     */
    protected void onPause() {
        super.onPause();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The stub exists only after checkGoogleObbIsReady found a download was needed. It reconnects
     * here on each resume, before super.onResume.
     */
    protected void onResume(){
        try
        {
            if (mDownloaderClientStub != null) {
                mDownloaderClientStub.connect(this);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Pairs with the connect in onResume.
     */
    protected void onStop() {
        try
        {
            if (mDownloaderClientStub != null) {
                mDownloaderClientStub.disconnect(this);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Ending the process means static fields and loaded libraries are not carried into the
        // next launch.
        System.exit(1);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if(hasFocus) {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForOnWindowFocusChanged(this);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Back is consumed here and goes to HeitaoSdkManager.loginExit, so the default back handling
     * is never reached from this key.
     */
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent)
    {
        switch (pKeyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                HeitaoSdkManager.loginExit();
                return true;
            default:
                return super.onKeyDown(pKeyCode, pKeyEvent);
        }
    }

    /**
     * A single button dismisses the dialog and finishes the activity.
     */
    private void showObbMissingDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setMessage("程序资源文件损坏, 请删除应用重新下载").setTitle("提示").setPositiveButton("关闭游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TerransForce.this.finish();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * Only acts when no expansion file is found. It then starts the download service with a
     * pending intent that reopens this activity with the launch action and categories. The stub is
     * created only when a download is required, which enables the connect and disconnect in
     * onResume and onStop.
     */
    private void checkGoogleObbIsReady() {
        if (!isGoogleObbExists())
        {
            try
            {
                Intent launchIntent = getIntent();
                Intent notifierIntent = new Intent(this, getClass());
                // These flags bring an existing instance to the front, not a new stack.
                notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notifierIntent.setAction(launchIntent.getAction());

                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        notifierIntent.addCategory(category);
                    }
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, ObbDownloaderService.class);
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
                {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
                }
            }catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot find own package!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the main expansion file (patch version 0) for the installed versionCode. A failed
     * package lookup or IO error counts as missing.
     */
    private boolean isGoogleObbExists() {
        ZipResourceFile expansionFile = null;
        try {
            ApplicationInfo applicationInfo = getApplicationInfo();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, packageInfo.versionCode, 0);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
        return expansionFile != null;
    }

    /**
     * Builds a proxy to the service, allows download over cellular, registers this stub's
     * messenger for callbacks, then resumes. onClientUpdated needs mDownloaderClientStub, so it
     * must be connected before the callbacks can be routed.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        try {
            mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
            mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);    //如果想用3g 下载
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
            mRemoteService.requestContinueDownload();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        try
        {
            setObbDownloadState(newState);
            int i = Helpers.getDownloaderStringResourceIDFromState(newState);
            String strState = this.getString(i);

            Log.e(TAG, "<Google Obb State>  " + strState);

            switch (newState)
            {
                case IDownloaderClient.STATE_COMPLETED:
                    Cocos2dxHelper.setGooGleObbState("0");
                    Cocos2dxHelper.resetGoogleObbFile();
                    break;
                case IDownloaderClient.STATE_CONNECTING:
                case IDownloaderClient.STATE_FETCHING_URL:
                    break;
                case IDownloaderClient.STATE_DOWNLOADING:
                    break;
                case IDownloaderClient.STATE_FAILED:
                case IDownloaderClient.STATE_FAILED_CANCELED:
                case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                case IDownloaderClient.STATE_FAILED_UNLICENSED:
                    Cocos2dxHelper.setGooGleObbState("-1");
                    break;
                case IDownloaderClient.STATE_PAUSED_BY_REQUEST:

                    break;
                case IDownloaderClient.STATE_PAUSED_ROAMING:
                case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                    break;

            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setObbDownloadState(int newState) {
        if (mState != newState) {
            mState = newState;
        }
    }

    /**
     * Sends "overall,total,remaining,speed", for example "512,1024,30,12.500000". The int casts
     * truncate, and this uses the same channel as the "0" and "-1" codes.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        try
        {
            String state = String.format("%d,%d,%d,%f",(int) progress.mOverallProgress,
                    (int) progress.mOverallTotal,
                    (int) progress.mTimeRemaining,
                    progress.mCurrentSpeed);

            Cocos2dxHelper.setGooGleObbState(state);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
