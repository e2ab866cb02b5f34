package cn.uc.gamesdk.core.business;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkServerConfig {

	private static JSONArray serviceConfig;

	public static synchronized JSONArray getServiceConfig() {
		if (serviceConfig == null) {
			try (Scanner in = new Scanner(SdkServerConfig.class.getResourceAsStream("/sdkServer_service_config.json"), "UTF-8")) {
				serviceConfig = new JSONArray(in.useDelimiter("\\A").next());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return serviceConfig;
	}
}
