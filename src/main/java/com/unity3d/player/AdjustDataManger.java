package com.unity3d.player;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.yifants.ads.model.AdBase;

/**
 * Adjust tracking. Settings: the game's app token (12 characters) and revenue event token (6) are
 * placeholders until the game's own are set; with them go the sandbox and its verbose log.
 */
public class AdjustDataManger {
    public static final String APP_TOKEN = "000000000000";
    public static final String REVENUE_EVENT_TOKEN = "000000";
    public static final String ENVIRONMENT = AdjustConfig.ENVIRONMENT_SANDBOX;
    public static final LogLevel LOG_LEVEL = LogLevel.VERBOSE;

    /** Adjust refuses a second set-up by itself. */
    public static void initAdjust(Context context) {
        AdjustConfig config = new AdjustConfig(context.getApplicationContext(), APP_TOKEN, ENVIRONMENT);
        config.setLogLevel(LOG_LEVEL);
        Adjust.onCreate(config);
    }

    public static void TrackEvent(String eventToken, String eventValue) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("value", eventValue);
        Adjust.trackEvent(event);
    }

    public static void TrackRevenue(String money, String currency) {
        AdjustEvent event = new AdjustEvent(REVENUE_EVENT_TOKEN);
        event.setRevenue(Double.parseDouble(money), currency);
        Adjust.trackEvent(event);
    }

    public static void AdJustLTVEvent(String eventToken, AdBase adInfo) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("ad_type", adInfo.type);
        Adjust.trackEvent(event);
    }
}
