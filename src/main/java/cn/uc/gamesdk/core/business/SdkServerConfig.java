package cn.uc.gamesdk.core.business;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkServerConfig {

	public static JSONArray getServiceConfig() {
		try (Scanner in = new Scanner(SdkServerConfig.class.getResourceAsStream("/sdkServer_service_config.json"), "UTF-8")) {
			return new JSONArray(in.useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
