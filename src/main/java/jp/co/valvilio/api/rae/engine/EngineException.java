package jp.co.valvilio.api.rae.engine;

/**
 * Error answered by the token engine: its error code (for example "invalid_client") and
 * description. Carried as the cause of the Volley error the request failed with.
 */
public class EngineException extends Exception {

    private final String errorCode;

    public EngineException(String errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
