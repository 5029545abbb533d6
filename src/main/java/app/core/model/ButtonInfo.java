/*
 * Four strings from the server that can travel in a Bundle or Intent through Parcelable. The
 * Parcel constructor reads the strings in the order writeToParcel writes them: name, action, icon,
 * link.
 */
package app.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button offered by the server: its name, the action code it stands for, an icon and a link.
 */
public class ButtonInfo implements Parcelable {
    public String name;
    public String action;
    public String icon;
    public String link;

    public ButtonInfo(String name, String action, String icon, String link) {
        this.name = name;
        this.action = action;
        this.icon = icon;
        this.link = link;
    }

    public ButtonInfo(Parcel in) {
        // Java evaluates these arguments left to right, so the reads line up with the writes.
        // Reordering either side shifts every field.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(action);
        dest.writeString(icon);
        dest.writeString(link);
    }

    /**
     * Parcel rebuilds objects only through a public static field named CREATOR, so this field must
     * keep that name.
     */
    public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
        @Override
        public ButtonInfo createFromParcel(Parcel source) {
            return new ButtonInfo(source);
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            return new ButtonInfo[size];
        }
    };
}
