/*
 * Posts a status-bar notification whose tap opens the TerransForce launcher activity. Its text
 * comes either from the TFNotificationMessage extra read in onStart or from the static
 * mMessageList, whose due entry checkPushStatus copies into the shared mmessage field for
 * showNotification to read. PushThread polls that list about once a millisecond. Every
 * notification uses the same id, so each replaces the one before.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.iqiyi.cdxx.mhjhd.R;

import java.util.ArrayList;
import java.util.List;

public class TFNotifitionService extends Service{

	String mmessage="";
	/**
	 * Static, so entries outlive a single service instance; each carries a mark compared with
	 * System.currentTimeMillis().
	 */
	static List<TFNotificationMessage> mMessageList = new ArrayList<TFNotificationMessage>();
	Context context = this;
	
	public TFNotifitionService(Context context){
		
	}
	
	public TFNotifitionService(){
		System.out.println("TFNotifitionService.TFNotifitionService()");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		System.out.println("onCreate()"+TFNotifitionService.mMessageList.size());
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if(intent != null){
			TFNotificationMessage nmObj = (TFNotificationMessage) intent.getSerializableExtra(TerransForce.SER_KEY);
			mmessage = nmObj.getMessage();
			showNotification();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public class PushThread implements Runnable{
		public PushThread(){
		}
		@Override
		public void run() {
			
			System.out.println("TFNotifitionService.PushThread.run()"+mMessageList.size());
			
			while(true){
				
				try {
					// Sleeping 1 ms between checks means a due message is shown within about a
					// millisecond of its mark.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				boolean  isExecute = checkPushStatus();
				
				if(isExecute) showNotification();
			}
		}
		
	}
	
	/**
	 * Only the first entry is compared: both branches return at index 0, so a later entry is
	 * reached only after earlier ones are removed. With marks [now-5, now+1000] the first call
	 * removes the first entry and returns true, and the next call returns false.
	 */
	public boolean checkPushStatus(){
		long currentTime = System.currentTimeMillis();
		if(mMessageList.size() > 0){
			for(int i = 0 ; i < mMessageList.size(); i ++){
				if(mMessageList.get(i).getMark() < currentTime){
					mmessage = mMessageList.get(i).getMessage();
					mMessageList.remove(i);
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}
	
	public void showNotification(){
		
		Intent it = new Intent(Intent.ACTION_MAIN);   
        it.setClassName(TFNotifitionService.this,"org.cocos2dx.TerransForce.TerransForce");   
        it.addCategory(Intent.CATEGORY_LAUNCHER);   
        it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);   
        PendingIntent pintent = PendingIntent.getActivity(TFNotifitionService.this, 0, it, 0);
		
		Notification.Builder builder = new Notification.Builder(this)
	    .setContentTitle("")
	    .setContentText(mmessage)
	    .setSmallIcon(R.drawable.icon)
	    .setAutoCancel(true)
	    .setOngoing(false)
	    .setWhen(System.currentTimeMillis())
	    .setContentIntent(pintent);

		Notification notification;  
		// Notification.Builder.build() exists only from Jelly Bean (API 16); older releases use
		// getNotification().
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)  
		{  
    		notification = builder.getNotification();  
		}  
		else  
		{  
    		notification = builder.build();  
		}
		
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// The fixed id R.string.app_name makes each new notification replace the one on screen.
		notificationManager.notify( R.string.app_name, notification);
	}
}
