package app.http.config;

/**
 * Keys of the private preferences file in which ConfigStore keeps the HttpRequest configuration.
 */
public interface ConfigKeys {
	String PREFS_NAME = "http_request_config";
	String CONNECTION_TIMEOUT = "connection_timeout";
	String SOCKET_TIMEOUT = "socket_timeout";
	String VALIDATE_CERTIFICATE = "validate_certificate";
	String LOGGING_ENABLED = "logging_enabled";
	String WRITE_LOG_FILES = "write_log_files";
	String LOGGER_DIRECTORY_NAME = "logger_directory_name";
	String CONFIG_JSON = "config_json";
}
