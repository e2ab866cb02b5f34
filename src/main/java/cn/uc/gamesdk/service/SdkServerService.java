/*
 * Forwards JavaScript requests to the SDK server. callSdkServer first has processPassword encrypt,
 * in place, the request fields that the service config names, keeping their plain values. It then
 * adds the current sid, sends the request, refreshes the sid from a successful reply and maps
 * failure codes to messages. On a network error while the network is up, it restores the plain
 * values and calls itself with one fewer retry; execute starts with one retry, and isSynch is
 * false for every action.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.business.SidManager;
import cn.uc.gamesdk.core.business.SdkServerConfig;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.SdkServerRequest;
import cn.uc.gamesdk.lib.net.SdkResult;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.security.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * SdkServerService
 * 
 */
public class SdkServerService extends Service {

	public static final String CLASS_NAME = "SdkServerService";
	public static final String METHOD_CALL_SDK_SERVER = "callSdkServer";
	
	/**
	 * 处理密码相关的字段，RSA 加密， 然后转移 <br/>
	 * 
	 * @param service
	 * @param paramDataObj
	 * @param originalPassword
	 * @return
	 */
	private boolean processPassword(final String service, JSONObject paramDataObj, Map<String, String> originalPassword) {
		// Missing arguments reject the request, so callSdkServer returns an error before anything
		// is sent.
		if(StringUtil.isEmpty(service)) {
			Logger.error(CLASS_NAME, "processPassword", "INNER", "传递过来的service为空！", null, 2, "core_3.4.6");
			return false;
		}
		if(paramDataObj == null) {
			Logger.error(CLASS_NAME, "processPassword", "INNER", "传递过来的paramDataObj为空!", null, 2, "core_3.4.6");
			return false;
		}
		if(originalPassword == null) {
			Logger.error(CLASS_NAME, "processPassword", "INNER", "传递过来的originalPassword为空!", null, 2, "core_3.4.6");
			return false;
		}
		// Only the first config entry whose service matches is applied; if none matches, the loop
		// ends and the method returns true with the data left unchanged.
		JSONArray ja = SdkServerConfig.getServiceConfig();
		try {
			for(int index = 0; index < ja.length(); index ++) {
				JSONObject tmp = ja.getJSONObject(index);
				String tmpService = tmp.optString("service");
				if(StringUtil.isNotEmpty(tmpService) && service.equals(tmpService)) {
					JSONArray fields = tmp.getJSONArray("fields");
					for(int fIndex = 0; fIndex < fields.length(); fIndex ++) {
						JSONObject field = fields.getJSONObject(fIndex);
						String fName = field.optString("name");
						// securityFmt selects encryption mode 1 or 2; a missing value reads as 0
						// and falls to the default branch, which rejects the request.
						int securityFmt = field.optInt("securityFmt");
						if(StringUtil.isEmpty(fName)) {
							Logger.error(CLASS_NAME, "processPassword", "resource", "本地保存的sdkServer_service_config.json异常，本地存储的文件内容为" + ja.toString(), null, 2, "core_3.4.6");
							return false;
						}
						// getString throws JSONException when the request lacks a configured
						// field, which the catch below turns into false.
						String fValue = paramDataObj.getString(fName);
						// The plain value is saved before being overwritten so a retry can put it
						// back; fields handled before a later failure stay encrypted in
						// paramDataObj.
						originalPassword.put(fName, fValue);
						switch (securityFmt) {
							case 1: {
								fValue = SecurityUtil.encrypt(1, fValue);
								paramDataObj.put(fName, fValue);
								break;
							}
							case 2: {
								fValue = SecurityUtil.encrypt(2, fValue);
								paramDataObj.put(fName, fValue);
								break;
							}
							default: {
								Logger.error(CLASS_NAME, "processPassword", "resource", 
										"本地保存的sdkServer_service_config.json配置信息异常，本地存储的文件内容为" + ja.toString(), null, 2, "core_3.4.6");
								return false;
							}
						}//end switch
					}// end for fields
					return true;
				}// end if service equals
			}// end for ja
		} catch (JSONException e) {
			Logger.error(CLASS_NAME, "processPassword", "resource", "sdkServer_service_config.json解析异常，本地存储的文件内容为" + ja.toString(), null, 2, "core_3.4.6");
			return false;
		} catch (Exception e) {
			Logger.error(CLASS_NAME, "processPassword", "resource", "对密码进行RSA加密异常", null, 2, "core_3.4.6");
			return false;
		}
		return true;
	}	
	
	/**
	 * retry_times is the number of resends still allowed after this attempt.
	 */
	public ServiceResult callSdkServer(int retry_times, JSONObject paramObj, String callbackId) {
		try {
			String url = paramObj.optString("url", null);
			String service = paramObj.optString("service");
			// When "data" is absent, a fresh object is used, and it is not attached to paramObj.
			JSONObject data = paramObj.optJSONObject("data");
			if (data == null) {
				data = new JSONObject();
				Logger.info(CLASS_NAME, "callSdkServer", "paramObj 没有data传递");
			}
			
			Map<String, String> originalPswd = new HashMap<String, String>();
			// Rejected password processing returns an error with an empty message and sends
			// nothing.
			if(!processPassword(service, data, originalPswd)) {
				return ServiceResultConverter.toErrorResult("");
			}			
			
			// add sid
			data.put("sid", GlobalVars.currentSid);
			// add sid end
			SdkResult result = SdkServerRequest.send(url, service, data.toString(), "core_3.4.6");
			// 更新sid
			if (result.isSuccess()) {
				// The sid is refreshed only when the reply data is a JSONObject with a non-empty
				// sid; a missing timeout is passed as 0.
				if (result.getData() instanceof JSONObject) {
					JSONObject sidObj = (JSONObject) result.getData();
					String sid = sidObj.optString("sid");
					int timeout = sidObj.optInt("timeout");
					if (sid != null && !"".equals(sid)) {
						SidManager.updateSid(sid, timeout);
					}
				}
				// The full SdkResult JSON is returned without the converter's envelope.
				return ServiceResultConverter.toSuccessResult(result.toJson());
			} 
			else if (result.getCode() == SdkResult.CODE_NETWORK_ERROR) {
				// 网络可用时重新发送请求
				if (SecurityUtil.isNetworkAvailable()) {
					// The plain values are put back because the recursive call reads the same data
					// object from paramObj and encrypts it again; without this, values would be
					// encrypted twice.
					if (retry_times > 0) {
						for (String key : originalPswd.keySet()) {
							if(originalPswd.containsKey(key)) {
								data.remove(key);
								data.put(key, originalPswd.get(key));
							}
							else {
								Logger.error(CLASS_NAME, "callSdkServer", "INNER", "对" + service + "重新发送请求时出现异常，重新发送请求中，无" + key + "属性", null, 2, "core_3.4.6");
								return ServiceResultConverter.toErrorResult("网络错误。");
							}
						}
						// With execute's starting value of 1, there are at most two sends: the
						// first fails, the call with 0 fails again, and "网络错误。" is returned.
						return callSdkServer(retry_times - 1, paramObj, callbackId);
					} 
					else {
						return ServiceResultConverter.toErrorResult("网络错误。");
					}
				}
				// A network error with no available network is reported without retrying.
				return ServiceResultConverter.toErrorResult("网络没有响应，请稍后再试");
			}
			else if (result.getCode() == 134) {
				// Code 134 gets a fixed message asking for the password again; any other failure
				// passes on the server's message.
				return ServiceResultConverter.toErrorResult("验证失败，请重新输入密码！");
			}
			return ServiceResultConverter.toErrorResult(result.getMessage());

		} catch (JSONException e) {
			// Mostly reached when data.put fails while adding the sid or restoring fields.
			Logger.error(CLASS_NAME, "callSdkServer", "json", "为请求添加sid异常，将影响请求的进行。请求的service为" + paramObj.optString("service"), null, 2, "core_3.4.6");
			return ServiceResultConverter.toErrorResult("callSdkServer", e);
		}
	}
	

	@Override
	public ServiceResult execute(String action, JSONObject paramObj,
			String callbackId) {
		if (action.equals(METHOD_CALL_SDK_SERVER)) {
			// One retry is allowed for network errors.
			return callSdkServer(1, paramObj, callbackId);
		}
		return null;
	}

	@Override
	public boolean isSynch(String action) {
		
		// Every action of this service is reported as asynchronous.
		return false;
	}

}
