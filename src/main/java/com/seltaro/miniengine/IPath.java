/*
 * Draws an arbitrary Path, filled with the entity's paint plus an optional stroke, with the scale
 * factor applied at draw time. The hit box is sized from the path's bounds. After
 * prepareTouchMask, touch also requires the pixel under the point to be non-transparent.
 * setFix(true) stops later mask rebuilds.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class IPath extends IEntity {
	protected Path mPath;
	private Bitmap mask = null;
	private boolean fix=false;

	public IPath(float scale) {
		super(scale);
	}
	
	/**
	 * Here x, y only place the hit rectangle and the mask origin. draw uses the path's own
	 * coordinates.
	 */
	public IPath(float scale, float x, float y, Path path, Paint p) {
		super(scale);
		this.mScaleFactor = scale;
		this.mX = x;
		this.mScaledX = x;
		this.mY = y;
		this.mScaledY = y;
		this.mImage = null;
		setPaint(p);
		mPath = path;

		RectF bounds = new RectF();
		// With exact false the bounds cover the control points, so for curves the size can exceed
		// the drawn outline.
		mPath.computeBounds(bounds, false);
		this.mWidthR=this.mWidth = bounds.width();
		this.mHeightR=this.mHeight = bounds.height();
		recalculateR();
	}

	public IPath(Path path, Paint paint) {
		super(1);
		mScaleFactor=1;
		this.mImage = null;
		setPaint(paint);
		mPath = path;

		RectF bounds = new RectF();
		mPath.computeBounds(bounds, false);
		this.mScaledX = mX = bounds.left;
		this.mScaledY = mY = bounds.top;
		this.mWidthR=this.mWidth = bounds.width();
		this.mHeightR=this.mHeight = bounds.height();
		recalculateR();
	}

	public void draw(Canvas canvas) {
		if (isVisible()) {
			canvas.save();
			canvas.scale(mScaleFactor, mScaleFactor);
			canvas.drawPath(mPath, getPaint());
			if (mPaintStroke!=null){
				canvas.drawPath(mPath, mPaintStroke);
			}
			canvas.restore();
		}
	}
	
	@Override
	public void prepareTouchMask() 
	{
		if (!fix && mWidth>=1 && mHeight>=1)
		{
		// Renders the path shifted by the drawn position, so at scale 1 a path built by the second
		// constructor starts at mask pixel 0, 0. Shapes smaller than one pixel get no mask.
		this.mask = Bitmap.createBitmap((int)mWidth,(int) mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		canvas.save();
		canvas.translate(-mScaledX, -mScaledY);
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.drawPath(mPath, getPaint());
		canvas.restore();
		}
	}
	
	@Override
	public boolean touch(float x, float y) {
		boolean touchrect = super.touch(x, y);
		if (touchrect)
		{
			if (mask==null)	return touchrect;
		final int ALPHAMASK = 0xff << 24;
		int w = mask.getWidth();
		int h = mask.getHeight();
		// Converts the point to mask pixels. Points outside the mask, or on transparent pixels,
		// miss even when they lie inside r.
		int posx = (int) (x-mScaledX);
		int posy = (int) (y-mScaledY);
		if (posx>=0 && posx< w && posy >=0 && posy < h)
		{
			int alpha = mask.getPixel(posx ,posy ) & ALPHAMASK;
			if (alpha!=0){
				return true;
			}
		}
		}
		return false;
	}
	
	public void setFix(boolean fix)
	{
		this.fix= fix;
	}
	

	@Override
	public boolean isFix()
	{
		return fix;
	}
}
