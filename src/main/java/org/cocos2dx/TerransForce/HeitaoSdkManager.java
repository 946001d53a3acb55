/*
 * Builds a modal quit prompt on the activity held in TerransForce.mContext; its only button
 * dismisses the dialog and then finishes that activity, so the game is never closed without the
 * player confirming.
 */
package org.cocos2dx.TerransForce;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The game's side of the channel SDK.
 */
public class HeitaoSdkManager {

    /** Asks over the running game whether to leave it; the button closes the game. */
    public static void loginExit() {
        new AlertDialog.Builder(TerransForce.mContext)
                .setMessage("确定要退出游戏吗？")
                .setTitle("提示")
                .setPositiveButton("关闭游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish so it is not left attached to the
                        // activity as the activity closes.
                        dialog.dismiss();
                        TerransForce.mContext.finish();
                    }
                })
                .create()
                .show();
    }
}
