/*
 * Shows the union strike event for the union whose id arrives as the UNION_ID extra. init sends
 * two independent requests, one for the strike info and one for the reward info. Each request
 * enables or disables its own button by checking a server-corrected clock against that response's
 * time window. The reward button claims the reward and adds its empiric_num to worth[0], while the
 * strike button opens MyActivity. Pressing back starts UiUnion reordered to the front with the
 * held contribution, which UiUnion adds in onNewIntent.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.Strike;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.DateUtils;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;

public class UiUnionActivity extends BaseActivity implements View.OnClickListener {

	private Button btnReward;
	private Button btnStrike;

	private TextView levelView;
	private TextView achieveView;

	private BigInteger unionId;
	private Strike mStrike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_union_myactivity);

		// The union id is read as a Serializable BigInteger, matching how UiUnion puts it into the
		// intent.
		unionId = (BigInteger) getIntent().getSerializableExtra(
				UiUnion.UNION_ID);

		((TextView) findViewById(R.id.ui_union_defense_name))
				.setText(CurrentUser.getUserName());
		((ImageView) findViewById(R.id.ui_union_defense_pic))
				.setImageBitmap(AndroidUtils.getUserImg(getClass(),
						CurrentUser.getWorth()[4]));

		levelView = (TextView) findViewById(R.id.ui_union_defense_level);
		achieveView = (TextView) findViewById(R.id.ui_union_defense_achieve);

		btnReward = (Button) findViewById(R.id.ui_union_myactivity_btn_reward);
		btnStrike = (Button) findViewById(R.id.ui_union_myactivity_btn_strikes);

		btnReward.setOnClickListener(this);
		btnStrike.setOnClickListener(this);

		init();
	}

	/**
	 * Disables the strike button and tells the player the event is not running; it is used both
	 * when no strike info comes back and when the current time is outside the window.
	 */
	private void strikeNoStart() {
		btnStrike.setEnabled(false);
		ZDDialog dialog = new ZDDialog(this);
		dialog.setMessage(R.string.ui_union_myactivity_no_start);
		dialog.setButton(R.string.ok, null);
		dialog.show();
	}

	private void noReward() {
		btnReward.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_myactivity_btn_strikes:
			Intent intent = new Intent(this, MyActivity.class);
			// REORDER_TO_FRONT brings an existing MyActivity instance forward instead of creating
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(MyActivity.INTENT_EXTRA_ACTIVITY, 1);
			startActivity(intent);
			break;

		case R.id.ui_union_myactivity_btn_reward:
			HttpManager.getUnionStrikeReward(CurrentUser.getS_code(),
					new SimpleHttpClientCallback(this) {
						@Override
						protected void onPostExecute() {
							super.onPostExecute();
							btnReward.setEnabled(false);
							// The toast lists the monster count, honour, contribution and empiric
							// values held in mStrike.
							showToast(getString(
									R.string.ui_union_myactivity_reward_success,
									mStrike.getMonster_num(),
									mStrike.getHonour(),
									mStrike.getContribution(),
									mStrike.getEmpiric_num()));

							int[] worth = CurrentUser.getWorth();

							// Only the first worth entry changes, raised by empiric_num, and the
							// other five are passed back unchanged.
							CurrentUser.setWorth(worth[0]
									+ mStrike.getEmpiric_num(), worth[1],
									worth[2], worth[3], worth[4], worth[5]);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Two independent requests, the strike info and the reward: mStrike holds the info with the
	 * reward merged into it, whichever response arrives first.
	 */
	private void init() {
		HttpManager.getUnionStrikeInfo(CurrentUser.getS_code(), unionId,
				new ObjectHttpClientCallback<Strike>(this) {
					@Override
					protected void onPostExecute(Strike t) {
						super.onPostExecute(t);
						if (t == null) {
							strikeNoStart(); // mStrike keeps a reward that came first
						} else {
							if (mStrike != null)
								t.copyReward(mStrike); // the reward came first
							mStrike = t;
							ZDLog.d("ds : "
									+ DateUtils.formatLongTime(t.getStart_time(),
											"yyyy-MM-dd HH:mm:ss"));
							ZDLog.d("de : "
									+ DateUtils.formatLongTime(t.getStop_time(),
											"yyyy-MM-dd HH:mm:ss"));

							levelView.setText(" Level " + t.getLevel());
							achieveView.setText(getString(
									R.string.ui_union_myactivity_txt_achieve,
									t.getHot_point()));

							// The local clock is corrected by the user time offset; for example, a
							// local time of 100000 with an offset of 3000 gives 97000 for the
							// window check.
							long now = System.currentTimeMillis()
									- CurrentUser.getUserTimeDis();
							ZDLog.d("now : "
									+ DateUtils.formatLongTime(now,
											"yyyy-MM-dd HH:mm:ss"));
							// Both ends are inclusive, so a time equal to start_time or stop_time
							// still enables the button.
							if (now >= t.getStart_time()
									&& now <= t.getStop_time()) {
								btnStrike.setEnabled(true);
							} else {
								strikeNoStart();
							}
						}
					}
				});

		HttpManager.watchUnionStrikeReward(CurrentUser.getS_code(),
				new ObjectHttpClientCallback<Strike>(this) {
					@Override
					protected void onPostExecute(Strike t) {
						super.onPostExecute(t);
						if (t == null) {
							noReward();
						} else {
							ZDLog.d("rs : "
									+ DateUtils.formatLongTime(t.getMin_draw_time(),
											"yyyy-MM-dd HH:mm:ss"));
							ZDLog.d("re : "
									+ DateUtils.formatLongTime(t.getMax_draw_time(),
											"yyyy-MM-dd HH:mm:ss"));

							// Both responses write the level, so whichever arrives last sets the
							// text.
							levelView.setText(" Level " + t.getLevel());
							long now = System.currentTimeMillis()
									- CurrentUser.getUserTimeDis();
							// The reward can be drawn from min_draw_time to max_draw_time, both
							// inclusive.
							if (now >= t.getMin_draw_time()
									&& now <= t.getMax_draw_time()) {
								btnReward.setEnabled(true);
								// merged into the strike info held, or kept alone until it comes
								if (mStrike == null)
									mStrike = t;
								else
									mStrike.copyReward(t);
							} else {
								noReward();
							}
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, UiUnion.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// no strike info loaded yet (or none running): nothing contributed
		intent.putExtra(UiUnion.UNION_CONTRIBUTION,
				mStrike != null ? mStrike.getContribution() : 0);
		// When UiUnion is already in the stack, it receives this intent in onNewIntent and adds
		// the contribution there.
		startActivity(intent);
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A new intent turns the strike button off; init is not run again here, so the button is
		// not re-enabled by this path.
		btnStrike.setEnabled(false);
	}

}
