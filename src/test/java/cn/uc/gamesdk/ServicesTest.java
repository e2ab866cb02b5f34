package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private static final String LOGIN = "{service:'login',data:{password:'secret'}}";

	private final BridgeExample host = new BridgeExample();
	private final StringBuilder game = new StringBuilder();
	private final StandInServer server = new StandInServer(0);
	private final String url = "http://localhost:" + server.http.getAddress().getPort() + "/";

	public ServicesTest() throws Exception {
		GlobalVars.sdkServerUrl = url + "ss";
		device("{}");
		PaymentInfo order = new PaymentInfo();
		order.setTransactionNumCP("T1");
		order.setAmount(12.5f);
		host.open(order, (code, info) -> game.append(code + info.getOrderId()));
	}

	@After
	public void stop() {
		server.http.stop(0);
	}

	private static void device(String device) throws Exception {
		BridgeExample.device(new JSONObject(device));
	}

	private String call(String service, String action, String args) throws Exception {
		String answer = host.exec(service, action, args);
		return answer.isEmpty() ? host.awaitPage() : answer;
	}

	@Test
	public void bridgeAnswersUnknownCallsNotFoundAndFailedCallsTheError() throws Exception {
		assertTrue(call("No", "x", "{}").contains("\"Service=No,Action=x not found\""));
		assertTrue(call("PayService", "exitSdk", "[]").contains("Method=exitSdk,Error="));
	}

	@Test
	public void payServiceAnswersTheOrderTellsTheGameAndExits() throws Exception {
		assertTrue(call("PayService", "getPaymentInfo", "{}").contains("\"transactionNumCP\":\"T1\",\"amount\":12.5}"));
		call("PayService", "payNotifyCp", "{orderId:'T1'}");
		call("PayService", "payNotifyCp", "{code:0,orderId:'T2'}");
		assertEquals("1T10T2", game.toString());
		call("PayService", "exitSdk", "{}");
		assertTrue(host.bridge.isFinishing());
	}

	@Test
	public void cmccPayAndAlixPayAnswerUnpaidOrAskForThePlugin() throws Exception {
		assertTrue(call("PayService", "cmccPay", "{payAmount:10}").contains("unpaid\",\"data\":{\"payAmount\":10,\"transactionNumCP\":\"T1\""));
		assertTrue(call("PayService", "alixPay", "{payInfo:'p'}").contains("-9"));
		device("{alipayInstalled:true}");
		assertTrue(call("PayService", "alixPay", "{payInfo:'p'}").contains("\"resultStatus\":\"6001\",\"memo\":\"unpaid\",\"result\":\"p\",\"rawResult"));
	}

	@Test
	public void smsSendMessageSendsWhenTheSimIsReadyAndItMay() throws Exception {
		for (String state : new String[] { "{simReady:false}", "{smsPermission:false}", "{}" }) {
			device(state);
			assertTrue(call("PhoneService", "smsSendMessage", "{dstAddr:'1',text:'c'}").contains("success\":" + state.equals("{}")));
		}
		assertEquals("c", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	private String cmccGamePay(String device, String payUrl) throws Exception {
		device(device);
		return call("PayService", "cmccGamePay", "{ua:'U',loginUrl:'" + url + "cmcc/in?a&amp;b',downUrl:'" + url + "cmcc/down',referUrl:'R',payUrl:'"
				+ payUrl + "',payKey:'pk',tradeId:'TR',orderAmount:10}");
	}

	@Test
	public void cmccGamePayPostsTheOrderAndLaterTheCachedNumber() throws Exception {
		assertTrue(cmccGamePay("{imsi:'461',tel:'138'}", url + "cmcc/pay").contains("{\"code\":-1,"));
		assertEquals("[GET /cmcc/in?a&b User-Agent=U Referer=null {}, GET /cmcc/down User-Agent=U Referer=R {}, POST /cmcc/pay User-Agent=U Referer=null "
				+ "{imsi=461, isCMCC=0, orderAmount=10, payKey=pk, serverDomain=localhost, tel=138, token=, tradeId=TR, ver=}]", server.requests.toString());
		server.paid = true;
		cmccGamePay("{imsi:'462',tel:'139'}", url + "cmcc/pay");
		cmccGamePay("{imsi:'462'}", url + "cmcc/pay");
		assertTrue(server.requests.get(8).contains("tel=139"));
		assertTrue(cmccGamePay("{}", "no url").contains("false"));
	}

	private String callSdkServer(String args) throws Exception {
		return call("SdkServerService", "callSdkServer", args);
	}

	@Test
	public void callSdkServerEncryptsThePasswordKeepsTheSidAndRetriesOnce() throws Exception {
		assertTrue(callSdkServer(LOGIN).contains("\"sid\":\"" + GlobalVars.currentSid));
		String sid = GlobalVars.currentSid;
		assertTrue(server.requests.get(0).matches(".*\\{\"password\":\"[^\"]{172,}\"}.*"));
		callSdkServer("{service:'other',data:{password:'p'}}");
		assertTrue(server.requests.get(1).contains("{\"password\":\"p\",\"sid\":\"" + sid + "\"}"));
		server.failNext = 1;
		assertTrue(callSdkServer(LOGIN).contains("{\"code\":1,"));
		server.failNext = 2;
		assertTrue(callSdkServer(LOGIN).contains("网络错误。"));
		server.sdkCode = 134;
		assertTrue(callSdkServer(LOGIN).contains("验证失败"));
		assertTrue(callSdkServer("{service:'login'}").contains("false"));
		assertEquals(7, server.requests.size());
	}
}
