/*
 * Watches window changes and reports them to the app by broadcast: BROADCAST_OF_ACCESSIBILITY
 * whenever the active window belongs to this app, and KEYBOARD_SHOW (with the keyboard's width and
 * height) or KEYBOARD_HIDE when an input-method window appears or disappears. keyboardWindow keeps
 * the last keyboard window seen, so broadcasts go out only on a change. instance is set in
 * onServiceConnected and cleared in onDestroy and onInterrupt; WindowStateReceiver checks it
 * before recording the active window id.
 */
package com.hh.wifispeed.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.hh.wifispeed.utils.ServiceUtils;

import java.util.List;

public class MyAccessibilityService extends AccessibilityService{
	public static MyAccessibilityService instance;
	public String currentAction;
	public WindowStateReceiver windowReceiver;
	public int lastWindowId;
	public AccessibilityWindowInfo keyboardWindow;
	public MyAccessibilityService() {
		lastWindowId=-1;
		keyboardWindow=null;
	}
	/**
	 * Returns the first window of type TYPE_INPUT_METHOD, or null for a null or empty list or one
	 * with no keyboard.
	 */
	public final AccessibilityWindowInfo findKeyboardWindow(List<AccessibilityWindowInfo> windows){
		if(windows!=null && windows.size()>0){
			for(int i=0;i<windows.size();i++){
				AccessibilityWindowInfo info=windows.get(i);
				if(info.getType()== AccessibilityWindowInfo.TYPE_INPUT_METHOD){
					return info;
				}
			}
		}
		return null;
	}
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// An event with no active root node is skipped entirely, so a keyboard change during such
		// an event is only picked up on a later event.
		AccessibilityNodeInfo rootNode = this.getRootInActiveWindow();
		if (rootNode == null)
			return;
		int activeWindowId=rootNode.getWindowId();
		if (rootNode != null){
				System.out.println("当前页面包名：" + rootNode.getPackageName());
		}
		if(rootNode.getPackageName().equals(getPackageName())){
    		//自己的应用处于前台，发出广播
    		Intent intent = new Intent();
    		intent.setAction("BROADCAST_OF_ACCESSIBILITY");
    		sendBroadcast(intent);
    	}
		if(lastWindowId!=activeWindowId){
			lastWindowId=activeWindowId;
		}
		List<AccessibilityWindowInfo> windows= getWindows();
		AccessibilityWindowInfo currentKeyboardWindow=findKeyboardWindow(windows);
		// True only when exactly one of old and new is null. For example, old null with a keyboard
		// present now sends SHOW; a keyboard that moves or resizes while it stays up sends
		// nothing, because both are non-null.
		if((keyboardWindow!=null && currentKeyboardWindow ==null)||(keyboardWindow ==null && currentKeyboardWindow !=null)){
			System.out.println("存在键盘："+(currentKeyboardWindow!=null));
			keyboardWindow=currentKeyboardWindow;
			//找到键盘,取键盘的高度,或者键盘显示了,不显示了
			if(keyboardWindow!=null){
				Rect r=new Rect();
				// The screen bounds give the "height" and "width" extras that
				// KeyboardWindowService reads into keyboardHeight and keyboardWidth.
				keyboardWindow.getBoundsInScreen(r);
				Intent intent = new Intent();
	    		intent.setAction("KEYBOARD_SHOW");
	    		intent.putExtra("height", r.height());
	    		intent.putExtra("width", r.width());
	    		sendBroadcast(intent);
			}else{
				Intent intent = new Intent();
	    		intent.setAction("KEYBOARD_HIDE");
	    		sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		// Relies on onServiceConnected having registered windowReceiver before the service is
		// destroyed.
		unregisterReceiver(windowReceiver);
	}

	@Override
	public void onInterrupt() {
		instance = null;
	}

	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		instance=this;
    	windowReceiver=new WindowStateReceiver();
    	IntentFilter intentFilter=new IntentFilter();
    	registerReceiver(windowReceiver, intentFilter);
	}
	
	 public class WindowStateReceiver extends BroadcastReceiver{
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		if(!ServiceUtils.isServiceRunning(instance, MyAccessibilityService.class)){
	    			return;
	    		}
	    		currentAction=intent.getAction();
	    		AccessibilityNodeInfo rootNode = MyAccessibilityService.this.getRootInActiveWindow();
	    		if (rootNode == null)
	    			return;
	    		// Keeps the active window id in the outer field activeWindowId, apart from
	    		// lastWindowId, which only onAccessibilityEvent updates.
	    		int activeWindowId=rootNode.getWindowId();
	    		MyAccessibilityService.this.activeWindowId=activeWindowId;
	    	}
	    }
	 public int activeWindowId;
	public class OpensmallyindReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		"OPEN_smallyinD_WINDOW".equals(intent.getAction());
    	}
    }
}
