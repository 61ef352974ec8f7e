/*
 * Persists HTTP request settings in a private SharedPreferences file and rebuilds a RequestConfig
 * from them. Callers save settings with setInitialConfiguration and read them with
 * getInitialConfiguration. Both methods use the application context, so any Context from the same
 * app reaches the same file. The first save also stores the whole config as JSON, along with the
 * logging flag.
 */
package app.net.http;

import android.content.Context;
import android.content.SharedPreferences;

import app.http.config.ConfigKeys;

import app.http.request.RequestConfig;

import app.logging.AppLogger;

import com.google.gson.Gson;

/**
 * 
 * Helper class to store/update the HttpRequest configuration values.<br>
 * <br>
 *
 */
public class ConfigStore implements ConfigKeys {
	/**
	 * Shared instance, created lazily by getInstance; the context passed there is not kept.
	 */
	private static ConfigStore instance;
	private String TAG = ConfigStore.class.getSimpleName();
	
	private ConfigStore(Context context) {

	}
	
	public static ConfigStore getInstance(Context context) {
		if(instance == null) {
			instance = new ConfigStore(context);
		}
		return instance;
	}
	
	/**
	 * Each missing key falls back to its default, so an empty file yields timeouts of 25 and all
	 * flags false. A null context or any exception yields a RequestConfig from its no-argument
	 * constructor instead.
	 */
	public RequestConfig getInitialConfiguration(Context context) {
		try {
			if(context != null) {
				SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				RequestConfig config = new RequestConfig();
				
				//Assign values to the RequestConfig object
				config.setConnectionTimeout(pref.getInt(CONNECTION_TIMEOUT, 25));
				config.setSocketTimeout(pref.getInt(SOCKET_TIMEOUT, 25));
				config.setValidateForCertificate(pref.getBoolean(VALIDATE_CERTIFICATE, false));
				config.setLoggingEnabled(pref.getBoolean(LOGGING_ENABLED, false));
				config.setWriteLogFiles(pref.getBoolean(WRITE_LOG_FILES, false));
				config.setLoggerDirectoryName(pref.getString(LOGGER_DIRECTORY_NAME, "Logger"));
				return config;
			}
			else {
				AppLogger.logInfo(TAG, "getInitialConfiguration, Context is not initialized");
			}
		}
		catch (Exception e) {
			AppLogger.logError(TAG, "Exception in getInitialConfiguration() : "+e.getMessage());
		}
		
		return new RequestConfig();
	}
	
	public void setInitialConfiguration(Context context, RequestConfig config) {
		try {
			if(context != null) {
				SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				//Store RequestConfig object details as JSON the first time it is initialized
				String configObj = pref.getString(CONFIG_JSON, null);
				if(configObj == null) {
					editor.putBoolean(LOGGING_ENABLED, config.isLoggingEnabled());
					configObj = new Gson().toJson(config);
					editor.putString(CONFIG_JSON, configObj);
				}
				
				editor.putInt(CONNECTION_TIMEOUT, config.getConnectionTimeout());
				editor.putInt(SOCKET_TIMEOUT, config.getSocketTimeout());
				editor.putBoolean(VALIDATE_CERTIFICATE, config.isValidateForCertificate());
				editor.putBoolean(WRITE_LOG_FILES, config.isWriteLogFiles());
				editor.putString(LOGGER_DIRECTORY_NAME, config.getLoggerDirectoryName());
				
				// apply() updates the in-memory preferences at once and writes to disk in the
				// background. If any earlier step throws, this line is skipped and nothing is
				// saved.
				editor.apply();
			}
			else {
				AppLogger.logInfo(TAG, "setInitialConfiguration, Context is not initialized");
			}
		}
		catch (Exception e) {
			AppLogger.logError(TAG, "Exception in setInitialConfiguration() : "+e.getMessage());
		}
	}
}
