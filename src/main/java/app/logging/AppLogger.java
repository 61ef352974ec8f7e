/*
 * Routes log messages to Android logcat and, separately, to text files on device storage, each
 * path switched on by a flag of the shared RequestConfig. Each public log method writes to logcat
 * when logging is enabled and calls writeLog when file writing is enabled. writeLog stamps the
 * message, picks a folder for the level and a file for the current hour, appends the line there
 * and copies it into a Verbose folder. The config and the application context are static and set
 * through setConfig or setContext; on Android 11 and later no file is written until a context has
 * been supplied.
 */
package app.logging;

import app.http.request.RequestConfig;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogger {

    /**
     * Tag for AppLogger's own messages; inside the log methods a parameter of the same name hides
     * it.
     */
    private final static String tag = "a";
    /**
     * Holds the application context rather than the one passed in, so a short-lived component is
     * not kept alive by this static field.
     */
    private static Context context=null;
    /**
     * Starts as a default RequestConfig so logging works before setConfig is called; setConfig
     * with null installs a new default instead of leaving this null.
     */
    private static RequestConfig config = new RequestConfig();

    /**
     * The logcat and file checks are independent, so one call may produce either output, both or
     * neither.
     */
    public static void logDebug(String tag, String message) {
        if (config !=null && config.isLoggingEnabled()){
            Log.d(tag, message);
        }
        if (config !=null && config.isWriteLogFiles()) {
            writeLog("D", tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (config !=null && config.isLoggingEnabled()){
            Log.e(tag, message);
        }
        if (config !=null && config.isWriteLogFiles()) {
            writeLog("E", tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (config !=null && config.isLoggingEnabled()){
            Log.i(tag, message);
        }
        if (config !=null && config.isWriteLogFiles()) {
            writeLog("I", tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (config !=null && config.isLoggingEnabled()){
            Log.w(tag, message);
        }
        if (config !=null && config.isWriteLogFiles()) {
            writeLog("W", tag, message);
        }

    }

    public static void setConfig(Context context,RequestConfig webApiConfigurationIn){

        try {
            if (context!=null) {
                // Logged before the config is replaced below, so this line follows the flags of
                // the previous config.
                logInfo(tag,"Application Context is : "+context.getApplicationContext());
                AppLogger.context = context.getApplicationContext();
            }

            if (webApiConfigurationIn !=null){
                config = webApiConfigurationIn;
                TextUtils.isEmpty(config.getLoggerDirectoryName());

                logInfo(tag,"WebApiConfiguration form parent application is : "+config.toString());

            }
            else {
                logInfo(tag,"WebApiConfiguration is not defined properly, setting default config");
                config = new RequestConfig();
            }


        } catch (Exception exception) {
            AppLogger.logError(tag,"Exception in setConfig : "+exception.getMessage());
        }
    }

    public static void setContext(Context contextIn) {
        if (contextIn!=null){
            context = contextIn.getApplicationContext();
        }
    }

    /**
     * Opens the file in append mode for each line and closes it right after. A failure goes
     * straight to logcat rather than through writeLog, so a broken file cannot make logging call
     * itself again.
     */
    static private void appendToFile(String message, File fileToWriteOn){
        try (BufferedWriter br = new BufferedWriter(new FileWriter(fileToWriteOn, true))) {
            br.write(message);
            br.newLine();
        } catch (IOException e) {
            Log.e(tag, "Exception in writeLogsIntoFile() :" + e.getMessage());
        }
    }

    static public void writeLog(String logLevel, String parentTAG, String message) {
        Date date = new Date();
        String timeStamp = createDateFormat(false).format(date);
        // Lines take the form '<timestamp> <level>/<tag>-<message>', so a warning from
        // AesStringCipher reads '<timestamp> W/a-Exception in decode : ...'.
        message = timeStamp + " " + logLevel + "/" + parentTAG + "-" + message;

        try {
            File appDirectory = null;
            // From Android 11 the folder lives in the app's external files directory, which needs
            // a context; without one appDirectory stays null and no file is written. Older
            // versions use a folder at the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (context!=null) {
                    appDirectory = context.getExternalFilesDir("PASSIVE_SDK");
                }
                else {
                    appDirectory = null;
                }

            }
            else {
                String path = Environment.getExternalStorageDirectory().toString();
                appDirectory = new File(path, "PASSIVE_SDK");
            }



            if (appDirectory != null && !appDirectory.exists()) {
                boolean mWorkingDirectory = appDirectory.mkdirs();
            }
            File parentFile = null;
            if (appDirectory != null) {
                // Each level has its own folder; a level other than D, I, E or W leaves parentFile
                // null.
                if (logLevel.equalsIgnoreCase("D")) {
                    parentFile = new File(appDirectory, "Logs files Debug");
                }
                if (logLevel.equalsIgnoreCase("I")) {
                    parentFile = new File(appDirectory, "Logs files Info");
                }
                if (logLevel.equalsIgnoreCase("E")) {
                    parentFile = new File(appDirectory, "Logs files Exception");
                }
                if (logLevel.equalsIgnoreCase("W")) {
                    parentFile = new File(appDirectory, "Logs files Warn");
                }
                if (parentFile != null && !parentFile.exists()) {
                    boolean mFileDirectory = parentFile.mkdirs();
                }

                // The name holds only the date and hour, so each level gets one file per clock
                // hour, named Log_ followed by the dd-MM-yyyy_HH pattern.
                SimpleDateFormat simpleDateFormat = createDateFormat(true);
                String fileName = simpleDateFormat.format(new Date());
                File file = new File(parentFile, "Log_" + fileName + ".txt");
                if (!file.exists()) {
                    boolean fileCreated = file.createNewFile();
                    Log.d(tag, "output(), Is log file created :" + fileCreated);
                }



                appendToFile(message, file);
                // Each line written to a level file is also appended to the Verbose folder, which
                // gathers all levels into one file per hour.
                writeVerboseLog(message,logLevel,appDirectory,parentFile);
            }

        } catch (Exception e) {
            Log.w(tag, "Exception in output() :" + e.getMessage());
        }

    }

    /**
     * Returns a new formatter on each call. SimpleDateFormat keeps mutable state, so this avoids
     * sharing one between threads. The hour pattern names files and the millisecond pattern stamps
     * lines.
     */
    private static SimpleDateFormat createDateFormat(boolean onlyHours) {
        SimpleDateFormat dateFormat;
        if (onlyHours) {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH");
        } else {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
        }
        return dateFormat;
    }

    private static void writeVerboseLog(String message, String logLevel, File appDirectory, File parentFile) {
        try {
            // For any of these five levels the caller's folder is replaced by the Verbose folder;
            // with any other level the folder passed in is kept.
            if (logLevel.equalsIgnoreCase("D") || logLevel.equalsIgnoreCase("I")
                    || logLevel.equalsIgnoreCase("E") || logLevel.equalsIgnoreCase("W")|| logLevel.equalsIgnoreCase("V")) {
                parentFile = new File(appDirectory, "Logs files " + "Verbose");
            }
            if (parentFile != null && !parentFile.exists()) {
                boolean mFileDirectory = parentFile.mkdirs();
            }

            SimpleDateFormat simpleDateFormat = createDateFormat(true);
            String fileName = simpleDateFormat.format(new Date());
            File file = new File(parentFile, "Log_" + fileName + ".txt");
            if (!file.exists()) {
                boolean fileCreated = file.createNewFile();
                Log.d(tag, "writeVerboseLogs(), Is log file created :" + fileCreated);
            }
            appendToFile(message, file);
        } catch (Exception e) {
            Log.w(tag, "Exception: writeVerboseLogs : " + e.getMessage());
        }
    }



}
