/*
 * Stand-in for the SDK server's call-analytics, feedback and customer-care routes, installed on a
 * SdkServer with route(...):
 *   /rest/sync/webRTC                        a call's zip as multipart part "file": opens the zip
 *                                            and keeps its entry names, answers {"result":"success"}
 *                                            (plain: the SDK sends and reads this route unencrypted);
 *   /consumer/rest/NVConsumer/createFeedback1 a feedback JSON: keeps it, answers {"result":"success"};
 *   /consumer/rest/sync/customerCare         a customer-care JSON: keeps it, answers the same;
 *   the JSON routes read and answer AES-encrypted when the request says so (Content-Encryption: 1).
 * While unavailable (setUnavailable) every route fails (status 500).
 */
package com.welvador.stub;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConsumerRoutes {

    /** The entry names of each zip received, in order. */
    public final List<List<String>> zips = new CopyOnWriteArrayList<>();
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    public final List<JSONObject> customerCare = new CopyOnWriteArrayList<>();
    private volatile boolean unavailable;

    public ConsumerRoutes(SdkServer server) {
        server.route("/rest/sync/webRTC", r -> {
            checkAvailable();
            byte[] zip = r.parts.get("file");
            if (zip == null) {
                throw new IllegalArgumentException("no file part");
            }
            List<String> names = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    names.add(entry.getName());
                }
            }
            if (names.isEmpty()) {
                throw new IllegalArgumentException("not a zip");
            }
            zips.add(names);
            return "{\"result\":\"success\"}";
        });
        server.route("/consumer/rest/NVConsumer/createFeedback1", r -> {
            checkAvailable();
            feedbacks.add(new JSONObject(r.plainText()));
            return success(r);
        });
        server.route("/consumer/rest/sync/customerCare", r -> {
            checkAvailable();
            customerCare.add(new JSONObject(r.plainText()));
            return success(r);
        });
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    private void checkAvailable() {
        if (unavailable) {
            throw new IllegalStateException("unavailable");
        }
    }

    private static String success(SdkServer.Received request) {
        return request.seal("{\"result\":\"success\"}");
    }
}
