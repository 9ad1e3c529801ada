/*
 * A vertical LinearLayout that shows the two newest chat messages as white text rows of up to two
 * lines each, and opens the UiChatRoom activity when tapped. A poll caller passes a result list to
 * onResult, which picks the chat kind from the poll type and asks getCharSequence to render each
 * message as a coloured label plus sender and text. The tap handler is installed once in init
 * through the superclass, and the overridden setOnClickListener throws, so callers cannot replace
 * it. clearText blanks both rows.
 */
package com.dalroren.game.endworld.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroren.game.domain.AllianceChat;
import com.dalroren.game.domain.PrivateChat;
import com.dalroren.game.domain.PublicChat;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.UiChatRoom;
import com.dalroren.game.service.poll.PollService;

import java.util.List;

/**
 * @see Html#fromHtml(String)
 */
public class ChatView extends LinearLayout {

    /**
     * topLine holds the older of the two shown messages and bottomLine the newest.
     */
    private TextView topLine, bottomLine;
	
	public ChatView(Context context) {
		super(context);
		init(context);
	}
	
	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The three-argument LinearLayout constructor needs API 11, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors; padding sizes are read as pixel values from dimension
	 * resources.
	 */
	private void init(Context context) {
		setBackgroundResource(R.drawable.ui_chat_view_background);
		setOrientation(LinearLayout.VERTICAL);
		Resources res = getResources();
		int t = res.getDimensionPixelSize(R.dimen.chat_view_main_padding_top);
		int l = res.getDimensionPixelSize(R.dimen.chat_view_main_padding_left);
		int r = res.getDimensionPixelSize(R.dimen.chat_view_main_padding_right);
		int b = res.getDimensionPixelSize(R.dimen.chat_view_main_padding_bottom);
		setPadding(l, t, r, b);
		
		// 初始化内容控件
		topLine = new TextView(context);
		bottomLine = new TextView(context);
		topLine.setTextColor(Color.WHITE);
		bottomLine.setTextColor(Color.WHITE);
		topLine.setMaxLines(2);
		bottomLine.setMaxLines(2);
		addView(topLine);
		addView(bottomLine);
		
		// 设置点击事件
		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// 点击后转到聊天室
				context.startActivity(new Intent(context, UiChatRoom.class));
			}
		});
	}

	/**
	 * Shows only the last two entries of the list: with five results, top gets index 3 and bottom
	 * index 4. A null or empty list leaves both rows unchanged.
	 */
	public void onResult(int pollType, List<?> results) {
		int size = results == null ? 0 : results.size();
		if (size > 0) {
			// Maps pollType to getCharSequence's case numbers: 3 to public (1), 4 to private (2),
			// 5 to alliance (3). Any other pollType is ignored.
			int type;
			// 确定显示的聊天类型
			if (pollType == PollService.PS_CHAT_PUBLIC) {
				type = 1;
			} else if (pollType == PollService.PS_CHAT_PRIVATE) {
				type = 2;
			} else if (pollType == PollService.PS_CHAT_ALLIANCE) {
				type = 3;
			} else return;
			
			// With a single result the previous bottom text moves up and the new message takes the
			// bottom, so the view scrolls by one line.
			if (size == 1) {
				topLine.setText(bottomLine.getText());
			} else {
				topLine.setText(getCharSequence(type, results.get(size - 2)));
			}
			
			bottomLine.setText(getCharSequence(type, results.get(size - 1)));
		}
	}
	
	/**
	 * The type must match the runtime class of obj, or the cast throws ClassCastException; any
	 * other type leaves the builder empty and yields empty text.
	 */
	private CharSequence getCharSequence(int type, Object obj) {
		StringBuilder sb = new StringBuilder();
		switch (type) {
		case 3:
			// 联盟
			AllianceChat ac = (AllianceChat) obj;
			sb.append("<font color='#5ce167'>")
				.append(getContext().getString(R.string.chat_view_txt_alliance))
				.append("</font> ");
			sb.append(ac.getU_name())
				.append(':')
				.append(ac.getMessage());
			break;
		case 2:
			// 私有
			PrivateChat pc = (PrivateChat) obj;
			sb.append("<font color='#e4f262'>")
				.append(getContext().getString(R.string.chat_view_txt_private))
				.append("</font> ");
			sb.append(pc.getS_uname())
				.append(':')
				.append(pc.getMessage());
			break;
		case 1:
			// 公共
			PublicChat pc2 = (PublicChat) obj;
			sb.append("<font color='#d39964'>")
				.append(getContext().getString(R.string.chat_view_txt_public))
				.append("</font> ");
			sb.append(pc2.getU_name())
				.append(':')
				.append(pc2.getMessage());
			break;
		}
		
		// Html.fromHtml turns the font tags into coloured spans for the TextView.
		return Html.fromHtml(sb.toString());
	}
	
	/**
	 * can't call the method
	 * @see OnClickListener
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Throws on every call, keeping the chat-room tap handler from init.
		throw new RuntimeException("Don't call setOnClickListener for a ChatView.");
	}

	/**
	 * After clearing, a one-item onResult moves this empty bottom text to the top row.
	 */
	public void clearText() {
		topLine.setText("");
		bottomLine.setText("");
	}

}
