/*
 * Static logging front end: each level method writes to logcat and, when the Config allows,
 * appends a timestamped line to an hourly text file. The Config and application Context are shared
 * static state set through setConfig and setContext. Until setConfig runs, a default Config is
 * used, and on Android R and later no file is written until a Context is supplied. Every file line
 * goes to a per-level folder and again to a verbose folder. Failures inside the logger go straight
 * to logcat and are not rethrown.
 */
package com.welvador.passivesdk.service;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;
import com.welvador.expose.GenericLogger.LogLevel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkLogger
{

    private static final String             tag                     = "e";
    /**
     * Application context, used only to find the app-specific external directory on Android R and
     * later.
     */
    private static Context                  context;               
    private static Config                   config                  = new Config();

    public static void logDebug(String tag, String message)
    {
        // Logcat and file output use the same condition; logToFile additionally requires
        // isToWriteLogFilesNvCore.
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.DEBUG) && config.isEnableLogging())
        {
            Log.d(tag, message);
        }
        // For log file 
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.DEBUG) && config.isEnableLogging())
        {
            logToFile("D", tag, message);
        }
    }

    public static void logError(String tag, String message)
    {
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.ERROR) && config.isEnableLogging())
        {
            Log.e(tag, message);
        }
        // For log file 
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.ERROR) && config.isEnableLogging())
        {
            logToFile("E", tag, message);
        }
    }

    public static void logInfo(String tag, String message)
    {
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.INFO) && config.isEnableLogging())
        {
            Log.i(tag, message);
        }
        // For log file 
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.INFO) && config.isEnableLogging())
        {
            logToFile("I", tag, message);
        }
    }

    public static void logWarn(String tag, String message)
    {
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.WARN))
        {
            Log.w(tag, message);
        }
        // For log file 
        if (null != config && config.isEnableLogging() && isLoggable(LogLevel.WARN))
        {
            logToFile("W", tag, message);
        }
    }

    /**
     * This is not a threshold: a message passes only when the configured level is VERBOSE or
     * equals the message's level exactly. So a config at ERROR suppresses WARN, INFO and DEBUG,
     * and one at DEBUG suppresses ERROR too. Any exception while reading the level is logged to
     * logcat and yields false.
     */
    private static boolean isLoggable(GenericLogger.LogLevel loggingLevel)
    {
        boolean _isLoggingApplicable = false;
        try
        {
            if (config.getLogLevel() == LogLevel.VERBOSE || config.getLogLevel() == loggingLevel)
            {
                _isLoggingApplicable = true;
            }
        }
        catch (Exception ex)
        {
            Log.w(tag, "Exception: isLoggingApplicable() :" + ex.getMessage());
        }
        return _isLoggingApplicable;
    }

    /**
     * Resolves the base folder. On Android R and later this is the app-specific external files
     * directory, which needs a Context from setConfig or setContext, or nothing is written. On
     * older releases it is a PASSIVE_SDK folder at the external storage root.
     */
    public static void writeToLogFile(String message, String type)
    {
        try
        {
            File dir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (context != null) {
                    dir = context.getExternalFilesDir("PASSIVE_SDK");
                }
            } else {
                String path = Environment.getExternalStorageDirectory().toString();
                dir = new File(path, "PASSIVE_SDK");
            }
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            File sub = null;
            if (dir != null) {
                // Maps the type letter to a per-level folder; an unmatched letter leaves sub null.
                if (type.equalsIgnoreCase("D")) {
                    sub = new File(dir, "Logs files Debug");
                }
                if (type.equalsIgnoreCase("I")) {
                    sub = new File(dir, "Logs files Info");
                }
                if (type.equalsIgnoreCase("E")) {
                    sub = new File(dir, "Logs files Exception");
                }
                if (type.equalsIgnoreCase("W")) {
                    sub = new File(dir, "Logs files Warn");
                }
                if (sub != null && !sub.exists()) {
                    sub.mkdirs();
                }
                // Files rotate hourly because the name holds the date and hour, so all lines
                // written within one hour share a file.
                File file = new File(sub, "Log_" + getDateFormat(true).format(new Date()) + ".txt");
                if (!file.exists()) {
                    // The file is created before debug() is called, because logDebug() comes back
                    // into this method and must find the file already there.
                    boolean isFileCreated = file.createNewFile();
                    logDebug(tag, "output, New file is created : " + isFileCreated);
                }
                appendToFile(message, file);
                // Each line is also copied to the verbose folder, after it is written to the
                // per-level file.
                writeVerboseLogs(message, type, dir, sub);
            }
        } catch (Exception e) {
            Log.e(tag, "Exception in output(): " + e.getMessage());
        }
    }

	/**
	 * Builds the line as timestamp, space, type letter, slash, tag, hyphen and text, and writes it
	 * only when the Config enables log files.
	 */
	public static void logToFile(String MessageType, String classNameTag, String description)
    {
        try
        {
            if (config.isToWriteLogFilesNvCore())
            {
                Date date = new Date();
                String finalDescription = getDateFormat(false).format(date) + " " + MessageType + "/" + classNameTag + "-" + description;     // dd-MM-yyyy:HH:mm:ss.SSS type/tag-description
                writeToLogFile(finalDescription, MessageType);
            }
        }
        catch (Exception e)
        {
        	Log.e(tag, "Exception in output : " + e.getMessage());
        }
    }

    private static void appendToFile(String finalDescription, File logFile) {

        try(BufferedWriter buffWrite = new BufferedWriter(new FileWriter(logFile, true))) {//true = append file

            buffWrite.write(finalDescription);
            buffWrite.newLine();

        } catch (IOException e) {

            String tag = SdkLogger.tag;
            // Failures go to logcat rather than logError(), so a failed write does not feed back into
            // the file writer.
            Log.e(tag, "Exception: SDKLogging output() :" + e.getMessage());
        }
    }

    /**
     * Returns a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads. The hourly pattern names files and the millisecond pattern stamps lines.
     */
    private static SimpleDateFormat getDateFormat(boolean showOnlyHours)
    {
        if(showOnlyHours){
        	return new SimpleDateFormat("dd-MM-yyyy_HH"); 
        }
        return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    private static void writeVerboseLogs(String finalDescription, String messageType, File dir, File sub)
    {
        try
        {
            // Every known type letter redirects output to the verbose folder; any other letter
            // keeps the folder passed in.
            if (messageType.equalsIgnoreCase("D") || messageType.equalsIgnoreCase("I") || messageType.equalsIgnoreCase("E") || messageType.equalsIgnoreCase("W")  || messageType.equalsIgnoreCase("V"))
            {
                sub = new File(dir, "Logs files Verbose");
            }

            if (sub != null && !sub.exists())
            {
                sub.mkdirs();
            }
            File file = new File(sub, "Log_" + getDateFormat(true).format(new Date()) + ".txt");

            if (!file.exists())
            {
                // The file is created before logDebug runs, so when logDebug re-enters
                // writeToLogFile and then this method it finds the file present. The creation note
                // is therefore appended before the original message.
                boolean isFileCreated = file.createNewFile();
                logDebug(tag, "output, New file is created : " + isFileCreated);
            }
            appendToFile(finalDescription, file);
        }
        catch (Exception exception)
        {
            Log.e(tag, "Exception in writeVerboseLogs(): " + exception.getMessage());
        }
    }

    /**
     * A null Context leaves the stored one unchanged. A null configuration is first reported with
     * logInfo, so that message is governed by the previous Config, and then a default Config is
     * installed.
     */
    public static void setConfig(Config configuration, Context mContext) 
    {
        if(mContext!=null) {
            context = mContext.getApplicationContext();
        }
        
        if(configuration!=null) {
            config = configuration;
        }
        else {
            SdkLogger.logInfo(tag, "Configuration is not defined properly, setting default config");
            config = new Config();
        }
        
    }
    
    /**
     * Keeps the application context rather than the one passed in, and ignores null.
     */
    public static void setContext(Context mContext) {
       if(mContext!=null) {
            context = mContext.getApplicationContext();
        }
    }
}
