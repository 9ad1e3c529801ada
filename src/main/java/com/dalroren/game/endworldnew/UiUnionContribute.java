/*
 * Lets the player give part of their money, read from index 1 of CurrentUser.getWorth(), to the
 * union whose id came in the starting intent. The typed amount is in units of RATIO money, so the
 * check, the request and the local deduction all scale by RATIO. The local worth is reduced only
 * after the server call succeeds. The amount is then returned to the caller as UNION_CONTRIBUTION
 * and the screen closes.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.utils.StringUtils;

import java.math.BigInteger;

public class UiUnionContribute extends BaseActivity implements View.OnClickListener {
	private EditText editMoney;
	private int money;
	private BigInteger unionId;
	private static final int RATIO = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_union_contribute);

		int[] worth = CurrentUser.getWorth();
		money = worth[1];

		Intent intent = getIntent();
		unionId = (BigInteger) intent.getSerializableExtra(UiUnion.UNION_ID);

		findViewById(R.id.ui_union_contri_btn_cancel).setOnClickListener(this);
		findViewById(R.id.ui_union_contri_btn_ok).setOnClickListener(this);

		TextView txtMoney = (TextView) findViewById(R.id.ui_union_contri_txt_money);
		txtMoney.setText(getString(R.string.ui_union_contri_txt_money,
				money + ""));

		editMoney = (EditText) findViewById(R.id.ui_union_contri_edit_money);
	}

	/**
	 * The back key is swallowed, so only cancel or a successful contribution closes this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_contri_btn_ok: {
			String amountText = editMoney.getText().toString();
			int cost = StringUtils.StringToInt(amountText) * RATIO;
			// Example: with money 35000, money / RATIO is 3, so typing 3 passes with cost 30000,
			// while typing 4 shows the failure toast.
			if (StringUtils.StringToInt(amountText) > money / RATIO) { // before cost overflows
				showToast(R.string.ui_union_contri_toast_money_fail);
				return;
			}

			// An empty or zero amount sends nothing and leaves the screen open.
			if (cost != 0) {
				HttpManager.contributeUnion(CurrentUser.getS_code(), cost
						/ RATIO, unionId, new SimpleHttpClientCallback(this) {
					@Override
					protected void onPostExecute() {
						super.onPostExecute();
						int[] _worth = CurrentUser.getWorth();
						// Worth drops by the full cost (e.g. 30000), while the server and the
						// caller get cost / RATIO (e.g. 3).
						_worth[1] -= cost;
						CurrentUser.setWorth(_worth[0], _worth[1], _worth[2],
								_worth[3], _worth[4], _worth[5]);

						Intent data = new Intent();
						data.putExtra(UiUnion.UNION_CONTRIBUTION, cost / RATIO);
						setResult(RESULT_OK, data);
						finish();
					}
				});
			}
		}
			break;
		case R.id.ui_union_contri_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
