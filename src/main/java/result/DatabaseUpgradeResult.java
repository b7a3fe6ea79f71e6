/*
 * Carries a database update's outcome between components as a Parcelable: a success flag and the
 * error's text. The public constructor turns an exception into text, and the private one rebuilds
 * the object from a Parcel.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a database update as it is broadcast to the screens waiting for it: whether it
 * succeeded and, if not, the error's message.
 */
public final class DatabaseUpgradeResult implements Parcelable {
    private final boolean successful;
    private final String errorMessage;

    public DatabaseUpgradeResult(boolean successful, Exception error) {
        // Only the exception's toString text is kept, so its type and stack trace are not carried;
        // a null exception gives a null message.
        this(successful, error == null ? null : error.toString());
    }

    private DatabaseUpgradeResult(boolean successful, String errorMessage) {
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flag is written first, as an int, then the message; createFromParcel must read them
        // back in this same order.
        out.writeInt(successful ? 1 : 0);
        out.writeString(errorMessage);
    }

    public static final Creator<DatabaseUpgradeResult> CREATOR = new Creator<DatabaseUpgradeResult>() {
        @Override
        public DatabaseUpgradeResult createFromParcel(Parcel in) {
            // Any int other than 1 reads back as false.
            return new DatabaseUpgradeResult(in.readInt() == 1, in.readString());
        }

        @Override
        public DatabaseUpgradeResult[] newArray(int size) {
            return new DatabaseUpgradeResult[size];
        }
    };
}
