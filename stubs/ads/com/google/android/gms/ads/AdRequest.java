/*
 * Stand-in for the mobile ads SDK's AdRequest (stubs/): a request that carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
