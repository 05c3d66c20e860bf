/*
 * Static cache that loads bitmaps by name, either from an asset folder with optional scaling or
 * from drawable resources, and keeps each result keyed by its name or resource id. initialize must
 * supply a Context before any load, since every load path reads mContext. setAssetFolder switches
 * all later loads to asset mode, and recycle frees every cached bitmap and empties the cache.
 */
package com.seltaro.miniengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
	static Context mContext;
	static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private static BitmapFactory.Options mOptions = null;
	private static boolean useassets = false;
	private static String folder;
	private static float scalefactor;

	public static void initialize(Context context) {
		mContext = context;
	}
	
	public static void setAssetFolder(String assetfolder,float scalevalue)
	{
		folder = assetfolder;
		useassets = true;
		scalefactor = scalevalue;
	}
	
	public static void setScale(float scalevalue){
		scalefactor=scalevalue;
	}

	/**
	 * A name already in the map is returned as cached, whatever the current scale.
	 */
	public static Bitmap getBitmap(String s) {
		Bitmap bmap = null;
		if (bitmaps.containsKey(s))
			bmap = bitmaps.get(s);
		else {
			if (useassets)
				try {
					InputStream in = mContext.getAssets().open(folder + "/" + s);
					Drawable d = Drawable.createFromStream(in, null);
					in.close();
					Bitmap toscale = ((BitmapDrawable) d).getBitmap();
					// Example: a scalefactor of 0.5 turns a 200x100 asset into 100x50, and the
					// unscaled original is recycled because only the scaled copy is kept.
					if (scalefactor != 1)
					{
						Matrix matrix = new Matrix();
						matrix.postScale(scalefactor, scalefactor);
						bmap = Bitmap.createBitmap(toscale, 0, 0, toscale
								.getWidth(), toscale.getHeight(), matrix, true);
						toscale.recycle();
					}
					else
					{
						bmap = toscale;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			else
			{
				// Resource mode ignores scalefactor and decodes with the options from setOptions,
				// which may be null.
				int id = mContext.getResources().getIdentifier(s, "drawable", mContext.getPackageName());
				bmap = BitmapFactory.decodeResource(mContext.getResources(),id,mOptions);
			}
			// The entry is stored even when loading failed and bmap is null, so later calls for
			// that name return null without reloading.
			bitmaps.put(s, bmap);
		}
		return bmap;
	}

	/**
	 * The scale is swapped in only for this call and restored afterwards; it has no effect when
	 * the name is already cached.
	 */
	public static Bitmap getBitmap(String s, float scale) {
		float actualscale = scalefactor;
		scalefactor = scale;
		Bitmap bmap = getBitmap(s);
		scalefactor = actualscale;
		return bmap;
	}

	public static Bitmap getBitmap(String s, Context context) {
		mContext = context;
		return getBitmap(s);
	}

	public static void clear() {
		bitmaps.clear();
	}

	public static void recycle() {
		Collection<Bitmap> values = bitmaps.values();
		for (Bitmap one : values) {
			if (one != null)
				one.recycle();
		}
		// Clearing after recycling keeps recycled bitmaps from being handed out again.
		bitmaps.clear();
	}

	public static void setOptions(BitmapFactory.Options options) {
		mOptions = options;
	}

	public static Bitmap getBitmapById(int backgroundId) {
		Bitmap bmap = null;
		// Ids share the map with names through their decimal string, so a name equal to that
		// string reaches the same entry.
		if(bitmaps.containsKey(Integer.toString(backgroundId)))
		bmap = bitmaps.get(Integer.toString(backgroundId));
		else
		{
		bmap = BitmapFactory.decodeResource(mContext.getResources(), backgroundId, mOptions);
		bitmaps.put(Integer.toString(backgroundId), bmap);
		}
		return bmap;
	}

}
