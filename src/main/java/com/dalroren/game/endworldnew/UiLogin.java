/*
 * Takes a user name and password, sends nothing when either is empty, and passes the name with the
 * DES-encrypted password to UserInfoService. On success it returns RESULT_OK to the activity that
 * started it and closes.
 */
package com.dalroren.game.endworldnew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UserInfoService;
import com.dalroren.game.utils.DES;
import com.dalroren.game.utils.StringUtils;

public class UiLogin extends BaseActivity {

	private EditText userNameEdit;
	private EditText passWordEdit;
	private UserInfoService mService;
	private Button ok;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login_activity);
        
        mService = new UserInfoService();
        userNameEdit = (EditText) findViewById(R.id.ui_login_edit_name);
        passWordEdit = (EditText) findViewById(R.id.ui_login_edit_password);
        ok = (Button) findViewById(R.id.ui_login_btn_login);
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = userNameEdit.getText().toString();
				String pwd = passWordEdit.getText().toString();
				
				if(validate(name,pwd)){
					// Only the encrypted password is passed to Login, never the typed text.
					mService.Login(UiLogin.this, name,DES.encryptDES(pwd), mCallback);
				}else{
					showToast(R.string.dialog_empty_name_pwd);
				}
			}
		});
	}
	private boolean validate(String name, String pwd) {
		boolean valid=true;
		// True only when both fields are non-empty; one empty field is enough to show the toast.
		if (StringUtils.isEmpty(name)||StringUtils.isEmpty(pwd)) {
			valid=false;
		}
		return valid;
	}
	private SimpleHttpClientCallback mCallback = new SimpleHttpClientCallback(this) {
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			// The result is set before finish so the caller receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	};
}
