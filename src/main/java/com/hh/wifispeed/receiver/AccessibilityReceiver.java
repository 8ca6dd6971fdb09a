/*
 * Passes each BROADCAST_OF_ACCESSIBILITY broadcast on to the ErrorCallback in listener by calling
 * onError; other actions, or a null listener, do nothing.
 */
package com.hh.wifispeed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hh.wifispeed.interceptors.ErrorCallback;

public class AccessibilityReceiver extends BroadcastReceiver{
	public ErrorCallback listener;
	public AccessibilityReceiver() {
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if("BROADCAST_OF_ACCESSIBILITY".equals(intent.getAction())){
			if(listener != null){
				listener.onError();
			}
		}
	}

}
