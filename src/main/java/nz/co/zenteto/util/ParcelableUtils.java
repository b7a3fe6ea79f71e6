/*
 * Writes a 0 or 1 flag before each string, so readString can give back null; reads must come in
 * the same order as the writes.
 */
package nz.co.zenteto.util;

import android.os.Parcel;

/**
 * Writes and reads strings that may be null.
 */
public class ParcelableUtils {

    public static void write(Parcel dest, String value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeString(value);
        }
    }

    public static String readString(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
