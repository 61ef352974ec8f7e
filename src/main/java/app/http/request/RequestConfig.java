/*
 * Holds client-wide HTTP settings: the connection and socket timeouts, certificate checking,
 * logging, and a log directory with a switch for writing log files. Values are stored exactly as
 * given, with no range checks.
 */
package app.http.request;

public class RequestConfig {
    /**
     * Both timeouts start at 25 and accept any int, so zero or negative values are kept as given.
     */
    private int connectionTimeout = 25;
    private int socketTimeout = 25;
    private boolean validateCertificate;
    private boolean loggingEnabled;
    private String loggerDirectoryName;
    /**
     * The explicit false matches the default for a boolean field and has no other effect.
     */
    private boolean writeLogFiles = false;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isWriteLogFiles() {
        return writeLogFiles;
    }

    public boolean isValidateForCertificate() {
        return validateCertificate;
    }

    /**
     * writeLogFiles is the only field this summary leaves out.
     */
    @Override
    public String toString() {
        return "Config{" +
                "connectionTimeout=" + connectionTimeout +
                ", socketTimeout=" + socketTimeout +
                ", isValidateForCertificate=" + validateCertificate +
                ", isLoggingEnable=" + loggingEnabled +
                ", loggerDirectoryName='" + loggerDirectoryName + '\'' +
                '}';
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setWriteLogFiles(boolean toWriteLogFiles) {
        this.writeLogFiles = toWriteLogFiles;
    }

    public void setValidateForCertificate(boolean validateForCertificate) {
        this.validateCertificate = validateForCertificate;
    }

    public void setLoggingEnabled(boolean loggingEnable) {
        this.loggingEnabled = loggingEnable;
    }

    public String getLoggerDirectoryName() {
        return loggerDirectoryName;
    }

    public void setLoggerDirectoryName(String loggerDirectoryName) {
        this.loggerDirectoryName = loggerDirectoryName;
    }
}
