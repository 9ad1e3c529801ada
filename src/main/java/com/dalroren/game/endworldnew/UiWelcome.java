/*
 * Runs the welcome screen shown before the game. onCreate binds the layout's buttons, registers
 * one process-wide broadcast receiver and stops the polling service. Most clicks, back presses,
 * activity results and dialog requests are then handed to the PlatformFactroy obtained for login.
 * enterGame restarts the polling service, brings up the GL view on MyActivity.mainActivity and
 * moves to MyActivity. exit unregisters the receiver, goes to the home screen and ends the
 * process, and can skip its confirmation dialog through a boolean stored in the default shared
 * preferences under NO_EXIT_DIALOG.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalroren.game.endworld.app.AppBroadcastReceiver;
import com.dalroren.game.endworld.platform.PlatformFactroy;
import com.dalroren.game.endworld.platform.USETYPE;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.service.UserInfoService;
import com.dalroren.game.service.poll.PollService;
import com.dalroren.game.utils.MusicTool;

public class UiWelcome extends BaseActivity implements View.OnClickListener {

	public UserInfoService mService;
	public static final String NO_EXIT_DIALOG = "NO_EXIT_DIALOG";
	public static final int DIALOG_DELETE = 8388608;
	/**
	 * Static so it outlives any one instance: onCreate registers it only while it is null, and
	 * exit unregisters it and sets it back to null. Recreating the screen therefore never
	 * registers a second receiver.
	 */
	private static AppBroadcastReceiver mReceiver;
	public ViewFlipper mFlipper;
	public TextView name1;
	public TextView name2;
	public TextView name3;
	public Button btnCreate;
	public Button btnAccount;
	public Button btnEnter;
	public Button btnDelete;
	public Button btnExit;
	public ImageButton btnPre;
	public ImageButton btnNext;
	public ImageButton mBtn91Community;
	public ImageButton mBtn18183;
	/**
	 * Obtained first in onCreate and given onCreate last, once the views, listeners, service and
	 * receiver are in place. Every click except exit, every activity result, every back press and
	 * every dialog id other than a refused connection goes through it.
	 */
	private PlatformFactroy mFactroy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFactroy = PlatformFactroy.getInstance(this, USETYPE.LOGIN, 0);
		setContentView(R.layout.ui_welcome_activity);
		mFlipper = (ViewFlipper) findViewById(R.id.ui_welcome_flipper);
		name1 = (TextView) findViewById(R.id.ui_welcome_txt_name1);
		name2 = (TextView) findViewById(R.id.ui_welcome_txt_name2);
		name3 = (TextView) findViewById(R.id.ui_welcome_txt_name3);
		btnCreate = (Button) findViewById(R.id.ui_welcome_btn_create);
		btnAccount = (Button) findViewById(R.id.ui_welcome_btn_accout);
		btnEnter = (Button) findViewById(R.id.ui_welcome_btn_enter);
		btnDelete = (Button) findViewById(R.id.ui_welcome_btn_delete);
		btnExit = (Button) findViewById(R.id.ui_welcome_btn_exit);
		btnPre = (ImageButton) findViewById(R.id.ui_welcome_btn_pre);
		btnNext = (ImageButton) findViewById(R.id.ui_welcome_btn_next);
		mBtn91Community = (ImageButton) findViewById(R.id.ui_welcome_91community);
		mBtn18183 = (ImageButton) findViewById(R.id.ui_welcome_18183);

		btnCreate.setOnClickListener(this);
		btnAccount.setOnClickListener(this);
		btnEnter.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		mService = new UserInfoService();
		if (mReceiver == null) {
			mReceiver = new AppBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// Registered on the application context rather than the activity, so it stays
			// registered after this activity finishes; exit unregisters it on the same context.
			getApplication().registerReceiver(mReceiver, filter);
		}
		// 停止轮询服务
		stopService(new Intent(this, PollService.class));
		mFactroy.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_welcome_btn_exit:
			// The on-screen exit button takes the same path as the back key, so both end in
			// mFactroy.onBackPressed.
			onBackPressed();
			break;
		default:
			// Every other id, including create, account, enter, delete, previous and next, is left
			// for the factory to handle.
			mFactroy.onClick(v);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mFactroy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		// A refused network connection gets a dialog with two buttons: one opens the system
		// settings, and the other ends the app through exit.
		if (id == HttpCode.NETWORK_CONNECT_REFUSE) {
			ZDDialog alert = ZDDialog.getDialog(this, id);
			dialog = alert;
			alert.setButton(R.string.setting, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			});
			alert.setButton2(R.string.exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exit();
				}
			});
		} else {
			dialog = mFactroy.onCreateDialog(id);
			if (dialog == null) {
				// Falls back to the Activity default when the factory has no dialog for this id;
				// the framework default returns null for ids it does not know.
				dialog = super.onCreateDialog(id);
			}
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		mFactroy.onBackPressed();
	}

	/** Leaves at once when the exit dialog's "never show" was ticked before, else shows it. */
	public void exitOrAsk() {
		// The preference defaults to false, so the dialog is shown until the player ticks the box
		// and then presses exit.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(NO_EXIT_DIALOG, false)) {
			exit();
		} else {
			showExitDialog();
		}
	}

	public void showExitDialog() {
		// This first params object positions the container itself. Fresh objects follow for the
		// text and the checkbox, because each child needs its own LayoutParams carrying its own
		// rules.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		RelativeLayout layout = new RelativeLayout(this);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView textView = new TextView(this);
		textView.setText(R.string.dialog_exit_game);
		textView.setLayoutParams(lp);
		// Fully opaque ARGB colour for the message.
		textView.setTextColor(0xffef9002);
		// getDimension already returns pixels for the current screen density, so the size is set
		// in raw pixels to avoid scaling it twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.dialog_main_text_size));
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The checkbox is pinned to the bottom of the container while the text stays centred.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		final CheckBox box = new CheckBox(this);
		box.setButtonDrawable(R.drawable.checkbox);
		box.setText(R.string.dialog_never_show);
		layout.addView(box, lp);

		final ZDDialog exitDialog = new ZDDialog(this);
		exitDialog.setView(layout);
		exitDialog.setButton(R.string.exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The box's state is saved only when exit is pressed, and Cancel leaves the stored
				// preference as it was. commit writes synchronously, so the value is on disk
				// before exit kills the process.
				PreferenceManager.getDefaultSharedPreferences(UiWelcome.this)
						.edit().putBoolean(NO_EXIT_DIALOG, box.isChecked())
						.commit();
				UiWelcome.this.exit();
			}
		});
		exitDialog.setButton2(R.string.cancel);
		exitDialog.show();
	}

	public void setTextViewText(TextView textView, String name) {
		// Fills the username string resource with the name and parses the result as HTML, so
		// markup in the resource shows as styling.
		textView.setText(Html.fromHtml(getString(
				R.string.ui_welcome_txt_username, name)));
	}

	public void enterGame() {
		startService(new Intent(this, PollService.class));// 开启轮询服务
		// MyActivity.mainActivity must already be set here; it is dereferenced without the null
		// check that exit uses.
		MyActivity.mainActivity.CreateGLView();
		MyActivity.mainActivity.ShowGLView();
		MusicTool.getInstance().startBackgroundMusic();
		Intent intent = new Intent(UiWelcome.this, MyActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MyActivity to the front and clears
		// activities above it, instead of starting a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		// Set right after startActivity and finish, so the switch uses the enteralpha and
		// exitalpha animations instead of the default transition.
		overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
	}

	public void exit() {
		if (mReceiver != null) {
			getApplication().unregisterReceiver(mReceiver);
			// Nulling it makes a second call to exit skip the unregister; unregistering a receiver
			// that is no longer registered throws IllegalArgumentException.
			mReceiver = null;
		}
		releaseResoures(this);
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Sends the user to the home screen before the activities finish and the process is ended.
		startActivity(i);
		finish();
		if (MyActivity.mainActivity != null) {
			MyActivity.mainActivity.finish();
		}
		// Both the kill and System.exit end the process and drop any state not yet written; the
		// exit-dialog preference was already committed before this point.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
