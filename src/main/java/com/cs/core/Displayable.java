/*
 * Lifecycle of a displayable ad: configure, load, attach a callback, pause, resume, destroy, and
 * expose its view and height.
 */
package com.cs.core;

import android.view.View;

public interface Displayable {
	public void setOption(String constantKey, Object value);
	public void load();
	public void setListener(AdCallback listener);
	public void pause();
	public void resume();
	public void destroy();
	public View getView();
	public int getHeight();
}
