/*
 * Provides one synchronous bridge action that sends a text message from the device. smsSendMessage
 * checks SIM readiness (using GlobalVars.context), then the SEND_SMS permission (using the
 * service's own context), then that both address and text are non-empty. Any failed check or send
 * exception becomes an error result carrying a message string.
 */
package cn.uc.gamesdk.service;

import android.telephony.SmsManager;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.AppUtil;
import cn.uc.gamesdk.lib.util.PhoneUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

/**
 * 
 * 
 * PhoneService服务类
 * 
 */
public class PhoneService extends Service {

	public static final String CLASS_NAME = "PhoneService";
	public static final String METHOD_SMS_SEND_MESSAGE = "smsSendMessage";

	@Override
	public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {

		// Any other action yields null.
		if (action.equals(METHOD_SMS_SEND_MESSAGE)) {
			return smsSendMessage(paramObj);
		}
		return null;
	}

	@Override
	public boolean isSynch(String action) {

		return true;
	}

	/**
	 * 发送短信
	 * 
	 * @param paramObj
	 *            {<br/>
	 *            dstAddr:"",//目的号码<br/>
	 *            text:"" //要发送的消息<br/>
	 *            }<br>
	 */
	public ServiceResult smsSendMessage(JSONObject paramObj) {

		// optString gives "" for a missing key, so absent fields are caught by the emptiness check
		// below.
		final String dstAddr = paramObj.optString("dstAddr");
		final String text = paramObj.optString("text");
		if (!PhoneUtil.isSimReady(GlobalVars.context)) {
			Logger.debug(CLASS_NAME, "smsSendMessage", "SIM卡不可用");
			return ServiceResultConverter.toErrorResult("SIM卡不可用");
		}
		if (AppUtil.hasPermission(ctx.getContext(), "android.permission.SEND_SMS")) {
			try {
				if (StringUtil.isNotEmpty(dstAddr) && StringUtil.isNotEmpty(text)) {
					// 取得默认实例
					SmsManager smsManager = SmsManager.getDefault();
					// With no sent or delivery intents, a success result only means the message
					// was handed to SmsManager, not that it was delivered.
					smsManager.sendTextMessage(dstAddr, null, text, null, null);
					return ServiceResultConverter.toWrapSuccessResult(null);
				}
				// Reached when the address or the text is empty.
				return ServiceResultConverter.toErrorResult("发送短信失败");
			} catch (Exception e) {
				Logger.error(CLASS_NAME, "smsSendMessage", "unknown", "", e, 2, "core_3.4.6");
				return ServiceResultConverter.toErrorResult("发送短信失败");
			}
		}
		Logger.debug(CLASS_NAME, "smsSendMessage", "应用程序没有发送短信的权限");
		return ServiceResultConverter.toErrorResult("应用程序没有发送短信的权限");
	}

}
