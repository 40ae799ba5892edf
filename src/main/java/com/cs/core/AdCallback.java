/*
 * Links ad event handlers into a chain in which each reports progress to its parent.
 */
package com.cs.core;

import android.app.Activity;

public interface AdCallback {
	void init(Activity activity, String unitId, AdStateListener receiver);
	void onProgress(Integer progress);
	void setParent(AdCallback parent);
	public Boolean getResult();
}
