/*
 * Posts an upgrade request for an item id and acts on the status field of the JSON reply. Status 1
 * refreshes the user's worth, tells the native engine of success and dismisses the progress
 * dialog. Any other status tells the engine of failure and passes the status and msg to
 * handleException.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpGradeService extends BaseHttpService{
	public void up_grade(String s_code,int id,OnExceptionListener listener)
	{
		List<NameValuePair> _params = build_upgrade_item_param(s_code,id);
		String _url = build_endworld_url(url_upgrade_item);		
		try
		{
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			// A reply with no status field reads as -1 and so takes the failure branch.
			int status = _jo.optInt("status", -1);
			if(status==1)
			{
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), listener); 
				JNIEngine.nativeUpGradeSuccess(true);
				System.out.println("Contrilation,you up grade successfully!");
				dismiss_progress_dialog();
			}
			else
			{
				System.out.println("Sorry,you up grade failly!");	
				JNIEngine.nativeUpGradeSuccess(false);
				// A reply without msg throws here, and the catch below then reports that exception
				// instead of the status.
				handleException(status, _jo.getString("msg"), listener);
			}
		}
		catch (java.lang.Exception e)
		{
			handleException(e, listener);
		}
	}

	public List<NameValuePair> build_upgrade_item_param(
			String s_code,int id) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("id", String.valueOf(id)));
		return _params;
	}

}
