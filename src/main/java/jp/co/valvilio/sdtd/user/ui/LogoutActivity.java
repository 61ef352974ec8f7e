/*
 * Asks the user to confirm logging out of an app, in a dialog that cannot be cancelled. The
 * activity finishes with RESULT_OK when the logout broadcast for this package arrives, or with
 * RESULT_CANCELED when the user picks cancel. The Builder makes the launching intent with an
 * optional app name, which onStart reads to fill in the dialog message. The receiver is subscribed
 * in onCreate and unsubscribed in onDestroy, and it holds the activity only weakly. A user who is
 * not logged in sees no dialog; the activity finishes at once.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * A class for logging the user out when joined with an SSO group.
 */
public class LogoutActivity extends FragmentActivity {

    /**
     * Extra keys shared by Builder.build, which writes them, and promptToLogout, which reads them.
     */
    private interface IntentExtras {

        String APP_NAME = "appName";
    }

    private LogoutBroadcastReceiver logoutBroadcastReceiver;

    /**
     * The dialog currently shown; kept so that a later start can dismiss it before showing a new
     * one.
     */
    private AlertDialog logoutDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user__logout_main_view);

        logoutBroadcastReceiver = new LogoutBroadcastReceiver(this);
        logoutBroadcastReceiver.subscribe();

        if (!LoginManager.getInstance().getLoginService().isLoggedIn()) {
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Checked again on every start because the login state can change while the activity is
        // stopped. Each start that passes shows the dialog again, replacing the one shown before.
        if (!LoginManager.getInstance().getLoginService().isLoggedIn()) {
            finish();
        } else {
            Intent intent = getIntent();
            promptToLogout(intent);
        }
    }


    /**
     * Builds a new dialog on each call. The message uses the app name from the intent, or this
     * application's label when no name was passed.
     */
    private void promptToLogout(Intent intent) {
        CharSequence appName = intent.getCharSequenceExtra(IntentExtras.APP_NAME);

        // If appName is null, let's at least try to extract from ourselves.
        if (appName == null) {
            appName = getApplicationInfo().loadLabel(getPackageManager());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.user__logout_app_title))
                .setMessage(getString(R.string.user__logout_app_message, appName))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.user__logout),
                        (DialogInterface dialog, int id) -> {
                    // Invoke the logout, but let an event indicate logout is done.
                            LoginHelper.logout(null);
                        })
                .setNegativeButton(getString(android.R.string.cancel),
                        (DialogInterface dialog, int id) ->  {
                            // The user did not want to log out, so report a cancelled result.
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        });

        // Without this, each restart would stack another dialog on top of the old one.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        logoutDialog = builder.show();
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while the activity can still unregister the
        // receiver.
        logoutBroadcastReceiver.unsubscribe();

        super.onDestroy();
    }


    /**
     * Holds the activity weakly; the subscribed flag pairs each register with exactly one
     * unregister, since Android throws when unregistering a receiver that is not registered.
     */
    private static class LogoutBroadcastReceiver extends BroadcastReceiver {

        private final IntentFilter filter;
        private final WeakReference<LogoutActivity> activity;
        private boolean subscribed;


        LogoutBroadcastReceiver(LogoutActivity activity) {
            this.activity = new WeakReference<>(activity);

            // Matches only broadcasts with this action and a "package:" data URI whose authority
            // is this app's package name.
            filter = new IntentFilter("jp.co.valvilio.sdtd.user.APP_LOGOUT");
            filter.addDataScheme("package");
            filter.addDataAuthority(activity.getPackageName(), null);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            LogoutActivity activity = this.activity.get();
            // If the activity has already been collected, the broadcast is ignored.
            if (activity != null) {
                // This here is a successful logoff.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }


        void subscribe() {
            LogoutActivity activity = this.activity.get();

            if (activity != null && !subscribed) {
                // Only this app sends the logout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU); older versions use
                    // the two-argument form.
                    activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(this, filter);
                }
                subscribed = true;
            }
        }


        void unsubscribe() {
            LogoutActivity activity = this.activity.get();

            if (activity != null && subscribed) {
                activity.unregisterReceiver(this);
                subscribed = false;
            }
        }
    }

    /**
     * Builder class for the LogoutActivity.
     */
    public static class Builder {

        private final Context context;

        private CharSequence appName;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder appName(CharSequence value) {
            appName = value;
            return this;
        }


        /**
         * Resolves the resource with getText, so styled text is kept.
         */
        public Builder appName(int resId) {
            return appName(context.getText(resId));
        }



        /**
         * Leaving the extra out when no name was set makes promptToLogout fall back to the
         * application label.
         */
        public Intent build() {
            Intent intent = new Intent(context, LogoutActivity.class);

            if (appName != null) {
                intent.putExtra(IntentExtras.APP_NAME, appName);
            }

            return intent;
        }
    }
}
