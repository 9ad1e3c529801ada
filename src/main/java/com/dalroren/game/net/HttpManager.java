/*
 * Builds form parameter lists for the game server's HTTP endpoints and hands each one to the
 * shared HttpClient instance from getInstance. Each request method is static and returns nothing:
 * it collects name/value pairs, most often starting with the session code under s_code, then calls
 * runHttpPost (or runHttpGet for update info) with a URL from UrlConstant and the caller's
 * callback. Methods that expect a parsed response pass a domain class such as UserInfo, Strike or
 * PvpInfo, and the callback's type argument matches it; the rest pass null and take a wildcard
 * callback. No state is kept between calls, so the methods can be called in any order.
 */
package com.dalroren.game.net;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.OrderInfo;
import com.dalroren.game.domain.PlayerWealthInfo;
import com.dalroren.game.domain.ProductInfo;
import com.dalroren.game.domain.PvpAttack;
import com.dalroren.game.domain.PvpDefend;
import com.dalroren.game.domain.PvpInfo;
import com.dalroren.game.domain.Strike;
import com.dalroren.game.domain.UpdateInfo;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpManager {

	public static final String TAG = "HttpManager";
	public static final boolean DEBUG = false;

	/**
	 * This is the only request sent with GET, and it carries no parameters; the trailing false is
	 * passed through to runHttpGet unchanged.
	 */
	public static void getUpdateInfo(HttpClientCallback<UpdateInfo> callback) {
		HttpClient
				.getInstance()
				.runHttpGet(UpdateInfo.class, UrlConstant.URL_SERVER_UPDATE,
						null, callback, false);
	}

	public static void readMail(String code, int id,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.readMail] code : " + code + ",id : " + id);
		// The mail id is sent as its decimal string through id + "", so id 42 becomes "42"; no
		// result class is given, so only the callback's own handling sees the response.
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		_params.add(new BasicNameValuePair("id", id + ""));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_read_system_mail, _params, callback);
	}

	public static void deleteMails(String code, int[] ids,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.deleteMails] code : " + code);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Each id becomes its own id pair, so the form repeats the key: ids {3, 7} yield s_code,
		// id=3, id=7. An empty array sends only s_code, while a null array throws
		// NullPointerException in the for-each before any request is made.
		for (int id : ids) {
			ZDLog.d("HttpManager.deleteMails--id : " + id);
			_params.add(new BasicNameValuePair("id", id + ""));
		}
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_delete_mail, _params, callback);
	}

	/**
	 * 获取排行榜
	 * 
	 * @param code
	 * @param type
	 * @param callback
	 */
	public static void getLeaderBoardRank(String code, int type,
			HttpClientCallback<UserInfo> callback) {
		ZDLog.d("[HttpManager.getLeaderBoardRank] code : " + code + ",type : "
				+ type);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// The board type goes out as type_id; unlike the friend and nearby-player queries, no
		// game_id is added here.
		_params.add(new BasicNameValuePair("type_id", type + ""));
		HttpClient.getInstance().runHttpPost(UserInfo.class,
				UrlConstant.url_list_money_leaderboard, _params, callback);
	}

	/**
	 * 获取周边玩家列表
	 * 
	 * @param code
	 * @param lon
	 * @param lat
	 * @param limit
	 * @param callback
	 */
	public static void getAroundPlayers(String code, double lon, double lat,
			int limit, HttpClientCallback<UserInfo> callback) {
		ZDLog.d("[HttpManager.getAroundPlayers] code : " + code + ",lon : "
				+ lon + ",lat : " + lat + ",limit : " + limit);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// The game id comes from ApplicationConstant.GAME_ID rather than from the caller, so every
		// call from this build scopes the query to the same game.
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		// String.valueOf on a double uses Java's Double.toString form, so 121.5 becomes "121.5"
		// but a coordinate with magnitude below 0.001, such as 0.0001, becomes "1.0E-4".
		_params.add(new BasicNameValuePair("longitude", String.valueOf(lon)));
		_params.add(new BasicNameValuePair("latitude", String.valueOf(lat)));
		_params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		HttpClient.getInstance().runHttpPost(UserInfo.class,
				UrlConstant.url_list_around_user, _params, callback);
	}

	/**
	 * 获取好友列表
	 * 
	 * @param code
	 * @param start
	 * @param limit
	 * @param callback
	 */
	public static void getFriendList(String code, int start, int limit,
			HttpClientCallback<UserInfo> callback) {
		ZDLog.d("[HttpManager.getFriendList] code : " + code + ",start : "
				+ start + ",limit : " + limit);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		// Start and limit are passed through as given with no range check, so paging arithmetic is
		// the caller's responsibility.
		_params.add(new BasicNameValuePair("start", String.valueOf(start)));
		_params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		HttpClient.getInstance().runHttpPost(UserInfo.class,
				UrlConstant.url_list_friend, _params, callback);
	}

	public static void searchPlayer(String code, String u_sign,
			HttpClientCallback<UserInfo> callback) {
		ZDLog.d("[HttpManager.getSearchPlayer] code : " + code + ",u_sign : "
				+ u_sign);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// The player is looked up by the u_sign string alone; the response is parsed as UserInfo.
		_params.add(new BasicNameValuePair("u_sign", u_sign));
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		HttpClient.getInstance().runHttpPost(UserInfo.class,
				UrlConstant.url_search_user, _params, callback);
	}

	public static void requestFriend(String code, int start, int limit,
			HttpClientCallback<UserInfo> callback) {
		ZDLog.d("[HttpManager.requestFriend] code : " + code + ",start : "
				+ start + ",limit : " + limit);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Same start/limit paging as getFriendList, but posted to the invite-list URL; the pair
		// order differs, with game_id added last.
		_params.add(new BasicNameValuePair("start", String.valueOf(start)));
		_params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		HttpClient.getInstance().runHttpPost(UserInfo.class,
				UrlConstant.url_list_invite, _params, callback);
	}

	public static void addFriend(String code, BigInteger fuid, int ftid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.addFriend] code : " + code + ",fuid : " + fuid
				+ ",ftid : " + ftid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// The friend is identified by the fu_id and ft_id pair; fuid.toString() throws
		// NullPointerException on a null fuid, so a missing id fails before the request is queued.
		_params.add(new BasicNameValuePair("fu_id", fuid.toString()));
		_params.add(new BasicNameValuePair("ft_id", String.valueOf(ftid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_invite_friend, _params, callback);
	}

	public static void deleteFriend(String code, BigInteger fuid, int ftid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.deleteFriend] code : " + code + ",fuid : " + fuid
				+ ",ftid : " + ftid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Same three-pair shape as addFriend; only the target URL differs.
		_params.add(new BasicNameValuePair("fu_id", fuid.toString()));
		_params.add(new BasicNameValuePair("ft_id", String.valueOf(ftid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_delete_friend, _params, callback);
	}

	public static void acceptFriend(String code, BigInteger fuid, int ftid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.acceptFriend] code : " + code + ",fuid : " + fuid
				+ ",ftid : " + ftid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Same three-pair shape as addFriend and deleteFriend, posted to the accept-invite URL.
		_params.add(new BasicNameValuePair("fu_id", fuid.toString()));
		_params.add(new BasicNameValuePair("ft_id", String.valueOf(ftid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_accept_invite, _params, callback);
	}

	/**
	 * 互助请求
	 * 
	 * @param code
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void askHelp(String code, BigInteger uid, int tid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.askHelp] code : " + code + ",uid : " + uid
				+ ",tid : " + tid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// The four help methods share this shape and use u_id and t_id keys, not the fu_id and
		// ft_id keys of the friend methods, so the key names must not be swapped between the two
		// groups.
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(tid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_invite_friend_support, _params, callback);
	}

	/**
	 * 取消互助请求
	 * 
	 * @param code
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void cancelHelp(String code, BigInteger uid, int tid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.cancelHelp] code : " + code + ",uid : " + uid
				+ ",tid : " + tid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Identical parameters to askHelp; only the cancel URL differs.
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(tid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_cancel_invite_friend_support, _params, callback);
	}

	/**
	 * 接受互助
	 * 
	 * @param code
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void agreeHelp(String code, BigInteger uid, int tid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.agreeHelp] code : " + code + ",uid : " + uid
				+ ",tid : " + tid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Identical parameters to askHelp; only the accept URL differs.
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(tid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_accept_support_friend, _params, callback);
	}

	/**
	 * 拒绝互助
	 * 
	 * @param code
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void refuseHelp(String code, BigInteger uid, int tid,
			HttpClientCallback<?> callback) {
		ZDLog.d("[HttpManager.refuseHelp] code : " + code + ",uid : " + uid
				+ ",tid : " + tid);
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", code));
		// Identical parameters to askHelp; only the refuse URL differs.
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(tid)));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_refuse_support_friend, _params, callback);
	}

	/**
	 * 聊天服务 发送到公共聊天区域 HttpPost
	 * 
	 * @param code
	 * @param message
	 * @param callback
	 */
	public static final void sendPublicMessage(String code, String message,
			HttpClientCallback<?> callback) {

		ZDLog.d("[ChattingService.sendPublicMessage] code : " + code
				+ ",msg : " + message);

		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// The public, union and private senders all start with the same s_code, game_id and
		// message triple; only the URL and, for private messages, the recipient pairs differ.
		requestParams.add(new BasicNameValuePair("s_code", code));
		requestParams.add(new BasicNameValuePair("game_id",
				ApplicationConstant.GAME_ID));
		requestParams.add(new BasicNameValuePair("message", message));

		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_send_public_msg, requestParams, callback);
	}

	/**
	 * 聊天服务 发送到工会聊天区域 HttpPost
	 * 
	 * @param code
	 * @param message
	 * @param callback
	 */
	public static final void sendUnionMessage(String code, String message,
			HttpClientCallback<?> callback) {

		ZDLog.d("[ChattingService.sendUnionMessage] code : " + code
				+ ",msg : " + message);

		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// Same triple as sendPublicMessage; the union is not named here, so the server presumably
		// resolves it from the session.
		requestParams.add(new BasicNameValuePair("s_code", code));
		requestParams.add(new BasicNameValuePair("game_id",
				ApplicationConstant.GAME_ID));
		requestParams.add(new BasicNameValuePair("message", message));

		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_send_union_msg, requestParams, callback);
	}

	/**
	 * 聊天服务 发送私聊消息 HttpPost
	 * 
	 * @param code
	 * @param message
	 * @param rtid
	 * @param ruid
	 * @param callback
	 */
	public static final void sendPrivateMessage(String code, String message,
			int rtid, BigInteger ruid, HttpClientCallback<?> callback) {

		ZDLog.d("[ChattingService.sendPrivateMessage] code : " + code
				+ ",msg : " + message + ",rtid : " + rtid + ",ruid : "
				+ ruid);

		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("s_code", code));
		requestParams.add(new BasicNameValuePair("game_id",
				ApplicationConstant.GAME_ID));
		requestParams.add(new BasicNameValuePair("message", message));

		// The recipient is identified by r_tid and r_uid, appended after the common triple; a null
		// ruid throws NullPointerException here.
		requestParams.add(new BasicNameValuePair("r_tid", String.valueOf(rtid)));
		requestParams.add(new BasicNameValuePair("r_uid", ruid.toString()));

		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_send_private_message, requestParams, callback);
	}

	/**
	 * 捐献工会贡献
	 * 
	 * @param code
	 * @param value
	 * @param unionId
	 * @param callback
	 */
	public static final void contributeUnion(String code, int value,
			BigInteger unionId, HttpClientCallback<?> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", code));
		_requestParams.add(new BasicNameValuePair("union_id", unionId
				.toString()));
		// The contribution amount is sent as a decimal string of the int, so 50 becomes "50" and a
		// negative value is sent as is.
		_requestParams.add(new BasicNameValuePair("contribution", value + ""));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_add_union_contribution, _requestParams,
				callback);
	}

	/**
	 * 获取工会讨伐信息
	 * 
	 * @param code
	 * @param unionId
	 * @param callback
	 */
	public static final void getUnionStrikeInfo(String code,
			BigInteger unionId, HttpClientCallback<Strike> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", code));
		_requestParams.add(new BasicNameValuePair("union_id", unionId
				.toString()));
		// The union is chosen by union_id and the reply is parsed into Strike.
		HttpClient.getInstance().runHttpPost(Strike.class,
				UrlConstant.url_get_cr_info, _requestParams, callback);
	}

	/**
	 * 查看工会讨伐报酬
	 * 
	 * @param code
	 * @param callback
	 */
	public static final void watchUnionStrikeReward(String code,
			HttpClientCallback<Strike> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", code));
		// Viewing the reward parses the reply into Strike from url_draw_crr, whereas
		// getUnionStrikeReward posts to url_draw_cr_record with no result class.
		HttpClient.getInstance().runHttpPost(Strike.class,
				UrlConstant.url_draw_crr, _requestParams, callback);
	}

	/**
	 * 领取工会讨伐报酬
	 * 
	 * @param code
	 * @param callback
	 */
	public static final void getUnionStrikeReward(String code,
			HttpClientCallback<?> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", code));
		// Only the session code is sent; no union id is included for claiming the reward.
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_draw_cr_record, _requestParams, callback);
	}

	/**
	 * 汇报讨伐成果
	 * 
	 * @param scode
	 * @param unionId
	 * @param logCount
	 * @param weaponId
	 * @param buyBulletCount
	 * @param useBulletCount
	 * @param brokenId
	 * @param brokenPoint
	 * @param propId
	 * @param useProp
	 * @param callback
	 */
	public static final void reportStrikeResult(String scode,
			BigInteger unionId, int logCount, BigInteger weaponId[],
			int buyBulletCount[], int useBulletCount[], BigInteger brokenId[],
			int brokenPoint[], BigInteger propId[], int useProp[],
			HttpClientCallback<?> callback) {
		// Three groups of parallel arrays are checked and flattened in turn: weapons, broken
		// items, props. Null and empty arrays both count as length 0, and any length mismatch
		// throws IllegalArgumentException before anything is sent.
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();

		// wlen sets the expected length for both bullet arrays; for example weaponId of length 2
		// with useBulletCount of length 1 throws, while all three null passes and adds no weapon
		// pairs.
		int wlen = weaponId == null ? 0 : weaponId.length, len;
		len = buyBulletCount == null ? 0 : buyBulletCount.length;
		if (wlen != len)
			throw new IllegalArgumentException("report data does not match.");
		len = useBulletCount == null ? 0 : useBulletCount.length;
		if (wlen != len)
			throw new IllegalArgumentException("report data does not match.");

		// Pairs are interleaved per index, so two weapons yield weapon_item_id, buy_bullet_amount,
		// use_bullet_amount, then the same three again; element i of each array must describe the
		// same weapon.
		for (int i = 0; i < wlen; i++) {
			_requestParams.add(new BasicNameValuePair("weapon_item_id",
					weaponId[i].toString()));
			_requestParams.add(new BasicNameValuePair("buy_bullet_amount",
					buyBulletCount[i] + ""));
			_requestParams.add(new BasicNameValuePair("use_bullet_amount",
					useBulletCount[i] + ""));
		}

		// Broken items get their own length check, independent of the weapon group, so weapons and
		// broken items may differ in count.
		int klen = brokenId == null ? 0 : brokenId.length;
		len = brokenPoint == null ? 0 : brokenPoint.length;
		if (klen != len)
			throw new IllegalArgumentException("report data does not match.");

		for (int i = 0; i < klen; i++) {
			_requestParams.add(new BasicNameValuePair("broken_item_id",
					brokenId[i].toString()));
			_requestParams.add(new BasicNameValuePair("broken_point",
					brokenPoint[i] + ""));
		}

		// Props are checked and flattened the same way, with prop_item_id followed by
		// use_prop_amount for each index.
		int ilen = propId == null ? 0 : propId.length;
		len = useProp == null ? 0 : useProp.length;
		if (ilen != len)
			throw new IllegalArgumentException("report data does not match.");

		for (int i = 0; i < ilen; i++) {
			_requestParams.add(new BasicNameValuePair("prop_item_id", propId[i]
					.toString()));
			_requestParams.add(new BasicNameValuePair("use_prop_amount",
					useProp[i] + ""));
		}

		// The session code, union id and log count are appended after all repeated pairs rather
		// than first, as in the other requests; a null unionId throws NullPointerException only at
		// this point, after the arrays were validated.
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		_requestParams.add(new BasicNameValuePair("union_id", unionId
				.toString()));
		_requestParams.add(new BasicNameValuePair("amount", logCount + ""));

		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_add_cr_record, _requestParams, callback);
	}

	/**
	 * 玩家PK 找对手
	 */
	public static final void findPvpUser(String scode,
			HttpClientCallback<PvpInfo> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		// Only the session code is sent; the matched opponent is parsed as PvpInfo.
		HttpClient.getInstance().runHttpPost(PvpInfo.class,
				UrlConstant.url_find_pvp_match, _requestParams, callback);
	}

	/**
	 * 玩家PK 进攻日志
	 */
	public static final void getPvpAttackLog(String scode,
			HttpClientCallback<PvpAttack> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		// The attack and defend log requests differ only in URL and result class.
		HttpClient.getInstance().runHttpPost(PvpAttack.class,
				UrlConstant.url_list_attack_log, _requestParams, callback);
	}

	/**
	 * 玩家PK 防守日志
	 */
	public static final void getPvpDefendLog(String scode,
			HttpClientCallback<PvpDefend> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		HttpClient.getInstance().runHttpPost(PvpDefend.class,
				UrlConstant.url_list_defend_log, _requestParams, callback);
	}

	/**
	 * 开始pvp战斗：提供与玩家实力差距不大的玩家信息
	 */
	public static final void getAveragePlayer(String scode, BigInteger uid,
			int tid, HttpClientCallback<PvpInfo> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		// The own-player request names a user by u_id and t_id, the same key pair used by the help
		// methods.
		_requestParams.add(new BasicNameValuePair("u_id", uid.toString()));
		_requestParams.add(new BasicNameValuePair("t_id", tid + ""));
		HttpClient.getInstance().runHttpPost(PvpInfo.class,
				UrlConstant.url_get_enemy_match, _requestParams, callback);
	}

	/**
	 * 汇报PVP战斗结果
	 * 
	 * @param scode
	 *            自己的用户session code
	 * @param uid
	 *            对手user id
	 * @param tid
	 *            对手登陆类型
	 * @param result
	 *            战斗结果
	 * @param callback
	 */
	public static final void reportPvpBattleResult(String scode,
			BigInteger uid, int tid, int result,
			HttpClientCallback<Object> callback) {
		List<NameValuePair> _requestParams = new ArrayList<NameValuePair>();
		_requestParams.add(new BasicNameValuePair("s_code", scode));
		_requestParams.add(new BasicNameValuePair("u_id", uid.toString()));
		_requestParams.add(new BasicNameValuePair("t_id", tid + ""));
		// The battle result is sent as a decimal string of the int; its meaning is defined by the
		// caller and the server.
		_requestParams.add(new BasicNameValuePair("result", result + ""));
		HttpClient.getInstance().runHttpPost(null,
				UrlConstant.url_list_defend_log, _requestParams, callback);
	}
	
	
	public static final void getInAppProductList(String sessionCode, String platformId, 
			HttpClientCallback<ProductInfo> callback) {
		// The platform id is sent as third_party_id exactly as given, and the reply is parsed into
		// ProductInfo.
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", sessionCode));
		_params.add(new BasicNameValuePair("third_party_id", platformId));

		HttpClient.getInstance().runHttpPost(ProductInfo.class,
				UrlConstant.url_innernal_goods_list, _params, callback);
	}
	
	public static final void uploadGooglePlayBillingResult(String s_code, List<String> orderIdList,
			List<String> productIdList, HttpClientCallback<?> callback) {
		
		// Order ids and product ids are added in two separate runs, and the two list sizes are not
		// compared: orders [a, b] with products [p] yield s_code, order_id=a, order_id=b,
		// product_id=p. A null list throws NullPointerException on size().
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
        _params.add(new BasicNameValuePair("s_code", s_code));
        
        for(int i=0;i<orderIdList.size();i++) {
        	_params.add(new BasicNameValuePair("order_id", orderIdList.get(i)));
        }
        
        for(int j=0;j<productIdList.size();j++) {
        	_params.add(new BasicNameValuePair("product_id", productIdList.get(j)));
        }
        
        HttpClient.getInstance().runHttpPost(null, 
        		UrlConstant.url_googleplay_order_success, _params, callback);
	}
	
	public static final void getPlayerWealthInfo(String sessionCode, int platform, 
			BigInteger uid, HttpClientCallback<PlayerWealthInfo> callback) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", sessionCode));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(platform)));
		// String.valueOf(uid) turns a null uid into the text "null" instead of throwing, unlike
		// the uid.toString() calls elsewhere in this class.
		_params.add(new BasicNameValuePair("u_id", String.valueOf(uid)));
		
		HttpClient.getInstance().runHttpPost(PlayerWealthInfo.class,
				UrlConstant.url_get_user_worth, _params, callback);
	}
	
	public static void createOrder(String sessionCode, String uid, String count, String productId,
			HttpClientCallback<OrderInfo> callback) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", sessionCode));
		// third_party_id is fixed at "0" here, whereas getInAppProductList takes it from the
		// caller.
		_params.add(new BasicNameValuePair("third_party_id", String.valueOf(0)));
		_params.add(new BasicNameValuePair("third_party_uin", uid));
		_params.add(new BasicNameValuePair("amount", count));
		_params.add(new BasicNameValuePair("product_id", productId));
		
		// The endpoint is url_field_endworld followed directly by the file name, with no separator
		// added, so any slash must already end the base URL.
		HttpClient.getInstance().runHttpPost(OrderInfo.class,
				new StringBuilder(UrlConstant.url_field_endworld).append("create_new_order.do").toString(),
				_params, callback);
	}
	
	public static void getOrderList(String sessionCode, int pageNo,
			HttpClientCallback<OrderInfo> callback) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", sessionCode));
		// pages hold 10 orders, start is 1-based
		_params.add(new BasicNameValuePair("start",
				String.valueOf(1 + 10 * pageNo)));
		// The fixed limit must stay equal to the 10 used in the start formula: pageNo 0 asks for
		// orders 1 to 10, and pageNo 2 for 21 to 30.
		_params.add(new BasicNameValuePair("limit", "10"));

		HttpClient.getInstance().runHttpPost(OrderInfo.class,
				new StringBuilder(UrlConstant.url_field_endworld).append("list_order.do").toString(),
				_params, callback);
	}
}
