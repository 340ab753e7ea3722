/*
 * Gathers string keys for preferences, notifications and intent extras together with mutable
 * global state shared across the app. That state covers request-code counters, the device size and
 * a list of download hosts. None of the mutable fields is guarded, so writers and readers must
 * agree on when values are set.
 */
package jp.evrabex.nativegame.core.adr.common;

import jp.evrabex.nativegame.core.adr.api.APIConfig;

public class GameConfig {
    public static final String CLIPBOARD_LABEL = "GNT_GAME";
    public static final String PREF_PUSH_NO = "prefPushNo";
    public static final String PREF_MSG = "prefMsg";
    public static final String PREF_STYPE = "prefStype";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_INTENT = "notification_intent";
    public static final String NOTIFICATION_MESSAGE = "notification_msg";
    public static final String NOTIFICATION_ACTION_LINKS = "notification_action_links";
    public static final String NOTIFICATION_ACTION_TYPE = "notification_action_type";

    public static final String NOTIFICATION_FROM_LOCAL = "notification_local";

    /**
     * Public mutable counters, and nothing in this class changes them.
     */
    public static int requestCode = 1503;
    public static int counterRequestCode = 0;

    /**
     * Stays 0 until the setters are called, so readers should treat 0 as not yet known.
     */
    public static int deviceWidth = 0;
    public static int deviceHeight = 0;

    public static final String PUT_EXTRA_ALARM_MSG = "alarm_message";

    public static int getDeviceWidth() {
        return deviceWidth;
    }

    public static int getDeviceHeight() {
        return deviceHeight;
    }

    public static void setDeviceWidth( int w ) {
        deviceWidth = w;
    }

    public static void setDeviceHeight( int h ) {
        deviceHeight = h;
    }

    public static String getActionLocalPush() {
        // Concatenates with no separator, so an app id of "game1" gives "game1adr.LOCAL_PUSH".
        return APIConfig.getAppID() + "adr.LOCAL_PUSH";
    }

    /**
     * Two parallel two-element arrays, index-aligned with downloadOrder. Nothing in this class
     * reads them.
     */
    public static String[] retryDownload = {"https://cdn.example", "http://cdn.example"};
    public static int[] downloadOrder = {1, 2};
}
