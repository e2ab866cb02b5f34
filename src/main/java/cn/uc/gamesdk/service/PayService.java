/*
 * Routes payment-related bridge actions to payment back ends and turns each outcome into a
 * ServiceResult. execute picks the handler by action string, and isSynch marks cmccPay,
 * cmccGamePay and alixPay as asynchronous and every other action as synchronous. alixPay returns a
 * kept NO_RESULT at once, then later pushes the plugin's outcome to JavaScript through
 * ctx.sendJavascript under the same callbackId. The other handlers read request fields or shared
 * GlobalVars (context, paymentInfo, gameName) and answer directly through ServiceResultConverter.
 */
package cn.uc.gamesdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.alipay.BaseHelper;
import cn.uc.gamesdk.core.business.CmccGamePay;
import cn.uc.gamesdk.core.business.CmccPay;
import cn.uc.gamesdk.core.business.PayManager;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.lib.cache.SimParamCache;
import cn.uc.gamesdk.lib.param.SimParam;
import cn.uc.gamesdk.lib.notify.PayNotifyInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.SdkResult;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.util.PhoneUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {
	private static final String TAG = "PayService";

	// action
	private static final String METHOD_CMCC_GAME_PAY = "cmccGamePay";
	private static final String METHOD_EXIT_SDK = "exitSdk";
	private static final String METHOD_GET_PAYMENT_INFO = "getPaymentInfo";
	private static final String METHOD_PAY_NOTIFY_CP = "payNotifyCp";
	private static final String METHOD_CMCC_PAY = "cmccPay";
	private static final String METHOD_ALIX_PAY = "alixPay";

	private ServiceResult alixPay(final JSONObject paramObj, final String callbackId) {
		// The optString fallback is null, so payInfo is null when the request has no "payInfo"
		// key, and that null reaches PayManager.alixPay unchanged.
		final String payInfo = paramObj.optString("payInfo", null);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built inside the UI-thread runnable so the no-argument Handler binds to the main
				// looper; the same constructor throws on a thread that has no looper.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							String strRet = (String) msg.obj;
							Logger.debug(TAG, "alixPay", "in callbackHandler 支付宝插件回调结果=" + strRet);
							switch (msg.what) {
							// what == 1 carries the plugin's result string; a null string sends no
							// callback at all, so the JavaScript side waits with no answer.
							case 1: {
								if (strRet != null) {
									try {
										JSONObject jsonRet = BaseHelper.string2JSON(strRet, ";");
										if (jsonRet != null) {
											// The raw text is added only when parsing did not
											// already produce a "rawResult" key, so the caller can
											// always see the unparsed string.
											if (!jsonRet.has("rawResult")) {
												jsonRet.put("rawResult", strRet);
											}
										}
										// If parsing yields null, toWrapSuccessResult(null)
										// returns the shared default result, so JavaScript still
										// gets a success callback, just with no data.
										ctx.sendJavascript(ServiceResultConverter.toWrapSuccessResult(jsonRet).toSuccessCallbackString(callbackId));
									} catch (Exception e) {
										e.printStackTrace();
									}
								} 
								// 非同步调用，所以callback在这里
								break;
							}
							// 支付宝插件需要安装
							case -1: {
								// The -9 code goes out inside a success-status callback, so
								// JavaScript must check the code field to tell a missing plugin
								// from a payment result.
								SdkResult installResult = SdkResult.create(-9, "支付宝插件需要安装");
								ctx.sendJavascript(ServiceResultConverter.toSuccessResult(installResult.toJson()).toSuccessCallbackString(callbackId));
								break;
							}
							default:
								break;
							}
							super.handleMessage(msg);
						} catch (Exception e) {
							// Failures here are only logged; no callback is sent for that message.
							Logger.error(TAG, "alixPay", "INNER", "", e, 2, "core_3.4.6");
						}
					}
				};
				//参数依次为当前上下文，预交易订单信息，回调handler
				PayManager.alixPay(ctx.getContext(), payInfo, handler);
			}});
		// 同步调用没结果，异步调用的结果在这里
		ServiceResult result = new ServiceResult(ServiceResult.Status.NO_RESULT);
		// Keeping the callback lets the handler's later sendJavascript calls reach the same
		// callbackId after this method has returned.
		result.setKeepCallback(true);
		return result;
	}

	private ServiceResult exitSdk() {
		SdkManager.getInstance().exitSdk();
		return ServiceResultConverter.toWrapSuccessResult(null);
	}


	public ServiceResult cmccGamePay(JSONObject paramObj) {
		String token = paramObj.optString("token");
		String downUrl = paramObj.optString("downUrl");
		String referUrl = paramObj.optString("referUrl");
		// Turns HTML-escaped ampersands back into plain ones, e.g. "a?x=1&amp;y=2" becomes
		// "a?x=1&y=2".
		String loginUrl = paramObj.optString("loginUrl").replace("&amp;", "&");
		// optInt gives 0 for a missing delay or amount, so absent fields reach SimParam and
		// CmccGamePay as zero.
		int delayDown = paramObj.optInt("delayDown");
		int delayLogin = paramObj.optInt("delayLogin");
		String ua = paramObj.optString("ua");
		String payKey = paramObj.optString("payKey");
		String payUrl = paramObj.optString("payUrl");
		String ver = paramObj.optString("ver");
		String tradeId = paramObj.optString("tradeId");
		int orderAmount = paramObj.optInt("orderAmount");

		SimParam simParam = new SimParam();
		simParam.setDelayDown(delayDown);
		simParam.setDelayLogin(delayLogin);
		simParam.setLoginUrl(loginUrl);
		simParam.setDownUrl(downUrl);
		simParam.setReferUrl(referUrl);
		simParam.setUa(ua);

		Context context = ctx.getContext();

		String imsi = PhoneUtil.getImsi(context);

		simParam.setImsi(imsi);
		String tel = PhoneUtil.getPhoneNumber(context);
		// 有imsi但取不到手机号码时，从缓存中取手机号码和payKey
		if (StringUtil.isNotEmpty(imsi) && !imsi.equals("0") && StringUtil.isEmpty(tel)) {
			SimParam cacheParam = SimParamCache.getInstance().getSimParam(imsi);
			if (cacheParam != null) {
				tel = cacheParam.getTel();
				payKey = cacheParam.getPayKey();
			}
		}
		simParam.setPayKey(payKey);
		simParam.setTel(tel);

		// isCMCC ends up 1 only when neither the device nor the cache gave a phone number, and 0
		// otherwise.
		int isCMCC = 0;
		if (StringUtil.isBlank(tel)) {
			isCMCC = 1;
		}

		String serverDomain = ctx.getCurrentDomain();
		// With a "localhost" bridge domain the server domain is taken from payUrl instead; if that
		// fails, an error result with an empty message is returned.
		if (serverDomain.equalsIgnoreCase("localhost")) {
			try {
				serverDomain = StringUtil.getDomain(payUrl);
			} catch (Exception e) {
				Logger.error(TAG, "cmccGamePay", "unknown", "", e, 2, "core_3.4.6");
				return ServiceResultConverter.toErrorResult("");
			}
		}
		CmccGamePay pay = new CmccGamePay(simParam, token, payUrl, ver, isCMCC, orderAmount,
				tradeId, serverDomain);
		// pay() runs within this call, and its SdkResult JSON is returned as-is, without the
		// data/success/msg envelope.
		return ServiceResultConverter.toSuccessResult(pay.pay().toJson());

	}

	
	
	public ServiceResult cmccPay(JSONObject paramObj) {
		int payAmount = paramObj.optInt("payAmount");
		// The amount comes from the request (0 when missing); everything else comes from
		// GlobalVars.
		CmccPay cmccPayTask = new CmccPay(GlobalVars.context, payAmount, GlobalVars.paymentInfo, GlobalVars.gameName);
		return ServiceResultConverter.toSuccessResult(cmccPayTask.pay().toJson());
	}


	@Override
	public ServiceResult execute(String action, JSONObject paramObj,
			String callbackId) {

		if (METHOD_GET_PAYMENT_INFO.equals(action)) {
			return getPaymentInfo();
		} else if (METHOD_PAY_NOTIFY_CP.equals(action)) {
			return payNotifyCp(paramObj);
		} else if (METHOD_EXIT_SDK.equals(action)) {
			return exitSdk();
		} else if (METHOD_CMCC_GAME_PAY.equals(action)) {
			return cmccGamePay(paramObj);
		} else if (METHOD_CMCC_PAY.equals(action)) {
			return cmccPay(paramObj);
		} else if (METHOD_ALIX_PAY.equals(action)) {
			return alixPay(paramObj, callbackId);
		}
		// An unknown action returns null rather than an error result.
		return null;
	}
	
	/**
	 * 获得支付信息<br/>
	 * 
	 * @return result<br/>
	 * {roleId:"",roleName:"",grade:"",callbackInfo:"",callbackUrl:"",allowContinuousPay:false,
	 * notifyUrl:"",transactionNumCP:"",amount:0.01}
	 */
	public ServiceResult getPaymentInfo() {
		
		// A missing global PaymentInfo is replaced by a new empty one, so every field takes that
		// class's defaults instead of failing.
		PaymentInfo info = GlobalVars.paymentInfo;
		if(info == null) {
			info = new PaymentInfo();
		}
		JSONObject paymentInfo = new JSONObject();
		try {

			paymentInfo.put("roleId", info.getRoleId());
			paymentInfo.put("roleName", info.getRoleName());
			paymentInfo.put("grade", info.getGrade());
			paymentInfo.put("callbackInfo", info.getCustomInfo());
			// callbackUrl is always sent as an empty string, whatever PaymentInfo holds.
			paymentInfo.put("callbackUrl", "");
			paymentInfo.put("allowContinuousPay", info.isAllowContinuousPay());
			paymentInfo.put("notifyUrl", info.getNotifyUrl());
			paymentInfo.put("transactionNumCP", info.getTransactionNumCP());
			// The amount is rounded to two decimals as text and parsed back, e.g. 3.14159 gives
			// "3.14" and then 3.14; Locale.CHINESE keeps '.' as the decimal separator so
			// parseDouble accepts the text.
			DecimalFormat df = (DecimalFormat) NumberFormat
					.getInstance(Locale.CHINESE);
			df.applyPattern("#.00");
			paymentInfo.put("amount", Double.parseDouble(df.format(info.getAmount())));
		} catch (JSONException e) {
			Logger.error(TAG, "getPaymentInfo", "json", info.toString(), null, 2, "core_3.4.6");
			return ServiceResultConverter.toErrorResult("getPaymentInfo", e);			
		} catch (NumberFormatException e) {
			Logger.warn(TAG, "getPaymentInfo", "转换double类型报错", e);
			return ServiceResultConverter.toErrorResult("getPaymentInfo", e);			
		}
		
		return ServiceResultConverter.toWrapSuccessResult(paymentInfo);
	}


	@Override
	public boolean isSynch(String action) {

		// Only the three payment actions are reported as asynchronous.
		if (!METHOD_CMCC_PAY.equals(action) && !METHOD_CMCC_GAME_PAY.equals(action) &&!METHOD_ALIX_PAY.equals(action)) {
			return true;
		}
		return false;
	}

	/**
	 * 通知游戏厂商支付信息,参数例子如下：<br/>
	 * { <br/>
	 * code:1, //不传时默认为1<br/>
	 * orderId:"1413618642304", //订单号<br/>
	 * orderAmount:0.01, //支付金额<br/>
	 * payWay:1, //支付通道的编号<br/>
	 * payWayName:"中国移动" //支付渠道的名字<br/>
	 * }<br/>
	 */
	public ServiceResult payNotifyCp(JSONObject paramObj) {

		PayNotifyInfo obj = new PayNotifyInfo();

		obj.setOrderId(paramObj.optString("orderId"));
		// optDouble gives NaN for a missing amount, so the float stored is NaN, while missing
		// strings become "" and a missing payWay becomes 0.
		obj.setOrderAmount((float) paramObj.optDouble("orderAmount"));
		obj.setPayWay(paramObj.optInt("payWay"));
		obj.setPayWayName(paramObj.optString("payWayName"));
		// A missing "code" defaults to 1, as the method's comment documents.
		PayManager.notifyCp(obj, paramObj.optInt("code", 1));
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

}
