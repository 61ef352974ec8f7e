/*
 * Signs the currently logged-in user in to the reward SDK on a background thread. It reads the
 * user ID and password from LoginManager and stops with a debug log when either is null or empty.
 * Otherwise it passes them to doSignin with the application context. The outcome is only logged,
 * and onPostExecute does nothing.
 */
package jp.co.valvilio.broadband.sim.util;

import android.os.AsyncTask;
import android.util.Log;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSigninListener;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.sdtd.user.LoginManager;

public class RewardLoginTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = RewardLoginTask.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Does nothing when no user is logged in.
            if (LoginManager.getInstance().isLoggedIn()) {
                String userId = LoginManager.getInstance().getLoginService().getUserId();
                if (null == userId || "".equals(userId)) {
                    Log.d(TAG, "failed to getUserId");
                    return null;
                }
                String password = LoginManager.getInstance().getAccountService().getPassword(userId);
                if (null == password || "".equals(password)) {
                    Log.d(TAG, "failed to getPassword");
                    return null;
                }
                // The listener only logs success or the error code; nothing is retried.
                RakutenReward.getInstance().doSignin(
                        RbApplication.get().getApplicationContext(),
                        userId,
                        password,
                        new RakutenRewardSigninListener() {
                            @Override
                            public void onRakutenRewardSigninSuccess() {
                                Log.d(TAG, "onRakutenRewardSigninSuccess");
                            }

                            @Override
                            public void onRakutenRewardSigninFailed(int errorCode) {
                                Log.d(TAG, "onRakutenRewardSigninFailed: " + errorCode);
                            }
                        });
            }
        } catch (AuthException e) {
            // Credential lookup failures are logged as warnings and the task ends quietly.
            Log.w(TAG, "failed to get login credentials", e);

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    }
}
