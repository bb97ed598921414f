/*
 * Holds one app-list entry (icon, optional badge bitmap, name and link), filled by the feed parser
 * and read by the grid adapter.
 */
package com.ixritro.teluguvantakalu;

import android.graphics.Bitmap;

public class AppItem
{
	private Bitmap icon;
	private Bitmap special;
	private String name;
	private String url;
	/**
	 * Name and link start empty, not null; both bitmaps stay null until set.
	 */
	public AppItem()
	{
		name="";
		url="";
	}
	public void setIcon(Bitmap icon) 
	{
		this.icon = icon;
	}
	public Bitmap getIcon() 
	{
		return icon;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName() 
	{
		return name;
	}
	public void setSpecial(Bitmap special) 
	{
		this.special = special;
	}
	public void setUrl(String url) 
	{
		this.url = url;
	}
	public String getUrl() 
	{
		return url;
	}
	public Bitmap getSpecial() 
	{
		return special;
	}
}
