/*
 * Carries one purchase request and implements Parcelable so that it can travel in fragment
 * arguments; the limit dialog reads it back from key_pay_info. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.m3839.sdk.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase as the game asks for it: goods name, money in yuan, the game's order id, its
 * server and an extra string.
 */
public class HykbPayInfo implements Parcelable {
    public String goodsName;
    public int money;
    public String cpOrderId;
    public int server;
    public String ext;

    /**
     * The argument order puts server before cpOrderId, unlike the field declarations.
     */
    public HykbPayInfo(String goodsName, int money, int server, String cpOrderId, String ext) {
        this.goodsName = goodsName;
        this.money = money;
        this.server = server;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
    }

    public HykbPayInfo(Parcel in) {
        // Reads goodsName, money, server, cpOrderId and ext in that order, matching writeToParcel;
        // if one order changes without the other, values land in the wrong fields.
        this(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeInt(money);
        dest.writeInt(server);
        dest.writeString(cpOrderId);
        dest.writeString(ext);
    }

    @Override
    public String toString() {
        return "HykbPayInfo{goodsName='" + goodsName + "', money=" + money + ", server=" + server
                + ", cpOrderId='" + cpOrderId + "', ext='" + ext + "'}";
    }

    /**
     * Android's Parcelable machinery looks up the static CREATOR to rebuild instances, for example
     * in getParcelable.
     */
    public static final Creator<HykbPayInfo> CREATOR = new Creator<HykbPayInfo>() {
        @Override
        public HykbPayInfo createFromParcel(Parcel source) {
            return new HykbPayInfo(source);
        }

        @Override
        public HykbPayInfo[] newArray(int size) {
            return new HykbPayInfo[size];
        }
    };
}
