/*
 * Runs as a foreground service that shows a VideoFloatWindow while the keyboard is up and removes
 * it when the keyboard goes away. onCreate posts the ongoing notification and registers
 * VideoControlReceiver for KEYBOARD_SHOW and KEYBOARD_HIDE. onStartCommand and that receiver both
 * write the shared fields path, mediaType, keyboardHeight, keyboardWidth and distance, and
 * createFloatWindow reads them when it builds a window. onDestroy unregisters the receiver and
 * dismisses any window that is still showing.
 */
package com.hh.wifispeed.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.hh.wifispeed.floatwindow.VideoFloatWindow;
import com.hh.wifispeed.huihua.R;

public class KeyboardWindowService extends Service {
	public int keyboardHeight = 0;
	public int keyboardWidth = 0;
	public int distance = 0;//距离键盘多少距离
	public String path = "";
	public int mediaType = 0;//媒体类型
	public VideoFloatWindow floatWindow;
	/**
	 * Creates the channel first, because from Android O a notification must name an existing
	 * channel; the channel id and the builder both use the class's simple name, so they match.
	 * Tapping the notification opens the app's launch activity, and FLAG_IMMUTABLE is added only
	 * from M, where the flag exists.
	 */
	public final void startForegroundNotice() {
		createNotificationChannel();
        String title = "欢迎使用" + getString(R.string.app_name);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), KeyboardWindowService.class.getSimpleName())
        .setSmallIcon(R.mipmap.ic_launcher1)
        .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher1)).getBitmap())
        .setContentTitle(title)
        .setContentText("建议保留该通知，以便壁纸正常使用")
        .setWhen(System.currentTimeMillis())
        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Intent resultIntent = getLaunchIntent(getApplicationContext());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        mBuilder.setContentIntent(resultPendingIntent).setAutoCancel(false);
        Notification notification = mBuilder.build();
        int id = 4097;
        startForeground(id, notification);
    }
   
	@TargetApi(Build.VERSION_CODES.O)
	public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(KeyboardWindowService.class.getSimpleName(),
            		"Name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Description");
            channel.setShowBadge(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
	/**
	 * Returns null when the package has no launcher activity. NEW_TASK is needed because the
	 * intent is started from a service context and not from an activity.
	 */
	public final Intent getLaunchIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = AppUtils.getAppPackageName();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            launchIntent.addFlags(flag);
        }
        return launchIntent;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The null check lets this run any number of times; clearing the field stops a later call from
	 * dismissing the same window again.
	 */
	public final void removeFloatWindow(){
		if(floatWindow!=null){
			floatWindow.dismiss();
			floatWindow=null;
		}
	}
	/**
	 * Removing first keeps at most one window alive, so a repeated KEYBOARD_SHOW replaces the old
	 * window with one built from the latest sizes.
	 */
	public final void createFloatWindow(){
		removeFloatWindow();
		floatWindow=new VideoFloatWindow(this, path,mediaType,keyboardWidth,keyboardHeight, distance);
		floatWindow.show();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		startForegroundNotice();
		videoReceiver=new VideoControlReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("KEYBOARD_SHOW");
		intentFilter.addAction("KEYBOARD_HIDE");
		// Not exported, so the receiver only gets broadcasts from this app, such as those sent by
		// MyAccessibilityService.
		ContextCompat.registerReceiver(this, videoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(videoReceiver);
		removeFloatWindow();
		super.onDestroy();
	}
	
	public VideoControlReceiver videoReceiver;
	public class VideoControlReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if (intent.getExtras() != null) {
				// Each ternary default works out to the current field value, so an extra missing
				// from the broadcast keeps its previous value. For example, KEYBOARD_SHOW carries
				// only height and width, so path, mediaType and distance keep the values set in
				// onStartCommand.
				path = intent.getExtras().getString("path",!TextUtils.isEmpty(path)?path:"");
				mediaType=intent.getExtras().getInt("mediaType", mediaType==0?0:mediaType);
				keyboardHeight=intent.getExtras().getInt("height", keyboardHeight==0?0:keyboardHeight);
				keyboardWidth=intent.getExtras().getInt("width", keyboardWidth==0?0:keyboardWidth);
				distance=intent.getExtras().getInt("distance", distance==0?0:distance);
			}
			System.out.println("收到通知action="+action+"\t,path="+path+"\t,mediaType="+mediaType+"\t,keyboardHeight="+keyboardHeight+"\t,keyboardWidth="+keyboardWidth+"\t,distance="+distance);
			if ("KEYBOARD_SHOW".equals(action)) {
				createFloatWindow();
			}else if("KEYBOARD_HIDE".equals(action)){
				removeFloatWindow();
			}
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("初始化KeyboardWindowService onStartCommand");
		if (intent != null && intent.getExtras() != null) {
			path = intent.getExtras().getString("path");
			mediaType=intent.getExtras().getInt("mediaType", 0);
			keyboardHeight=intent.getExtras().getInt("height", 0);
			distance = intent.getExtras().getInt("distance", 0);
		}
		return START_STICKY;
	}
}
