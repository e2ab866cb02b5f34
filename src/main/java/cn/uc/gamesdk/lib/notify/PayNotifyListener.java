package cn.uc.gamesdk.lib.notify;

public interface PayNotifyListener {

	void onPayNotify(int code, PayNotifyInfo info);
}
