/*
 * Carries the content of the payment-limit dialog: title, description, the pay channel and a list
 * of limit buttons. It is Parcelable so PayLimitTask can put it into fragment arguments.
 */
package app.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.core.model.ButtonInfo;
import app.core.model.PayChannelInfo;

/**
 * 支付限制 弹窗 信息
 */
public class PayLimitInfo implements Parcelable {
    public String title;
    public String description;
    public PayChannelInfo channelInfo;// 支付渠道
    public List<ButtonInfo> limitItems;// 限制

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        // channelInfo is written with its class name, so reading it back needs a class loader that
        // can find PayChannelInfo.
        dest.writeParcelable(this.channelInfo, flags);
        // The typed list stores no class name per item, which is why the reader must supply
        // ButtonInfo.CREATOR.
        dest.writeTypedList(this.limitItems);
    }

    public PayLimitInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A mismatch would shift every later
     * value.
     */
    public PayLimitInfo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.channelInfo = in.readParcelable(PayChannelInfo.class.getClassLoader());
        this.limitItems = in.createTypedArrayList(ButtonInfo.CREATOR);
    }

    public static final Creator<PayLimitInfo> CREATOR = new Creator<PayLimitInfo>() {
        @Override
        public PayLimitInfo createFromParcel(Parcel source) {
            return new PayLimitInfo(source);
        }

        @Override
        public PayLimitInfo[] newArray(int size) {
            return new PayLimitInfo[size];
        }
    };
}
