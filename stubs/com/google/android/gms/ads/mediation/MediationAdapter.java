/*
 * Stand-in for Google Mobile Ads' MediationAdapter: the type that keys a request's network
 * extras.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
