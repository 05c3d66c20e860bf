package com.seltaro.miniengine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text entity that draws a string at its position with a Paint supplied by the caller; its
 * height, used for getY, comes from setLimits.
 */
public class IText extends IEntity{
	private Paint mPaint;
	private String mTxt;
	public IText(String text,float x,float y,Paint p)
	{
		super(1);
		mTxt=text;
		mPaint=p;
		mX=x;
		mY=y;
	}
	public void setText(String txt)
	{
		mTxt=txt;
	}
	public void setTypeFace(Typeface typeface)
	{
		// Changes the Paint object given to the constructor, so any other user of that Paint sees
		// the new typeface too.
		mPaint.setTypeface(typeface);
	}
	public void setLimits(float width,float height)
	{
		mWidth=width;
		mWidthR=width;
		mHeight=height;
		mHeightR=height;
		recalculateR();
	}
	@Override
	public float getY(){
		// drawText treats mY as the baseline, so the top is reported as the height above the
		// scaled y; with a height of 20 and a scaled y of 100, this returns 80.
		return mScaledY-mHeight;
	}
	@Override
	public void draw(Canvas canvas) {
		if(isVisible())
			canvas.drawText(mTxt, mX, mY, mPaint);
	}
	@Override
	public void draw(Canvas canvas,boolean child) {
		if(isVisible())
			canvas.drawText(mTxt, mX, mY, mPaint);
	}
	@Override
	public void dodraw(Canvas canvas) {
		draw(canvas);
	}
}
