package cn.uc.gamesdk.core.alipay;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	public static JSONObject string2JSON(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String item : src.split(Pattern.quote(split))) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				json.put(item.substring(0, eq), item.substring(eq + 1).replaceAll("^\\{(.*)\\}$", "$1"));
			}
		}
		return json;
	}
}
