package com.cs.core;

/**
 * Has no methods; it only types the listener an interstitial hands its clicks to.
 */
public interface AdClickListener {

}
