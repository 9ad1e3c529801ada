/*
 * Builds request parameters from a flat key, value, key, value argument list, either as a GET
 * query string on the game server base URL or as name/value pairs for a form POST.
 */
package com.dalroren.game.utils;

import com.dalroren.game.constant.UrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamBuilder {

    /**
     * For example, ("login", "id", 5) gives the base, the endworld field and then "login?id=5&";
     * values are added in their string form without escaping, and the trailing & is kept.
     */
    public String build_ew_get_url(String url_suffix, Object... param_kvs) {
        StringBuffer _buffer = new StringBuffer();
        _buffer.append(UrlConstant.URL_SERVER_BASE).append(UrlConstant.url_field_endworld).append(url_suffix).append("?");
        // An odd number of arguments throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < param_kvs.length; i += 2) {
            _buffer.append(param_kvs[i]).append("=").append(param_kvs[i + 1]).append("&");
        }
        return _buffer.toString();
    }

    public List<NameValuePair> build_name_value_pair_list(String... param_kvs) {
        List<NameValuePair> _list = new ArrayList<NameValuePair>();
        for (int i = 0; i < param_kvs.length; i += 2) {
            _list.add(new BasicNameValuePair(param_kvs[i], param_kvs[i + 1]));
        }
        return _list;
    }
}
