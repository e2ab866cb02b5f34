package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.IOException;

import org.json.JSONException;

public class SdkServerRequest {

	public static SdkResult send(String url, String service, String data, String ver) {
		try {
			return SdkResult.parse(HttpUtil.request(url != null ? url : GlobalVars.sdkServerUrl, HttpUtil.form("service", service, "data", data, "ver", ver)));
		} catch (IOException e) {
			return SdkResult.create(SdkResult.CODE_NETWORK_ERROR, "网络错误");
		} catch (JSONException e) {
			return SdkResult.create(0, e.getMessage());
		}
	}
}
