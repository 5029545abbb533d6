/*
 * The refusal tip that LoginRequest fills from a 2003 reply, Parcelable so it can travel in a
 * Bundle. The three strings and two int action codes are written and read in one fixed order:
 * content, negativeText, positiveText, negativeAction, positiveAction.
 */
package app.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tip shown when the server refuses a user: its text, and each button's text and action code.
 */
public class BanInfo implements Parcelable {
    public String content;
    public String negativeText;
    public String positiveText;
    public int negativeAction;
    public int positiveAction;

    /**
     * Leaves the strings null and both actions 0, which is exactly what a 2003 reply without a
     * data object produces.
     */
    public BanInfo() {
    }

    /**
     * Must read in the exact order writeToParcel writes; mixing up the int and string reads
     * corrupts every later field.
     */
    public BanInfo(Parcel in) {
        content = in.readString();
        negativeText = in.readString();
        positiveText = in.readString();
        negativeAction = in.readInt();
        positiveAction = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(negativeText);
        dest.writeString(positiveText);
        dest.writeInt(negativeAction);
        dest.writeInt(positiveAction);
    }

    /**
     * Parcel finds this public static CREATOR by name when it rebuilds instances.
     */
    public static final Creator<BanInfo> CREATOR = new Creator<BanInfo>() {
        @Override
        public BanInfo createFromParcel(Parcel source) {
            return new BanInfo(source);
        }

        @Override
        public BanInfo[] newArray(int size) {
            return new BanInfo[size];
        }
    };
}
