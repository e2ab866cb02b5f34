package cn.uc.gamesdk.lib.util;

import java.net.MalformedURLException;
import java.net.URL;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static String getDomain(String url) throws MalformedURLException {
		return new URL(url).getHost();
	}
}
