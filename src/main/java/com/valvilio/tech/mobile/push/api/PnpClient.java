package com.valvilio.tech.mobile.push.api;

import com.google.gson.Gson;
import com.valvilio.tech.mobile.push.model.FilterType;
import com.valvilio.tech.mobile.push.model.GetPushedHistoryParam;
import com.valvilio.tech.mobile.push.model.HistoryData;
import com.valvilio.tech.mobile.push.model.RegisterDeviceParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import lombok.Builder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the PNP server for one device (its FCM token) and, when given, one user. Every call is a
 * form POST to {domain}/pnp/{operation} carrying the client credentials, device id, access token and
 * user id; a JSON reply is read with Gson. A non-2xx reply throws IOException.
 */
@Builder(builderClassName = "Builder")
public final class PnpClient {

    private static final Gson GSON = new Gson();

    private final OkHttpClient okHttpClient;
    private final String domain;
    private final String clientId;
    private final String clientSecret;
    private final String deviceId;
    private final String accessToken;
    private final String userId;

    public void registerDevice(final RegisterDeviceParam param) throws IOException {
        post("register", form()
                .add("device_name", nonNull(param.getDeviceName()))
                .add("options", nonNull(param.getOptions()))
                .add("previous_device_id", nonNull(param.getPreviousDeviceId())), Void.class);
    }

    public void unregisterDevice() throws IOException {
        post("unregister", form(), Void.class);
    }

    public HistoryResponse getPushedHistory(final GetPushedHistoryParam param) throws IOException {
        final FormBody.Builder form = form();
        if (param.getLimit() != null) {
            form.add("limit", String.valueOf(param.getLimit()));
        }
        if (param.getPage() != null) {
            form.add("page", String.valueOf(param.getPage()));
        }
        return post("history", form, HistoryResponse.class);
    }

    public UnreadCountResponse getUnreadCount() throws IOException {
        return post("unreadcount", form(), UnreadCountResponse.class);
    }

    public void setHistoryStatusRead(final String historyId) throws IOException {
        post("history/read", form().add("history_id", nonNull(historyId)), Void.class);
    }

    public void setHistoryStatusUnread(final String historyId) throws IOException {
        post("history/unread", form().add("history_id", nonNull(historyId)), Void.class);
    }

    public DenyTypeResponse getDenyType() throws IOException {
        return post("denytype", form(), DenyTypeResponse.class);
    }

    public void setDenyType(final Map<String, FilterType> pushTypes) throws IOException {
        post("denytype/set", form().add("push_types", GSON.toJson(pushTypes)), Void.class);
    }

    private FormBody.Builder form() {
        final FormBody.Builder form = new FormBody.Builder()
                .add("client_id", nonNull(clientId))
                .add("client_secret", nonNull(clientSecret))
                .add("device_id", nonNull(deviceId))
                .add("device_type", "android");
        if (accessToken != null) {
            form.add("access_token", accessToken);
        }
        if (userId != null) {
            form.add("user_id", userId);
        }
        return form;
    }

    private <T> T post(final String operation, final FormBody.Builder form, final Class<T> type)
            throws IOException {
        final Request request = new Request.Builder()
                .url(domain + "/pnp/" + operation)
                .post(form.build())
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            final String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("PNP " + operation + " failed: " + response.code() + " " + body);
            }
            return type == Void.class ? null : GSON.fromJson(body, type);
        }
    }

    private static String nonNull(final String value) {
        return value == null ? "" : value;
    }

    /** Reply of a pushed-history request. */
    public static final class HistoryResponse {
        private List<HistoryData> historyData;

        public List<HistoryData> getHistoryData() {
            return historyData;
        }
    }

    /** Reply of an unread-count request. */
    public static final class UnreadCountResponse {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /** Reply of a deny-type request: filter per push type. */
    public static final class DenyTypeResponse {
        private Map<String, FilterType> pushTypes;

        public Map<String, FilterType> getPushTypes() {
            return pushTypes;
        }
    }
}
