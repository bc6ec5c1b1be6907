package unnamed;

/**
 * TrPay payment channels with the code sent in the result.
 */
public enum PayChannel {
    TR_PAY_TYPE_ALIPAY(1),
    TR_PAY_TYPE_WEIXIN(2);

    public final int code;

    PayChannel(int code) {
        this.code = code;
    }
}
