/*
 * Creates a union once the player holds at least COST_GAME_COIN money and the typed name has a
 * weighted length of at least 4. In that weighting any character from 0x80 up counts as 2 and the
 * rest count as 1. LengthFilter uses the same isDoubleByte rule to cap the weighted length at 10
 * while typing. On success mCallback deducts the cost locally, returns the name under UINON_NAME
 * with RESULT_OK and closes the screen.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UnionService;
import com.dalroren.game.utils.StringUtils;

public class UiUnionCreate extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private static final int COST_GAME_COIN = 50000;
	public static final String UINON_NAME = "UINON_NAME";
	private UnionService mService;
	/**
	 * Runs only after UnionService reports success, so money leaves the local worth only once the
	 * union has been created.
	 */
	private SimpleHttpClientCallback mCallback = new SimpleHttpClientCallback(
			this) {
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			showToast(R.string.ui_union_create_success);
			Intent intent = new Intent();
			// Reads the edit field when the response arrives, so the name returned is whatever the
			// field holds at that moment.
			intent.putExtra(UINON_NAME, editText.getText().toString());
			setResult(RESULT_OK, intent);

			int[] _worth = CurrentUser.getWorth();
			_worth[1] -= COST_GAME_COIN;
			CurrentUser.setWorth(_worth[0], _worth[1], _worth[2], _worth[3],
					_worth[4], _worth[5]);

			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_union_create);

		findViewById(R.id.ui_union_create_btn_create).setOnClickListener(this);
		findViewById(R.id.ui_union_create_btn_cancel).setOnClickListener(this);

		editText = (EditText) findViewById(R.id.ui_union_create_edit_text);
		editText.setFilters(new InputFilter[] { new LengthFilter() });

		mService = new UnionService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_create_btn_create: {
			if (CurrentUser.getWorth()[1] < COST_GAME_COIN) {
				showToast(R.string.SHORT_MONEY_OR_LEVEL);
				return;
			}

			String name = editText.getText().toString();
			if (StringUtils.isEmpty(name)) {
				showToast(R.string.ui_union_create_name_empty);
				return;
			}

			// Example: "ab" plus two Chinese characters weighs 1 + 1 + 2 + 2 = 6 and passes, while
			// "abc" weighs 3 and is rejected below.
			int length = 0;
			for (char c : name.toCharArray()) {
				if (isDoubleByte(c)) {
					length += 2;
				} else {
					length += 1;
				}
			}

			if (length < 4) {
				showToast(R.string.ui_union_create_name_short);
				return;
			}

			mService.createUnion(CurrentUser.getS_code(), name, mCallback);
		}
			break;
		case R.id.ui_union_create_btn_cancel: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Trims each insertion so the weighted length of the whole field stays within 10.
	 */
	private class LengthFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// 初始可用空间=10 - 目标字符串占用的长度
			int canUseLength = 10;
			int length = dest.length();
			for (int i = 0; i < length; ++i) {
				if (i >= dstart && i < dend)
					continue; // the span being replaced is free
				char ch = dest.charAt(i);

				if (isDoubleByte(ch)) {
					canUseLength -= 2;
				} else {
					canUseLength -= 1;
				}
			}

			// Example: with 9 units already used, inserting "xy" leaves 1; the first char brings
			// it to 0, so only "x" is kept. Inserting one Chinese char instead drops it to -1, so
			// nothing is kept.
			if (canUseLength > 0) {
				// 添加的字符串长度
				length = source.length();
				for (int i = 0; i < length; ++i) {
					char ch = source.charAt(i);

					if (isDoubleByte(ch)) {
						canUseLength -= 2;
					} else {
						canUseLength -= 1;
					}

					if (canUseLength == 0) {
						return source.subSequence(0, i + 1);
					} else if (canUseLength < 0) {
						return source.subSequence(0, i);
					}
				}

				return source;
			} else {// 若目标已经是指定长度，则不能在插入新的内容
				return "";
			}
		}
	}

	private static final boolean isDoubleByte(char ch) {
		// Counts every non-ASCII character as double width, accented Latin letters included.
		return !(ch < 0x80);
	}
}
