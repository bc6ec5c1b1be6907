package unnamed;

import java.io.Serializable;

/**
 * One order handed to the TrPay checkout: goods name, the merchant's order number, amount in fen,
 * pass-back data, channel, app key, notify URL, paying user and package.
 */
public class PayParam implements Serializable {

    public String tradeName;
    public String outTradeNo;
    public Long amount;
    public String backParams;
    public String channel;
    public String appKey;
    public String notifyUrl;
    public String payUserId;
    public String packageName;
}
