/*
 * Mutable holder of session, device, version, login and user state, read and written directly
 * through its public fields with no checks or locking; the nested enums map stored method names
 * back to their constants.
 */
package com.valvilio.tech.mobile.analytics;

import android.app.Activity;
import android.location.Location;

import java.util.Date;

public final class MetaData {
    public String sessionId;
    public Date sessionStart;
    public Date lastUpdate;
    public String deviceId;
    public String advertisingId;
    public Date lastLaunch;
    public Date initialLaunch;
    public int lastVersionLaunches;
    public String currentVersion;
    public String lastVersion;
    public String origin;
    public String userId;

    public Activity currentActivity;

    public Location lastKnownLocation;
    public boolean loggedIn;

    public LoginMethod loginMethod;
    public LogoutMethod logoutMethod;

    public enum LoginMethod {
        password, one_tap_login;

        /**
         * Maps a stored name to its constant through valueOf; a null name makes valueOf throw
         * NullPointerException, which is caught so the method returns null instead.
         */
        static LoginMethod fromString(String s) {
            try {
                return valueOf(s);
            } catch (NullPointerException e) {
                return null;
            }
        }
    }

    public enum LogoutMethod {
        single, all;

        static LogoutMethod fromString(String s) {
            try {
                return valueOf(s);
            } catch (NullPointerException e) {
                return null;
            }
        }
    }
}
