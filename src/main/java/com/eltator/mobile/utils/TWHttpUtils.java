/*
 * Builds a query string from a map and sends it through HttpUtility as a GET, waiting on the
 * calling thread for the reply.
 */
package com.eltator.mobile.utils;

import com.eltator.mobile.net.net.HttpUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A blocking GET with URL-encoded parameters.
 */
public class TWHttpUtils {

	/**
	 * GETs url with params as its query (values URL-encoded, null as "null"), through
	 * ServerAddress.rewrite, and returns the answer's body, or null when the call failed.
	 */
	public static String httpGet(String url, Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Pairs are joined with & in the map's iteration order, and each side is encoded
				// as form text, so {q: "a b", n: null} gives q=a+b&n=null.
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return HttpUtility.execute(url, "UTF-8", query.toString(), HttpUtility.HttpMethod.GET).result;
	}
}
