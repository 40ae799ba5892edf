/*
 * Groups several displayable ads and acts as one. Load, pause, resume and view queries go to the
 * child at selectedIndex, while destroy reaches every child. Within the callback chain, each
 * child's callback gets the chain as its parent. Progress from a child becomes the selected
 * child's height, which is passed to the chain's own parent listener.
 */
package com.cs.core;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewChain implements Displayable, AdCallback {

	protected List<Object> tags = null;
	protected List<AdCallback> listeners = null;
	/**
	 * children and childListeners are parallel lists: index i of one belongs to index i of the
	 * other, and addChild keeps them in step.
	 */
	protected List<Displayable> children = null;
	protected List<AdCallback> childListeners = null;
	protected int selectedIndex = 0;
	protected int errorCount = 0;
	protected AdCallback parentListener = null;
	private long lastUpdateTime = 0;
	private int state = 0;
	protected static boolean initialized = false;
	protected Activity activity = null;
	
	public void addChild(Displayable child, AdCallback listener) {
		children.add(child);		
		childListeners.add(listener);
		// A null callback is still stored to keep the indices aligned, but nothing is attached to
		// the child.
		if (listener != null)
			child.setListener(listener);
	}

	public AdCallback getChild(int index) {
		if (index < childListeners.size())
			return childListeners.get(index);
		return null;
	}

	public ViewChain(Activity activity, AdCallback listener) {
		this.activity = activity; 
		this.parentListener = listener;
		children = new ArrayList<Displayable>();
		childListeners = new ArrayList<AdCallback>();
		tags = new ArrayList<Object>();
		listeners = new ArrayList<AdCallback>();
	}

	@Override
	public void setOption(String key, Object value) {
	}

	@Override
	public void load() {
		if (children.size() > 0)
			children.get(selectedIndex).load();
	}

	@Override
	public void pause() {
		if (children.size() > 0)
			children.get(selectedIndex).pause();
	}

	@Override
	public void resume() {
		if (children.size() > 0)
			children.get(selectedIndex).resume();
	}

	@Override
	public void destroy() {
		for (int i=0; i<children.size();i++) {
			children.get(i).setListener(null);
			children.get(i).destroy();
		}
	}

	@Override
	public void setListener(AdCallback listener) {
		// The argument is ignored; every child is rewired to its own stored callback, which then
		// reports to this chain.
		for (int i=0; i<children.size();i++) {
			Displayable child = children.get(i);
			AdCallback callback = getChild(i);
			if (callback != null) {
				child.setListener(callback);
				callback.setParent(this);
			}
		}
	}

	@Override
	public View getView() {
		if (children.size() > 0)
			return children.get(selectedIndex).getView();
		else return null;
	}

	@Override
	public int getHeight() {
		// Throws when there are no children; onProgress relies on catching that.
		return children.get(selectedIndex).getHeight();
	}

	@Override
	public void init(Activity activity, String unitId, AdStateListener receiver) {
		
	}

	@Override
	public void onProgress(Integer progress) {
		// The incoming value is not forwarded. The parent gets the selected child's height, or 50
		// when reading it throws, for example when there are no children.
		if (parentListener != null) {
			int height = 50;
			try {
				height = getHeight();
			} catch (Exception e) {				
			}
			parentListener.onProgress(height);
		}
	}

	@Override
	public void setParent(AdCallback parent) {
		if (childListeners.size() > 0 && childListeners.get(selectedIndex) != null)
			childListeners.get(selectedIndex).setParent(parent);
		if (parentListener != null)
			parentListener.setParent(parent);
	}

	@Override
	public Boolean getResult() {
		return null;
	}

}
