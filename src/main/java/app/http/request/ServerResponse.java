/*
 * Holds the result of one HTTP call: the OkHttp Response and Call, the status code, the response
 * body as a string, an exception message and a byte stream. Only the status code and the result
 * string can be read back. The status code is 0 until setStatusCode is called.
 */
package app.http.request;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class ServerResponse {
    private Response response;
    private int statusCode;
    private String exceptionMessage;
    private String result;
    private InputStream byteStream;
    private Call call;

    public ServerResponse() {
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Uses the toString of response, call and byteStream as they are, so the stream's contents are
     * never read here.
     */
    @Override
    public String toString() {
        return "ResponseFromServer{" +
                "response=" + response +
                ", statusCode=" + statusCode +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", result='" + result + '\'' +
                ", byteStream=" + byteStream +
                ", call=" + call +
                '}';
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getResult() {
        return result;
    }

    public void setByteStream(InputStream byteStream) {
        this.byteStream = byteStream;
    }
}
