/*
 * Builds the ServiceResult envelopes that bridge services return. Every result carries Status.OK,
 * and failure is shown only by the "success" flag in the JSON. A success with no data and a blank
 * message reuses the shared DEFAULT_RESULT, and any other call builds a new object with data,
 * success and msg. toSuccessResult skips the envelope and sends the caller's JSON as-is.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResultConverter {
	public static final String CLASS_NAME = "ServiceResultConverter";

	private static final String DATA_KEY = "data";
	private static final String SUCCESS_KEY = "success";
	private static final String MSG_KEY = "msg";
	private static final String CODE_KEY = "code";

	/**
	 * One instance is shared by every default success result, so any change to it shows up in all
	 * of them.
	 */
	private static final JSONObject DEFAULT_RESULT = new JSONObject();

	static {
		try {
			// org.json's put removes the key when the value is null, so this object in effect
			// holds only success=true and code=1.
			DEFAULT_RESULT.put(DATA_KEY, null);
			DEFAULT_RESULT.put(SUCCESS_KEY, true);
			DEFAULT_RESULT.put(MSG_KEY, null);
			DEFAULT_RESULT.put(CODE_KEY, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static ServiceResult toActionNotFoundResult(String service,
			String action) {
		// For example, service "Pay" and action "foo" give "Service=Pay,Action=foo not found".
		return toErrorResult("Service=" + service + "," + "Action=" + action
				+ " not found");
	}

	public static ServiceResult toErrorResult(String errorMsg) {
		return toServiceResult(false, null, errorMsg);
	}

	public static ServiceResult toErrorResult(String methodName, Exception ex) {
		// A null exception message gives "Error=null" in the text.
		return toErrorResult("Method=" + methodName + "," + "Error="
				+ ex.getMessage());
	}

	public static String toErrorResultStr(String methodName, Exception ex) {
		return toErrorResult("Method=" + methodName + "," + "Error="
				+ ex.getMessage()).toString();
	}

	private static ServiceResult toServiceResult(boolean success, Object data,
			String errorMsg) {
		JSONObject result;
		// For example, toWrapSuccessResult(null) returns DEFAULT_RESULT, while toErrorResult("x")
		// builds {"success":false,"msg":"x"}, since the null data key is dropped; only the default
		// result has a code key.
		if (success && data == null && StringUtil.isBlank(errorMsg)) {
			result = DEFAULT_RESULT;
		} else {
			result = new JSONObject();
			try {
				result.put(DATA_KEY, data);
				result.put(SUCCESS_KEY, success);
				result.put(MSG_KEY, errorMsg);
			} catch (JSONException e) {
				Logger.error(CLASS_NAME, "toServiceResult", "json", "", e, 2, "core_3.4.6");
			}
		}
		// The status is OK even for errors, so callers have to read "success" to detect a failure.
		return new ServiceResult(ServiceResult.Status.OK, result);
	}

	public static ServiceResult toSuccessResult(JSONObject jsonObject) {
		return new ServiceResult(ServiceResult.Status.OK, jsonObject);
	}

	public static ServiceResult toWrapSuccessResult(Object data) {
		// Passing "" as the message means a null argument always selects DEFAULT_RESULT, and any
		// non-null data gets msg "".
		return toServiceResult(true, data, "");
	}

}
