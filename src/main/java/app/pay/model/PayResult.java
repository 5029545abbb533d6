/*
 * Describes one payment outcome: code, message, the pay info, and the SDK and server order ids. It
 * is Parcelable so the result and retry dialogs can receive it in their arguments.
 */
package app.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 结果
 */
public class PayResult implements Parcelable {

    public int code;
    public String message;// 支付描述

    public HykbPayInfo payInfo;
    public String sdkOrderId;
    public String orderId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // payInfo is written with its class name, and the reader resolves it through HykbPayInfo's
        // class loader.
        dest.writeParcelable(this.payInfo, flags);
        dest.writeString(this.sdkOrderId);
        dest.writeString(this.orderId);
    }

    public PayResult() {
    }

    /**
     * Reads back the five fields in the same order they are written.
     */
    public PayResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.payInfo = in.readParcelable(HykbPayInfo.class.getClassLoader());
        this.sdkOrderId = in.readString();
        this.orderId = in.readString();
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
