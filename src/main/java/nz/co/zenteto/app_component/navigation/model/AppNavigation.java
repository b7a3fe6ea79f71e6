/*
 * Parcelable pair of a deep-link Uri and an origin string that can be turned into an Activity
 * intent or into a navigation action. Both activityIntent and the companion's createIntent build
 * the intent through DeepLinkRouter, passing the same Uri twice; activityIntent also adds the
 * origin as an extra. navigationDirection maps only the suggestion path with an id query parameter
 * to an action and returns null for other Uris.
 */
package nz.co.zenteto.app_component.navigation.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.navigation.NavDirections;

import directions.AppDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import routing.DeepLinkRouter;

@Keep
public final class AppNavigation implements Parcelable {

    public static final Companion Companion = new Companion(null);

    /**
     * Reads the Uri and then the origin, the same order writeToParcel uses; changing one order
     * without the other would mix up the fields.
     */
    public static final Parcelable.Creator<AppNavigation> CREATOR = new Parcelable.Creator<AppNavigation>() {
        @Override
        public final AppNavigation createFromParcel(Parcel parcel) {
            Intrinsics.f(parcel, "parcel");
            return new AppNavigation(parcel.readParcelable(AppNavigation.class.getClassLoader()), parcel.readString());
        }

        @Override
        public final AppNavigation[] newArray(int size) {
            return new AppNavigation[size];
        }
    };
    private final Uri uri;
    private final String origin;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns null for a null uri without calling the router; otherwise it returns the
         * router's intent without the origin extra that activityIntent adds.
         */
        public final Intent createIntent(Uri uri, Context context) {
            Intrinsics.f(context, "context");
            if (uri == null) {
                return null;
            }
            return DeepLinkRouter.createIntent(uri, uri, context);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public int describeContents() {
        return 0;
    }

    public AppNavigation(Uri uri, String origin) {
        Intrinsics.f(uri, "uri");
        Intrinsics.f(origin, "origin");
        this.uri = uri;
        this.origin = origin;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Returns null when the router builds no intent; otherwise it stores the origin under the
     * extra key "origin".
     */
    public final Intent activityIntent(Context context) {
        Intrinsics.f(context, "context");
        Uri uri = this.uri;
        Intent intent = DeepLinkRouter.createIntent(uri, uri, context);
        if (intent == null) {
            return null;
        }
        intent.putExtra("origin", getOrigin());
        return intent;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.f(parcel, "out");
        parcel.writeParcelable(this.uri, flags);
        parcel.writeString(this.origin);
    }

    /**
     * Example: /app/suggestion?id=42 gives actionToSuggestion(42), while a missing id or any other
     * path gives null.
     */
    public final NavDirections navigationDirection() {
        String path;
        AppDirections.ActionToSuggestion directions;

        path = uri.getPath();

        directions = null;

        // only suggestion links with a numeric id map to a navigation target
        if (path != null && path.hashCode() == 1757263009 && path.equals("/app/suggestion")) {
            String queryParameter = uri.getQueryParameter("id");
            if (queryParameter != null) {
                Number number = StringsKt.j(queryParameter);
                if (number != null) {
                    long longValue = number.longValue();
                    directions = AppDirections.create().actionToSuggestion(longValue);
                }
            }
        }
        return directions;
    }
}
