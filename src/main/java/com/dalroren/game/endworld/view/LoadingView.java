/*
 * Draws a loading bar between two animated gears with a progress caption, redrawing itself about
 * fifteen times a second until progress reaches 100. init slices one gear sheet into four quadrant
 * frames for the right gear and a 90-degree rotated copy into four more for the left gear, then
 * fixes the horizontal layout. onDraw shows one frame pair per call, fills the bar in proportion
 * to progress and schedules the next redraw through a Handler. setProgress only stores values for
 * the next frame to pick up, and detaching recycles the bitmaps that reattaching rebuilds through
 * init.
 */
package com.dalroren.game.endworld.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dalroren.game.endworldnew.R;

public class LoadingView extends View{
	/**
	 * Frame delay in whole milliseconds: 1000 / 15 truncates to 66, so roughly fifteen frames a
	 * second.
	 */
	private static final int DELAY_TIME = 1000 / 15;
	private Bitmap 	backBitmap ;
	private Bitmap 	foreBitmap;
	/**
	 * Current gear frame, cycling 1 to 4; onDraw picks the matching left and right quadrant by it.
	 */
	private int index = 1;
	/**
	 * Percent filled, at most 100 because setProgress clamps larger values.
	 */
	private int progress = 0;
	private Bitmap 	leftBM1;
	private Bitmap 	leftBM2;
	private Bitmap 	leftBM3;
	private Bitmap 	leftBM4;
	private Bitmap 	rightBM1;
	private Bitmap 	rightBM2;
	private Bitmap 	rightBM3;
	private Bitmap 	rightBM4;
	/**
	 * x offsets of the left gear, the bar and the right gear inside the content box that onDraw
	 * centres.
	 */
	private int left1;
	private int left2;
	private int left3;
	private int viewWidth;
	private int viewHeight;
	/**
	 * src and dst keep the left, top and bottom set in init; onDraw only moves their right edges
	 * to crop the filled part of the bar.
	 */
	private Rect src;
	private Rect dst;
	private Rect bounds;
	private Paint mPaint;
	private Handler mHandler;
	private long currentDown = 0;
	private long allDown = 0;
	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		backBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/load_bar_bg.png"));
		foreBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/load_bar.png"));
		Bitmap orginalBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/load_gear.png"));
		// Half the gear sheet's size on each axis: the sheet holds four frames in a 2x2 grid, read
		// row by row into rightBM1 to rightBM4.
		int width = orginalBitmap.getWidth() >> 1;
		int height = orginalBitmap.getHeight() >> 1;
		rightBM1 = Bitmap.createBitmap(orginalBitmap, 0, 0, width, height);
		rightBM2 = Bitmap.createBitmap(orginalBitmap, width, 0, width, height);
		rightBM3 = Bitmap.createBitmap(orginalBitmap, 0, height, width, height);
		rightBM4 = Bitmap.createBitmap(orginalBitmap, width, height, width, height);
		
		Matrix matrix = new Matrix();
		// Rotating about (width, height), the sheet's centre, turns the whole grid, so each left
		// frame is a rotated quadrant from a different position in the sheet than the right frame
		// with the same number.
		matrix.setRotate(90, width, height);
		Bitmap transferBitmap = Bitmap.createBitmap(orginalBitmap, 0, 0, width << 1, height << 1, matrix, true);
		leftBM1 = Bitmap.createBitmap(transferBitmap, 0, 0, width, height);
		leftBM2 = Bitmap.createBitmap(transferBitmap, width, 0, width, height);
		leftBM3 = Bitmap.createBitmap(transferBitmap, 0, height, width, height);
		leftBM4 = Bitmap.createBitmap(transferBitmap, width, height, width, height);
		
		// Only the slices are kept; the full sheet and its rotated copy are recycled now.
		orginalBitmap.recycle();
		transferBitmap.recycle();
		
		left1 = 0;
		// The bar overlaps the left gear by 7 px and the right gear overlaps the bar by 10 px:
		// with a 60 px frame and a 300 px bar background, left2 = 53, left3 = 343 and viewWidth =
		// 403.
		left2 = leftBM1.getWidth() - 7;
		left3 = left2 + backBitmap.getWidth() - 10; 
		viewWidth = left3 + width;
		viewHeight = height;
		// Zero-width crop boxes at first; the bar sits 25 px below the top of the gears.
		src = new Rect(0, 0, 0, foreBitmap.getHeight());
		dst = new Rect(left2, 25, left2, foreBitmap.getHeight() + 25);
		bounds = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFF4BF7FA);
		mPaint.setTextSize(context.getResources().getDimension(R.dimen.default_text_view_size));
		// getHandler() returns null until the view is attached, as during construction, so a
		// Handler on the constructing thread's looper is made instead.
		mHandler = getHandler();
		if(mHandler == null) {
			mHandler = new Handler();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.translate((getMeasuredWidth() - viewWidth) >> 1, (getMeasuredHeight() - viewHeight) >> 1);
		switch (index) {
		case 1:
			canvas.drawBitmap(leftBM1, left1, 0, null);
			canvas.drawBitmap(rightBM1, left3, 0, null);
			break;
		case 2:
			canvas.drawBitmap(leftBM2, left1, 0, null);
			canvas.drawBitmap(rightBM2, left3, 0, null);
			break;
		case 3:
			canvas.drawBitmap(leftBM3, left1, 0, null);
			canvas.drawBitmap(rightBM3, left3, 0, null);
			break;
		case 4:
			canvas.drawBitmap(leftBM4, left1, 0, null);
			canvas.drawBitmap(rightBM4, left3, 0, null);
			break;
		}

		canvas.drawBitmap(backBitmap, left2, dst.top, null);
		
		// Fill width in pixels: a 200 px bar at progress 40 gives 200 * 40 / 100 = 80, so the
		// first 80 px of foreBitmap are drawn from left2 onward.
		int w = foreBitmap.getWidth() * progress / 100;
		src.right = src.left + w;
		dst.right = dst.left + w;
		canvas.drawBitmap(foreBitmap, src, dst, null);
		String text = getContext().getString(R.string.ui_launcher_process, progress, currentDown, allDown);
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		// The caption is centred across the whole content box, its baseline placed one text height
		// below the top since src.top is 0.
		canvas.drawText(text, (viewWidth - bounds.width()) >> 1, src.top + bounds.height(), mPaint);
		// update index
		index++;
		// After frame 4 the cycle starts again at 1.
		if(index > 4) {
			index = 1;
		}
		
		// A pending frame is dropped first so redraws from other sources do not stack callbacks;
		// at progress 100 nothing is posted and the animation stops.
		mHandler.removeCallbacks(runnable);
		if(progress < 100) {
			mHandler.postDelayed(runnable, DELAY_TIME);
		}
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};
	
	public void setProgress(int progress, long current, long all){
		// No redraw is requested here; the running frame loop draws the new values.
		this.progress = progress > 100 ? 100 : progress;
		this.currentDown = current;
		this.allDown = all;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The bitmaps recycled on detach are made again when the view is attached once more.
		if(foreBitmap.isRecycled()) {
			init(getContext());
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After these recycle calls the view must not draw until onAttachedToWindow has rebuilt
		// the bitmaps.
		if(foreBitmap != null) {
			foreBitmap.recycle();
		}
		if(backBitmap != null) {
			backBitmap.recycle();
		}
		if(leftBM1 != null) {
			leftBM1.recycle();
		}
		if(leftBM2 != null) {
			leftBM2.recycle();
		}
		if(leftBM3 != null) {
			leftBM3.recycle();
		}
		if(leftBM4 != null) {
			leftBM4.recycle();
		}
		if(rightBM1 != null) {
			rightBM1.recycle();
		}
		if(rightBM2 != null) {
			rightBM2.recycle();
		}
		if(rightBM3 != null) {
			rightBM3.recycle();
		}
		if(rightBM4 != null) {
			rightBM4.recycle();
		}
	}
}
