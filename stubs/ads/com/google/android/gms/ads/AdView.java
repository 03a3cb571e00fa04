/*
 * Stand-in for the mobile ads SDK's AdView (stubs/): an empty banner view that loads nothing,
 * measured to the size of its AdSize.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.widthDp == AdSize.FULL_WIDTH
				? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.widthDp * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
	}

	/** Loads nothing: the banner stays empty and the listener hears nothing. */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
		adListener = null;
	}
}
