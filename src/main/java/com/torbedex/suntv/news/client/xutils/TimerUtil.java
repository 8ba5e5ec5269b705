/*
 * Posts delayed messages to a fragment's mHandler: what 100014 after two seconds from a
 * java.util.Timer thread, and what 100015 carrying a Boolean after eight seconds through the
 * handler's own delay.
 */
package com.torbedex.suntv.news.client.xutils;

import android.os.Message;

import com.torbedex.suntv.news.client.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

	public static void setTimer(final BaseFragment fragment) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				fragment.mHandler.sendEmptyMessage(100014);
			}
		}, 2000);
	}

	public static void setTimerScreen(final BaseFragment fragment, boolean msg) {
		Message screenMessage = new Message();
		// The boolean is boxed to Boolean, which the receiver reads back from obj.
		screenMessage.obj = msg;
		screenMessage.what = 100015;
		fragment.mHandler.sendMessageDelayed(screenMessage, 8000L);
		
	}
}
