/*
 * Runs login-related service calls off the main thread, delivers their outcome to callbacks on it,
 * and turns failures into user-facing text. authRequest, login, logout and getAvailableAccounts
 * each build an AsyncTask whose doInBackground calls a service from LoginManager and catches any
 * Exception into a field of that task. onPostExecute then calls onAuthSuccess when the field is
 * null and onAuthError otherwise. toLocalizedMessage maps exception types to string resources,
 * resolveError uses it or an exception's own Intent to present a problem, and authCallback
 * assembles an AuthCallback from two optional halves.
 */
package jp.co.valvilio.sdtd.user.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.sdtd.user.AuthIntentException;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.NotLoggedInException;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintException;
import jp.co.valvilio.sdtd.user.internal.Utils;

/**
 * Helper class that provides common methods to execute login actions asynchronously.
 */
public final class LoginHelper {

    /**
     * Returns the already started task, so callers can cancel it. On failure the result is null
     * and only onAuthError is called; otherwise the service's response goes to onAuthSuccess.
     */
    public static <T> AsyncTask<Void, Void, AuthResponse<T>> authRequest(final String authType,
                                                                         final AuthCallback<AuthResponse<T>> callback) {
        Objects.requireNonNull(authType);
        Objects.requireNonNull(callback);

        AsyncTask<Void, Void, AuthResponse<T>> task = new AsyncTask<Void, Void, AuthResponse<T>>() {
            // Written on the background thread and read in onPostExecute; each task has its own
            // field, so parallel requests do not share it.
            Exception exception = null;

            @Override
            protected AuthResponse<T> doInBackground(Void... params) {
                try {
                    return LoginManager.getInstance().getLoginService().authRequest(authType);

                } catch (Exception e) {
                    exception = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AuthResponse<T> result) {
                if (exception == null) {
                    callback.onAuthSuccess(result);
                } else {
                    callback.onAuthError(exception);
                }
            }
        };

        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Run as many requests as needed in parallel
    }

    /**
     * A null password selects single sign-on through ssoLogin instead of a password login; userId
     * and callback must be non-null. Success carries no value, so onAuthSuccess receives null.
     */
    public static AsyncTask<Void, Void, Void> login(final String userId, final String password,
                                                    final AuthCallback<Void> callback) {
        Objects.requireNonNull(userId);
        Objects.requireNonNull(callback);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private Exception exception;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    LoginService loginService = LoginManager.getInstance().getLoginService();
                    if (password == null) {
                        loginService.ssoLogin(userId);
                    } else {
                        loginService.login(userId, password);
                    }
                } catch (Exception e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void success) {
                if (exception == null) {
                    callback.onAuthSuccess(null);
                } else {
                    callback.onAuthError(exception);
                }
            }
        };

        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Run as many requests as needed in parallel
    }

    /**
     * Unlike the other helpers, callback may be null; the logout still runs, and its outcome,
     * including any error, is dropped.
     */
    public static AsyncTask<Void, Void, Void> logout(final AuthCallback<Void> callback) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private Exception exception;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    LoginManager.getInstance().getLoginService().logout();
                } catch (Exception e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (callback != null)
                    if (exception == null) {
                        callback.onAuthSuccess(null);
                    } else {
                        callback.onAuthError(exception);
                    }
            }
        };

        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests accounts together with the two attribute keys listed below. On failure the list is
     * null and only onAuthError is called.
     */
    public static AsyncTask<Void, Void, List<AccountInfo>> getAvailableAccounts(final AuthCallback<List<AccountInfo>> callback) {
        Objects.requireNonNull(callback);

        AsyncTask<Void, Void, List<AccountInfo>> task = new AsyncTask<Void, Void, List<AccountInfo>>() {
            private Exception exception;

            @Override
            protected List<AccountInfo> doInBackground(Void... params) {
                try {
                    List<String> keys = Arrays.asList(
                            "_firstName",
                            "_lastName"
                    );
                    return LoginManager.getInstance()
                            .getAccountService()
                            .getAccounts(keys);
                } catch (Exception e) {
                    exception = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<AccountInfo> result) {
                if (exception == null) {
                    callback.onAuthSuccess(result);
                } else {
                    callback.onAuthError(exception);
                }
            }
        };

        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when the error was presented to the user and false when the caller must handle
     * it. An AuthIntentException supplies its own Intent, started from resolver; Volley and auth
     * errors get a localized message through Utils.showError. A plain RuntimeException, for
     * example, returns false.
     */
    public static boolean resolveError(Activity resolver, Exception error) {
        if (error instanceof AuthIntentException) {
            resolver.startActivity(((AuthIntentException) error).getIntent());
            return true;

        } else if (error instanceof VolleyError || error instanceof AuthException) {
            Utils.showError(resolver, LoginHelper.toLocalizedMessage(resolver, error));
            return true;

        } else {
            return false;
        }
    }

    /**
     * Checks run in order and the first match wins, so specific cases come before general ones.
     * For example, an AuthFailureError whose cause is an EngineException with error code
     * "invalid_client" gets the invalid-client text, while any other AuthFailureError falls
     * through to the invalid-credentials text. Anything unmatched gets the generic error string.
     */
    public static String toLocalizedMessage(Context context, Exception exception) {
        String message;
        Throwable cause = exception.getCause();
        if (exception instanceof NotLoggedInException) {
            message = context.getString(R.string.user__error_not_logged_in);

        } else if (exception instanceof AccountNotFoundException) {
            message = context.getString(R.string.user__error_account_not_found);

        } else if (exception instanceof AuthFailureError
                && cause instanceof EngineException
                && ((EngineException) cause).getErrorCode().equals("invalid_client")) {
            message = context.getString(R.string.user__error_invalid_client);

        } else if (exception instanceof AuthFailureError) {
            message = context.getString(R.string.user__error_invalid_credentials);

        } else if (exception instanceof NoConnectionError) {
            message = context.getString(R.string.user__error_no_connection);

        } else if (exception instanceof TimeoutError) {
            message = context.getString(R.string.user__error_timeout);

        } else if (exception instanceof ServerError) {
            message = context.getString(R.string.user__error_server_error);

        } else if (exception instanceof FingerprintException) {
            // Fingerprint errors pass their own message through unchanged instead of using a
            // string resource.
            message = exception.getMessage();

        } else if (exception instanceof AuthException
                && "invalid_username".equals(exception.getMessage())) {
            // An AuthException maps here only when its message is exactly "invalid_username"; any
            // other AuthException gets the generic text.
            message = context.getString(R.string.user__error_invalid_username);

        } else {
            message = context.getString(R.string.user__error_other);

        }
        return message;
    }

    /**
     * Callback to handle async login flow
     * @param <T> Type of the object returned by the login flow action
     */
    public interface AuthCallback<T> extends AuthSuccessCallback<T>, AuthErrorCallback {
    }

    /**
     * Single-method interfaces, so each half can be written as a lambda and combined through
     * authCallback.
     */
    public interface AuthSuccessCallback<T> {
        void onAuthSuccess(T response);
    }

    public interface AuthErrorCallback {
        void onAuthError(Exception error);
    }

    /**
     * Either argument may be null, and that half then ignores its event; for example, passing null
     * as errorCallback silently discards errors.
     */
    public static <T> AuthCallback<T> authCallback(final AuthSuccessCallback<T> successCallback,
                                                   final AuthErrorCallback errorCallback) {
        return new AuthCallback<T>() {
            @Override
            public void onAuthSuccess(T response) {
                if (successCallback != null) successCallback.onAuthSuccess(response);
            }

            @Override
            public void onAuthError(Exception exception) {
                if (errorCallback != null) errorCallback.onAuthError(exception);
            }
        };
    }
}
