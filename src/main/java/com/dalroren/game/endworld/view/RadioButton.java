/*
 * Turns a TextView into one button of a radio-style group: a click marks it selected and returns
 * sibling buttons in the same parent to the unselected look. XML attributes or setters choose
 * whether a button takes part in this switching and which drawable marks selection, falling back
 * to the title_btn and title_btn_pressed resources. setOnClickListener wraps the caller's listener
 * so the group update runs before it.
 */
package com.dalroren.game.endworld.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroren.game.endworldnew.R;

public class RadioButton extends TextView {
	/**
	 * Text colours for unselected and selected buttons.
	 */
	private static final int DEFAULT_COLOR = 0xFF5AE992;
	private static final int SELECT_COLOR = 0xFFDCEC7C;
	private OnClickListener mListener;
	private Drawable bgDrawable;
	/**
	 * Whether this button joins group switching; a click updates the group only when the clicked
	 * button has it set, and only siblings that also have it set are changed.
	 */
	private boolean updateStatus;
	private Drawable selectDrawable;

	public RadioButton(Context context) {
		super(context);
		init(context, null);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化方法，配置radio_button默认属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// Without XML attributes the button joins switching and uses the default pressed
		// background when selected.
		if (attrs == null) {
			updateStatus = true;
		} else {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadionButton);
			// Styleable index 0 holds the switching flag, default true, and index 1 the
			// selected-state drawable, null when absent.
			updateStatus = typedArray.getBoolean(0, true);
			selectDrawable = typedArray.getDrawable(1);
			typedArray.recycle();
		}

		// Kept as the unselected background for reset; null here makes reset reapply title_btn.
		bgDrawable = getBackground();
		// 如果没有使用background文件，则默认加入
		if (bgDrawable == null) {
			setBackgroundResource(R.drawable.title_btn);
		}

		setGravity(Gravity.CENTER);
		setTextColor(DEFAULT_COLOR);

		getPaint().setFakeBoldText(true);
	}

	/**
	 * Applies the fixed button size and equal margins from the dimen resources.
	 * 
	 * @param params
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		Resources res = getResources();
		// params must be MarginLayoutParams or a subclass, or the cast throws ClassCastException;
		// any size and margins passed in are overwritten.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
		p.height = res.getDimensionPixelSize(R.dimen.radio_button_height);
		p.width = res.getDimensionPixelSize(R.dimen.radio_button_width);
		p.bottomMargin = p.rightMargin = p.leftMargin = p.topMargin = res.getDimensionPixelSize(R.dimen.radio_button_margin);
		super.setLayoutParams(p);
	}

	public void setUpdateStatus(boolean updateStatus) {
		this.updateStatus = updateStatus;
	}

	public void setSelectImage(int resId) {
		setSelectImage(getResources().getDrawable(resId));
	}

	public void setSelectImage(Drawable drawable) {
		selectDrawable = drawable;
	}
	
	public void setOnClickListener(OnClickListener l) {
		mListener = l;
		// The view always gets this wrapper and the caller's listener is only stored, so a later
		// listener keeps the group update.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新兄弟节点的颜色
				updateBrotherButtonStatus(v);
				// 回调方法调用
				if (mListener != null) {
					mListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 将当前控件恢复成未点击状态
	 */
	private void reset() {
		if (bgDrawable == null) {
			setBackgroundResource(R.drawable.title_btn);
		} else {
			setBackgroundDrawable(bgDrawable);
		}
	}
	
	private void select() {
		if(selectDrawable == null) {
			setBackgroundResource(R.drawable.title_btn_pressed);
		} else {
			setBackgroundDrawable(selectDrawable);
		}
	}
	
	private void updateBrotherButtonStatus(View v) {
		if (updateStatus) {
			// The parent must be a ViewGroup; only its direct children are checked, so buttons in
			// nested layouts are not reset.
			ViewGroup vg = (ViewGroup) v.getParent();
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				View view = vg.getChildAt(i);
				if (view instanceof RadioButton) {
					RadioButton btn = (RadioButton) view;
					if (btn.updateStatus) {
						if (btn == v) {
							// The selected button is made unclickable, so clicking it again fires
							// neither the group update nor the caller's listener until a sibling's
							// click resets it.
							btn.setClickable(false);
							btn.select();
							btn.setTextColor(SELECT_COLOR);
						} else {
							btn.setTextColor(DEFAULT_COLOR);
							btn.setClickable(true);
							btn.reset();
						}
					}
				}
			}
		}
	}
}
