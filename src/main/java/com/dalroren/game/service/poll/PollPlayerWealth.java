/*
 * On each run, asks the game server for the player's current worth and copies it into CurrentUser.
 * The class keeps no state: start() and both handleResult overloads do nothing, and all the work
 * is in runTask().
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PlayerWealthInfo;
import com.dalroren.game.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollPlayerWealth extends PollService.PollBase {
	private String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_user_worth;
	
	PollPlayerWealth(int id, PollService s) {
		super(id, s, 60.0f);
	}

	@Override
	public void start() {
		
	}

	@Override
	protected Message runTask() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		// t_id and u_id go out as decimal strings next to s_code.
		params.add(new BasicNameValuePair("t_id", String.valueOf(CurrentUser.getT_id())));
		params.add(new BasicNameValuePair("u_id", String.valueOf(CurrentUser.getU_id())));
		// The last argument is false, unlike in the chat and mail pollers, and msg.obj is read
		// below as a single PlayerWealthInfo rather than a list.
		Message msg = HttpClient.requestHttpAndParseResponse(false, PlayerWealthInfo.class, _url, params, true,false);
		// CurrentUser is changed only when what is 1 and info is non-null. The Message is returned
		// either way.
		if (msg.what == 1) {
			PlayerWealthInfo info = (PlayerWealthInfo)msg.obj;
			if (info != null) {
				CurrentUser.setWorth(info.getEmpiric_num(), info.getBill_num(), info.getLevel(),
						             info.getGold_num(), info.getImg_seq(),info.getEnergy());
			}
			
		}
		return msg;
	}

	@Override
	public void handleResult(List<?> result) {
		
	}

	@Override
	public void handleResult(int status, String content) {
		
	}

}
