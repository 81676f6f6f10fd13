// Stand-in for the ad service's AdRequest: an ad service is not rebuilt here. It only lets the
// app build the request that it hands to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
