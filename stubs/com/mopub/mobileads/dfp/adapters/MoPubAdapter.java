/*
 * Stand-in for the MoPub mediation adapter: no mediation network is reached here. Its
 * BundleBuilder puts the options it is given into the extras bundle.
 */
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class MoPubAdapter implements MediationAdapter {
	public static final String PRIVACY_ICON_SIZE_DP = "privacy_icon_size_dp";

	public static final class BundleBuilder {
		private int privacyIconSizeDp = -1;

		public BundleBuilder setPrivacyIconSize(int sizeDp) {
			privacyIconSizeDp = sizeDp;
			return this;
		}

		public Bundle build() {
			Bundle bundle = new Bundle();
			bundle.putInt(PRIVACY_ICON_SIZE_DP, privacyIconSizeDp);
			return bundle;
		}
	}
}
