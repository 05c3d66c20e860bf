/*
 * Loads MyColor entries through BaseParser.parseColor, with the one-argument constructor passing
 * false. It offers lookup by index or by name, plus an in-place shuffle.
 */
package com.seltaro.utils;

import android.content.Context;

import com.seltaro.socks.BaseParser;

import java.util.ArrayList;
import java.util.Random;

public class ColorCollection
{
	Context _mContext;
	ArrayList<MyColor> _colors;
	
	public ColorCollection(Context context)
	{
		_mContext = context;
		_colors = BaseParser.parseColor(_mContext, false);
	}
	
	public ColorCollection(Context context, boolean home)
	{
		_mContext = context;
		_colors = BaseParser.parseColor(_mContext, home);
	}
	
	public MyColor get(int pos)
	{
		return _colors.get(pos);
	}
	
	public ArrayList<MyColor> getAll()
	{
		return _colors;
	}
	
	public int size()
	{
		return _colors.size();
	}
	
	/**
	 * Scans the list and returns the first color whose name matches, or null if none does;
	 * colorName must not be null, since equals is called on it.
	 */
	public MyColor getByName(String colorName)
	{
		MyColor color = null;
		for (MyColor c : _colors){
			if (colorName.equals(c.getName())){
				color = c;
				break;
			}
		}
		return color;
	}
	
	/**
	 * Uses the same remove-and-reinsert shuffle as ClothesCollection.RandomOrder.
	 */
	public void RandomOrder()
	{
		Random n = new Random();
		int size = _colors.size();
		int j,pos;
		MyColor color;
		for(int i=0; i<size; i++)
		{
			j = n.nextInt(size);
			color = _colors.get(j);
			_colors.remove(j);
			pos = n.nextInt(size);
			_colors.add(pos, color);
		}
	}
	
}
