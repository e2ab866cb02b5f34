package standin.cmcc;

import android.content.Context;
import android.util.Log;

/** Stand-in for China Mobile's billing service, outside billing code; it answers unpaid. */
public class CmccBilling {

	public static boolean order(Context context, String gameName, String orderId, int amount) {
		Log.i("CmccBilling", gameName + " " + orderId + " " + amount + ": unpaid");
		return false;
	}
}
