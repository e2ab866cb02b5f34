package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.BridgeActivity;
import cn.uc.gamesdk.core.business.PayManager;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.notify.PayNotifyListener;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import standin.alipay.AlipayPlugin;

/** The host: the device, a game that pays and the page that calls exec. */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

	BridgeActivity bridge;
	private ShadowWebView page;
	private int calls;

	static void device(JSONObject device) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(device.optBoolean("simReady", true) ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
		tm.setSubscriberId(device.optString("imsi", null));
		tm.setLine1Number(device.optString("tel", null));
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS");
		if (!device.optBoolean("smsPermission", true)) {
			shadowOf(app).denyPermissions("android.permission.SEND_SMS");
		}
		if (device.optBoolean("alipayInstalled")) {
			shadowOf(app.getPackageManager()).addPackage(AlipayPlugin.PACKAGE_NAME);
		}
	}

	void open(PaymentInfo order, PayNotifyListener listener) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager.pay(game, order, listener);
		bridge = Robolectric.buildActivity(BridgeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		page = shadowOf((WebView) shadowOf(bridge).getContentView());
	}

	String exec(String service, String action, String args) {
		return ((BridgeActivity) page.getJavascriptInterface(BridgeActivity.JS_INTERFACE)).exec(service, action, args, "cb" + ++calls);
	}

	String awaitPage() throws InterruptedException {
		for (int i = 0; i < 3000; i++, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = page.getLastEvaluatedJavascript();
			if (js != null && js.contains("\"cb" + calls + "\"")) {
				return js;
			}
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		JSONObject input = new JSONObject(Files.readString(Paths.get(System.getProperty("input"))));
		device(input.getJSONObject("device"));
		JSONObject o = input.getJSONObject("order");
		PaymentInfo order = new PaymentInfo();
		order.setRoleId(o.optString("roleId"));
		order.setRoleName(o.optString("roleName"));
		order.setGrade(o.optString("grade"));
		order.setCustomInfo(o.optString("customInfo"));
		order.setAllowContinuousPay(o.optBoolean("allowContinuousPay"));
		order.setNotifyUrl(o.optString("notifyUrl"));
		order.setTransactionNumCP(o.optString("transactionNumCP"));
		order.setAmount((float) o.optDouble("amount"));
		open(order, (code, info) -> System.out.println("game <- " + code + " " + info.getOrderId() + " " + info.getOrderAmount() + " "
				+ info.getPayWay() + " " + info.getPayWayName()));
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		JSONArray calls = input.getJSONArray("calls");
		for (int i = 0; i < calls.length(); i++) {
			JSONArray call = calls.getJSONArray(i);
			String answer = exec(call.getString(0), call.getString(1), call.optString(2, "{}"));
			System.out.println("call " + call.getString(0) + "." + call.getString(1) + " -> " + answer);
			if (answer.isEmpty()) {
				System.out.println("page <- " + awaitPage());
			}
			TextSmsParams sent = sms.getLastSentTextMessageParams();
			if (sent != null) {
				System.out.println("sms -> " + sent.getDestinationAddress() + ": " + sent.getText());
				sms.clearLastSentTextMessageParams();
			}
		}
		System.out.println("screen finishing: " + bridge.isFinishing());
	}
}
