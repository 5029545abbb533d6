/*
 * Three strings from the server that can travel in a Bundle or Intent through Parcelable. The read
 * and write order is fixed at name, url, icon.
 */
package app.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named link sent by the server, with an optional icon.
 */
public class PayChannelInfo implements Parcelable {
    public String name;
    public String url;
    public String icon;

    public PayChannelInfo(String name, String url, String icon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public PayChannelInfo(Parcel in) {
        // The reads must stay in the same order as writeToParcel, or the fields shift: for
        // example, url would land in name.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        // 0 because there are no file descriptors to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(icon);
    }

    /**
     * Parcel looks up this public static CREATOR by name to rebuild instances and arrays.
     */
    public static final Creator<PayChannelInfo> CREATOR = new Creator<PayChannelInfo>() {
        @Override
        public PayChannelInfo createFromParcel(Parcel source) {
            return new PayChannelInfo(source);
        }

        @Override
        public PayChannelInfo[] newArray(int size) {
            return new PayChannelInfo[size];
        }
    };
}
