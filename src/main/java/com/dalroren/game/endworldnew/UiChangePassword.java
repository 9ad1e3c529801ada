/*
 * Changes the signed-in user's password after checking the input on the device: all three fields
 * must be filled, the new and confirm fields must match, and the DES-encrypted old password must
 * equal the stored CurrentUser password. Only then is the encrypted new password sent through
 * UserInfoService. Users whose name is "P" followed only by digits are sent to UiEditUser instead.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UserInfoService;
import com.dalroren.game.utils.DES;
import com.dalroren.game.utils.StringUtils;

public class UiChangePassword extends BaseActivity {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private UserInfoService mService;
	
	/**
	 * Shows the success toast after the base callback has handled the finished request.
	 */
	private SimpleHttpClientCallback mCallback=new SimpleHttpClientCallback(this){

		@Override
		public void onPostExecute() {
			super.onPostExecute();
			showToast(R.string.ui_change_pwd_success);
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// matches tests the whole name, so "P123" redirects but "P12a" and "p123" do not. The
		// return skips setting up the layout after finish.
		if(CurrentUser.getUserName().matches("P[0-9]+")){
			startActivity(new Intent(this,UiEditUser.class));
			finish();
			return;
		}
		setContentView(R.layout.ui_change_password_activity);
		
		oldPwdEdit=(EditText) findViewById(R.id.ui_change_pwd_old);
		newPwdEdit=(EditText) findViewById(R.id.ui_change_pwd_new);
		confirmPwdEdit=(EditText) findViewById(R.id.ui_change_pwd_confirm);
		mService=new UserInfoService();
		
		findViewById(R.id.ui_change_pwd_btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPwd=oldPwdEdit.getText().toString();
				String newPwd=newPwdEdit.getText().toString();
				String conPwd=confirmPwdEdit.getText().toString();
				if(StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(conPwd)){
					showToast(R.string.ui_change_pwd_empty);
					return;
				}else if(!newPwd.equals(conPwd)){
					showToast(R.string.PASSWORD_DIFF2);
					return;
				}
				
				// The check compares encrypted strings on the device before any request is sent; a
				// mismatch shows the dialog registered under HttpCode.PASSWORD_WRONG.
				oldPwd=DES.encryptDES(oldPwd);
				if(!oldPwd.equals(CurrentUser.getU_pwd())){
					showDialog(HttpCode.PASSWORD_WRONG);
					return;
				}
				
				newPwd=DES.encryptDES(newPwd);
				// The encrypted new password is passed twice, as both the new and the confirmed
				// value.
				mService.modifyPassword(UiChangePassword.this, CurrentUser.getS_code(), oldPwd, newPwd, newPwd, mCallback);
			}
			
		});
		
	}
	
}
