package com.seltaro.utils;

import android.content.Context;

import com.seltaro.socks.BaseParser;

import java.util.ArrayList;
import java.util.Random;

public class ClothesCollection
{
	Context _mContext;
	ArrayList<Clothes> _Clothess;
	ArrayList<String> textures = null;
	
	public ClothesCollection(Context context, int type)
	{
		_mContext = context;
		_Clothess = BaseParser.parseClothess(_mContext, type);
	}
	
	public ClothesCollection(Context context, ArrayList<Integer> tipos)
	{
		_mContext = context;
		_Clothess = new ArrayList<Clothes>();
		for(int i : tipos)
			_Clothess.addAll(BaseParser.parseClothess(_mContext, i));
	}
	
	public ClothesCollection(Context context, boolean basic)
	{
		_mContext = context;
		if(basic)
			_Clothess = BaseParser.parseClothess(_mContext, 100);
		else
			_Clothess = BaseParser.parseClothess(_mContext, 0);
	}
	
	/**
	 * Type 0 is always loaded, and types 1, 2 and 3 are appended in that order onto the list
	 * returned for type 0.
	 */
	public ClothesCollection(Context context, boolean underpants, boolean tshirt, boolean dress)
	{
		_mContext = context;
		_Clothess = BaseParser.parseClothess(_mContext, 0);
		if(underpants)
		{
			_Clothess.addAll(BaseParser.parseClothess(_mContext, 1));
		}
		if(tshirt)
		{
			_Clothess.addAll(BaseParser.parseClothess(_mContext, 2));
		}
		if(dress)
		{
			_Clothess.addAll(BaseParser.parseClothess(_mContext, 3));
		}
	}

	/**
	 * The list is emptied before being dropped, so a list obtained from getAll() also ends up
	 * empty. After this, every method except clear() throws NullPointerException.
	 */
	public void clear()
	{
		if(_Clothess != null)
			_Clothess.clear();
		if(textures!=null)
			textures.clear();
		_Clothess = null;
		textures = null;
	}
	
	public Clothes get(int pos)
	{
		return _Clothess.get(pos);
	}
	
	public ArrayList<Clothes> getAll()
	{
		return _Clothess;
	}
	public int IndexOf(Clothes c)
	{
		return _Clothess.indexOf(c);
	}
	
	public int size()
	{
		return _Clothess.size();
	}
	
	/**
	 * Each pass removes a random element and reinserts it at a random index, so the size never
	 * changes. An empty list skips the loop, so nextInt(0) is never called.
	 */
	public void RandomOrder()
	{
		Random n = new Random();
		int size = _Clothess.size();
		int j,pos;
		Clothes Clothes;
		for(int i=0; i<size; i++)
		{
			j = n.nextInt(size);
			Clothes = _Clothess.get(j);
			_Clothess.remove(j);
			pos = n.nextInt(size);
			_Clothess.add(pos, Clothes);
		}
	}
	
	/**
	 * Keeps i randomly chosen elements. If i is at least the size, nothing is removed but the
	 * order still changes, and a negative i empties the list.
	 */
	public void ReduceToElements(int i)
	{
		RandomOrder();
		while (_Clothess.size() > i)
		{
			_Clothess.remove(0);
		}
		
	}

	
}
