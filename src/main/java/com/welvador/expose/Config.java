package com.welvador.expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * @class            : Config
 * @description      : This is Config class setup to intilize the data which is required by passive data and active speed test.
 *
 *
 */

public class Config implements Parcelable {
    /**
     * Flag to assign enableLogging in logs Default value is false
     */
    private boolean enableLogging = false;
    /**
     * Flag to assign isToWriteLogFiles in logs Default value is false
     */
    private boolean isToWriteLogFiles = false;
    /**
     * Both flags default to false and, like logLevel and unlike testType and extLogger, are carried
     * through the parcel.
     */
    private boolean isToWriteLogFilesNvCore = false;
    private boolean isToWriteLogFilesActive = false;
    /**
     * Flag to assign Active Data Logging in logs Default value is false
     */
    private boolean enableActiveLogging = false;
    /**
     * Flag to assign log level in logs Default value is INFO
     */
    private GenericLogger.LogLevel logLevel = GenericLogger.LogLevel.INFO;

    /**
     * Flag to assign TestType in Active Test Quick or full Default value is Quick
     */
    private SpeedTestConfig.TestType testType = SpeedTestConfig.TestType.QUICK_TEST;
    /**
     * Expired interval, default value is 1 Day
     */
    private long expiredInterval = TimeUnit.DAYS.toMillis(1);
    /**
     * Flag to check isdebug
     */
    private boolean isDebug = false;

    /**
     * Flag to check does Sync On Wifi
     */
    private boolean syncOnWiFi = false;
    /**
     * Flag to use external logger
     */
    private GenericLogger extLogger = null;
    /**
     * Flag to define count for upload
     */
    private int retryUploadCount = 5;
    /**
     * Flag to do testing
     */
    private boolean isTesting = false;

    /**
     * No default, so this stays null until setBaseUrl is called; a null value also survives the
     * parcel round trip.
     */
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * getMethod to check is isToWriteLogFiles log
     *
     * @return boolean
     */

    public boolean isToWriteLogFiles() {
        return isToWriteLogFiles;
    }

    /**
     * setMethod to  is ToWriteLogFiles
     *
     * @param toWriteLogFiles boolean
     */


    public void setToWriteLogFiles(boolean toWriteLogFiles) {
        isToWriteLogFiles = toWriteLogFiles;
    }

    public boolean isToWriteLogFilesNvCore() {
        return isToWriteLogFilesNvCore;
    }

    public void setToWriteLogFilesNvCore(boolean toWriteLogFilesNvCore) {
        isToWriteLogFilesNvCore = toWriteLogFilesNvCore;
    }

    public boolean isToWriteLogFilesActive() {
        return isToWriteLogFilesActive;
    }

    public void setToWriteLogFilesActive(boolean toWriteLogFilesActive) {
        isToWriteLogFilesActive = toWriteLogFilesActive;
    }

    /**
     * getLog to enableActiveLogging
     *
     * @return boolean
     */

    public boolean isEnableActiveLogging() {
        return enableActiveLogging;
    }

    /**
     * setMethod to setEnableActiveLogging
     *
     * @param enableActiveLogging boolean
     */

    public void setEnableActiveLogging(boolean enableActiveLogging) {
        this.enableActiveLogging = enableActiveLogging;
    }

    /**
     * getLog to enableLogging
     *
     * @return boolean
     */

    public boolean isEnableLogging() {
        return enableLogging;
    }

    /**
     * setMethod to setEnableLogging
     *
     * @param enableLogging boolean
     */

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    /**
     * getLog to logLevel
     *
     * @return LogLevel
     */

    public GenericLogger.LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * setMethod to setLogLevel
     *
     * @param logLevel LogLevel
     */

    public void setLogLevel(GenericLogger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * getLog to getTestType
     *
     * @return String
     */

    public String getTestType() {
        // Returns the enum's label rather than the enum, e.g. "Quick Test" for QUICK_TEST. If
        // setTestType was given null, this call throws NullPointerException.
        return testType.testType;
    }

    /**
     * setMethod to setTestType
     *
     * @param testType TestType
     */

    public void setTestType(SpeedTestConfig.TestType testType) {
        this.testType = testType;
    }

    /**
     * getLog to getExpiredInterval
     *
     * @return long
     */

    public long getExpiredInterval() {
        return expiredInterval;
    }

    /**
     * setMethod to setExpiredInterval
     *
     * @param expiredInterval long
     */

    public void setExpiredInterval(long expiredInterval) {
        // Milliseconds, to match the default TimeUnit.DAYS.toMillis(1) = 86,400,000; twelve hours
        // would be 43,200,000. No range check is made here.
        this.expiredInterval = expiredInterval;
    }

    /**
     * getLog to check is isDebug
     *
     * @return boolean
     */

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * setMethod to setDeBug
     *
     * @param debug boolean
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * getLog to check is isSyncOnWiFi
     *
     * @return boolean
     */
    public boolean isSyncOnWiFi() {
        return syncOnWiFi;
    }

    /**
     * setMethod to setSyncOnWiFi
     *
     * @param syncOnWiFi boolean
     */
    public void setSyncOnWiFi(boolean syncOnWiFi) {
        this.syncOnWiFi = syncOnWiFi;
    }

    /**
     * getLog to check is getRetryUploadCount
     *
     * @return int
     */
    public int getRetryUploadCount() {
        return retryUploadCount;
    }

    /**
     * setMethod to setRetryUploadCount
     *
     * @param retryUploadCount int
     */
    public void setRetryUploadCount(int retryUploadCount) {
        // Defaults to 5 and is stored as given; zero or negative values are not rejected here.
        this.retryUploadCount = retryUploadCount;
    }

    /**
     * getLog to check is isTesting
     *
     * @return boolean
     */

    public boolean isTesting() {
        return isTesting;
    }

    /**
     * setMethod to setTesting
     *
     * @param testing boolean
     */

    public void setTesting(boolean testing) {
        isTesting = testing;
    }

    /**
     * getLog to check is getExtLogger
     *
     * @return GenericLogger
     */

    public GenericLogger getExtLogger() {
        return extLogger;
    }

    /**
     * setMethod to setExtLogger
     *
     * @param extLogger GenericLogger
     */

    public void setExtLogger(GenericLogger extLogger) {
        // The logger is not written to the parcel, so a Config rebuilt from a Parcel always has
        // null here.
        this.extLogger = extLogger;
    }

    /**
     * Leaves every field at its declared default.
     */
    public Config() {

    }

    /**
     * Creator used to rebuild a Config from a parcel
     */

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        // Android looks up this static field by the name CREATOR when unparcelling, so it must
        // keep that name and stay public static final.
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            // Elements start as null; Android fills them in.
            return new Config[size];
        }
    };

    /**
     * this function is used to get getted data from parcel
     *
     * @param in der is used to get getted data from parcel
     */

    private Config(Parcel in) {
        // Reads must follow the exact order of writeToParcel: five flag bytes, a long, two bytes,
        // an int, a byte, the string, then the log level. Changing one side without the other
        // shifts every later field. testType and extLogger are not read, so they keep their field
        // defaults.
        enableLogging = in.readByte() != 0;
        isToWriteLogFiles = in.readByte() != 0;
        isToWriteLogFilesNvCore = in.readByte() != 0;
        isToWriteLogFilesActive = in.readByte() != 0;
        enableActiveLogging = in.readByte() != 0;
        expiredInterval = in.readLong();
        isDebug = in.readByte() != 0;
        syncOnWiFi = in.readByte() != 0;
        retryUploadCount = in.readInt();
        isTesting = in.readByte() != 0;
        baseUrl = in.readString();
        logLevel = (GenericLogger.LogLevel) in.readSerializable();
    }

    /**
     * this function is used to describeContents
     */

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * this function is used to write data to parcel
     *
     * @param parcel der is used to write data to parcel
     */

    @Override
    public void writeToParcel(Parcel parcel, int i) {


        // Each boolean takes one byte, 1 or 0; the reading constructor treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (enableLogging ? 1 : 0));
        parcel.writeByte((byte) (isToWriteLogFiles ? 1 : 0));
        parcel.writeByte((byte) (isToWriteLogFilesNvCore ? 1 : 0));
        parcel.writeByte((byte) (isToWriteLogFilesActive ? 1 : 0));
        parcel.writeByte((byte) (enableActiveLogging ? 1 : 0));
        parcel.writeLong(expiredInterval);
        parcel.writeByte((byte) (isDebug ? 1 : 0));
        parcel.writeByte((byte) (syncOnWiFi ? 1 : 0));
        parcel.writeInt(retryUploadCount);
        parcel.writeByte((byte) (isTesting ? 1 : 0));
        // writeString accepts null, so an unset baseUrl comes back as null.
        parcel.writeString(baseUrl);
        parcel.writeSerializable(logLevel);
    }
}
