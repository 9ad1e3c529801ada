/*
 * GL surface view that sends touch events to the native engine, reporting at most the first two
 * pointers of each event.
 */
package com.dalroren.game.endworldnew;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.dalroren.game.jni.JNIEngine;

class MySurfaceView extends GLSurfaceView
{
	public MySurfaceView(Context context)
	{
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Caps the pointer count at 2, so with three fingers down only indices 0 and 1 are sent.
		int i,nTouchCount = Math.min(event.getPointerCount(),2);
		// The mask strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				for (i = 0; i < nTouchCount; i++)
				{
					JNIEngine.nativeOnTouchDown(event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_UP:
				for (i = 0; i < nTouchCount; i++)
				{
					JNIEngine.nativeOnTouchUp(event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				for (i = 0; i < nTouchCount; i++)
				{
					JNIEngine.nativeOnTouchMove(event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Every tracked pointer is reported as down, not only the new one; when a second
				// finger lands, pointers 0 and 1 both go to nativeOnTouchDown.
				for (i = 0; i < nTouchCount; i++)
				{
					JNIEngine.nativeOnTouchDown(event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				for (i = 0; i < nTouchCount; i++)
				{
					JNIEngine.nativeOnTouchUp(event.getX(i), event.getY(i));
				}
				break;
			default:
				break;
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}
	
	/**
	 * An empty override, so calls to onPause do not reach GLSurfaceView's own onPause.
	 */
	public void onPause() {}
}
