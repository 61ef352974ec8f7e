package app.http.request;

/**
 * Marks the receiver of a server call's response; HttpService returns the response itself.
 */
public interface ResponseCallback {
}
