package com.welvador.passivesdk.endpoints;

import android.content.Context;

import app.crypto.AesStringCipher;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;

import okhttp3.TlsVersion;

/**
 * Keeps the base URLs for server calls in static fields. They are read from preferences by the
 * first getInstance call (which brings the context preferences need), unless a static setter
 * has set them before, and can be replaced through the static setters.
 */
public class ServerEndpoints {

    private static ServerEndpoints instance = null;
    private static Context appContext;
    private static String baseUrl;
    private static String baseUrlUpload;

    /**
     * Decrypted once when the class loads; the values stay fixed for the life of the process.
     */
    public static final String API_KEY = AesStringCipher.decrypt("jxTkugCwbSbTThytWiyBBPJoT/7vMEdcMw/3zSVnoM6JtlFPzkcRC8Fk/CDbWBMgVQO9yQ5rTWcxrQIlQqDdWw==", "AES/GCM/NoPadding");
    public static final String REFERER = AesStringCipher.decrypt("F1/xT3NkJzs3DYib6X82rg1eKnBxVtlqNQZvQlEQ0pQGHiwNT+w=", "AES/GCM/NoPadding");
    public static final String DEFAULT_OPERATOR_CONFIGURATION_URL;
    public static final TlsVersion tlsVersion;

    static {
        AesStringCipher.decrypt("sE6+XY2P1QZ2j7mue7MFyvx6/DUZsAFfA/2Qbz2+WvpzkqBWQKvUpBbTVlWfTa+ADZoMQanL4tWXIjdU2dF4GPpc44+s3oopqEMPvg==", "AES/GCM/NoPadding");
        DEFAULT_OPERATOR_CONFIGURATION_URL = AesStringCipher.decrypt("xnihjGw4J0+21YwtCXAuGrUt5ARKecZVWckN1KfAXsdZ01vnwfarqUJEREAWFC1V940QcbYUoK4w5/CU1lO5HPWBplso4o4S9EbpNA==", "AES/GCM/NoPadding");
        // TLS 1.2 is the fixed version exposed to callers.
        tlsVersion = TlsVersion.TLS_1_2;
    }

    private ServerEndpoints() {

    }

    /**
     * Only the first caller's context is kept. Later calls return the same instance and ignore
     * their argument.
     */
    public static ServerEndpoints getInstance(Context pContext) {
        if (instance == null) {
            appContext = pContext;
            instance = new ServerEndpoints();
            if (baseUrl == null)
                baseUrl = PassiveSdkPreferences.getInstance(appContext).getBaseUrlDefault();
            if (baseUrlUpload == null)
                baseUrlUpload = PassiveSdkPreferences.getInstance(appContext).getBaseUrlUploadDefault();
        }
        return instance;
    }

    /**
     * These static accessors work whether or not getInstance has been called; before it (and
     * before a setter) the getters return null.
     */
    public static String getBaseUrlUpload() {
        return baseUrlUpload;
    }

    public static void setBaseUrlUpload(String baseUrlUpload) {
        ServerEndpoints.baseUrlUpload = baseUrlUpload;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ServerEndpoints.baseUrl = baseUrl;
    }

}
