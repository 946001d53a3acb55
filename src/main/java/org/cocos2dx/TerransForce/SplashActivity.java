/*
 * Shows a landscape splash that holds the game back until three storage and phone-state
 * permissions are granted. checkPhonePermission either requests the missing ones or, when all are
 * held, sends message 0 to MHandler; onRequestPermissionsResult sends the same message once every
 * returned permission is granted. MHandler waits 1400 ms, starts TerransForce with the splash's
 * own launch intent attached and finishes the splash. A denial instead shows a dialog whose only
 * button closes the activity, and the back key is ignored throughout.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;

import com.iqiyi.cdxx.mhjhd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    /**
     * Request code passed to requestPermissions; results carrying any other code are ignored.
     */
    private final int EVENT_CODE = 9527;
    private final String VALUE_DIALOG_TITLE = "提示";
    private final String VALUE_DIALOG_BUTTON = "关闭游戏";
    private RelativeLayout baseView;
    /**
     * Keys are the permission names to check, values the message shown when that one is denied;
     * the map's size, 3, is the total both grant counts are compared against.
     */
    HashMap<String, String> requirePermissions = new HashMap<String, String>() {
        {
            put("android.permission.WRITE_EXTERNAL_STORAGE", "需要缓存写入权限，不开启将无法正常进行游戏！");
            put("android.permission.READ_EXTERNAL_STORAGE", "需要缓存读取权限，不开启将无法正常进行游戏！");
            put("android.permission.READ_PHONE_STATE", "读取手机标识码需要电话许可权限，不开启将无法正常进行游戏！");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int num = 0;
        // Capping at the number returned lets a partial request pass: if only two were missing and
        // both come back granted, totCount = min(2, 3) = 2 and num = 2, so the game starts. An
        // empty permissions array gives totCount 0, so the launch is sent with nothing granted.
        int totCount = Math.min(permissions.length, requirePermissions.size());
        if (requestCode == EVENT_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (requirePermissions.containsKey(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // The close-game dialog appears for every denial, "don't ask again"
                        // included, so the splash never stays up with nothing to tap.
                        showMissingPermissionDialog(this, requirePermissions.get(permissions[i]));
                    } else {
                        num++;
                    }
                }
            }
            if (num >= totCount) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, while otherIntent is still null, but the launch message is
        // handled on the main thread only after onCreate returns, by which time initView has set
        // it.
        checkPhonePermission(this);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onBackPressed() {
    }

    private Intent otherIntent = null;

    // 布局
    private void initView() {
        // 填充布局
        setContentView(R.layout.activity_entry);
        otherIntent = getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void checkPhonePermission(Context context) {
        int num = 0;
        int totCount = requirePermissions.size();
        List<String> permissionsList = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> iter = requirePermissions.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            if (ActivityCompat.checkSelfPermission(context,key) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(key);
            } else {
                num++;
            }
        }
        // All three already granted: the message is sent from a new thread, but MHandler was
        // created on the main thread, so it is still handled there.
        if (num >= totCount) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
        if (permissionsList.size() > 0) {
            String[] pems = permissionsList.toArray(new String[permissionsList.size()]);
            // Only the missing permissions are requested; the answer arrives in
            // onRequestPermissionsResult with EVENT_CODE.
            ActivityCompat.requestPermissions((Activity) context, pems, EVENT_CODE);
        } else {
            return;
        }
    }

    private void showMissingPermissionDialog(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setTitle(VALUE_DIALOG_TITLE)
                .setPositiveButton(VALUE_DIALOG_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    private MHandler handler = new MHandler(this);

    public static class MHandler extends Handler {
        private SplashActivity context;

        MHandler(SplashActivity context) {
            this.context = context;
        }

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Bound to the thread running handleMessage, the main thread, so the delayed
                    // launch also runs there.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, TerransForce.class);
                            // Forwards the intent that opened the splash as a parcelable extra
                            // under "otherIntent".
                            intent.putExtra("otherIntent", context.otherIntent);
                            // 启动
                            try{
                                // Set before startActivity so the flag is already true when
                                // TerransForce starts.
                                TerransForce.CallFromSplash = true;
                                context.startActivity(intent);
                                context.finish();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    // 跳转
                    handler.postDelayed(runnable, 1400);
                    break;
                default:
                    break;
            }
        }
    }
}
