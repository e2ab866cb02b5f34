package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
