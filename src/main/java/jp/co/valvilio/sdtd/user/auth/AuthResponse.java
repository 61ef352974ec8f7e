package jp.co.valvilio.sdtd.user.auth;

/**
 * The answer of an auth request: for a token request, the access token.
 */
public class AuthResponse<T> {

    private final T result;

    public AuthResponse(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
