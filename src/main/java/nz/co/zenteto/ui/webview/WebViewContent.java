/*
 * Parcelable holder for the URL and optional title that the web page screen needs. writeToParcel
 * and the Parcel constructor must keep the same field order: URL, then title.
 */
package nz.co.zenteto.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class WebViewContent implements Parcelable {

    /**
     * Parcelable factory that rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<WebViewContent> CREATOR = new Creator<WebViewContent>() {
        @Override
        public WebViewContent createFromParcel(Parcel in) {
            return new WebViewContent(in);
        }

        @Override
        public WebViewContent[] newArray(int size) {
            return new WebViewContent[size];
        }
    };

    private String url;
    private String title;

    public WebViewContent(String url, String title) {
        this.title = title;
        this.url = url;
    }

    /**
     * Leaves title null; writeString accepts null, so the title comes back from the parcel as
     * null.
     */
    public WebViewContent(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public WebViewContent(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
