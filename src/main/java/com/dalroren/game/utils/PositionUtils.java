/*
 * Turns a longitude and latitude into a place name through a reverse lookup at the location
 * service set in UrlConstant.
 */
package com.dalroren.game.utils;

import com.dalroren.game.constant.UrlConstant;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionUtils {
	
	public static String getLocation(double lon, double lat) {
		String _location = "";
		// The query puts latitude before longitude, and the reply is plain JSON, so it is fetched
		// without decryption.
		String _url = UrlConstant.URL_LOCATION_API+"?latlng="+lat+","+lon+"&sensor=false&language=us";
		try {
			String _response = HttpUtils.do_get(_url, false);
			JSONObject _json = new JSONObject(_response);
			JSONArray _result_array = _json.getJSONArray("results");
			ArrayList<String> _location_array = new ArrayList<String>();
			// Looks at no more than the first three results, keeps each non-empty formatted
			// address, and returns the last one kept, e.g. the third when all three have one.
			for (int i = 0, _count = Math.min(3, _result_array.length()); i < _count; i++) {
				JSONObject _result = _result_array.getJSONObject(i);
				String _address = _result.optString("formatted_address");
				if (!StringUtils.isEmpty(_address)) {
					_location_array.add(_address);
				}
			}
			if (_location_array.size() > 0) {
				_location = _location_array.get(_location_array.size() - 1);
			} else {
				// With no address kept, falls back to the device locale's country code; any
				// failure is logged and leaves the empty string.
				_location = Locale.getDefault().getCountry();
			}
			ZDLog.d("-------------------location : " + _location);
		} catch (Exception e) {
			ZDLog.e("get Location.",e);
		}
		return _location;
	}

}
