/*
 * A selectable payment option in a list: icon name, label, pay type and a checked flag that starts
 * false.
 */
package app.pay.model;

public class PayParams  {

    public String iconName;
    public String name;
    public String payType;
    public boolean checked;

    public PayParams(String iconName, String name, String payType) {
        this.iconName = iconName;
        this.name = name;
        this.payType = payType;
        checked = false;
    }
}
