/*
 * Bridges native code and the FileDownloader library. Native code calls the static start with five
 * callback IDs and a JSON request, which is packed into a Bundle and posted to the static handler.
 * The handler then runs the singleton's start(Bundle), which parses the request, builds the target
 * path and starts a task that carries the IDs as tags. The shared listener turns each library
 * event into a handler message holding that event's ID, and the handler calls the matching native
 * callback. Requests and results therefore pass through one message queue, in posting order.
 */
package org.ixbetra.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import org.json.JSONObject;

public class Downloader {

    /**
     * Kept outside the event codes 1 to 5, so a single switch in the handler can tell a download
     * request from a download event.
     */
    public static final int DOWNLOAD_START = 0x200;
    public static final int CONNECTED = 1;
    public static final int PROGRESS = 2;
    public static final int RETRYED = 3;
    public static final int COMPLETED = 4;
    public static final int ERROR = 5;
    /**
     * Passed to setCallbackProgressTimes for every task.
     */
    public static final int PROGRESS_TIMES = 1000;



    /**
     * Each native callback is called only from the handler, on the handler's thread, with the ID
     * that was supplied for that event.
     */
    public static native void nativeConnectedCallback(int requestID);
    public static native void nativeProgressCallback(int requestID, String progress);
    public static native void nativeRetryedCallback(int requestID, int times);
    public static native void nativeCompletedCallback(int requestID, String path);
    public static native void nativeErrorCallback(int requestID);

	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * first initializes Downloader. That thread must have a Looper, and all native callbacks and
	 * task starts run on it.
	 */
	@SuppressLint("NewApi") 
	private static Handler handler = new Handler(){
		@Override		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The "callback" key is set only by the three sendHandlerMessage overloads that build
			// their own Bundle. A DOWNLOAD_START bundle lacks it, so getInt gives 0 here, and that
			// case does not use the value.
			int dataCallBackID = bundle.getInt("callback");
			switch(msg.what)
			{
			case CONNECTED:
				nativeConnectedCallback(dataCallBackID);
				break;
			case PROGRESS:
				nativeProgressCallback(dataCallBackID, bundle.getString("json",""));
				break;
			case RETRYED:
				nativeRetryedCallback(dataCallBackID, bundle.getInt("times",0));
				break;
			case COMPLETED:
				nativeCompletedCallback(dataCallBackID, bundle.getString("json",""));
				break;
			case ERROR:
				nativeErrorCallback(dataCallBackID);
				break;
			case DOWNLOAD_START:
				Downloader.getImpl().start(msg.getData());
				break;
			}
		}
	};
	
	
	/**
	 * Calling this initializes the class, so the handler binds to the caller's Looper, and it also
	 * creates the holder's instance together with its listener.
	 */
	public static void Init(Context context) {
		if (Downloader.getImpl() == null) {
			Log.e("[ixbetra]", "Downloader Error!!!!");
		}
    }

	public static Downloader getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when getImpl first touches this holder, and class initialization
     * ensures that only one instance is made.
     */
    private final static class HolderClass {
		private final static Downloader INSTANCE = new Downloader();
	}


	/**
	 * Any missing key or malformed JSON throws, and the catch only logs it, so no task starts and
	 * no native callback fires for that request. An empty folderPath also throws here, because
	 * substring(-1, 0) is out of range.
	 */
	public void start(Bundle bundle) {
		try {
			int dataCallBackID0 = bundle.getInt("callback0");
			int dataCallBackID1 = bundle.getInt("callback1");
			int dataCallBackID2 = bundle.getInt("callback2");
			int dataCallBackID3 = bundle.getInt("callback3");
			int dataCallBackID4 = bundle.getInt("callback4");
			String json = bundle.getString("json");
			JSONObject jsonParser = new JSONObject(json);

			String url = jsonParser.getString("url");
			String fileName = jsonParser.getString("fileName");
			String folderName = jsonParser.getString("folderPath");
			int autoRetryTimes = jsonParser.getInt("autoRetryTimes");

			String path = folderName;
			int len = path.length();
			// A separator is added only when the folder lacks one: "/d/" with "a.zip" and "/d"
			// with "a.zip" both give "/d/a.zip".
			if (path.substring(len-1, len).equals(File.separator)) {
				path += fileName;
			}
			else {
				path += File.separator + fileName;
			}
			// Each event's code is the tag key of its callback ID; the listener reads them back by
			// these keys.
			FileDownloader.getImpl().create(url)
					.setTag(CONNECTED, dataCallBackID0)
					.setTag(PROGRESS, dataCallBackID1)
					.setTag(RETRYED, dataCallBackID2)
					.setTag(COMPLETED, dataCallBackID3)
					.setTag(ERROR, dataCallBackID4)
					.setPath(path)
					.setAutoRetryTimes(autoRetryTimes)
					.setCallbackProgressTimes(PROGRESS_TIMES)
					.setListener(mFileDownloadListener)
					.start();
		} catch (Exception e) {
			Log.e("[ixbetra]", e.getMessage());
		}
	}
	
	/**
	 * The listener calls these overloads from whichever thread the library uses, and the handler
	 * then makes the native call on its own thread.
	 */
	public static void sendHandlerMessage(int what ,int callBackID )
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("callback", callBackID );
		msg.setData(bundle);
		msg.what = what ;
		handler.sendMessage(msg);
	}
	
	public static void sendHandlerMessage(int what, int callBackID, int times)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("callback", callBackID );
		bundle.putInt("times", times);
		msg.setData(bundle);
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	public static void sendHandlerMessage(int what ,int callBackID , String json)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("callback", callBackID);
		bundle.putString("json", json);
		msg.setData(bundle);
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	public static void sendHandlerMessage(int what ,Bundle bundle)
	{
	    if(handler == null){
	    	return;
	    }
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * Entry point for native code. The IDs map in order to connected, progress, retry, completed
	 * and error. The request is posted rather than run directly, so the task is built on the
	 * handler's thread.
	 */
	public static void start(int dataCallBackID0, int dataCallBackID1, int dataCallBackID2, int dataCallBackID3, int dataCallBackID4, String json)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("callback0", dataCallBackID0);
		bundle.putInt("callback1", dataCallBackID1);
		bundle.putInt("callback2", dataCallBackID2);
		bundle.putInt("callback3", dataCallBackID3);
		bundle.putInt("callback4", dataCallBackID4);
		bundle.putString("json", json);
		sendHandlerMessage(DOWNLOAD_START, bundle );
	}


	public static final int SPEED_INTERVAL_SIZE = 10; //速度变化阈值 大于该阈值才进行更新
	public static final int SPEED_INTERVAL_TIME = 1000; //1s
	/**
	 * Fixed at 2 here and read only in progress().
	 */
	private int speedType = 2;//1: 变化超过阈值才更新速度 2: 按时间间隔更新速度 其他: 每次更新速度

	/**
	 * A single listener serves every task started here, so the speed fields below are shared by
	 * all tasks, and each pending or connected call resets the baseline.
	 */
	private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {
		private int oldSize = 0;
		private long startTime = 0;
		private long lastTime = 0; //控制更新速度的频率
		private int downloadSpeed = 0;//速度

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			oldSize = soFarBytes;
			startTime = System.currentTimeMillis();
		}

		@Override
		protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
			// Resetting the baseline again here leaves time spent connecting out of the speed.
			oldSize = soFarBytes;
			startTime = System.currentTimeMillis();
			// The tag was stored as an Integer by start(Bundle), and the cast unboxes it.
			sendHandlerMessage(CONNECTED, (int)task.getTag(CONNECTED));
		}

		// The speed is an average since connecting, not an instantaneous rate. For example, 3 145
		// 728 bytes after 2.5 s gives usedTime 2 (integer division), differ 3072 and nowSpeed 1536
		// KB/s.
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			try {
				long nowTime = System.currentTimeMillis();
				int usedTime = (int) ((nowTime - startTime) / 1000);
				int differ = (soFarBytes - oldSize) / 1024;
				// During the first second usedTime counts as 1 s, so that report is sent too.
				int nowSpeed = differ / Math.max(1, usedTime);
				if(speedType == 1){
					if(Math.abs(nowSpeed - downloadSpeed) >= SPEED_INTERVAL_SIZE){
						downloadSpeed = nowSpeed;
					}
				}else if(speedType == 2){
					// Because lastTime starts at 0, the first report always updates. After that
					// the speed changes at most once per 1000 ms, and reports in between repeat
					// the last value.
					if(nowTime - lastTime >= SPEED_INTERVAL_TIME){
						downloadSpeed = nowSpeed;
						lastTime = nowTime;
					}
				}else {
					downloadSpeed = nowSpeed;
				}
				// Remaining KB divided by the current speed: 1 024 000 bytes left at 500 KB/s
				// gives 1000 / 500 = 2 s. Below 1 KB/s the speed counts as 1 KB/s here, so the
				// report is still sent.
				int remainingTime = (totalBytes - soFarBytes) / 1024 / Math.max(1, downloadSpeed);
				JSONObject json = new JSONObject();
				json.put("url", task.getUrl()); //url
				json.put("filePath", task.getPath()); //路径
				json.put("fileSize", totalBytes); //文件大小(bytes)
				json.put("downloadedSize", soFarBytes); //已下载大小(bytes)
				json.put("downloadSpeed", downloadSpeed); //下载速度(K/s)
				json.put("remainingTime", remainingTime); //剩余时间(s)
				// A JSON or tag-cast exception is swallowed, so that progress report is simply not
				// sent.
				sendHandlerMessage(PROGRESS, (int) task.getTag(PROGRESS), json.toString());
			} catch(Exception ignored) {

			}
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
			sendHandlerMessage(RETRYED, (int)task.getTag(RETRYED), retryingTimes);
		}

		@Override
		protected void completed(BaseDownloadTask task) {
			try {
				JSONObject json = new JSONObject();
				json.put("url", task.getUrl());
				json.put("filePath", task.getPath());
				sendHandlerMessage(COMPLETED, (int)task.getTag(COMPLETED), json.toString());
			} catch(Exception ignored) {

			}
		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			// Only the ID reaches native code, not the Throwable.
			sendHandlerMessage(ERROR, (int)task.getTag(ERROR));
		}

		@Override
		protected void warn(BaseDownloadTask task) {
		}
	};
}
