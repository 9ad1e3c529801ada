/*
 * Looks up a union by the typed name and, when one is found, opens UiUnionDetail for it along with
 * whether the player already belongs to a union. A join made on the detail screen is forwarded to
 * this screen's own caller with the same result data, and the search then closes. An empty name is
 * rejected before any request, and an empty response shows the NO_UNION dialog.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.service.UnionService;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

public class UiUnionSearch extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	/**
	 * Copied from the starting intent and only relayed to the detail screen, which uses it to
	 * decide whether joining is offered.
	 */
	private boolean hasUnion;
	private UnionService mService;
	private static final int REQUEST_CODE_ADD_UNION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.ui_union_search, null);
		view.setOnClickListener(this);
		setContentView(view);
		nameEdit = (EditText) findViewById(R.id.ui_union_search_name);
		findViewById(R.id.ui_union_search_btn).setOnClickListener(this);

		hasUnion = getIntent().getBooleanExtra(UiUnionDetail.UNION_MYSELF_INFO,
				false);

		mService = new UnionService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_search_btn: {
			String name = nameEdit.getText().toString();
			if (StringUtils.isEmpty(name)) {
				showToast(R.string.ui_union_create_name_empty);
				return;
			}

			mService.searchUnion(CurrentUser.getS_code(), name,
					new ObjectHttpClientCallback<UnionInfo2>(this) {

						@Override
						public void onPostExecute(UnionInfo2 info) {
							super.onPostExecute(info);

							// A null result means no union matched the name.
							if (info == null) {
								showDialog(HttpCode.NO_UNION);
							} else {
								Intent intent = new Intent(UiUnionSearch.this,
										UiUnionDetail.class);
								intent.putExtra(UiUnionDetail.UNION_DETAIL_INFO,
										info);
								intent.putExtra(UiUnionDetail.UNION_MYSELF_INFO,
										hasUnion);
								startActivityForResult(intent,
										REQUEST_CODE_ADD_UNION);
							}
						}
					});
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZDLog.d("UnionSearch request : " + requestCode + ",result : "
				+ resultCode);
		// Cancelled or unrelated results leave the search open for another try.
		if (requestCode == REQUEST_CODE_ADD_UNION && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Touches not taken by a view close the search like a popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
