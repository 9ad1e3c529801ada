/*
 * Sells a quantity of one item through a blocking post and reports the outcome to the native
 * engine along with the item id. On status 1 it refreshes the user's worth using CurrentUser's
 * credentials, signals success and closes the progress dialog.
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

public class SellItemService extends BaseHttpService{
	
	/** 出售商品 
	 * @param l_id 商品id
	 * @param i_Amount 出售数量
	 *  **/
	public void sell_item(String s_code, long l_id,int i_Amount,OnExceptionListener listener) {
		List<NameValuePair> _params = build_sell_item_param(s_code,l_id,i_Amount);
		String _url = build_endworld_url(url_sell_item);
	
		try {
			String _response = HttpUtils.do_post(_url, _params);
	
			System.err.println("--------------------"+_response);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), listener);			
				
				System.out.println("========= 出售事件响应============");
				JNIEngine.nativeSellCodeition(true,l_id);
				this.dismiss_progress_dialog();	
			}else{
				// A non-1 status signals failure to the native engine before handleException runs.
				// An exception from the post or parsing goes only to handleException, so the
				// native side is not notified.
				JNIEngine.nativeSellCodeition(false,l_id);
				handleException(status, _jo.getString("msg"), listener);
			}
		}
		catch (Exception e) {			
			handleException(e,listener);
		}
	}
	/** 创建请求-出售商品
	 * @param i_amount 出售数量
	 * @param l_id 商品id
	 *  **/
	public List<NameValuePair> build_sell_item_param(String s_code, long l_id, int i_amount) {

		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		// The item id is sent as a decimal string under id, and the quantity under amount.
		_params.add(new BasicNameValuePair("id", String.valueOf(l_id)));
		_params.add(new BasicNameValuePair("amount", String.valueOf(i_amount)));
		
		return _params;
	}	
}
