package app.pay.model;

public class PayParams  {

    public String userId;
    public String orderId;
    public String token;
    public boolean checked;

    public PayParams(String userId, String orderId, String token) {
        this.userId = userId;
        this.orderId = orderId;
        this.token = token;
        checked = false;
    }
}
