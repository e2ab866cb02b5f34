package standin.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Alipay plugin, an outside app; pay answers unpaid. */
public class AlipayPlugin {

	public static final String PACKAGE_NAME = "com.alipay.android.app";

	public static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String pay(String payInfo) {
		return "resultStatus={6001};memo={unpaid};result={" + payInfo + "}";
	}
}
