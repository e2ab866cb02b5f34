package cn.uc.gamesdk.lib.util.security;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SecurityUtil {

	private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDklTowJ9wbgsncFIkZUyghYL420oAkkvuzQ7IAwv9sBZ/F6QiLeDRRlcwS4PAKwoJwXIyqadSXFkAew8w4WeqfEN9ZL/zm2G35X83hnb8itAygqXLgu46R3oiw1iRzwrtAUaXzFJgotJiYT+Cei85TktcWsfrCd7OJg/H07rZAfQIDAQAB";

	/** 1: RSA under the server's public key, Base64; 2: MD5 hex */
	public static String encrypt(int securityFmt, String value) throws Exception {
		byte[] bytes = value.getBytes("UTF-8");
		if (securityFmt == 1) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT))));
			return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP);
		}
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = GlobalVars.context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
