package app.pay.model;

/**
 * 拉起 配置
 */
public class PayLaunchConfig {

    public static final class Detail {
        public String code;
        public String message;
    }

    public String content;
    public String title;
    public Detail detail;
}
