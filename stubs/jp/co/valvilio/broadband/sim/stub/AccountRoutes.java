/*
 * Stand-in for the app server's account API, installed on an AppServer (install): it holds one
 * user (ID, password, phone numbers, brand "1" = L2 or "3" = IIJ), issues telno, login and
 * refresh tokens (each for one of the numbers: the chosen one, the first by password), keeps the
 * high-speed (bucket) switch, the data left, the charges bought and the payments of each month,
 * the points and their payment setting. Each POST is refused with 400 unless its hsd is the SHA-256
 * (hex) of its parameters and the salt the app signs that request with; an unknown token gets 401.
 * L2 user info and bucket replies are XML with a <return> element, the rest JSON.
 */
package jp.co.valvilio.broadband.sim.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.valvilio.sdtd.user.signin.SignInServer;

public class AccountRoutes {

    private static final String HS_KEY = "HS_KEY_PLACEHOLDER";
    private static final String HSD_SALT = "HSD_SALT_PLACEHOLDER";
    private static final String HMAC_SALT = "HMAC_SALT_PLACEHOLDER";
    private static final String TELNO_AUTH_SALT = "TELNO_AUTH_SALT_PLACEHOLDER";
    /** The charge option the user may buy: 1 GiB for 1100 yen. */
    public static final String OPTION_CODE = "OP0002";
    private static final long OPTION_BYTES = 1L << 30;
    private static final int OPTION_PRICE = 1100;

    public final String userId;
    public final String password;
    public final List<String> telnos;
    public volatile String brand = "1";
    public volatile long monthlyLeft = 3L << 30;
    public volatile boolean highSpeed = true;
    public volatile int points = 1200;
    public volatile String pointUsageType = "NOT_USE";
    public volatile int pointUsageAmount;
    /** Option codes of the charges bought, in order. */
    public final List<String> charges = new CopyOnWriteArrayList<>();
    /** Amount paid in each month (yyyyMM), newest first. */
    public final Map<String, Integer> payments = new ConcurrentSkipListMap<>(Comparator.reverseOrder());
    private final Map<String, Boolean> telnoTokens = new ConcurrentHashMap<>();
    /** Login and refresh tokens, each with the phone number it signs in. */
    private final Map<String, String> loginTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    public AccountRoutes(String userId, String password, String... telnos) {
        this.userId = userId;
        this.password = password;
        this.telnos = List.of(telnos);
    }

    /** Adds the account routes to the server (paths as its Version JSON names them). */
    public AccountRoutes install(AppServer server) {
        server.route("/telno_list", ex -> post(ex, HS_KEY, new String[]{"rae_token"}, f -> {
            if (String.valueOf(f.get("rae_token")).isEmpty()) {
                return json(401, new JSONObject());
            }
            String token = UUID.randomUUID().toString();
            telnoTokens.put(token, true);
            JSONArray accounts = new JSONArray();
            for (String telno : telnos) {
                accounts.put(new JSONObject().put("telno", telno).put("username", userId));
            }
            return json(200, new JSONObject().put("telno_tkn", token).put("account_list", accounts));
        }));
        server.route("/telno_auth", ex -> {
            Map<String, String> f = SignInServer.form(ex);
            String signed = "telno_token=" + enc(f.get("telno_token")) + "&telno=" + enc(f.get("telno"));
            if (!sha256(signed + TELNO_AUTH_SALT).equals(f.get("hsd"))) {
                AppServer.reply(ex, 400, "{}");
            } else if (telnoTokens.remove(String.valueOf(f.get("telno_token"))) == null || !telnos.contains(f.get("telno"))) {
                AppServer.reply(ex, 401, "{}");
            } else {
                AppServer.reply(ex, 200, authJson(f.get("telno")));
            }
        });
        server.route("/auth", ex -> post(ex, HS_KEY, new String[]{"usr", "pwd"}, f ->
                userId.equals(f.get("usr")) && password.equals(f.get("pwd")) ? new String[]{"200", authJson(telnos.get(0))}
                        : json(401, new JSONObject())));
        server.route("/refresh", ex -> post(ex, HS_KEY, new String[]{"refresh_tkn"}, f -> {
            if (refreshTokens.get(String.valueOf(f.get("refresh_tkn"))) == null) {
                return json(401, new JSONObject());
            }
            String token = UUID.randomUUID().toString();
            loginTokens.put(token, refreshTokens.get(String.valueOf(f.get("refresh_tkn"))));
            return json(200, new JSONObject().put("login_tkn", token).put("login_tkn_expire", expire()));
        }));
        server.route("/logout", ex -> loggedIn(ex, HSD_SALT, f -> {
            loginTokens.remove(f.get("login_tkn"));
            return json(200, new JSONObject());
        }));
        server.route("/l2_sim_info", ex -> loggedIn(ex, HSD_SALT, f -> {
            String telno = loginTokens.get(f.get("login_tkn"));
            return json(200, new JSONObject().put("sim_id", "SIM" + telno).put("phone_number", telno));
        }));
        server.route("/l2_get_user_info", ex -> loggedIn(ex, HSD_SALT, f -> xml(userStatusXml())));
        server.route("/l2_bucket_use_on", ex -> loggedIn(ex, HSD_SALT, f -> l2Bucket(loginTokens.get(f.get("login_tkn")), true)));
        server.route("/l2_bucket_use_off", ex -> loggedIn(ex, HSD_SALT, f -> l2Bucket(loginTokens.get(f.get("login_tkn")), false)));
        server.route("/iij_bucket_use_on", ex -> loggedIn(ex, HMAC_SALT, f -> iijBucket(true)));
        server.route("/iij_bucket_use_off", ex -> loggedIn(ex, HMAC_SALT, f -> iijBucket(false)));
        server.route("/iij_get_user_info", ex -> query(ex, () -> json(200, new JSONObject()
                .put("serverDateTime", now()).put("planCode", "PL0002").put("validCoupons", coupons()))));
        server.route("/iij_get_bucket_use_status", ex -> query(ex, () ->
                json(200, new JSONObject().put("couponStopStatus", highSpeed ? 0 : 1))));
        server.route("/iij_get_recharge_history", ex -> query(ex, () -> {
            JSONArray history = new JSONArray();
            for (String code : charges) {
                history.put(new JSONObject().put("rechargeAmount", OPTION_BYTES).put("planName", "データチャージ")
                        .put("planCode", code).put("rechargeDate", now()).put("expirationDate", now()));
            }
            return new String[]{"200", history.toString()};
        }));
        server.route("/charge_bucket", ex -> post(ex, HMAC_SALT, new String[]{"login_tkn", "option_code"}, f -> {
            if (loginTokens.get(String.valueOf(f.get("login_tkn"))) == null) {
                return json(401, new JSONObject());
            }
            boolean known = OPTION_CODE.equals(f.get("option_code"));
            if (known) {
                charges.add(OPTION_CODE);
                payments.merge(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date()), OPTION_PRICE, Integer::sum);
            }
            return json(200, new JSONObject().put("success", known).put("code", known ? 0 : 1)
                    .put("message", known ? "OK" : "unknown option").put("data", f.get("option_code")));
        }));
        server.route("/payment_history", ex -> loggedIn(ex, HS_KEY, f -> {
            JSONArray history = new JSONArray();
            for (Map.Entry<String, Integer> month : payments.entrySet()) {
                history.put(new JSONObject().put("payerCode", userId).put("totalAmount", month.getValue())
                        .put("superPointAmount", 0).put("paidMonth", month.getKey()));
            }
            return new String[]{"200", history.toString()};
        }));
        server.route("/point_usage", ex -> {
            try {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (loginTokens.get(body.optString("login_tkn")) == null) {
                    AppServer.reply(ex, 401, "{}");
                    return;
                }
                pointUsageType = body.getString("point_usage_type");
                pointUsageAmount = body.optInt("monthly_usage_amount", 0);
                AppServer.reply(ex, 200, new JSONObject().put("point_usage_type", pointUsageType).toString());
            } catch (JSONException e) {
                AppServer.reply(ex, 400, "{}");
            }
        });
        server.route("/simpleget_point", ex -> {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (loginTokens.get(auth.replaceFirst("^OAuth2 ", "")) == null) {
                AppServer.reply(ex, 401, "{}");
                return;
            }
            try {
                AppServer.reply(ex, 200, new JSONObject().put("point", points).put("rank", "3")
                        .put("point_usage_type", pointUsageType).put("monthly_usage_amount", pointUsageAmount)
                        .put("rank_payment_limits", new JSONArray().put(new JSONObject()
                                .put("rankName", "ゴールド").put("rankType", "3").put("paymentLimit", 3000))).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        return this;
    }

    private interface Answer {
        String[] answer(Map<String, String> form) throws JSONException;
    }

    private interface QueryAnswer {
        String[] answer() throws JSONException;
    }

    /** A form POST whose hsd signs the named parameters ("a=1&b=2" + salt). */
    private void post(HttpExchange ex, String salt, String[] names, Answer answer) throws IOException {
        Map<String, String> f = SignInServer.form(ex);
        StringBuilder signed = new StringBuilder();
        for (String name : names) {
            signed.append(signed.length() == 0 ? "" : "&").append(name).append('=').append(f.get(name));
        }
        if (!sha256(signed + salt).equals(f.get("hsd"))) {
            AppServer.reply(ex, 400, "{}");
            return;
        }
        try {
            String[] reply = answer.answer(f);
            AppServer.reply(ex, Integer.parseInt(reply[0]), reply[1]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void loggedIn(HttpExchange ex, String salt, Answer answer) throws IOException {
        post(ex, salt, new String[]{"login_tkn"}, f -> loginTokens.get(String.valueOf(f.get("login_tkn"))) == null
                ? json(401, new JSONObject()) : answer.answer(f));
    }

    /** A GET with ?login_tkn=. */
    private void query(HttpExchange ex, QueryAnswer answer) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getRawQuery());
        if (loginTokens.get(URLDecoder.decode(query.replaceFirst("^login_tkn=", ""), StandardCharsets.UTF_8)) == null) {
            AppServer.reply(ex, 401, "{}");
            return;
        }
        try {
            String[] reply = answer.answer();
            AppServer.reply(ex, Integer.parseInt(reply[0]), reply[1]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private String authJson(String telno) {
        String login = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        loginTokens.put(login, telno);
        refreshTokens.put(refresh, telno);
        try {
            return new JSONObject().put("mvno_id", "MV01").put("service_type", "1").put("brand", brand)
                    .put("login_tkn", login).put("login_tkn_expire", expire())
                    .put("refresh_tkn", refresh).put("refresh_tkn_expire", expire()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String userStatusXml() {
        StringBuilder xml = new StringBuilder("<errorCode>00</errorCode><userStatus><planCode>PL0002</planCode>")
                .append("<bucketUseStatus>").append(highSpeed ? 1 : 0).append("</bucketUseStatus>")
                .append("<optionCodes>").append(OPTION_CODE).append("</optionCodes><stopStateFlg>0</stopStateFlg>")
                .append("<serverDateTime>").append(now()).append("</serverDateTime>")
                .append("<userServices><bucketType>00</bucketType>").append(credits(monthlyLeft, 3L << 30))
                .append("</userServices>");
        if (!charges.isEmpty()) {
            xml.append("<userServices><bucketType>1</bucketType>");
            for (int i = 0; i < charges.size(); i++) {
                xml.append(credits(OPTION_BYTES, OPTION_BYTES));
            }
            xml.append("</userServices>");
        }
        return xml.append("<usedAmount><amount>").append((3L << 30) - monthlyLeft)
                .append("</amount><day>").append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))
                .append("</day></usedAmount></userStatus>").toString();
    }

    private static String credits(long amount, long total) {
        return "<credits><amount>" + amount + "</amount><totalAmount>" + total + "</totalAmount><startDate>"
                + now() + "</startDate><endDate>" + now() + "</endDate></credits>";
    }

    private JSONArray coupons() throws JSONException {
        JSONArray coupons = new JSONArray().put(new JSONObject().put("coupon", monthlyLeft).put("expiration", now()));
        for (int i = 0; i < charges.size(); i++) {
            coupons.put(new JSONObject().put("coupon", OPTION_BYTES).put("expiration", now()));
        }
        return coupons;
    }

    private String[] l2Bucket(String telno, boolean on) {
        highSpeed = on;
        return xml("<phone_number>" + telno + "</phone_number><bucket_use_status>" + (on ? 1 : 0)
                + "</bucket_use_status><error_code>00</error_code>");
    }

    private String[] iijBucket(boolean on) throws JSONException {
        highSpeed = on;
        return json(200, new JSONObject().put("statusCode", 200));
    }

    private static String[] xml(String returned) {
        return new String[]{"200", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
                + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><response><return>"
                + returned + "</return></response></soapenv:Body></soapenv:Envelope>"};
    }

    private static String[] json(int status, JSONObject body) {
        return new String[]{String.valueOf(status), body.toString()};
    }

    private static String expire() {
        return String.valueOf(System.currentTimeMillis() / 1000 + 3600);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String enc(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
