/*
 * Captures, once at construction, the user id, session key, device token and booking id that a
 * registration request sends. Later changes to AppSettings do not reach an existing instance. The
 * no-argument constructor asks GcmManager for the token, while the other constructor takes it from
 * the caller.
 */
package nz.co.zenteto.app;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.gcm.GcmManager;
import nz.co.zenteto.util.AppSettings;

public class AppRegistration {
    private long userId;

    private String sessionKey;

    private String deviceToken;

    private String thlBookingId;

    public AppRegistration() {
        this.userId = AppSettings.getUserId();
        this.sessionKey = AppSettings.getSessionKey();
        // A GcmManager is built on the application context only to read the stored registration
        // id.
        GcmManager gcmManager = new GcmManager(GeoZoneApplication.getAppContext());
        this.deviceToken = gcmManager.getRegistrationId(GeoZoneApplication.getAppContext());
        this.thlBookingId = AppSettings.getTHLBookingId();
    }

    public AppRegistration(String deviceToken) {
        this.userId = AppSettings.getUserId();
        this.sessionKey = AppSettings.getSessionKey();
        this.deviceToken = deviceToken;
        this.thlBookingId = AppSettings.getTHLBookingId();
    }

    public long getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getThlBookingId() {
        return thlBookingId;
    }
}
