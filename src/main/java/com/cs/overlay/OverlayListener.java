/*
 * Joins click handling with AdCallback so one object serves both roles.
 */
package com.cs.overlay;

import android.view.View;

import com.cs.core.AdCallback;

public interface OverlayListener extends View.OnClickListener, AdCallback
{

}
