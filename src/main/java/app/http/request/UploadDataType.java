/*
 * Lists the body shapes a request can carry; normalizeFormName returns "File", "MultiPart" and
 * "MultiPartSingleJson" unchanged and sends every other label to the default "JSON".
 */
package app.http.request;

public enum UploadDataType {

    FILE("File"),
    JSON("JSON"),
    MULTIPART("MultiPart"),
    MULTIPART_SINGLE_JSON("MultiPartSingleJson"),
    FORM_BODY("FormBody");

    UploadDataType(String formName) {
        normalizeFormName(formName);
    }

    String normalizeFormName(final String formName) {

        switch (formName) {
            case "File": {
                return "File";
            }

            case "MultiPart": {
                return "MultiPart";
            }

            case "MultiPartSingleJson": {
                return "MultiPartSingleJson";
            }

            default:
                return "JSON";

        }
    }
}
