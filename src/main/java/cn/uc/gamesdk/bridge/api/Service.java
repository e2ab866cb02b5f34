package cn.uc.gamesdk.bridge.api;

import org.json.JSONObject;

public abstract class Service {

	protected ServiceContext ctx;

	public void setContext(ServiceContext ctx) {
		this.ctx = ctx;
	}

	public abstract ServiceResult execute(String action, JSONObject paramObj, String callbackId);

	public abstract boolean isSynch(String action);
}
