package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for the support library's NotificationCompat: only the Builder and styles that
 * Utilities.showNotification uses, handing on to android.app.Notification.Builder
 * (with the channel id on API 26 and later).
 */
public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(context, channelId);
            } else {
                mBuilder = new Notification.Builder(context);
            }
        }

        public Builder setWhen(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            mBuilder.setTicker(tickerText);
            return this;
        }

        public Builder setDefaults(int defaults) {
            mBuilder.setDefaults(defaults);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            mBuilder.setDeleteIntent(intent);
            return this;
        }

        /**
         * A null style throws NullPointerException in this stub, whereas the support library's
         * setStyle accepts null and clears the style.
         */
        public Builder setStyle(Style style) {
            mBuilder.setStyle(style.mStyle);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style mStyle;

        Style(Notification.Style style) {
            mStyle = style;
        }
    }

    public static class BigPictureStyle extends Style {
        public BigPictureStyle() {
            super(new Notification.BigPictureStyle());
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            ((Notification.BigPictureStyle) mStyle).setSummaryText(text);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            ((Notification.BigPictureStyle) mStyle).bigPicture(picture);
            return this;
        }
    }

    public static class InboxStyle extends Style {
        public InboxStyle() {
            super(new Notification.InboxStyle());
        }

        public InboxStyle addLine(CharSequence line) {
            ((Notification.InboxStyle) mStyle).addLine(line);
            return this;
        }

        public InboxStyle setBigContentTitle(CharSequence title) {
            ((Notification.InboxStyle) mStyle).setBigContentTitle(title);
            return this;
        }
    }
}
