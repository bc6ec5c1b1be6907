package unnamed;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The time stamp and signature every TrPay request carries.
 */
public class PayRequestSigner {

    /** "time" (seconds) and "sign" (MD5 hex of the time). */
    public static Map<String, String> getSignParams() {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("sign", md5(time));
        return params;
    }

    /** The signed part of a form body: "time=…&sign=…". */
    public static String getBaseParams() {
        Map<String, String> params = getSignParams();
        return "time=" + params.get("time") + "&sign=" + params.get("sign");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
