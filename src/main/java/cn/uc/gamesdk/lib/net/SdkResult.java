package cn.uc.gamesdk.lib.net;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkResult {

	public static final int CODE_NETWORK_ERROR = 133;

	private final int code;
	private final String message;
	private final Object data;

	public SdkResult(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public static SdkResult create(int code, String message) {
		return new SdkResult(code, message, null);
	}

	public static SdkResult parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		return new SdkResult(obj.getInt("code"), obj.optString("msg"), obj.opt("data"));
	}

	public boolean isSuccess() {
		return code == 1;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code).put("msg", message).put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
