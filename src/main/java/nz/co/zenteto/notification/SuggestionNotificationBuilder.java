/*
 * Converts a Suggestion into texts in the user's language, then builds a notification whose
 * channel, title and large icon depend on whether it is a warning. The expanded body lists the
 * suggestion's warnings one per line. Only a suggestion with a place id gets a tap target, which
 * opens ProfileActivity for that place.
 */
package nz.co.zenteto.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import nz.co.zenteto.R;
import nz.co.zenteto.core.util.NotificationChannels;
import nz.co.zenteto.data_and_sync.entity.Suggestion;
import nz.co.zenteto.language.LanguageUtilKt;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.suggestions.SuggestionCheckResult;

/**
 * The notification of a suggestion (a tip, or a warning on its own channel) in the user's
 * language; a suggestion about a place opens that place's profile.
 */
public class SuggestionNotificationBuilder {

    private final Context context;
    private final Suggestion suggestion;

    public SuggestionNotificationBuilder(Context context, Suggestion suggestion) {
        this.context = context;
        this.suggestion = suggestion;
    }

    public NotificationCompat.Builder build() {
        SuggestionCheckResult text = suggestion.toCheckResult(new LanguageUtilKt(context));
        boolean warning = suggestion.isWarning();
        // Warnings go on the WARNING channel and everything else on RECOMMENDATION, so users can
        // set the two apart in system settings.
        NotificationChannels.ChannelType channel = warning ? NotificationChannels.ChannelType.WARNING : NotificationChannels.ChannelType.RECOMMENDATION;
        String appName = context.getString(R.string.appShortName);
        // The collapsed text is the converted title; the big text joins getWarnings with newlines,
        // so ["a","b"] shows as two lines and an empty list adds nothing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getChannelId())
                .setContentTitle(warning ? context.getString(R.string.suggestion_warning) : context.getString(R.string.suggestion_nearby, appName))
                .setContentText(text.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(String.join("\n", text.getWarnings())))
                .setTicker(context.getString(R.string.suggestion_nearby_long, appName))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        warning ? R.drawable.ic_notification_warning : R.drawable.ic_notification_tip))
                .setColor(ContextCompat.getColor(context, R.color.brand_accent))
                .setAutoCancel(true);
        if (suggestion.getPoiId() != null) {
            // SINGLE_TOP with REORDER_TO_FRONT brings an open profile screen forward instead of
            // stacking a new one.
            Intent intent = new Intent(context, ProfileActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("poiId", suggestion.getPoiId().longValue())
                    .putExtra("origin", "suggestion_notification");
            // The suggestion id, cast to int, is the request code, so different codes get separate
            // pending intents and a repeated code replaces the earlier one.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) suggestion.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
        return builder;
    }
}
