/*
 * Holds Clothes loaded through BaseParser.parseClothes by integer type, with each constructor
 * choosing which types to load and concatenate in order. RandomOrder shuffles the list in place,
 * and ReduceToElements uses it to keep a random subset. After clear the list is null, so get, size
 * and the other methods need a new instance.
 */
package com.seltaro.utils;

import android.content.Context;

import com.seltaro.socks.BaseParser;

import java.util.ArrayList;
import java.util.Random;

public class ClothesCollection
{
	Context _mContext;
	ArrayList<Clothes> _clothes;
	ArrayList<String> textures = null;
	
	public ClothesCollection(Context context, int type)
	{
		_mContext = context;
		_clothes = BaseParser.parseClothes(_mContext, type);
	}
	
	public ClothesCollection(Context context, ArrayList<Integer> tipos)
	{
		_mContext = context;
		_clothes = new ArrayList<Clothes>();
		for(int i : tipos)
			_clothes.addAll(BaseParser.parseClothes(_mContext, i));
	}
	
	public ClothesCollection(Context context, boolean basic)
	{
		_mContext = context;
		if(basic)
			_clothes = BaseParser.parseClothes(_mContext, 100);
		else
			_clothes = BaseParser.parseClothes(_mContext, 0);
	}
	
	/**
	 * Type 0 is always loaded; types 1, 2 and 3 are appended in that order, one for each true
	 * flag.
	 */
	public ClothesCollection(Context context, boolean underpants, boolean tshirt, boolean dress)
	{
		_mContext = context;
		_clothes = BaseParser.parseClothes(_mContext, 0);
		if(underpants)
		{
			_clothes.addAll(BaseParser.parseClothes(_mContext, 1));
		}
		if(tshirt)
		{
			_clothes.addAll(BaseParser.parseClothes(_mContext, 2));
		}
		if(dress)
		{
			_clothes.addAll(BaseParser.parseClothes(_mContext, 3));
		}
	}

	public void clear()
	{
		if(_clothes != null)
			_clothes.clear();
		if(textures!=null)
			textures.clear();
		_clothes = null;
		textures = null;
	}
	
	public Clothes get(int pos)
	{
		return _clothes.get(pos);
	}
	
	public ArrayList<Clothes> getAll()
	{
		return _clothes;
	}
	public int IndexOf(Clothes c)
	{
		return _clothes.indexOf(c);
	}
	
	public int size()
	{
		return _clothes.size();
	}
	
	/**
	 * Runs size rounds, each removing one item and reinserting it. During a round the list holds
	 * size-1 items, so nextInt(size) covers every valid insert index, including the end. An empty
	 * list skips the loop, so nextInt(0) is never called.
	 */
	public void RandomOrder()
	{
		Random n = new Random();
		int size = _clothes.size();
		int j,pos;
		Clothes clothes;
		for(int i=0; i<size; i++)
		{
			j = n.nextInt(size);
			clothes = _clothes.get(j);
			_clothes.remove(j);
			pos = n.nextInt(size);
			_clothes.add(pos, clothes);
		}
	}
	
	/**
	 * Keeps the last i items after shuffling; an i at or above size keeps all items, and an i of
	 * zero or less empties the list.
	 */
	public void ReduceToElements(int i)
	{
		RandomOrder();
		while (_clothes.size() > i)
		{
			_clothes.remove(0);
		}
		
	}

	
}
