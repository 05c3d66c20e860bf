/*
 * Draws a filled rectangle, plus an optional stroke outline, from rect, with the scale factor
 * applied at draw time. Hit testing is the inherited rectangle test. The fix flag is only stored
 * and reported by isFix.
 */
package com.seltaro.miniengine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class IRect extends IEntity {
	protected RectF rect = new RectF();
	private boolean fix = false;

	public IRect(float scale) {
		super(scale);
	}

	/**
	 * rect keeps the exact float size while mWidth/mHeight are truncated to whole numbers.
	 */
	public IRect(float scale, float x, float y, float w, float h, Paint p) {
		super(scale);
		this.mScaleFactor = scale;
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

	public IRect(RectF rect2, Paint paint) {
		super(1);
		this.mScaleFactor = 1;
		this.rect = new RectF(rect2.left, rect2.top, rect2.right, rect2.bottom);
		this.mImage = null;
		setPaint(paint);
		this.mScaledX = mX = rect.left;
		this.mScaledY = mY = rect.top;
		this.mWidthR=this.mWidth = rect.width();
		this.mHeightR=this.mHeight = rect.height();
		recalculateR();
	}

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
	 * The position comes from rect, not mScaledX, so moves through setX or animations do not shift
	 * the drawing. Children and animations are not drawn here.
	 */
	public void draw(Canvas canvas) {
		if (isVisible()) {
			canvas.save();
			canvas.scale(mScaleFactor, mScaleFactor);
			if (rect != null && getPaint() != null) {
				canvas.drawRect(rect, getPaint());
			}
			if (mPaintStroke != null) {
				canvas.drawRect(rect, mPaintStroke);
			}
			canvas.restore();
		}
	}

	public void setFix(boolean fix) {
		this.fix = fix;
	}

	@Override
	public boolean isFix() {
		return fix;
	}

	/**
	 * RectF.set takes right and bottom edges, so w and h act as edges: 10, 10, 50, 30 gives a
	 * 40x20 rectangle. The size fields and r are left unchanged.
	 */
	public void setRectValues(float x, float y, int w, int h) {
		rect.set(x, y, w, h);
	}
}
