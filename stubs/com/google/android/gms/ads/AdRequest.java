/*
 * Stand-in for Google Mobile Ads' AdRequest: keeps the mediation extras it is built with. No ad
 * server is reached here.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.mediation.MediationAdapter;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
	/** The error code an ad server sends when it has no ad to fill the request. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Map<Class<? extends MediationAdapter>, Bundle> networkExtras;

	private AdRequest(Builder builder) {
		networkExtras = new HashMap<Class<? extends MediationAdapter>, Bundle>(builder.networkExtras);
	}

	/** No ad server is here: a load reports no fill to its listener, on the main looper. */
	static void postNoFill(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static final class Builder {
		private final Map<Class<? extends MediationAdapter>, Bundle> networkExtras = new HashMap<Class<? extends MediationAdapter>, Bundle>();

		public Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
