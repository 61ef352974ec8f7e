package app.http.request;

/**
 * Told how much of a request body has been written, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
