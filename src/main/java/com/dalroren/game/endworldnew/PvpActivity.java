/*
 * Runs the player-versus-player screen, which has three tabs: a challenge view that finds a random
 * opponent and starts a fight, and two history lists of attacks and defences loaded from the
 * server. Every tab, button and per-row avenge button is routed through one onClick switch. Server
 * callbacks write shared state: info holds the last opponent found, and avengePosition records
 * which defence row started a fight. Fights are launched by sending MyActivity an intent, and
 * onNewIntent then marks that defence row as avenged.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PvpAttack;
import com.dalroren.game.domain.PvpDefend;
import com.dalroren.game.domain.PvpInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.net.ArrayHttpClientCallback;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.utils.AndroidUtils;

import java.math.BigInteger;
import java.util.List;

public class PvpActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Dialog id passed to showDialog when a search returns no opponent; onCreateDialog builds the
	 * retry dialog for this id.
	 */
	private static final int DIALOG_RETRY=8388606;
	
	private RelativeLayout challengeView;
	private ListView logListView;
	private RadioButton btnCallenge;
	private RadioButton btnAttack;
	private RadioButton btnDefend;
	private ImageView mImg;
	private TextView mTxt;
	private Button btnFind;
	private Button btnFight;
	private Button btnExit;
	
	/**
	 * Last opponent returned by findPvpUser, or null when none was found; the fight button reads
	 * its user and target ids.
	 */
	private PvpInfo info;
	
	private MyAdapter mAdapter;
	
	/**
	 * Index into the adapter's defence list of the row whose avenge button started the current
	 * fight, or -1 when the fight came from the fight button; onNewIntent reads it.
	 */
	private int avengePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_pvp_activity);
		initViews();
		
		// Simulates a tap so the challenge tab starts selected and its view is shown through the
		// normal onClick path.
		btnCallenge.performClick();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// The retry button taps btnFind, so it repeats the same findPvpUser request; any other id
		// is left to BaseActivity.
		if(id==DIALOG_RETRY){
			ZDDialog zdDialog = new ZDDialog(this);
			zdDialog.setMessage(R.string.ui_pvp_toast_no_find);
			zdDialog.setButton(R.string.ui_pvp_btn_retry, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					btnFind.performClick();
				}
			});
			zdDialog.setButton2(R.string.cancel);
			dialog = zdDialog;
		}else{
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ui_pvp_btn_challenge :
			challengeView.setVisibility(View.VISIBLE);
			logListView.setVisibility(View.GONE);
			break;
		case R.id.ui_pvp_btn_attack :
			challengeView.setVisibility(View.GONE);
			logListView.setVisibility(View.VISIBLE);
			// Clears the rows first so the other tab's entries are not shown while the request
			// runs; mAttackCallBack fills the list when it returns.
			mAdapter.setData(null);
			mAdapter.notifyDataSetChanged();
			HttpManager.getPvpAttackLog(CurrentUser.getS_code(), mAttackCallBack);
			break;
		case R.id.ui_pvp_btn_defend :
			challengeView.setVisibility(View.GONE);
			logListView.setVisibility(View.VISIBLE);
			mAdapter.setData(null);
			mAdapter.notifyDataSetChanged();
			HttpManager.getPvpDefendLog(CurrentUser.getS_code(), mDefendCallBack);
			break;
		case R.id.ui_pvp_btn_find :
			HttpManager.findPvpUser(CurrentUser.getS_code(), mCallBack);
			break;
		case R.id.ui_pvp_btn_fight :
			avengePosition=-1;
			// mCallBack enables btnFight only after a search returns a non-null opponent, and that
			// is when info gets its value.
			goToFight(info.getU_id(), info.getT_id());
			break;
		case R.id.ui_pvp_btn_exit:
			finish();
			break;
		case R.id.ui_pvp_item_btn_average :
			// The tag holds the row position that getView stored, for example "3" becomes index 3.
			// Only defence rows show this button, so the cast to PvpDefend matches the row.
			avengePosition=Integer.parseInt(v.getTag().toString());
			PvpDefend defend=(PvpDefend) mAdapter.getItem(avengePosition);
			HttpManager.getAveragePlayer(CurrentUser.getS_code(), defend.getU_id(), defend.getT_id(), mAverageCallBack);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		// Sets been_avenged to 1 on the row that started the fight and refreshes the list, so
		// getView hides that row's avenge button. A fight from the fight button leaves -1 here and
		// changes nothing.
		if(avengePosition!=-1){
			((PvpDefend)mAdapter.getData().get(avengePosition)).setBeen_avenged(1);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void goToFight(BigInteger uid, int tid) {
		Intent intent = new Intent(this, MyActivity.class);
		// Brings an existing MyActivity instance to the front instead of stacking a new one on
		// top.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(MyActivity.INTENT_EXTRA_ACTIVITY, 2);
		intent.putExtra(MyActivity.INTENT_EXTRA_TID, tid);
		intent.putExtra(MyActivity.INTENT_EXTRA_UID, uid);
		startActivity(intent);
	}
	
	
	private ObjectHttpClientCallback<PvpInfo> mCallBack=new ObjectHttpClientCallback<PvpInfo>(){
		protected void onPostExecute(PvpInfo pvpInfo) {
			super.onPostExecute(pvpInfo);
			// Stored even when null, so a failed search clears the previous opponent as well as
			// disabling the fight button.
			info=pvpInfo;
			if(pvpInfo==null){
				btnFight.setEnabled(false); // no opponent to fight now
				showDialog(DIALOG_RETRY);
			}else{
				btnFight.setEnabled(true);
				mImg.setImageBitmap(AndroidUtils.getUserImg(getClass(), pvpInfo.getImg_seq()));
				// The argument order must match the placeholders in ui_pvp_txt_des, because the
				// values are inserted by position.
				mTxt.setText(getString(R.string.ui_pvp_txt_des,info.getU_name(),info.getLevel(),
						info.getBill_num(),info.getAttr_points(),info.getAdd_agility(),info.getStrength(),
						info.getGold_num(),info.getVitality(),info.getDexterity(),info.getAgility(),
						info.getAdd_vitality(),info.getAdd_strength(),info.getAdd_dexterity(),
						info.getFailed_bill_num(),info.getSuc_bill_num(),info.getEmpiric_num()));
			}
		}
	};

	private ObjectHttpClientCallback<PvpInfo> mAverageCallBack=new ObjectHttpClientCallback<PvpInfo>(){
		protected void onPostExecute(PvpInfo pvpInfo) {
			super.onPostExecute(pvpInfo);
			// On a null result no fight starts, and avengePosition keeps the row index set in
			// onClick.
			if(pvpInfo!=null){
				goToFight(pvpInfo.getU_id(), pvpInfo.getT_id());
			}
		}
	};
	
	private ArrayHttpClientCallback<PvpAttack> mAttackCallBack=new ArrayHttpClientCallback<PvpAttack>(){
		protected void onPostExecute(java.util.List<PvpAttack> list) {
			super.onPostExecute(list);
			if(btnAttack.isClickable()) return; // another tab was chosen meanwhile (the chosen one is unclickable)
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}; 
	};
	private ArrayHttpClientCallback<PvpDefend> mDefendCallBack=new ArrayHttpClientCallback<PvpDefend>(){
		protected void onPostExecute(java.util.List<PvpDefend> list) {
			super.onPostExecute(list);
			if(btnDefend.isClickable()) return; // another tab was chosen meanwhile (the chosen one is unclickable)
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}; 
	};
	
	
	private void initViews(){
		challengeView=(RelativeLayout) findViewById(R.id.ui_pvp_view_main);
		logListView=(ListView) findViewById(R.id.ui_pvp_view_log);
		
		btnCallenge=(RadioButton) findViewById(R.id.ui_pvp_btn_challenge);
		btnAttack=(RadioButton) findViewById(R.id.ui_pvp_btn_attack);
		btnDefend=(RadioButton) findViewById(R.id.ui_pvp_btn_defend);
		mImg=(ImageView) findViewById(R.id.ui_pvp_image);
		mTxt=(TextView) findViewById(R.id.ui_pvp_txt_des);
		btnFind=(Button) findViewById(R.id.ui_pvp_btn_find);
		btnFight=(Button) findViewById(R.id.ui_pvp_btn_fight);
		btnExit=(Button) findViewById(R.id.ui_pvp_btn_exit);
		
		mAdapter=new MyAdapter(this);
		logListView.setAdapter(mAdapter);
		
		
		btnCallenge.setOnClickListener(this);
		btnAttack.setOnClickListener(this);
		btnDefend.setOnClickListener(this);
		btnFind.setOnClickListener(this);
		btnFight.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
		// Each callback gets this activity before any request is sent from onClick.
		mCallBack.setBaseActivity(this);
		mAttackCallBack.setBaseActivity(this);
		mDefendCallBack.setBaseActivity(this);
		mAverageCallBack.setBaseActivity(this);
	}
	
	/**
	 * Shows either attack or defence entries in one list and picks the row layout with instanceof,
	 * because both tabs share this adapter.
	 */
	private class MyAdapter extends AbstractBaseAdapter{

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=mLayoutInflater.inflate(R.layout.ui_pvp_activity_item, null);
			}
			ImageView image=(ImageView) convertView.findViewById(R.id.ui_pvp_item_image);
			TextView name=(TextView) convertView.findViewById(R.id.ui_pvp_item_name);
			android.widget.Button average=(android.widget.Button) convertView.findViewById(R.id.ui_pvp_item_btn_average);
			// The position is stored on the button so onClick can find the row, since all rows
			// share one listener.
			average.setTag(position);
			
			Object obj=getItem(position);
			
			if(obj instanceof PvpAttack){
				PvpAttack attack=(PvpAttack) obj;
				image.setImageBitmap(AndroidUtils.getUserImg(getClass(), attack.getImg_seq()));
				average.setVisibility(View.GONE);
				// A result of 0 uses the fail text and any other value uses the win text. bill_num
				// is shown as an absolute value, so -30 and 30 both display as 30.
				if(attack.getResult()==0){
					name.setText(getString(R.string.ui_pvp_item_attack_fail, attack.getU_name(),attack.getLevel(),Math.abs(attack.getBill_num())));
				}else{
					name.setText(getString(R.string.ui_pvp_item_attack_win, attack.getU_name(),attack.getLevel(),Math.abs(attack.getBill_num())));
				}
			}else if(obj instanceof PvpDefend){
				PvpDefend defend=(PvpDefend) obj;
				image.setImageBitmap(AndroidUtils.getUserImg(getClass(), defend.getImg_seq()));
				// Rows already marked in onNewIntent hide the avenge button. Other defence rows
				// show it and send the tap to the activity's onClick.
				if(defend.getBeen_avenged()==1){
					average.setVisibility(View.GONE);
				}else{
					average.setVisibility(View.VISIBLE);
					average.setOnClickListener(PvpActivity.this);
				}
				if(defend.getResult()==0){
					name.setText(getString(R.string.ui_pvp_item_defend_fail, defend.getU_name(),defend.getLevel(),Math.abs(defend.getBill_num())));
				}else{
					name.setText(getString(R.string.ui_pvp_item_defend_win, defend.getU_name(),defend.getLevel(),Math.abs(defend.getBill_num())));
				}
			}
			return convertView;
		}

	}

}
