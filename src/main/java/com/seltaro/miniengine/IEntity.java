/*
 * Keeps a bitmap sprite as a Drawable node in a tree of child entities, with a position, a hit
 * rectangle r and a set of animations keyed by type. A frame runs in two passes. updateEntity
 * drains the queued runnables, updates the children and steps each animation by the elapsed time.
 * draw then applies the current animation values to the canvas and the position, draws the bitmap,
 * and recurses into the children on the same canvas. Each position or size setter calls
 * recalculateR so that touch and collision tests follow the entity, unless fixRect has frozen r.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class IEntity extends Drawable {
	/**
	 * mX/mY hold the position as passed to the setters, and mScaledX/mScaledY hold where the
	 * entity is drawn and tested. The two pairs are equal unless a *Scale setter or setScaleFactor
	 * has multiplied the position.
	 */
	protected float mX = 0;
	protected float mY = 0;
	protected float mScaledX=0;
	protected float mScaledY=0;
	protected float mScaleFactor=1;
	/**
	 * Hit rectangle in scene coordinates, shrunk on each side by mXR/mYR. With mScaledX 10, mXR 2
	 * and mWidthR 20 it spans 12 to 28. touch and collision read it.
	 */
	protected RectF r = new RectF();
	/**
	 * Clip rectangle in scene coordinates, applied while drawing. Null means no clip.
	 */
	protected RectF marco=null;
	protected ArrayList<IEntity> mChilds = new ArrayList<IEntity>();
	protected float mXR = 0;
	protected float mYR = 0;
	/**
	 * Pivot offsets from the entity's position, used by the rotate and scale animations.
	 */
	public float mXcontrol;
	public float mYcontrol;
	
	/**
	 * Runnables queued by runOnUpdateThread. Each runs once at the start of the next updateEntity
	 * and is then dropped.
	 */
	private ArrayList<Runnable> onUpdate = new ArrayList<Runnable>();
	private float mOriginX=0;
	private float mOriginY=0;
	
	protected Bitmap mImage;
	private Paint mPaint = null;
	protected float mWidth;
	/**
	 * These sizes feed the hit rectangle. rotate and scale change mWidth/mHeight but leave these
	 * unchanged.
	 */
	protected float mWidthR;
	protected float mHeight;
	protected float mHeightR;
	protected Paint mPaintStroke;
	
	/**
	 * Holds at most one animation per IAnimation.Type, keyed by the type's string, so adding an
	 * animation replaces any running one of the same type.
	 */
	private ConcurrentHashMap<String, IAnimation> animations = new ConcurrentHashMap<String, IAnimation>();
	/**
	 * When true, the parent draws this child even if the child's own Drawable visibility is off.
	 */
	public boolean mInheritVisibility = false;
	/**
	 * When set, recalculateR leaves r untouched, so a rectangle given to setR survives moves.
	 */
	private boolean Rfixed=false;
	
	
	public IEntity(float scale)
	{
		this.mScaleFactor=scale;
	}
	
	/**
	 * The drawn position starts equal to x, y whatever the scale. The size comes from the bitmap,
	 * or is 0 when the bitmap is null.
	 */
	public IEntity (float scale,float x, float y, Bitmap bp) 
	{
		super();
		this.mScaleFactor=scale;
		this.mX = x;
		this.mScaledX = x;
		this.mY = y;
		this.mScaledY = y;
		this.mImage = bp;
		if (mImage!=null){
			this.mWidthR=this.mWidth = mImage.getWidth();
			this.mHeightR=this.mHeight = mImage.getHeight();
		}
		else {
			this.mWidth=0;
			this.mWidthR =0;
			this.mHeight = 0;
			this.mHeightR=0;
		}
		recalculateR();
	}

	public void addAnimation(IAnimation animation) {
		this.animations.put(animation.getType().toString(), animation);
	}
	
	public IAnimation getAnimation(IAnimation.Type type) {
		return this.animations.get(type.toString());
	}
	
	public void removeAnimation(IAnimation.Type type){
		this.animations.remove(type.toString());
	}
	
	/**
	 * The position is recomputed from the unscaled mX/mY, but sizes and insets are multiplied in
	 * place. Two calls with 2 therefore leave sizes four times larger while the position is only
	 * doubled. Without update, only the factor used by later *Scale setters changes.
	 */
	public void setScaleFactor(float scale,boolean update)
	{
		this.mScaleFactor=scale;
		if (update)
		{
			this.mScaledX = mX*scale;
			this.mScaledY = mY*scale;
			this.mXR = mXR*scale;
			this.mYR = mYR*scale;
			this.mWidth = mWidth*scale;
			this.mHeight = mHeight*scale;
			this.mWidthR = mWidthR*scale;
			this.mHeightR = mHeightR*scale;
			recalculateR();
		}
	}
	
	public float getScaleFactor(){
		return this.mScaleFactor;
	}

	protected void recalculateR()
	{
		if (!Rfixed){
		r.set(mScaledX + this.mXR, mScaledY + this.mYR, mScaledX - this.mXR + this.mWidthR, mScaledY -this.mYR + this.mHeightR);
		}
	}

	/**
	 * Stores the caller's RectF itself. Unless fixRect is called, the next move or resize
	 * overwrites that object in place.
	 */
	public void setR(RectF bounds) {
		r = bounds;
	}
	
	public void fixRect()
	{
		Rfixed=true;
	}

	public void unfixRect()
	{
		Rfixed=false;
	}
	
	
	public float getX() {
		return this.mScaledX;
	}
	
	/**
	 * Multiplies x by the current factor: factor 2 and x 30 draws at 60. setX below stores x
	 * unscaled in both fields.
	 */
	public void setXScale(float x) {
		mX = x;
		mScaledX = mScaleFactor*x;
		recalculateR();
	}

	public void setX(float x)
	{
		this.mX=x;
		this.mScaledX=x;
		recalculateR();
	}
	
	public float getY() {
		return this.mScaledY;
	}
	
	public void setYScale(float y) {
		mY = y;
		mScaledY = mScaleFactor*y;
		recalculateR();
	}
	
	public void setY(float y)
	{
		this.mY=y;
		this.mScaledY=y;
		recalculateR();
	}
	
	public void setPosition(float x, float y)
	{
		this.mX=x;
		this.mScaledX=x;
		this.mY=y;
		this.mScaledY=y;
		recalculateR();
	}
	
	
	public void setPositionScale(float x, float y)
	{
		this.mX=x;
		this.mY=y;
		this.mScaledX=mScaleFactor*x;
		this.mScaledY=mScaleFactor*y;
		recalculateR();
	}
	

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/**
	 * The bitmap must not be null. The size and the hit rectangle are reset from it.
	 */
	public void setImage(Bitmap bck) 
	{
		this.mImage = bck;
		this.mWidthR=this.mWidth = mImage.getWidth();
		this.mHeightR=this.mHeight = mImage.getHeight();
		recalculateR();
	}


	public Bitmap getImage() {
		return this.mImage;
	}
	
	/**
	 * The image must be non-null. Width and height keep their old values.
	 */
	public void clearImage()
	{
		this.mImage.recycle();
		this.mImage=null;
	}

	public void addChild(IEntity i) {
		this.mChilds.add(i);
	}

	public void addChild(IEntity i, int pos) {
		this.mChilds.add(pos,i);
	}

	public IEntity getChild(int i) {
		return this.mChilds.get(i);
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect drawing and updates.
	 */
	public ArrayList<IEntity> getChilds()
	{
		return mChilds;
	}

	public void removeChild(int i) {
		this.mChilds.remove(i);
	}

	public void removeChild(IEntity i) {
		this.mChilds.remove(i);
	}

	public void clearChilds() {
		this.mChilds.clear();
	}

	/**
	 * Requires a bitmap. The region rotated is mWidth x mHeight, and width and height are read back
	 * from the new bitmap. Children are rotated over a copy of the list, so they may change the
	 * list while this runs.
	 */
	public void rotate(float angle) 
	{
		Matrix m = new Matrix();
		m.postRotate(angle);
		// The source region 0, 0, mWidth, mHeight must lie inside the current bitmap, or
		// createBitmap throws. mWidthR/mHeightR and r are not updated, so the hit box keeps its
		// old size.
		this.mImage = Bitmap.createBitmap(mImage, 0, 0, (int) mWidth, (int) mHeight, m, true);
		ArrayList<IEntity> hijos = (ArrayList<IEntity>) mChilds.clone();
		for (IEntity i : hijos) {
			if (i != null) {
				i.rotate(angle);
			}
		}
		this.mWidth = mImage.getWidth();
		this.mHeight = mImage.getHeight();
	}

	public void scale(float factor) 
	{
		Matrix m = new Matrix();
		m.postScale(factor, factor);
		// As in rotate, mWidth x mHeight must fit inside the bitmap, and the hit rectangle keeps
		// its old size.
		this.mImage = Bitmap.createBitmap(mImage, 0, 0, (int) mWidth, (int) mHeight, m, true);
		ArrayList<IEntity> hijos = (ArrayList<IEntity>) mChilds.clone();
		for (IEntity i : hijos) {
			if (i != null) {
				i.scale(factor);
			}
		}
		this.mWidth = mImage.getWidth();
		this.mHeight = mImage.getHeight();
	}

	public void MoveTo(float x, float y) 
	{
		// Uses a duration of 3000, no loops and no forward offset.
		MoveTo(x, y, 3000, 0, 0);
	}

	public void MoveTo(float x, float y, long time) 
	{
		MoveTo(x, y, time, 0, 0);
	}

	public void MoveTo(float x, float y, long time, int loops)
	{
		MoveTo(x, y, time, loops, 0);
	}
	
	public void MoveTo(float x, float y, long time, int loops, float foward) 
	{
		MoveX(x, time, loops, foward);
		MoveY(y, time, loops, foward);
	}
	
	public void MoveX(float x,long time)
	{
		MoveX(x,time,0,0);
	}
	
	public void MoveX(float x,long time, int loops)
	{
		MoveX(x,time,loops,0);
	}
	
	/**
	 * The move starts from the current drawn x, mScaledX, and replaces any MOVEX animation already
	 * running. Its value reaches the position only in dodrawmain.
	 */
	public void MoveX(float x, long time, int loops, float foward) 
	{
		IAnimation animationX = new IAnimation(IAnimation.Type.MOVEX, time, loops);
		KeyFrameInterpolator keyFramerX = new KeyFrameInterpolator(0, 1);
		animationX.setInterpolator(keyFramerX, mScaledX, x);
		if (foward != 0)
			animationX.foward(foward);
		addAnimation(animationX);
	}
	
	public void MoveY(float y,long time)
	{
		MoveY(y,time,0,0);
	}
	
	public void MoveY(float y,long time, int loops)
	{
		MoveY(y,time,loops,0);
	}
	
	public void MoveY(float y,long time, int loops, float foward) 
	{
		IAnimation animationY = new IAnimation(IAnimation.Type.MOVEY, time, loops);
		KeyFrameInterpolator keyFramerY = new KeyFrameInterpolator(0, 1);
		animationY.setInterpolator(keyFramerY, mScaledY, y);
		if (foward != 0)
			animationY.foward(foward);
		addAnimation(animationY);
	}
	
	public void SetOrigin(float x,float y)
	{
		mOriginX=x;
		mOriginY=y;
	}

	/**
	 * The amplitude is a tenth of the width. Width 100 gives 5 minus 0..9, so offsets from -4 to
	 * 5. The width must be at least 10, because Random.nextInt rejects a bound of 0.
	 */
	public void Shake()
	{
		Random random = new Random();
		int amplitud = (int) (mWidth*.1f);
		int amplicenter = amplitud/2;
		for (int i = 0; i < 10; i++) {
			int xo = random.nextInt(amplitud);
			int xy = random.nextInt(amplitud);
			MoveTo(mX + (amplicenter - xo), mY + (amplicenter - xy), 2);
		}
		MoveTo(mX, mY, 2);
	}
	
	
	public void CancelMove() {
		removeAnimation(IAnimation.Type.MOVEX);
		removeAnimation(IAnimation.Type.MOVEY);
	}

	/**
	 * Runnables run before the children and animations so that their changes are seen in this same
	 * step. Animations are only stepped here. Their values reach the position, paint and canvas in
	 * dodrawmain, which also removes finished ones.
	 */
	public void updateEntity(long deltatime) {
		updateRunnables();
		// Iterates over a copy so that a child may add or remove children during its update.
		ArrayList<IEntity> hijos = (ArrayList<IEntity>) mChilds.clone();
		for (IEntity i : hijos) {
			if (i != null) {
				i.updateEntity(deltatime);
			}
		}
		if (!animations.isEmpty()) {
			for (IAnimation animation : animations.values()) {
				if (animation!=null)
					animation.step(deltatime);
			}
			
		}
	}

	/**
	 * A runnable must not queue another runnable on this entity while it runs. Adding to the list
	 * during this loop makes the ArrayList iterator throw.
	 */
	private void updateRunnables() {
		for (Runnable r : onUpdate) {
			r.run();
		}
		onUpdate.clear();
	}

	public void runOnUpdateThread(Runnable runnable) {
		onUpdate.add(runnable);
	}

	@Override
	public void draw(Canvas canvas) 
	{
		draw(canvas, false);
	}

	/**
	 * Children pass true because dodrawchilds has already checked their visibility or
	 * mInheritVisibility. save/restore keeps this entity's transforms off its siblings.
	 */
	public void draw(Canvas canvas, boolean child) 
	{
		if (child || isVisible())
		{
			canvas.save();
			dodraw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Children are drawn before the canvas is restored, so they inherit this entity's translation,
	 * rotation, scale and clip, and their positions are relative to it.
	 */
	public void dodraw(Canvas canvas) 
	{
		dodrawmain(canvas);
		dodrawchilds(canvas);
	}

	public void dodrawmain(Canvas canvas) 
	{
		// Rotation is applied before the translate, so its pivot mScaledX+mXcontrol,
		// mScaledY+mYcontrol is in the parent's coordinates.
		IAnimation rotate = getAnimation(IAnimation.Type.ROTATE);
		if (rotate != null)
		{
			canvas.rotate(rotate.getValue(), mScaledX+mXcontrol, mScaledY+mYcontrol);
			if (rotate.isFinish())
			{
				removeAnimation(IAnimation.Type.ROTATE);
			}
		}

		IAnimation alpha = getAnimation(IAnimation.Type.ALPHA);
		if (alpha != null)
		{
			if (getPaint()==null)
			{
				setPaint(new Paint());
			}
			// The value is read as a 0 to 1 fraction, so 0.5 gives alpha 127.
			int alphaValue = (int) (alpha.getValue() * 255);
			getPaint().setAlpha(alphaValue);
			if (alpha.isFinish())
			{
				removeAnimation(IAnimation.Type.ALPHA);
			}
		}

		IAnimation tint = getAnimation(IAnimation.Type.TINT);
		if (tint != null)
		{
			if (getPaint()==null)
			{
				setPaint(new Paint());
			}
			// The animation value is cast to a packed colour used as the multiply term, with an
			// add term of 1.
			ColorFilter filter = new LightingColorFilter((int) tint.getValue(), 1);
			getPaint().setColorFilter(filter);
			if (tint.isFinish())
			{
				removeAnimation(IAnimation.Type.TINT);
			}
		}

		// The animated value replaces the drawn position directly. A finished animation is removed
		// only after its last value has been applied, so mScaledX keeps the end point.
		IAnimation movex = getAnimation(IAnimation.Type.MOVEX);
		if (movex != null)
		{
			mScaledX = movex.getValue();
			if (movex.isFinish())
			{
				removeAnimation(IAnimation.Type.MOVEX);
			}
		}

		IAnimation movey = getAnimation(IAnimation.Type.MOVEY);
		if (movey != null)
		{
			mScaledY = movey.getValue();
			if (movey.isFinish())
			{
				removeAnimation(IAnimation.Type.MOVEY);
			}
		}
		
		// Copies the drawn position into mX/mY and recomputes r, so hit tests follow the
		// animation. After this, mX equals mScaledX even when a scale factor is set.
		setPosition(mScaledX,mScaledY);
		// From here the entity draws at its own origin: the bitmap at 0, 0, and the scale pivot
		// mXcontrol, mYcontrol in local coordinates.
		canvas.translate(mScaledX, mScaledY); 

		IAnimation scale = getAnimation(IAnimation.Type.SCALE);
		if (scale != null)
		{
			canvas.scale(scale.getValue(), scale.getValue(),mXcontrol,mYcontrol);
			if (scale.isFinish())
			{
				removeAnimation(IAnimation.Type.SCALE);
			}
		}
		
		// marco is in scene coordinates, so the clip is moved by the position to match the
		// translate. It intersects any clip set by a parent, as Android allows no other op here.
		if (marco != null)
		{
			RectF marcotmp = marco;
			RectF m1 = new RectF();
			m1.left = marcotmp.left - mScaledX;
			m1.right = marcotmp.right - mScaledX;
			m1.top = marcotmp.top - mScaledY;
			m1.bottom = marcotmp.bottom - mScaledY;
			canvas.clipRect(m1);
			if (mImage !=null && !mImage.isRecycled())
			canvas.drawBitmap(mImage, 0, 0, getPaint());
		} else if (mImage !=null && canvas!=null) if (!mImage.isRecycled()) canvas.drawBitmap(mImage, 0, 0, getPaint());
	}

	public void dodrawchilds(Canvas canvas) 
	{
		// Draws from a copy of the list so that a child's draw may change it.
		ArrayList<? extends IEntity> hijos = (ArrayList<? extends IEntity>) mChilds.clone();
		for (int j=0;j<hijos.size();j++) {
			if (hijos.get(j) != null && (hijos.get(j).mInheritVisibility || hijos.get(j).isVisible())) {
				hijos.get(j).draw(canvas, true);
			}
		}
	}

	public void inheritVisibility(boolean v) {
		this.mInheritVisibility = v;
	}

	public void stackChilds() 
	{
		// A zero-time update first applies queued runnables, and gives animations a current value,
		// before the children are drawn.
		updateEntity(0);
		ArrayList<IEntity> hijos = (ArrayList<IEntity>) mChilds.clone();
		// The bounds start at the entity's own box, 0, 0 to mWidth, mHeight, and grow to cover
		// every child. Own 100x50 plus a child at -10, 20 sized 30x40 gives x -10, h 60 and a
		// 110x60 bitmap. Both sides must end up positive, as Bitmap.createBitmap rejects 0.
		int x = 0;
		int y = 0;
		int w = (int) mWidth;
		int h = (int) mHeight;
		for (IEntity i : hijos) {
			if (i.getX() < x)
				x = (int) i.getX();
			if (i.getY() < y)
				y = (int) i.getY();
			if (i.getX() + i.getWidth() > w)
				w = (int) (i.getX() + i.getWidth());
			if (i.getY() + i.getHeight() > h)
				h = (int) (i.getY() + i.getHeight());
		}

		Bitmap bp = Bitmap.createBitmap(w - x, h - y,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bp);
		if (mImage !=null && !mImage.isRecycled())
		canvas.drawBitmap(mImage, -x, -y, getPaint());
		mImage = bp;
		canvas.save();
		// Each child translates to its own position when drawn, so shifting by -x, -y places it
		// where it sat relative to the old image.
		canvas.translate(-x, -y);

		for (IEntity i : hijos) {
			if (i != null)
			i.draw(canvas, true);
		}

		// The children are now part of the bitmap and are dropped, so they are not drawn a second
		// time.
		mChilds.clear();
		canvas.restore();
		this.mWidthR=this.mWidth = mImage.getWidth();
		this.mHeightR=this.mHeight = mImage.getHeight();
		recalculateR();
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Goes to the lazily created paint, so it works before any paint has been set. A running
		// ALPHA animation overwrites it.
		getPaint().setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public boolean touch(float x, float y) {
		return r.contains(x, y);
	}

	/**
	 * Compares both entities' r rectangles, so insets and fixRect affect the result.
	 */
	public boolean collision(IEntity i) {
		return RectF.intersects(r, i.r);
	}
	
	
	/**
	 * Passes the same RectF down the whole tree, while clearMarco clears only this entity.
	 */
	public void setMarco(RectF m) {
		marco=m;
		ArrayList<IEntity> hijos = (ArrayList<IEntity>) mChilds.clone();
		for (IEntity i : hijos) {
			if (i != null) {
				i.setMarco(m);
			}
		}
	}
	
	public void clearMarco()
	{
		marco=null;
	}

	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}
	
	/**
	 * Never returns null. A missing paint is replaced by an anti-aliased, dithered one, so
	 * setPaint(null) falls back to that default on next use.
	 */
	public Paint getPaint(){
		if (mPaint==null){
			mPaint=new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.DITHER_FLAG);
		}
		return mPaint;
	}
	

	public void setStrokePaint(Paint paintStroke) {
		this.mPaintStroke = paintStroke;
		
	}
	
	public boolean hasStrokePaint(){
		return (mPaintStroke!=null);
	}


	/**
	 * Hook that does nothing here. Shape subclasses build a pixel mask for touch in it.
	 */
	public void prepareTouchMask() 
	{
	}

	public boolean isFix() 
	{
		return false;
		
	}
	
	/**
	 * Replaces any running ALPHA animation. dodrawmain reads its values as 0 to 1 opacity.
	 */
	public void flash(int time, int loops) {
		IAnimation animation = new IAnimation(IAnimation.Type.ALPHA, time, loops);
		KeyFrameInterpolator keyFramer = new KeyFrameInterpolator(0, 0);
		keyFramer.addKeyFrame(.4f, 1.0f);
		keyFramer.addKeyFrame(.6f, 1.0f);
		animation.setInterpolator(keyFramer, 0f, 1f);			
		addAnimation(animation);
	}
}
