/*
 * GL renderer that drives the native engine. When the surface is created it gives the engine the
 * window size; on every frame it calls nativeRender. It draws the current user's name in yellow on
 * a 256×64 bitmap, uploads it as a texture and passes the texture id to native code. Other threads
 * set userInfoChange so the texture is rebuilt on the GL thread at the next frame. It also starts
 * view intents that open store pages.
 */
package com.dalroren.game.endworldnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Stored in onSurfaceCreated; while it is null, createUserNameTexture does nothing.
	 */
	private GL10 myGl = null;
	/**
	 * One-element array because the GL calls take an array plus an offset; 0 means no texture.
	 */
	private int[] userNameTexId = new int[1];
	private Bitmap bmp;
	/**
	 * Set from other threads to rebuild the name texture on the next frame.
	 */
	public volatile boolean userInfoChange = false;
	private Context mContext;

	public MyRenderer(Context context)
	{
		this.userNameTexId[0] = 0;
		this.mContext = context;
	}

	/** 游戏评价 */
	public void OnRating() {
		ZDLog.d("=====Rating=======");
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=Game.NDK"));
		// NEW_TASK is required because mContext may not be an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	/** 前往市场 */
	public void OnGoToMarket(String urladdr) {

		ZDLog.d("=====Market=======");
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urladdr));
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		myGl = gl;
		// Takes the size from MyActivity's static fields rather than from onSurfaceChanged, whose
		// body is empty.
		JNIEngine.nativeResize(MyActivity.nWindowsWidth, MyActivity.nWindowsHeight);
		createUserNameTexture();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}

	public void onDrawFrame(GL10 gl)
	{
		if (userInfoChange)
			createUserNameTexture();

		JNIEngine.nativeRender();
	}

	private void createUserNameTexture()
	{
		if (myGl != null)
		{
			if (userNameTexId[0] > 0)
			{
				myGl.glDeleteTextures(1, userNameTexId, 0);
				userNameTexId[0] = 0;
				JNIEngine.nativeSetUserNameTexId(userNameTexId); // the deleted texture is no longer drawn
			}

			// With an empty name, userInfoChange is left as it was, so a pending change is retried
			// every frame until a name is set.
			if (StringUtils.isEmpty(CurrentUser.getUserName()))
			{
				userNameTexId[0] = 0;
			}
			else
			{
				this.userInfoChange = false; // cleared before the name is read, so a later change is kept
				String userName = CurrentUser.getUserName();
				// Both sizes are powers of two. At text size 40 with its baseline at y=56, 8
				// pixels remain below the baseline, and text wider than 256 pixels is cut off.
				bmp = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				// Clears the bitmap to transparent, so only the text shows.
				canvas.drawColor(0);
				Paint p = new Paint();
				p.setColor(0xffffff00);
				p.setTextSize(40);
				canvas.drawText(userName, 0, 56, p);

				myGl.glGenTextures(1, userNameTexId, 0);
				myGl.glBindTexture(GL10.GL_TEXTURE_2D, userNameTexId[0]);
				myGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				myGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				// Uploads the bitmap into the texture bound just above.
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
				
				JNIEngine.nativeSetUserNameTexId(userNameTexId);
			}
		}
	}
}
