/*
 * Submits a hero's attribute-point allocation. On status 1 it re-reads the hero's attributes
 * through HeroInfoService with CurrentUser's credentials, then tells the native engine the
 * addition succeeded.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HeroPropertyAddService extends BaseHttpService{
	
	/** 使用点数
	 *  @param s_code 标识码
	 *  @param iArrayHeroProperty 分配的属性点
	 * */
	public void add_hero_info(String s_code,int[] iArrayHeroProperty,OnExceptionListener listener) {
		List<NameValuePair> _params = build_use_attr_points(s_code,iArrayHeroProperty);
		String _url = build_endworld_url(url_use_attr_points);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
 
			System.out.println("HeroProperyt_---_params"+_params);
			System.out.println("HeroProperyt_---_response"+_response);			
			System.out.println("HeroProperyt_status"+status);
			if (status == 1) {
				System.out.println("HerPropertyService_Success");
				HeroInfoService Hero_service = new HeroInfoService();
				// The boolean from get_hero_info is not checked, so nativeSetAddProperty(true)
				// runs whether or not that refresh succeeded.
				Hero_service.get_hero_info(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), listener); 
				JNIEngine.nativeSetAddProperty(true);
			}
			else {
				handleException(status, _jo.getString("msg"), listener);
			}
		}
		catch (Exception e) {
			handleException(e,listener);
		}
	}
	
	
}
