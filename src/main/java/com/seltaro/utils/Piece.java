/*
 * IEntity subclass that remembers an origin for Return, recolors its bitmap with a stored color,
 * and can be copied. The origin comes from the constructor or from setOriginalPosition, and
 * setPosition leaves it unchanged.
 */
package com.seltaro.utils;

import android.graphics.Bitmap;

import com.seltaro.miniengine.FillUtil;
import com.seltaro.miniengine.IEntity;

import java.util.ArrayList;

public class Piece extends IEntity 
{
	int mColor;
	public int type=0;
	public ArrayList<BasicPosition> positions=null;
	private float mXOrigen,mYOrigen;
	
	public Piece(float scale, float x, float y, Bitmap bp)
	{
		super(scale, x, y, bp);
		mXOrigen = x;
		mYOrigen = y;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		if(y<0)
			x=x+1;
	}
	public void setOriginalPosition(float x, float y)
	{
		mXOrigen = x;
		mYOrigen = y;
	}
	
	public void setColor(int color)
	{
		mColor = color;
	}
	
	public int getColor()
	{
		return mColor;
	}
	
	/**
	 * Copies the current bitmap into an int array, fills it through FillUtil.fillColor2 with
	 * mColor, then replaces mImage with a new ARGB_8888 bitmap. Calling it again works on the
	 * already recolored image.
	 */
	public void colorea()
	{
		final int[] pix = new int[(int) (mWidth*mHeight)];
		mImage.getPixels(pix, 0, (int) mWidth, 0, 0, (int) mWidth, (int) mHeight);
		FillUtil.fillColor2(pix, (int) mWidth, (int) mHeight, mColor, mColor);
		Bitmap bm = Bitmap.createBitmap((int) mWidth, (int) mHeight, Bitmap.Config.ARGB_8888);
		bm.setPixels(pix, 0, (int) mWidth, 0, 0, (int)mWidth, (int)mHeight);
		mImage=bm;
	}
	
	public void ColorMe(int color)
	{
		mColor = color;
		colorea();
	}
	
	public void Return()
	{
		MoveTo(mXOrigen, mYOrigen);
	}
	
	/**
	 * The copy is built at 0,0, so its origin is 0,0; it shares the bitmap and the positions list
	 * with this piece.
	 */
	public Piece Copy()
	{
		Piece copy = new Piece(mScaleFactor, 0.0f, 0.0f, mImage);

		copy.mChilds.addAll(mChilds);
		copy.type=type;
		copy.positions=positions;
		return copy;
	}
	
	/**
	 * Widens the hit rect by a negative inset of half the size: for a 100x100 piece at x, it runs
	 * from x-50 to x+350 and from y-50 to y+150.
	 */
	public void setDropArea()
	{
		mWidthR = mWidth*3;
		mHeightR = mHeight;
		mXR = -mWidth/2;
		mYR = -mHeight/2;
	}
}
