package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceContext;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.service.PayService;
import cn.uc.gamesdk.service.PhoneService;
import cn.uc.gamesdk.service.SdkServerService;
import cn.uc.gamesdk.service.ServiceResultConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeActivity extends Activity implements ServiceContext {

	public static final String EXTRA_URL = "url";
	public static final String JS_INTERFACE = "gameSdk";

	private final Map<String, Service> services = new HashMap<>();
	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalVars.context = getApplicationContext();
		GlobalVars.gameName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		SdkManager.getInstance().setSdkActivity(this);
		for (Service service : new Service[] { new PayService(), new PhoneService(), new SdkServerService() }) {
			service.setContext(this);
			services.put(service.getClass().getSimpleName(), service);
		}
		url = getIntent().getStringExtra(EXTRA_URL);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, JS_INTERFACE);
		setContentView(webView);
		webView.loadUrl(url);
	}

	@JavascriptInterface
	public String exec(String service, String action, String args, String callbackId) {
		Service target = services.get(service);
		try {
			JSONObject paramObj = new JSONObject(StringUtil.isBlank(args) ? "{}" : args);
			if (target == null || target.isSynch(action)) {
				return execute(target, service, action, paramObj, callbackId).toString();
			}
			new Thread(() -> {
				ServiceResult result;
				try {
					result = execute(target, service, action, paramObj, callbackId);
				} catch (Exception e) {
					result = ServiceResultConverter.toErrorResult(action, e);
				}
				if (result.getStatus() != ServiceResult.Status.NO_RESULT) {
					sendJavascript(result.toSuccessCallbackString(callbackId));
				}
			}).start();
			return "";
		} catch (Exception e) {
			return ServiceResultConverter.toErrorResultStr(action, e);
		}
	}

	private static ServiceResult execute(Service target, String service, String action, JSONObject paramObj, String callbackId) {
		ServiceResult result = target == null ? null : target.execute(action, paramObj, callbackId);
		return result != null ? result : ServiceResultConverter.toActionNotFoundResult(service, action);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void sendJavascript(String statement) {
		runOnUiThread(() -> webView.evaluateJavascript(statement, null));
	}

	@Override
	public String getCurrentDomain() {
		String host = Uri.parse(url).getHost();
		return StringUtil.isEmpty(host) ? "localhost" : host;
	}
}
