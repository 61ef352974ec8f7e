/*
 * Checks a version endpoint in the background and, on the UI thread, offers the user an update
 * through the store listing. doInBackground fetches and parses the version JSON with a bounded
 * wait and stores the latest version, force flag and store URL in fields. It then sets UPDATE by
 * comparing that version with the built-in app version, and NOSHOW from the per-version
 * preference. onPostExecute reads those fields and shows the forced or optional dialog only when
 * both flags are true. The fields are written on the worker thread and read after it finishes, an
 * ordering AsyncTask provides.
 */
package jp.co.valvilio.broadband.sim.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.request.VersionRequest;
import jp.co.valvilio.broadband.sim.request.VersionStringRequest;
import jp.co.valvilio.broadband.sim.type.VersionType;

public class RbUpdateCheckTask extends AsyncTask<Uri.Builder, Void, String> {
    /**
     * Used to build the request queue, the dialogs and the store Intent, and to reach the
     * per-version preference.
     */
    private Context context;
    /**
     * Supplies the dialog strings and is finished after the user accepts a forced update.
     */
    private Activity activity;

    /**
     * True only when the server version is newer than the app version; with NOSHOW it decides
     * whether any dialog appears.
     */
    private boolean UPDATE;
    /**
     * Holds the result of checkShow, so true means the user has not turned this version's dialog
     * off; it is not set in the constructor and stays false until doInBackground runs.
     */
    private boolean NOSHOW;
    /**
     * Server's force-update flag; stays false if the request or parse fails before it is assigned.
     */
    private boolean COMPULISION;
    private String LatestVersion;
    /**
     * Store listing URL from the response; stays null if the request or parse fails before it is
     * assigned.
     */
    private String GooglePlayUrl;

    public RbUpdateCheckTask(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        UPDATE = false;
        COMPULISION = false;
    }

    /**
     * バージョン情報取得
     *
     * @param param
     * @return
     */
    @Override
    protected String doInBackground(Uri.Builder... param) {

        // 初期値
        LatestVersion = "0.0.0";

        // GET通信
        RequestQueue queue = Volley.newRequestQueue(context);

        String url = RbApiConstants.VERSION_URL();

        // The future is passed as both the success and the error listener, so future.get below
        // blocks this worker thread until a response or an error arrives, or the wait runs out.
        RequestFuture<String> future = RequestFuture.newFuture();

        VersionStringRequest req = new VersionStringRequest(Request.Method.GET, url, future, future);
        queue.add(req);
        queue.start();

        // レスポンス情報取得
        String response;
        try {
            // Waits at most 30000 ms; a timeout, network error, malformed JSON or an empty data
            // list throws inside this block and reaches the empty catch, leaving the earlier
            // values in place.
            response = future.get(30000L, TimeUnit.MILLISECONDS);
            Gson gson = new Gson();
            VersionType res = gson.fromJson(response, VersionType.class);

            // Only the first element of data is read.
            LatestVersion = res.data.get(0).Android;
            COMPULISION = res.data.get(0).AndroidForceUpdateFlag;
            GooglePlayUrl = res.data.get(0).GooglePlayUrl;
            // Hands the parsed response on to VersionRequest; reached only after the fields above
            // were filled.
            VersionRequest.convertVersionTypeToApiUrl(res);

        } catch (Exception e) {
        }
        // Stops the queue created for this one request, on success and failure alike.
        queue.stop();

        // 端末上のバージョン取得が必要
        UPDATE = compareVersion(LatestVersion, "7.0.21");
        // Looked up by LatestVersion, which is still "0.0.0" when the request fails before it is
        // assigned; compareVersion returns false for that value, so nothing is shown.
        NOSHOW = checkShow(LatestVersion);

        // The returned string is ignored by onPostExecute, which reads the fields instead.
        return "end";
    }

    /**
     * 更新ダイアログ表示
     *
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground; both flags must hold, and COMPULISION only
        // picks which dialog.
        if (UPDATE && NOSHOW) {
            if (COMPULISION) {
                // 強制アップデートダイアログ
                showForcedDialog();
            } else {
                // 任意アップデートダイアログ
                showNotForcedDialog();
            }
        }
    }

    /**
     * 更新できるバージョンかどうか判定
     *
     * @param latestVersion
     * @param appVersion
     * @return true : 更新可能
     */
    private static boolean compareVersion(String latestVersion, String appVersion) {
        // Stays false unless latestVersion is strictly greater, so equal or older versions return
        // false.
        boolean isUpdateVersion = false;

        // Null or empty arguments skip parsing and return false.
        if ((latestVersion != null && appVersion != null)
                && !(latestVersion.equals("") || appVersion.equals(""))
                ) {
            try {
                // Splits on literal dots; fewer than three parts throws
                // ArrayIndexOutOfBoundsException and a non-numeric part throws
                // NumberFormatException, both caught below and returned as false.
                String[] strings1 = latestVersion.split("\\.");
                String[] strings2 = appVersion.split("\\.");
                if (strings1[0].equals(null) || strings1[1].equals(null) || strings1[2].equals(null)
                        || strings1[0].equals("")  || strings1[1].equals("") || strings1[2].equals("")
                        ){
                    return false;
                }
                int latestVersion0 = Integer.parseInt(strings1[0]);
                int latestVersion1 = Integer.parseInt(strings1[1]);
                int latestVersion2 = Integer.parseInt(strings1[2]);

                int appVersion0 = Integer.parseInt(strings2[0]);
                int appVersion1 = Integer.parseInt(strings2[1]);
                int appVersion2 = Integer.parseInt(strings2[2]);

                // Compares major, then minor, then patch as numbers: "7.0.100" against "7.0.21"
                // has equal majors 7, equal minors 0 and patch 100 > 21, so true; "7.1.0" is true
                // at the minor step, and "6.9.99" is false at the major step.
                if (latestVersion0 > appVersion0) {
                    isUpdateVersion = true;
                } else if (latestVersion0 == appVersion0) {
                    if (latestVersion1 > appVersion1) {
                        isUpdateVersion = true;
                    } else if (latestVersion1 == appVersion1) {
                        if (latestVersion2 > appVersion2) {
                            isUpdateVersion = true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }

        return isUpdateVersion;
    }

    /**
     * 更新ダイアログ表示可否判定
     *
     * @param latestVersion
     * @return true : 表示可能（「今後表示しない」未指定）
     */
    private boolean checkShow(String latestVersion) {
        // Defaults to true when nothing is stored for this version, so only an explicit "do not
        // show" choice hides the dialog.
        return SharedPreferencesUtils.getVersionStatus(context, latestVersion);
    }

    /**
     * 強制アップデートダイアログ
     */
    private void showForcedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(FontSizeFixed.fontSizeFixed(context,this.activity.getString(R.string.dialog_title_version_up), 14));
        alertDialogBuilder.setMessage(FontSizeFixed.fontSizeFixed(context,this.activity.getString(R.string.dialog_message_version_up_force), 14));
        // Accepting opens the store URL and finishes the hosting activity; the neutral button has
        // no listener and only dismisses the dialog.
        alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.dialog_select_yes),
                (dialog1, which) -> {
                    // ストアを開く
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayUrl));
                    context.startActivity(intent);
                    activity.finish();
                }
        );
        alertDialogBuilder.setNeutralButton(this.activity.getString(R.string.dialog_select_no), null);

        // キャンセル不可
        alertDialogBuilder.setCancelable(false);

        // Because setCancelable is false, back presses and outside touches do not close the
        // dialog; only the buttons do.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * 任意アップデートダイアログ
     */
    private void showNotForcedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(FontSizeFixed.fontSizeFixed(context,this.activity.getString(R.string.dialog_title_version_up), 14));
        alertDialogBuilder.setMessage(FontSizeFixed.fontSizeFixed(context,this.activity.getString(R.string.dialog_message_version_up_normal), 14));
        alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.dialog_select_yes),
                (dialog1, which) -> {
                    // ストアを開く
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayUrl));
                    context.startActivity(intent);
                }
        );
        alertDialogBuilder.setNeutralButton(this.activity.getString(R.string.dialog_select_later), null);
        // Stores false under the current LatestVersion key, so checkShow hides the dialog for this
        // version only; a newer version string is a new key and defaults back to shown.
        alertDialogBuilder.setNegativeButton(this.activity.getString(R.string.dialog_select_not_displayed),
                (dialog1, which) -> SharedPreferencesUtils.saveVersionStatus(context, LatestVersion, false)
        );

        // キャンセル不可
        alertDialogBuilder.setCancelable(false);

        AlertDialog alertDialog = alertDialogBuilder.create();

        // Button sizes are set in the show listener because getButton returns the buttons only
        // after the dialog has been shown; text is 12dip when the device language is English and
        // 14dip otherwise.
        alertDialog.setOnShowListener(dialog -> {
            int fontsize = 14;

            if( Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
                fontsize = 12;
            }
            Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
            Button btnNummtal = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            btnNummtal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
            Button btnNeggative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnNeggative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        });
        alertDialog.show();

    }
}
