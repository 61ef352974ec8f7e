/*
 * Stand-in for the Wi-Fi spot data provider the Wi-Fi screen downloads from (not rebuilt): routes on
 * an AppServer under /wifi/. It holds spots in a real SQLite file (table t_wifispotdata, as the app
 * queries it) and an update time:
 *   /wifi/wifiupdatetime.json  [{"WIFIDATA":{"wifidata_updatetime":"yyyyMMddHHmmss"}}]
 *   /wifi/area.db              the SQLite file as it is now
 * useFor(context) writes the setting SharedPreferencesUtils.getWifiDataUrl reads.
 */
package jp.co.valvilio.broadband.sim.stub;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

public class WifiSpotRoutes {

    private final AppServer server;
    private final File db;
    private final String updateTime;

    /** Installs the routes on the server; the spots live in dbFile (created if missing). */
    public WifiSpotRoutes(AppServer server, File dbFile, String updateTime) {
        this.server = server;
        this.db = dbFile;
        this.updateTime = updateTime;
        try (SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null)) {
            sql.execSQL("create table if not exists t_wifispotdata (identification text, storename text,"
                    + " storeaddress text, longitude text, latitude text)");
        }
        server.route("/wifi/wifiupdatetime.json", exchange -> AppServer.reply(exchange, 200,
                "[{\"WIFIDATA\":{\"wifidata_updatetime\":\"" + this.updateTime + "\"}}]"));
        server.route("/wifi/area.db", this::sendDb);
    }

    public WifiSpotRoutes addSpot(String carrier, String name, String address, double latitude, double longitude) {
        ContentValues row = new ContentValues();
        row.put("identification", carrier);
        row.put("storename", name);
        row.put("storeaddress", address);
        row.put("longitude", String.valueOf(longitude));
        row.put("latitude", String.valueOf(latitude));
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            sql.insert("t_wifispotdata", null, row);
        }
        return this;
    }

    /** Points the app's Wi-Fi data setting at these routes. */
    public WifiSpotRoutes useFor(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SharedPreferencesUtils.KEY_WIFI_DATA_URL, server.baseUrl() + "wifi/").commit();
        return this;
    }

    private void sendDb(HttpExchange exchange) throws IOException {
        byte[] bytes = Files.readAllBytes(db.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
