/*
 * Draws a filled ellipse, plus an optional stroke outline, inside rect, applying the scale factor
 * at draw time. touch first tests the inherited hit rectangle. Once prepareTouchMask has rendered
 * the oval into a bitmap, it also requires the pixel under the point to be non-transparent, so the
 * corners of the bounding box miss. setFix(true) stops later mask rebuilds.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class IOval extends IEntity{
	protected RectF rect = new RectF();
	private boolean fix = false;
	private Bitmap mask;

	public IOval(float scale) {
		super(scale);
	}
	
	/**
	 * rect keeps the exact float size while mWidth/mHeight are truncated. w 10.7 gives a rect 10.7
	 * wide but a hit box and mask 10 wide.
	 */
	public IOval(float scale,float x, float y, float w, float h, Paint p) 
	{
		super(scale);
		this.mScaleFactor=scale;
		this.mX = x;
		this.mScaledX = x;
		this.mY = y;
		this.mScaledY = y;
		this.mImage = null;
		this.mWidthR=this.mWidth = (int) w;
		this.mHeightR=this.mHeight = (int) h;
		setPaint(p);
		rect = new RectF();
		rect.set(x, y, x + w, y + h);
		recalculateR();
	}

	public IOval(RectF rect2, Paint paint) {
		super(1);
		mScaleFactor=1;
		this.rect = new RectF(rect2.left, rect2.top, rect2.right, rect2.bottom);
		this.mImage = null;
		setPaint(paint);
		this.mScaledX = mX=rect.left;
		this.mScaledY = mY=rect.top;
		this.mWidthR=this.mWidth = rect.width();
		this.mHeightR=this.mHeight = rect.height();
		recalculateR();
	}

	/**
	 * Rebuilds rect from the unscaled position and the current sizes, so the drawing and the hit
	 * box stay in step.
	 */
	public void setWidth(float w) {
		this.mWidth = w;
		this.mWidthR=w;
		rect.set(mX, mY, mX + mWidthR, mY + mHeightR);
		recalculateR();
	}

	public void setHeight(float h) {
		this.mHeight = h;
		this.mHeightR=h;
		rect.set(mX, mY, mX + mWidthR, mY + mHeightR);
		recalculateR();
	}

	/**
	 * The position comes from rect, not mScaledX, so setX or move animations do not shift the
	 * drawn oval. Children and animations are not drawn on this path.
	 */
	public void draw(Canvas canvas) {
		if (isVisible()) {
			canvas.save();
			canvas.scale(mScaleFactor, mScaleFactor);
			canvas.drawOval(rect, getPaint());
			if (mPaintStroke!=null){
				canvas.drawOval(rect, mPaintStroke);
			}
			canvas.restore();
		}
	}

	@Override
	public void prepareTouchMask() 
	{
		if (!fix && mWidth>=1 && mHeight>=1)
		{
		// At scale 1 the oval's top-left lands on mask pixel 0, 0. The mask must be rebuilt after
		// a move or resize to match.
		this.mask = Bitmap.createBitmap((int)mWidth,(int) mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		canvas.save();
		canvas.translate(-mScaledX, -mScaledY);
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.drawOval(rect, getPaint());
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
		// Maps the point into mask pixels. For an oval at 100, 100, a touch at 101, 101 reads
		// pixel 1, 1, a transparent corner, so the touch misses.
		int posx = (int) (x-mScaledX);
		int posy = (int) (y-mScaledY);
		if (posx>=0 && posx< w && posy >=0 && posy < h)
		{
			int alpha = mask.getPixel(posx, posy) & ALPHAMASK;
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
