/*
 * A plain holder for launching a payment: pay type, order id and nested order info with a URL.
 */
package app.pay.model;

/**
 * 拉起 配置
 */
public class PayLaunchConfig {

    public static final class Detail {
        public String orderInfo;
        public String url;
    }

    public String payType;
    public String orderId;
    public Detail detail;
}
