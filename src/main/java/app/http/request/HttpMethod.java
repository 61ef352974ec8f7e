/*
 * Lists the two request methods; normalizeMethodName maps "Get" and "Post" to themselves and any
 * other label to null.
 */
package app.http.request;

public enum HttpMethod {
    GET("Get"),
    POST("Post");

    HttpMethod(String methodName) {
        normalizeMethodName(methodName);

    }

    String normalizeMethodName(final String method_name) {
        switch (method_name) {
            case "Post": {
                return "Post";

            }

            case "Get": {
                return "Get";

            }

            default:
                return null;
        }


    }
}
