/*
 * Stand-in for the mobile ads SDK's AdListener (stubs/): the stand-in never calls it, since it
 * loads nothing and never reports a failed load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
