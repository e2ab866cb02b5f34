package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {

	public static String getImsi(Context context) {
		return context.getSystemService(TelephonyManager.class).getSubscriberId();
	}

	public static String getPhoneNumber(Context context) {
		return context.getSystemService(TelephonyManager.class).getLine1Number();
	}

	public static boolean isSimReady(Context context) {
		return context.getSystemService(TelephonyManager.class).getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
