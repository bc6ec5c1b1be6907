/*
 * Process-wide singleton that holds the checkout Activity weakly and a Notifier that closes that
 * activity with the payment outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Holds the open TrPay checkout and hands a payment's outcome back to the screen that started it
 * (as the checkout's activity result), then closes the checkout.
 */
public class PayUiHelper {

    public static String sdkVersion = "1.0";

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static PayUiHelper instance;

    public final Notifier notifier = new Notifier();
    /**
     * A weak reference, so holding it here does not stop the checkout activity from being freed.
     */
    public WeakReference<Activity> activityRef;

    private PayUiHelper() {
    }

    /**
     * Synchronized, so that calls from several threads still create only one instance. The context
     * argument is not used.
     */
    public static synchronized PayUiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PayUiHelper();
        }
        return instance;
    }

    public static class Notifier {

        public void notifyResult(Activity activity, String outTradeNo, int code, String msg, int channel,
                                 Long amount, String tradeName) {
            Logger.d("pay result: " + outTradeNo + " code " + code + " " + msg);
            Intent data = new Intent();
            data.putExtra("outtradeno", outTradeNo);
            data.putExtra("code", code);
            data.putExtra("msg", msg);
            data.putExtra("channel", channel);
            // Since amount is a boxed Long, this uses the Serializable overload: a null amount is
            // stored as null, and readers must use getSerializableExtra.
            data.putExtra("amount", amount);
            data.putExtra("tradename", tradeName);
            // Code 0 (success) becomes RESULT_OK; any other code, such as 1, becomes
            // RESULT_CANCELED, with the extras still attached.
            activity.setResult(code == PayResultCode.RESULT_CODE_SUCC.getCode()
                    ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
