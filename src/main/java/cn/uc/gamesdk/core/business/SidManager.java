package cn.uc.gamesdk.core.business;

import cn.uc.gamesdk.lib.global.GlobalVars;

public class SidManager {

	public static void updateSid(String sid, int timeout) {
		GlobalVars.currentSid = sid;
	}
}
