/*
 * Static logging front end whose level calls d, e, i, v and w check a shared Config, and whose
 * output methods append timestamped lines to hourly text files on external storage. setConfig or
 * setContext must run first: the Config starts as a new default instance and the Context starts
 * null, which from Build.VERSION_CODES.R on leaves output with nowhere to write. output(level,
 * tag, message) formats the line and passes it to output(message, level), which picks a per-level
 * folder, creates that hour's file if needed, and appends the line there and again in a shared
 * Verbose folder.
 */
package com.welvador.callback;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkActiveLogging {

    private static Config config = new Config();
    private static final boolean WRITE_FILE = false;
    private static final boolean writeADB = false;
    private static final String TAG = SdkActiveLogging.class.getSimpleName();
    /**
     * Application context captured by setConfig or setContext; output needs it on newer platforms
     * for getExternalFilesDir.
     */
    private static Context mContext;

    private SdkActiveLogging() {
    }

    // Console and file output are switched off; only the level check is run.
    public static void d(String tag, String msg) {
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.DEBUG);
        }
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.DEBUG);
        }
    }

    public static void e(String tag, String msg) {
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.ERROR);
        }
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.ERROR);
        }
    }

    /**
     * Builds one line as timestamp, space, level, slash, tag, hyphen, message. For example,
     * format("I", "Net", "up") gives a dd-MM-yyyy:HH:mm:ss.SSS stamp followed by " I/Net-up".
     */
    public static String format(String logLevelValue, String tag, String message) {
        Date date = new Date();
        return getSimpleDateFormat(false).format(date) + " " + logLevelValue + "/" + tag + "-" + message;
    }

    /**
     * Makes a new formatter on every call, in the default locale and time zone, so no instance is
     * shared between threads. The hourly pattern names the log files, so each folder gets one file
     * per clock hour.
     */
    private static SimpleDateFormat getSimpleDateFormat(boolean onlyHours) {

        if (onlyHours) {
            return new SimpleDateFormat("dd-MM-yyyy_HH");
        }
        return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    /**
     * output also calls this when it creates a file; since the call writes nothing, it cannot loop
     * back into output.
     */
    public static void i(String tag, String msg) {
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.INFO);
        }
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.INFO);
        }
    }

    /**
     * Returns true when the configured level is VERBOSE or equals the asked level exactly, not
     * when it is merely at or above it. With WARN configured, WARN passes and ERROR fails. Any
     * exception while reading the level, such as from a null config, is logged and gives false.
     */
    private static boolean isLoggingApplicable(GenericLogger.LogLevel level) {
        try {
            if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE || config.getLogLevel() == level) {
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception: isLoggingApplicable() :" + e.getMessage());
        }
        return false;
    }

    public static void output(String logLevel, String tag, String message) {
        try {
            // Nothing is written unless Config enables log files; this form formats the line
            // first, then the two-argument form writes it.
            if (config.isToWriteLogFilesActive()) {
                output(format(logLevel, tag, message), logLevel);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception in output : " + e.getMessage());
        }
    }

    public static void output(String message, String loglevel) {
        try {
            // From Build.VERSION_CODES.R on, the app-specific external files directory is used,
            // which needs mContext.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (mContext != null) {
                    File baseFolderNew = mContext.getExternalFilesDir("PASSIVE_SDK");
                    File folderforlevel = null;
                    if (baseFolderNew != null && !baseFolderNew.exists()) {
                        baseFolderNew.mkdirs();
                    }
                    if (baseFolderNew != null) {

                        // Level letters are matched ignoring case, so "d" and "D" share a folder;
                        // any letter other than D, I, E or W leaves folderforlevel null.
                        if (loglevel.equalsIgnoreCase("D")) {
                            folderforlevel = new File(baseFolderNew, "Logs files Debug");
                        }
                        if (loglevel.equalsIgnoreCase("I")) {
                            folderforlevel = new File(baseFolderNew, "Logs files Info");
                        }
                        if (loglevel.equalsIgnoreCase("E")) {
                            folderforlevel = new File(baseFolderNew, "Logs files Exception");
                        }
                        if (loglevel.equalsIgnoreCase("W")) {
                            folderforlevel = new File(baseFolderNew, "Logs files Warn");
                        }

                        if (folderforlevel != null && !folderforlevel.exists()) {
                            folderforlevel.mkdirs();
                        }

                        // With a null folderforlevel, new File(null, name) yields just the bare
                        // file name, resolved against the process working directory.
                        File fstart = new File(folderforlevel, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");


                        try {
                            if (!fstart.exists()) {
                                boolean isFileCreated = fstart.createNewFile();
                                i(TAG, "output: isFileCreated : " + isFileCreated);
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
                        }

                        // The message is appended twice: once to the level file and once to the
                        // Verbose file for the same hour.
                        writeLogsIntoFile(message, fstart);
                        writeVerboseLogs(message, loglevel, baseFolderNew, folderforlevel);

                    }


                }
            } else {

                // Older platforms use the same folder layout, rooted at the shared external
                // storage directory instead, and run without mContext.
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File baseFolder = new File(sdCard, "PASSIVE_SDK");


                if (baseFolder != null && !baseFolder.exists()) {
                    baseFolder.mkdirs();
                }
                if (baseFolder != null) {
                    File folderforlevel = null;
                    if (loglevel.equalsIgnoreCase("D")) {
                        folderforlevel = new File(baseFolder, "Logs files Debug");
                    }
                    if (loglevel.equalsIgnoreCase("I")) {
                        folderforlevel = new File(baseFolder, "Logs files Info");
                    }
                    if (loglevel.equalsIgnoreCase("E")) {
                        folderforlevel = new File(baseFolder, "Logs files Exception");
                    }
                    if (loglevel.equalsIgnoreCase("W")) {
                        folderforlevel = new File(baseFolder, "Logs files Warn");
                    }

                    if (folderforlevel != null && !folderforlevel.exists()) {
                        folderforlevel.mkdirs();
                    }

                    File fstart = new File(folderforlevel, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");


                    try {
                        if (!fstart.exists()) {
                            boolean isFileCreated = fstart.createNewFile();
                            i(TAG, "output: isFileCreated : " + isFileCreated);
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
                    }

                    writeLogsIntoFile(message, fstart);
                    writeVerboseLogs(message, loglevel, baseFolder, folderforlevel);

                }
            }

        } catch (Exception e) {
            Log.w(TAG, "Exception: SDKLogging output() :" + e.getMessage());
        }
    }

    /**
     * A null context keeps the previous one. When the configuration is null, the notice goes
     * through i before the reset, so it is checked against the old config.
     */
    public static void setConfig(Config configuration, Context context) {
        if (context != null)
            mContext = context.getApplicationContext();
        if (configuration != null) {
            config = configuration;
        } else {
            i(TAG, "Configuration is not defined properly, setting default config");
            config = new Config();
        }
    }

    /**
     * Sets only the context; config is left as it is, and a null context is ignored.
     */
    public static void setContext(Context context) {
        if (context != null)
            mContext = context.getApplicationContext();
    }

    public static void v(String tag, String msg) {
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.VERBOSE);
        }
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.VERBOSE);
        }
    }

    public static void w(String tag, String msg) {
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.WARN);
        }
        if (config != null && config.isEnableActiveLogging()) {
            isLoggingApplicable(GenericLogger.LogLevel.WARN);
        }
    }

    private static void writeLogsIntoFile(String message, File fstart) {
        if (fstart != null) {

            // Opens the file in append mode and closes it after each line, so lines accumulate
            // across calls and nothing stays buffered; newLine uses the platform line separator.
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(fstart, true))) {
                buf.write(message);
                buf.newLine();
            } catch (IOException e) {
                Log.e(TAG, "Exception: SDKLogging output() :" + e.getMessage());
            }
        }
    }

    /**
     * For D, I, E, W and V, the target is the Verbose folder under the base; any other letter
     * falls back to folderforlevel, the same file output has just written to.
     */
    private static void writeVerboseLogs(String message, String loglevel, File baseFolderNew, File folderforlevel) {
        try {
            File folderforverbose = folderforlevel;
            if (loglevel.equalsIgnoreCase("D") || loglevel.equalsIgnoreCase("I") || loglevel.equalsIgnoreCase("E")
                    || loglevel.equalsIgnoreCase("W") || loglevel.equalsIgnoreCase("V")) {
                folderforverbose = new File(baseFolderNew, "Logs files Verbose");
            }

            if (folderforverbose != null && !folderforverbose.exists()) {
                folderforverbose.mkdirs();
            }


            // Uses the same hourly name as the level file, so each folder holds a matching file
            // per hour.
            File fstart = new File(folderforverbose, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");


            try {
                if (!fstart.exists()) {
                    boolean isFileCreated = fstart.createNewFile();
                    i(TAG, "output: isFileCreated : " + isFileCreated);
                }
            } catch (IOException e) {
                Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
            }

            writeLogsIntoFile(message, fstart);

        } catch (Exception e) {

            Log.w(TAG, "Exception: SDKLogging writeVerboseLogs() :" + e.getMessage());
        }
    }


}
