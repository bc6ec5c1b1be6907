package unnamed;

/**
 * Outcome codes of a TrPay payment.
 */
public enum PayResultCode {
    RESULT_CODE_SUCC(0),
    RESULT_CODE_FAIL(1);

    private final int code;

    PayResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
