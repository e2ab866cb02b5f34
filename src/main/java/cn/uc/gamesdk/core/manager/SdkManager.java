package cn.uc.gamesdk.core.manager;

import android.app.Activity;

public class SdkManager {

	private static final SdkManager INSTANCE = new SdkManager();

	private Activity sdkActivity;

	public static SdkManager getInstance() {
		return INSTANCE;
	}

	public void setSdkActivity(Activity sdkActivity) {
		this.sdkActivity = sdkActivity;
	}

	public void exitSdk() {
		if (sdkActivity != null) {
			sdkActivity.finish();
		}
	}
}
