package jp.co.valvilio.sdtd.user.ui.internal;

import android.os.AsyncTask;

import java.util.Arrays;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.account.AccountInfo;

/**
 * Looks up the name of the holder of a device account off the main thread.
 */
public class AccountHolderNameTask extends AsyncTask<Void, Void, AccountInfo> {

    /**
     * Receives the account with its name, or null when it is not on the device.
     */
    public interface Callback {
        void onAccountHolderName(AccountInfo info);
    }

    private final String userId;
    private final Callback callback;

    private AccountHolderNameTask(String userId, Callback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public static AccountHolderNameTask execute(String userId, Callback callback) {
        AccountHolderNameTask task = new AccountHolderNameTask(userId, callback);
        task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        return task;
    }

    @Override
    protected AccountInfo doInBackground(Void... params) {
        try {
            for (AccountInfo info : LoginManager.getInstance().getAccountService()
                    .getAccounts(Arrays.asList("_firstName", "_lastName"))) {
                if (info.getUserId().equals(userId)) {
                    return info;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(AccountInfo info) {
        callback.onAccountHolderName(info);
    }
}
