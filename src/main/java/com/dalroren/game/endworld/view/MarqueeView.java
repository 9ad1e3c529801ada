/*
 * Scrolls queued notice messages right to left across a band 80% of the screen wide and 20% down
 * the screen, over a stretched background image. setNoticeList measures each message, appends
 * copies at the running tail position offsetX and shows the view. onDraw draws the notices that
 * have entered the band, shifts every notice and offsetX left by a fixed step, removes the head
 * once a notice has scrolled out, and reschedules itself every FLASH_TIME ms until the queue
 * empties, when it hides the view. The overridden invalidate throttles redraw requests to one per
 * FLASH_TIME.
 */
package com.dalroren.game.endworld.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalroren.game.domain.Notice;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.utils.AndroidUtils;

import java.util.LinkedList;
import java.util.List;

public class MarqueeView extends View {
	private static final int FLASH_TIME = 100;
	/**
	 * Pixels moved per frame: 100 * 50 * 3 / 1000 = 15, so at one frame every 100 ms text moves
	 * 150 px a second.
	 */
	private static final int OFFSET_X = FLASH_TIME * 50 * 3 / 1000;

	private static final int SPACE_TEXT = 50;
	private Bitmap bgBitmap;
	private LinkedList<Notice> mList;
	private Paint mPaint;
	private int baseY;
	private Rect mTextRect;
	/**
	 * x at which the next queued notice will start, in band coordinates; it moves left with the
	 * text each frame.
	 */
	private long offsetX;
	private int left;
	private int top;
	private int width;
	private int height;
	private long lastDrawTime;
	private Rect destRect;
	public MarqueeView(Context context) {
		super(context);
		init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Hidden until setNoticeList has something to show.
		setVisibility(View.GONE);
		int []screenSize = AndroidUtils.getScreenWidthHeight(context);
		int widthPixels = screenSize[0];
		int heightPixels = screenSize[1];
		width = (int) (widthPixels * 0.8);
		top = (int) (heightPixels * 0.2);
		left = (widthPixels - width) >> 1;
		bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userback);
		height = bgBitmap.getHeight();;
		mList = new LinkedList<Notice>();
		mTextRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		// Two 70 px alpha ramps composed with SRC_IN fade the text in at the band's left edge and
		// out at its right edge.
		LinearGradient lg1 = new LinearGradient(0, 0, 70, 0, 0x00000000,  0xCCFFFFFF, Shader.TileMode.CLAMP);
		LinearGradient lg2 = new LinearGradient(width-70, 0, width, 0, 0xCCFFFFFF,  0x00000000, Shader.TileMode.CLAMP);
		ComposeShader shader = new ComposeShader(lg1, lg2, PorterDuff.Mode.SRC_IN);
		mPaint.setShader(shader);
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// 计算每一行text的baseY
		baseY = (int) (height - fontMetrics.bottom - fontMetrics.top) >> 1;
		destRect = new Rect(0, 0, width, height);
	}
	
	/**
	 * Takes a raw list and passes it on unchecked, so its elements must be Notice objects.
	 */
	public void onResult(List list) {
		setNoticeList(list);
	}

	private void setNoticeList(List<Notice> list) {
		if(list == null || list.isEmpty()) {
			return;
		}
		for (Notice notice : list) {
			int typeid = notice.getType_id();
			int count = 1;
			// Notices with type_id 0 are queued three times and always accepted; others are
			// skipped once the queue holds more than 50 entries.
			if(typeid == 0) {
				count = 3;
			} else if(mList.size() > 50) {
				continue;
			} 
			// A new message never starts left of the band's right edge: with width 800 and an
			// empty queue offsetX becomes 800, and a 300 px message is placed at 800 and moves
			// offsetX to 1150.
			if(offsetX < width) {
				offsetX = width;
			}
			String string = notice.getMessage();
			mPaint.getTextBounds(string, 0, string.length(), mTextRect);
			notice.textWidth = mTextRect.width();
			// queue copies of the notice one after another, each starting at the current offset
			for (int i = 0; i < count; i++) {
				Notice no = new Notice(notice);
				no.textX = offsetX;
				mList.add(no);
				offsetX += no.textWidth + SPACE_TEXT;
			}
		}
		// While visible, onDraw already reschedules itself, so only a hidden band needs the loop
		// started.
		if(getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(!mList.isEmpty()) {
			canvas.translate(left, top);
			canvas.clipRect(destRect);
			canvas.drawBitmap(bgBitmap, null, destRect, null);
			int size = mList.size();
			// Walks from tail to head; only notices whose left edge is inside the band are drawn,
			// but every notice is shifted.
			for (int i = size-1; i >=0 ; i--) {
				Notice notice = mList.get(i);
				if(notice.textX < width) {
					char[] text = notice.getMessage().toCharArray();
					canvas.drawText(text, 0, text.length, notice.textX, baseY, mPaint);
				}
				notice.textX -= OFFSET_X;
				// 判断某一行是否已经完全看不见了
				if ((notice.textX + notice.textWidth) <= 0) {
					// Notices keep queue order and move together, so the head holds the smallest
					// x.
					mList.removeFirst();
				}
			}
			offsetX -= OFFSET_X;
			int listSize = mList.size();
			if(listSize <= 0) {
				// With the queue drained the tail resets to the right edge and the band hides
				// until new notices arrive.
				offsetX = width;
				setVisibility(View.GONE);
			} else {
		 		postInvalidateDelayed(FLASH_TIME);
			}
		}
	}
	
	public void invalidate() {
		// Requests within FLASH_TIME ms of the last accepted one are dropped.
		long now = System.currentTimeMillis();
		if(now - lastDrawTime >= FLASH_TIME) {
			lastDrawTime = now;
			super.invalidate();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The background recycled on detach is decoded again when the view is attached once more.
		if(bgBitmap.isRecycled()) {
			bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userback);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Once recycled, bgBitmap cannot be drawn until onAttachedToWindow decodes it again.
		bgBitmap.recycle();
		super.onDetachedFromWindow();
	}
}
