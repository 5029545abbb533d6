/*
 * Holds the payment settings fetched when a game starts a payment: pay types, currency name and
 * rate, contact, notify URL and retry list. It is Parcelable so it can travel in fragment argument
 * bundles.
 */
package app.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 支付请求 配置参数， 游戏拉起 支付时候请求下来的参数
 */
public class PayConfig implements Parcelable {
    public List<String> payTypes;
    public String moneyName;
    public String moneyRate;
    public String contact;
    public String notifyUrl;
    public List<String> retries;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor must read them back in
        // exactly this order. Adding or moving a field means changing both places.
        dest.writeStringList(payTypes);
        dest.writeString(moneyName);
        dest.writeString(moneyRate);
        dest.writeString(contact);
        dest.writeString(notifyUrl);
        dest.writeStringList(retries);
    }

    public PayConfig() {
    }

    public PayConfig(Parcel in) {
        // A list written as null is read back as null here, not as an empty list.
        this.payTypes = in.createStringArrayList();
        this.moneyName = in.readString();
        this.moneyRate = in.readString();
        this.contact = in.readString();
        this.notifyUrl = in.readString();
        this.retries = in.createStringArrayList();
    }

    public static final Creator<PayConfig> CREATOR = new Creator<PayConfig>() {
        @Override
        public PayConfig createFromParcel(Parcel source) {
            return new PayConfig(source);
        }

        @Override
        public PayConfig[] newArray(int size) {
            return new PayConfig[size];
        }
    };
}
