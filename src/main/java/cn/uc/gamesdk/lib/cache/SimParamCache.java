package cn.uc.gamesdk.lib.cache;

import cn.uc.gamesdk.lib.param.SimParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimParamCache {

	private static final SimParamCache INSTANCE = new SimParamCache();

	private final Map<String, SimParam> params = new ConcurrentHashMap<>();

	public static SimParamCache getInstance() {
		return INSTANCE;
	}

	public SimParam getSimParam(String imsi) {
		return params.get(imsi);
	}

	public void putSimParam(String imsi, SimParam simParam) {
		params.put(imsi, simParam);
	}
}
