/*
 * Shows one union's details from a UnionInfo2 passed in the starting intent and lets the player
 * ask to join it. The join button appears depending on the union's um_status, on whether the
 * caller says the player already has a union, and on free member slots. A successful join returns
 * the union id under UNION_UNION_ID with RESULT_OK. A stray touch, the exit button or dismissing a
 * non-loading dialog just closes the screen.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UnionService;

import java.math.BigInteger;

/**
 * 公会详情
 */
public class UiUnionDetail extends BaseActivity implements View.OnClickListener {

	private BigInteger unionId;

	/**
	 * Intent extra keys. UiUnionSearch fills the first two when it opens this screen and passes
	 * the result carrying the third on to its own caller.
	 */
	public static final String UNION_DETAIL_INFO = "UNION_DETAIL_INFO";
	public static final String UNION_MYSELF_INFO = "UNION_MYSELF_INFO";
	public static final String UNION_UNION_ID = "UNION_UNION_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.ui_union_detail, null);
		view.setOnClickListener(this);
		setContentView(view);

		TextView index = (TextView) findViewById(R.id.ui_union_detail_txt_index);
		TextView name = (TextView) findViewById(R.id.ui_union_detail_txt_name);
		TextView level = (TextView) findViewById(R.id.ui_union_detail_txt_level);
		TextView boss = (TextView) findViewById(R.id.ui_union_detail_txt_boss);
		TextView member = (TextView) findViewById(R.id.ui_union_detail_txt_members);
		TextView message = (TextView) findViewById(R.id.ui_union_detail_message);
		Button addBtn = (Button) findViewById(R.id.ui_union_detail_add);
		addBtn.setOnClickListener(this);
		Button exitBtn = (Button) findViewById(R.id.ui_union_detail_exit);
		exitBtn.setOnClickListener(this);

		Intent intent = getIntent();

		boolean hasUnion = intent.getBooleanExtra(UNION_MYSELF_INFO, false);
		// Every field shown below comes from this object.
		UnionInfo2 info = (UnionInfo2) intent
				.getSerializableExtra(UNION_DETAIL_INFO);

		index.setText(info.getPosition() + "");
		name.setText(info.getUnion_name());
		level.setText("Lv" + info.getLevel());
		boss.setText(info.getCaptain_u_name());
		member.setText(info.getMember_amount() + "/" + info.getMax_member());
		unionId = info.getUnion_id();

		// Status 0 offers joining only to a player with no union when the union is not full: 19/20
		// members shows the button, 20/20 does not. Status 1 shows the waiting-for-approval
		// message. Any other value changes nothing here.
		switch (info.getUm_status()) {
		case 0:
			if (!hasUnion && info.getMember_amount() < info.getMax_member())
				addBtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			message.setText(R.string.ui_union_toast_wait_pass);
			break;
		default:
			break;
		}
	}

	/**
	 * Any touch event that reaches the activity closes it, so the screen acts like a popup
	 * dismissed by tapping.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = super.onCreateDialog(id);
		// Dialogs from the base class close this screen when dismissed. The loading dialog is left
		// out, so its dismissal after a request does not end the screen.
		if (id != DIALOG_LOADING_PROCESS && dialog != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					finish();
				}
			});
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_detail_add:
			UnionService service = new UnionService();
			service.joinUnion(CurrentUser.getS_code(), unionId,
					new SimpleHttpClientCallback(this) {
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							showToast(R.string.ui_union_toast_add_success);
							Intent intent = new Intent();
							// Hands back the id taken from the info in onCreate, so the caller
							// knows which union was joined.
							intent.putExtra(UNION_UNION_ID, unionId);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
			break;
		case R.id.ui_union_detail_exit:
			finish();
			break;
		}
	}
}
