/*
 * Stores a base, a dark and a light color, each both as given and with a shared alpha value added
 * to it. Setters for a color or for alpha recompute the combined values they affect. getColor,
 * getDark and getLight return the combined values, and the Only getters return the raw ones.
 */
package com.seltaro.utils;

import android.graphics.Color;

public class MyColor implements Cloneable
{
	private int _color;
	private int _dark;
	private int _light;
	private int _alpha;
	private int _color_alpha;
	private int _dark_alpha;
	private int _light_alpha;
	private String _name;
	
	public MyColor()
	{
		// Only alpha is set here; the colors stay 0 and the name stays null until setters run.
		_alpha = 0xFF000000;
	}
	
	public MyColor(String name, String color, String dark, String light, String alpha)
	{
		_name = name;
		
		_color = Color.parseColor(color);
		
		_dark = Color.parseColor(dark);
		
		_light = Color.parseColor(light);
		
		// Prefixing # and appending six zeros turns a two-digit alpha into an eight-digit string,
		// with the alpha in the top byte and zero RGB; parseColor throws IllegalArgumentException
		// on malformed input.
		_alpha = Color.parseColor("#"+alpha+"000000");
		
		// This is plain int addition: color "#0000FF00" plus alpha "80" gives 0x8000FF00. A color
		// with a nonzero top byte adds into the alpha byte and wraps past bit 31.
		_color_alpha = _color + _alpha;
		
		_dark_alpha = _dark + _alpha;
		
		_light_alpha = _light + _alpha;
		
	}
	
	/**
	 * A shallow copy is enough because every field is an int or a String; the method returns null
	 * only if super.clone throws.
	 */
	@Override
	public MyColor clone()
	{
		MyColor colorDeepCopy = null;
		try {
		colorDeepCopy = (MyColor) super.clone();
		}catch (CloneNotSupportedException e) {
			System.out.println(" no se puede duplicar");
		}
        return colorDeepCopy;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	public void setColor(String color)
	{
		_color = Color.parseColor(color);
		_color_alpha = _color + _alpha;
	}
	public void setColor(int color)
	{
		_color = color;
		_color_alpha = _color + _alpha;
	}
	public void setDark(String color)
	{
		_dark = Color.parseColor(color);
		_dark_alpha = _dark + _alpha;
	}
	public void setDark(int color)
	{
		_dark = color;
		_dark_alpha = _dark + _alpha;
	}
	public void setLight(String color)
	{
		_light = Color.parseColor(color);
		_light_alpha = _light + _alpha;
	}
	public void setLight(int color)
	{
		_light = color;
		_light_alpha = _light + _alpha;
	}
	public void setAlpha(String alpha)
	{
		_alpha = Color.parseColor("#"+alpha+"000000");
		_color_alpha = _color + _alpha;
		_dark_alpha = _dark + _alpha;
		_light_alpha = _light + _alpha;
	}
	public void setAlpha(int alpha)
	{
		_alpha = alpha;
		_color_alpha = _color + _alpha;
		_dark_alpha = _dark + _alpha;
		_light_alpha = _light + _alpha;
	}
	/**
	 * Changes only the combined base value; _alpha stays as it was, so a later setAlpha or
	 * setColor overwrites this value.
	 */
	public void setColorAlpha(String alpha)
	{
		int a = Color.parseColor("#"+alpha+"000000");
		_color_alpha = _color + a;
	}
	public void setColorAlpha(int alpha)
	{
		_color_alpha = _color + alpha;
	}
	public void setDarkAlpha(String alpha)
	{
		int a = Color.parseColor("#"+alpha+"000000");
		_dark_alpha = _dark + a;
	}
	public void setDarkAlpha(int alpha)
	{
		_dark_alpha = _dark + alpha;
	}
	public void setLightAlpha(String alpha)
	{
		int a = Color.parseColor("#"+alpha+"000000");
		_light_alpha = _light + a;
	}
	public void setLightAlpha(int alpha)
	{
		_light_alpha = _light + alpha;
	}
	
	public String getName()
	{
		return _name;
	}
	public int getColor()
	{
		return _color_alpha;
	}
	public int getColorOnly()
	{
		return _color;
	}
	public int getDark()
	{
		return _dark_alpha;
	}
	public int getDarkOnly()
	{
		return _dark;
	}
	public int getLight()
	{
		return _light_alpha;
	}
	public int getLightOnly()
	{
		return _light;
	}
}
