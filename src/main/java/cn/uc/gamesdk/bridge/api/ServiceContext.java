package cn.uc.gamesdk.bridge.api;

import android.content.Context;

public interface ServiceContext {

	Context getContext();

	void runOnUiThread(Runnable action);

	void sendJavascript(String statement);

	String getCurrentDomain();
}
