/*
 * Fetches and updates hero data over blocking HTTP posts. Each call builds form parameters, posts
 * them, and reads a JSON reply in which an integer status of 1 means success. Any other status, or
 * any thrown exception, goes to the inherited handleException with the caller's listener.
 * Successful results reach the native engine through JNIEngine. Calls that change the user's worth
 * then re-read it through WorthService, using CurrentUser's credentials rather than the arguments
 * passed in.
 */
package com.dalroren.game.service;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HeroInfoService extends BaseHttpService{
	
	/** 获得英雄属性信息 *
	 */
	public boolean get_hero_info(String s_code,int t_id,BigInteger u_id,OnExceptionListener listener) {
		List<NameValuePair> _params = build_param_with_stu(s_code,t_id,u_id);
		String _url = build_endworld_url(url_get_hero_info);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			// optInt falls back to -1 when status is missing or not numeric, so such a reply takes
			// the failure branch instead of throwing.
			int status = _jo.optInt("status", -1);
			int[] iItem = new int[5];
			
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// Only the first element of result is read. An empty array makes getJSONObject
				// throw, which lands in the catch below.
				JSONObject _worth_jo = _result_arr.getJSONObject(0);
				
				// Slots are filled in the order attr_points, strength, vitality, dexterity,
				// agility, and the native engine receives them in that index order. A missing key
				// throws JSONException and skips the native call entirely.
				iItem[0] = _worth_jo.getInt("attr_points");
				iItem[1] = _worth_jo.getInt("strength");
				iItem[2] = _worth_jo.getInt("vitality");
				iItem[3] = _worth_jo.getInt("dexterity");
				iItem[4] = _worth_jo.getInt("agility");
				System.out.println("======Begin Loading HeroInfo1===");
				JNIEngine.nativeSetHeroInf(iItem);
				System.out.println("======End Loading HeroInfo1===");
				// Only this success path dismisses the progress dialog here; the failure branches
				// don't call it themselves.
				this.dismiss_progress_dialog();
				return true;
			}
			else {
				// If msg is absent, getString throws, and the catch below reports that exception
				// instead of the server status.
				handleException(status, _jo.getString("msg"), listener);
			}							
		}
		catch (Exception e) {
			handleException(e,listener);
		}
		return false;
	}
	/** 发送关卡金钱，经验，时间，掉落
	 *  @param s_code 标识码
	 *  @param gate_id 关卡id
	 *  @param monster_id 怪物种id
	 *  @param monster_num 怪物数量
	 *  @param nWeaSurviceID 使用武器id
	 *  @param nBuyBulletNum 购买子弹量
	 *  @param nCostBulletNum 使用子弹量
	 *  @param Euip_id 损坏装备id
	 *  @param durabitity 损坏耐久度
	 *  @param item_id 使用道具id
	 *  @param itemcost_num 使用量
	 *  @param dropitem_id 掉落道具id
	 *  @param dropitem_num 掉落道具量
	 *  @param dropitem_use_num 使用次数
	 *  @param n_drop_coin 掉落金币
	 *  @param n_drop_dollar 掉落美元
	 *  @param n_relive_time 复活次数
	 *  **/
	public void add_hero_money_exp(String s_code,
			int gate_id, List<Integer> monster_id,List<Integer> monster_num,List<Integer> nWeaSurviceID,
			List<Integer> nBuyBulletNum,List<Integer> nCostBulletNum,List<Integer> Euip_id,List<Integer> durabitity,
			List<Integer> item_id,List<Integer> itemcost_num,List<Integer> dropitem_id,List<Integer> dropitem_num,
			List<Integer> dropitem_use_num,int n_drop_coin,int n_drop_dollar,int n_relive_time,OnExceptionListener listener) {
		// Returns nothing, so callers learn of failure only through the listener. The length rules
		// of the parameter builder apply to these lists too.
		List<NameValuePair> _params = build_param_with_add_hero_money_exp(s_code,gate_id,monster_id,monster_num,
				nWeaSurviceID,nBuyBulletNum,nCostBulletNum,Euip_id,durabitity,item_id,itemcost_num,dropitem_id,dropitem_num
				,dropitem_use_num,n_drop_coin,n_drop_dollar,n_relive_time);
	
		String _url = build_endworld_url(url_add_hero_money_exp);
	
		try {
			String _response = HttpUtils.do_post(_url, _params);			
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// Each result element must carry an integer id. Each id gets its own StockService
				// and get_item_data call with the caller's s_code, so three items mean three calls
				// before the worth refresh.
				for(int i =0;i < _result_arr.length();i++){
					JSONObject _item_jo = _result_arr.getJSONObject(i);
					StockService stock_service = new StockService();
					stock_service.get_item_data(s_code,_item_jo.getInt("id"),false,listener); 
		
				}
				WorthService Worth_service = new WorthService();
				// Worth is refreshed with CurrentUser's credentials, not the s_code argument.
				// Unlike get_hero_info, this path doesn't dismiss the progress dialog.
				Worth_service.get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), listener);			
			
				System.out.println("======Add hero money success");
			}else{
				handleException(status, _jo.getString("msg"), listener);
			}
		}
		catch (Exception e) {			
			handleException(e,listener);
		}
	}
	/** 保存头像 
	 *  @param s_code 标识码
	 *  @param t_portrait_id 头像
	 *  **/
	public void save_portrait(String s_code,int t_portrait_id,OnExceptionListener listener){
		// Unlike the other requests here, the parameters are built inline and the URL comes from
		// build_url. The portrait index is sent as img_seq alongside the constant GAME_ID.
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("img_seq", String.valueOf(t_portrait_id)));
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		String _url = build_url(url_modify_img_seq);
	
		try {
			String _response = HttpUtils.do_post(_url, _params);			
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				System.out.println("======Save Portrait success ===");
				// Order on success: re-read worth, tell the native engine the save worked, then
				// close the dialog. A failed save sends nothing to the native side.
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeSavePortraitSuccess();
				this.dismiss_progress_dialog();	
				
			}else{
				handleException(status, _jo.getString("msg"), listener);
			}
		}
		catch (Exception e) {			
			handleException(e,listener);
		}
	}
	/** 创建请求-发送关卡金钱，经验，掉落
	 *  @param s_code 标识码
	 *  @param gate_id 关卡id
	 *  @param monster_id 怪物种id
	 *  @param monster_num 怪物数量
	 *  @param nWeaSurviceID 使用武器id
	 *  @param nBuyBulletNum 购买子弹量
	 *  @param nCostBulletNum 使用子弹量
	 *  @param Euip_id 损坏装备id
	 *  @param durabitity 损坏耐久度
	 *  @param item_id 使用道具id
	 *  @param itemcost_num 使用量
	 *  @param dropitem_id 掉落道具id
	 *  @param dropitem_num 掉落道具量
	 *  @param dropitem_use_num 使用次数
	 *  @param n_drop_coin 掉落金币
	 *  @param n_drop_dollar 掉落美元
	 *  @param n_relive_time 复活次数
	 *  **/
	protected List<NameValuePair> build_param_with_add_hero_money_exp(String s_code,
			int gate_id, List<Integer> monster_id,List<Integer> monster_num,List<Integer> nWeaSurviceID,
			List<Integer> nBuyBulletNum,List<Integer> nCostBulletNum,List<Integer> Euip_id,List<Integer> durabitity,
			List<Integer> item_id,List<Integer> itemcost_num,List<Integer> dropitem_id,List<Integer> dropitem_num,
			List<Integer> dropitem_use_num,int n_drop_coin,int n_drop_dollar,int n_relive_time) {
	
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("gate_id", String.valueOf(gate_id)));
		// n_drop_coin is sent as fall_bill_amount and n_drop_dollar as fall_gold_amount.
		_params.add(new BasicNameValuePair("fall_bill_amount", String.valueOf(n_drop_coin)));
		_params.add(new BasicNameValuePair("fall_gold_amount", String.valueOf(n_drop_dollar)));
		_params.add(new BasicNameValuePair("relive_times", String.valueOf(n_relive_time)));
		
		
		// Weapon entries are interleaved per index. Weapons [3,5], bought [10,0] and used [8,2]
		// give weapon_item_id=3, buy_bullet_amount=10, use_bullet_amount=8, then weapon_item_id=5,
		// buy_bullet_amount=0, use_bullet_amount=2. The two bullet lists must be at least as long
		// as nWeaSurviceID, or get throws IndexOutOfBoundsException.
		for(int i = 0;i < nWeaSurviceID.size();i++){
			_params.add(new BasicNameValuePair("weapon_item_id", String.valueOf(nWeaSurviceID.get(i))));
			_params.add(new BasicNameValuePair("buy_bullet_amount", String.valueOf(nBuyBulletNum.get(i))));
			_params.add(new BasicNameValuePair("use_bullet_amount", String.valueOf(nCostBulletNum.get(i))));
		}
		// The lists from here on each loop over their own length. All monster_id values come
		// before all monster_num values, so pairing them rests only on order.
		for(int i = 0;i < monster_id.size();i++){
			_params.add(new BasicNameValuePair("monster_id", String.valueOf(monster_id.get(i))));
		}
		
		for(int i = 0;i < monster_num.size();i++){
			_params.add(new BasicNameValuePair("monster_num", String.valueOf(monster_num.get(i))));
		}
		
		for(int i = 0;i < Euip_id.size();i++){
			_params.add(new BasicNameValuePair("broken_item_id", String.valueOf(Euip_id.get(i))));
		}
		for(int i = 0;i < durabitity.size();i++){
			_params.add(new BasicNameValuePair("broken_point", String.valueOf(durabitity.get(i))));
		}
		for(int i = 0;i < item_id.size();i++){
			_params.add(new BasicNameValuePair("prop_item_id", String.valueOf(item_id.get(i))));
		}	
		for(int i = 0;i < itemcost_num.size();i++){
			_params.add(new BasicNameValuePair("use_prop_amount", String.valueOf(itemcost_num.get(i))));
		}
		
		// Drop entries are interleaved like the weapons, so dropitem_num and dropitem_use_num must
		// be at least as long as dropitem_id.
		for( int i = 0;i < dropitem_id.size();i++){
			_params.add(new BasicNameValuePair("fall_item_id", String.valueOf(dropitem_id.get(i))));
			_params.add(new BasicNameValuePair("fall_item_amount", String.valueOf(dropitem_num.get(i))));
			_params.add(new BasicNameValuePair("fall_use_amount", String.valueOf(dropitem_use_num.get(i))));
		}
	
		// A null list throws NullPointerException at size(); an empty list just adds no keys.
		return _params;
	}
}
