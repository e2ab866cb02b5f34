package cn.uc.gamesdk.core.business;

import android.content.Context;

import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.net.SdkResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import standin.cmcc.CmccBilling;

public class CmccPay {

	private final Context context;
	private final int payAmount;
	private final PaymentInfo paymentInfo;
	private final String gameName;

	public CmccPay(Context context, int payAmount, PaymentInfo paymentInfo, String gameName) {
		this.context = context;
		this.payAmount = payAmount;
		this.paymentInfo = paymentInfo;
		this.gameName = gameName;
	}

	public SdkResult pay() {
		String orderId = paymentInfo == null ? "" : paymentInfo.getTransactionNumCP();
		Map<String, Object> data = new HashMap<>();
		data.put("payAmount", payAmount);
		data.put("transactionNumCP", orderId);
		boolean paid = CmccBilling.order(context, gameName, orderId, payAmount);
		return new SdkResult(paid ? 1 : -1, paid ? "paid" : "unpaid", new JSONObject(data));
	}
}
