package com.pelverex.android.games.pub.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Reached by a tap on the notice: opens the store page of its "marketUrl" package.
 */
public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + intent.getStringExtra("marketUrl")));
		// A receiver's context is not an activity, so the store page must open in a task of its
		// own.
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(market);
	}
}
