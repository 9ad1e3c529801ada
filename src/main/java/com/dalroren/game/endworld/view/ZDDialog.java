/*
 * Builds a message dialog in a chained style: each setter stores a message, icon, custom view or
 * up to three button texts and listeners in fields and returns the dialog. onCreate, which runs
 * when the dialog is first shown, turns those fields into views, so the setters take effect only
 * if called before the first show(). Each button that is given text is made visible, dismisses the
 * dialog and then calls its listener, if one was set. Two static helpers build a loading dialog
 * and a dialog with an OK button for an HTTP error code.
 */
package com.dalroren.game.endworld.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroren.game.endworldnew.R;
import com.dalroren.game.net.HttpCode;

/**
 * Text类型的Dialog<br>
 * 
 */
public class ZDDialog extends Dialog {
	/** 消息 */
	private CharSequence msg;
	/** button1 */
	private CharSequence btntext1;
	/** button 2 */
	private CharSequence btntext2;
	/** button 3 */
	private CharSequence btntext3;
	/** Icon */
	private Drawable mIcon;
	/** 点击事件监听器 */
	private DialogInterface.OnClickListener mListener1, mListener2, mListener3;
	/** 用于显示在Dialog的View */
	private View mView;
	
	/**
	 * 构造函数
	 * @param context context
	 */
	public ZDDialog(Context context) {
		this(context, R.style.common_dialog);
	}

	/**
	 * 构造函数
	 * @param context context
	 * @param theme theme
	 */
	public ZDDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main);

		// 查找各个View对象
		ImageView mIconView = (ImageView) findViewById(R.id.dialog_main_icon);
		TextView mTextView = (TextView) findViewById(R.id.dialog_main_message);
		
		// 设置默认值
		if (mView == null) {
			mIconView.setImageDrawable(mIcon);
			mTextView.setText(msg);
		} else {
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.dialog_main_main);
			mIconView.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
			// 添加自定义View
			mainLayout.addView(mView);
		}
		Button mButton1 = (Button) findViewById(R.id.dialog_main_button1), 
			   mButton2 = (Button) findViewById(R.id.dialog_main_button2), 
			   mButton3 = (Button) findViewById(R.id.dialog_main_button3);
		// A button is made visible only when its text was set. Setting a listener without text
		// leaves that button untouched.
		if (btntext1 != null) {
			mButton1.setVisibility(View.VISIBLE);
			mButton1.setText(btntext1);
			// 调用点击事件
			mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before calling the listener, so the listener runs with the dialog
					// already closing. Without a listener, the click just closes the dialog.
					ZDDialog.this.dismiss();
					if (mListener1 != null) {
						// The three buttons report BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON3 in
						// that order.
						mListener1.onClick(ZDDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
		if (btntext2 != null) {
			mButton2.setVisibility(View.VISIBLE);
			mButton2.setText(btntext2);
			// 调用点击事件
			mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZDDialog.this.dismiss();
					if (mListener2 != null) {
						mListener2.onClick(ZDDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}

				}
			});
		}
		if (btntext3 != null) {
			mButton3.setVisibility(View.VISIBLE);
			mButton3.setText(btntext3);
			// 调用点击事件
			mButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZDDialog.this.dismiss();
					if (mListener3 != null) {
						mListener3.onClick(ZDDialog.this, DialogInterface.BUTTON3);
					}

				}
			});
		}
	}

	/**
	 * 设置信息
	 * @param msg CharSequence
	 * @return ZDDialog
	 */
	public ZDDialog setMessage(CharSequence msg) {
		this.msg = msg;
		return this;
	}
	
	/**
	 * 设置信息
	 * @param resid resid
	 * @return ZDDialog
	 */
	public ZDDialog setMessage(int resid) {
		// The resource text is looked up at once and stored, like a text passed directly.
		this.msg = getContext().getText(resid);
		return this;
	}
	
	/**
	 * 设定按钮1
	 * 
	 * @param text String
	 * @param listener DialogInterface.OnClickListener
	 * @return ZDDialog
	 */
	public ZDDialog setButton(CharSequence text,DialogInterface.OnClickListener listener) {
		this.btntext1 = text;
		this.mListener1 = listener;
		return this;
	}
	
	/**
	 * 设定按钮2
	 * 
	 * @param text String
	 * @param listener DialogInterface.OnClickListener
	 * @return ZDDialog
	 */
	public ZDDialog setButton2(CharSequence text,DialogInterface.OnClickListener listener) {
		this.btntext2 = text;
		this.mListener2 = listener;
		return this;
	}
	
	/**
	 * 设定按钮3
	 * 
	 * @param text String
	 * @param listener DialogInterface.OnClickListener
	 * @return ZDDialog
	 */
	public ZDDialog setButton3(CharSequence text,DialogInterface.OnClickListener listener) {
		this.btntext3 = text;
		this.mListener3 = listener;
		return this;
	}

	public ZDDialog setButton(int resid,DialogInterface.OnClickListener listener) {
		return setButton(getContext().getText(resid), listener);
	}
	
	public ZDDialog setButton2(int resid,DialogInterface.OnClickListener listener) {
		return setButton2(getContext().getText(resid), listener);
	}
	
	public ZDDialog setButton3(int resid,DialogInterface.OnClickListener listener) {
		return setButton3(getContext().getText(resid), listener);
	}
	
	/**
	 * Sets only the button text; any listener already stored is kept.
	 */
	public ZDDialog setButton(CharSequence text) {
		this.btntext1 = text;
		return this;
	}
	
	public ZDDialog setButton2(CharSequence text) {
		this.btntext2 = text;
		return this;
	}
	
	public ZDDialog setButton3(CharSequence text) {
		this.btntext3 = text;
		return this;
	}
	
	public ZDDialog setButton(int resid) {
		return setButton(getContext().getText(resid));
	}
	
	public ZDDialog setButton2(int resid) {
		return setButton2(getContext().getText(resid));
	}
	
	public ZDDialog setButton3(int resid) {
		return setButton3(getContext().getText(resid));
	}

	/**
	 * 设定图标
	 * 
	 * @param icon Drawable
	 * @return ZDDialog
	 */
	public ZDDialog setIcon(Drawable icon) {
		this.mIcon = icon;
		return this;
	}

	/**
	 * 设定图标
	 * 
	 * @param resid int
	 * @return ZDDialog
	 */
	public ZDDialog setIcon(int resid) {
		// The drawable is loaded when this is called, not when the dialog is shown.
		this.mIcon = getContext().getResources().getDrawable(resid);
		return this;
	}

	/**
	 * 设置放在Dialog的View
	 * 
	 * @param v View
	 * @return ZDDialog
	 */
	public ZDDialog setView(View v) {
		this.mView = v;
		return this;
	}

	/**
	 * 创建Loading窗口<br>
	 * 注意：该Dialog不能设置消息内容
	 * 
	 * @param context context
	 * @return Dialog
	 */
	public static Dialog createProgressDialog(Context context) {
		// An anonymous Dialog whose show() waits 500 ms before showing the loading content. If the
		// dialog is dismissed within that time, the isShowing check skips the change and the
		// content never appears.
		Dialog dialog = new Dialog(context, R.style.common_dialog) {
			@Override
			public void show() {
				super.show();
				// 延迟显示Loading内容
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isShowing())
							findViewById(R.id.dialog_loading_main).setVisibility(View.VISIBLE);
					}
				}, 500);
			}
		};
		// The dialog cannot be cancelled by the back key, so the caller must dismiss it.
		dialog.setCancelable(false);
		// 加载默认布局
		dialog.setContentView(R.layout.dialog_loading);
		// The dialog is already showing when returned; the caller keeps it only to dismiss it
		// later.
		dialog.show();
		return dialog;
	}
	
	/**
	 * 根据错误码获取Dialog,没有对应的消息时返回null<br>
	 * 获取后直接调用show() 方法显示
	 * @param context
	 * @param code
	 * @return ZDDialog
	 */
	public static final ZDDialog getDialog(Context context, int code) {
		int msg = HttpCode.getMessageResIdByCode(code);
		// A resource id of 0 means the code has no message, so the caller gets null and must check
		// for it before calling show().
		if (msg == 0) {
			return null;
		}
		return new ZDDialog(context).setButton(R.string.ok).setMessage(msg);
	}
}
