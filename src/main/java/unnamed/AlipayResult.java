/*
 * Copies three keys of a result map into public fields and prints them for logs.
 */
package unnamed;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" = paid), result and memo.
 */
public class AlipayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null; a missing key also gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    @Override
    public String toString() {
        // Null fields print as "null" inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
