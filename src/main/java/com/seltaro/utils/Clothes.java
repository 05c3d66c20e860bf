/*
 * Tree of clothing items, where each node holds an image name, a colorable flag, positions and
 * child items. getTextureList walks the tree to collect each distinct non-empty image name.
 */
package com.seltaro.utils;

import java.util.ArrayList;

public class Clothes
{
	public ArrayList<BasicPosition> positions;
	private ArrayList<Clothes> _subClothes;
	public String _image;
	public boolean _colorable;
	
	public Clothes()
	{
		_subClothes = new ArrayList<Clothes>();
		_image = "";
		_colorable = false;
	}
	
	/**
	 * Replaces the child list with the caller's own list object, so later changes made through
	 * either reference affect both.
	 */
	public void addSubClothes(ArrayList<Clothes> subClothes)
	{
		_subClothes = subClothes;
	}
	
	public void addSubClothes(Clothes clothes)
	{
		_subClothes.add(clothes);
	}
	
	public ArrayList<Clothes> getComponents()
	{
		return _subClothes;
	}
	
	public Clothes get(int i)
	{
		return _subClothes.get(i);
	}
	
	public int ComponentsSize()
	{
		return _subClothes.size();
	}
	
	public void setBitmapString(String img)
	{
		_image = img;
	}

	public void setColorable(boolean c)
	{
		_colorable = c;
	}
	
	/**
	 * Adds its own image first, then each child's list in order, skipping names already present;
	 * own "a" with children giving [a,b] and [b,c] yields [a,b,c].
	 */
	public ArrayList<String> getTextureList()
	{
		ArrayList<String> textures = new ArrayList<String>();
		if (!"".equals(_image))
		{
			textures.add(_image);
		}
		if (_subClothes.size()!=0)
		{
			for (Clothes c : _subClothes)
			{
				ArrayList<String> subtextures = c.getTextureList();
				for(String t : subtextures)
				{
					if (!textures.contains(t))
						textures.add(t);
				}
			}
			return textures;
		}
		else
			return textures;
	}
}
