/*
 * Lets the user change name, password and email. Submit reads the four fields, and validate shows
 * a toast for the first failing check. Only a valid form is sent through
 * UserInfoService.modifyUserInfo with the session code. On success, mCallback re-fetches the user
 * info, calls native code, refreshes the main activity if there is one, and closes this screen.
 */
package com.dalroren.game.endworldnew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UserInfoService;
import com.dalroren.game.service.UserService;
import com.dalroren.game.utils.StringUtils;

public class UiEditUser extends BaseActivity {
	private EditText userNameEdit;
	private EditText passWordEdit;
	private EditText confirmPassWordEdit;
	private EditText emailEdit;
	private Button submitBtn;
	private UserInfoService mService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_edit_user_activity);
		
		userNameEdit = (EditText)findViewById(R.id.ui_edit_user_name);
		passWordEdit = (EditText)findViewById(R.id.ui_edit_user_password);
		confirmPassWordEdit = (EditText)findViewById(R.id.ui_edit_user_conformpassword);
		emailEdit = (EditText)findViewById(R.id.ui_edit_user_email);
		submitBtn = (Button)findViewById(R.id.ui_edit_user_btn_submit);
		mService = new UserInfoService();
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = userNameEdit.getText().toString();
				String pwd = passWordEdit.getText().toString();
				String conpwd = confirmPassWordEdit.getText().toString();
				String email = emailEdit.getText().toString();
				
				if (validate(name, pwd, conpwd, email)) {
					mService.modifyUserInfo(UiEditUser.this, name, pwd, conpwd, email, CurrentUser.getS_code(), mCallback);
				}
			}
		});
		
	}

	/**
	 * Checks run in order: name, password and email must not be empty, the passwords must match,
	 * then the email format is checked. Only the first failure is shown. An empty password with a
	 * bad email shows only the password toast.
	 */
	private boolean validate(String name, String pwd, String conpwd, String email) {
		boolean valid = false;
		
		if (StringUtils.isEmpty(name)) {
			showToast(R.string.dialog_toast_empty_name);
		} else if (StringUtils.isEmpty(pwd)) {
			showToast(R.string.dialog_toast_empty_password);
		} else if (StringUtils.isEmpty(email)) {
			showToast(R.string.dialog_toast_empty_email);
		} else if (!pwd.equals(conpwd)) {
			showToast(R.string.dialog_toast_password_diff);
		} else if(!StringUtils.isEmail(email)){
			showToast(R.string.EMAIL_ERROR);
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Runs after the base callback's own onPostExecute handling. finish comes last, after the
	 * refresh steps.
	 */
	private SimpleHttpClientCallback mCallback = new SimpleHttpClientCallback(this) {
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			// 重新获取玩家信息
			UserService user = new UserService();
			// Re-fetches the player with the stored email and location, not with the values just
			// submitted.
			user.GetUserInfo(CurrentUser.getUserEmil(), CurrentUser.getUserLoaction());
			
			// native处理
			JNIEngine.nativeModifyGuestSuccess();
			
			// The main activity may not exist, so its user info is refreshed only when the static
			// reference is set.
			if (MyActivity.mainActivity != null) {
				MyActivity.mainActivity.updateUserInfo();
			}
			
			
			finish();
		}
	};
}
