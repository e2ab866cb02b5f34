package cn.uc.gamesdk.lib.global;

import android.content.Context;

public class GlobalVars {

	/** settings */
	public static String sdkServerUrl = "http://localhost:8765/ss";
	public static String payPageUrl = "http://localhost:8765/pay";

	public static Context context;
	public static PaymentInfo paymentInfo;
	public static String gameName;
	public static String currentSid;
}
