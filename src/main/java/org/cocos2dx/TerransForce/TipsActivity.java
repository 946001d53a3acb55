/*
 * Shows a landscape tips screen. A click on any view using this listener, or the back key, sends
 * message 0, and the handler then waits 100 ms before opening SplashActivity and finishing this
 * activity.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.cdxx.mhjhd.R;

public class TipsActivity extends Activity implements View.OnClickListener {

    private MHandler handler = new MHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(0);
    }

    private void initView() {
        setContentView(R.layout.activity_tips);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        handler.sendEmptyMessage(0);
    }


    /**
     * Holds the activity directly and acts only on message 0.
     */
    public static class MHandler extends Handler {
        private TipsActivity context;

        MHandler(TipsActivity context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If a click and a back press both arrive within the delay, this check
                        // stops the second launch.
                        if (context.isFinishing()) return;
                        Intent intent = new Intent(context, SplashActivity.class);
                        context.startActivity(intent);
                        context.finish();
                    }
                }, 100);
        }
    }

}
