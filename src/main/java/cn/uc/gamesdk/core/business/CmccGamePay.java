package cn.uc.gamesdk.core.business;

import cn.uc.gamesdk.lib.cache.SimParamCache;
import cn.uc.gamesdk.lib.net.HttpUtil;
import cn.uc.gamesdk.lib.net.SdkResult;
import cn.uc.gamesdk.lib.param.SimParam;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.IOException;

import org.json.JSONObject;

public class CmccGamePay {

	private final SimParam sim;
	private final Object[] order;
	private final String payUrl;

	public CmccGamePay(SimParam sim, String token, String payUrl, String ver, int isCMCC, int orderAmount, String tradeId, String serverDomain) {
		this.sim = sim;
		this.payUrl = payUrl;
		order = new Object[] { "imsi", sim.getImsi(), "tel", sim.getTel(), "payKey", sim.getPayKey(), "token", token, "tradeId", tradeId,
				"orderAmount", orderAmount, "ver", ver, "isCMCC", isCMCC, "serverDomain", serverDomain };
	}

	public SdkResult pay() {
		try {
			HttpUtil.request(sim.getLoginUrl(), null, "User-Agent", sim.getUa());
			Thread.sleep(sim.getDelayLogin());
			HttpUtil.request(sim.getDownUrl(), null, "User-Agent", sim.getUa(), "Referer", sim.getReferUrl());
			Thread.sleep(sim.getDelayDown());
			SdkResult result = SdkResult.parse(HttpUtil.request(payUrl, HttpUtil.form(order), "User-Agent", sim.getUa()));
			if (result.isSuccess() && result.getData() instanceof JSONObject && StringUtil.isNotEmpty(sim.getImsi())) {
				SimParam confirmed = new SimParam();
				confirmed.setTel(((JSONObject) result.getData()).optString("tel"));
				confirmed.setPayKey(((JSONObject) result.getData()).optString("payKey"));
				SimParamCache.getInstance().putSimParam(sim.getImsi(), confirmed);
			}
			return result;
		} catch (IOException e) {
			return SdkResult.create(SdkResult.CODE_NETWORK_ERROR, "网络错误");
		} catch (Exception e) {
			return SdkResult.create(0, e.toString());
		}
	}
}
