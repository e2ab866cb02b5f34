package cn.uc.gamesdk.core.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.uc.gamesdk.bridge.BridgeActivity;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.notify.PayNotifyInfo;
import cn.uc.gamesdk.lib.notify.PayNotifyListener;

import standin.alipay.AlipayPlugin;

public class PayManager {

	private static PayNotifyListener payListener;

	public static void pay(Activity activity, PaymentInfo paymentInfo, PayNotifyListener listener) {
		GlobalVars.paymentInfo = paymentInfo;
		payListener = listener;
		activity.startActivity(new Intent(activity, BridgeActivity.class).putExtra(BridgeActivity.EXTRA_URL, GlobalVars.payPageUrl));
	}

	public static void notifyCp(PayNotifyInfo info, int code) {
		if (payListener != null) {
			payListener.onPayNotify(code, info);
		}
	}

	public static void alixPay(Context context, String payInfo, Handler handler) {
		if (!AlipayPlugin.isInstalled(context)) {
			handler.obtainMessage(-1).sendToTarget();
			return;
		}
		new Thread(() -> handler.obtainMessage(1, AlipayPlugin.pay(payInfo)).sendToTarget()).start();
	}
}
