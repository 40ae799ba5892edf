/*
 * Pairs a drawable id with a label that MenuActivity uses as a package name in store links.
 */
package com.cs.tools;

public class AppEntry 
{
	private int iconId;		
	private String label;
	
	public AppEntry(Integer iconId, String label)
	{
		this.iconId = iconId;
		this.label = label;
	}
	
	public int getIconId()
	{
		return this.iconId;
	}
	
	public String getLabel()
	{
		return this.label;
	}
}
