package app.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvador.stub.SdkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.TlsVersion;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.request.FileParam;
import app.http.request.HttpMethod;
import app.http.request.HttpRequest;
import app.http.request.RequestConfig;
import app.http.request.ServerResponse;
import app.http.request.UploadDataType;

/**
 * Server calls the way ServerApiClient makes them (certificates validated, TLS 1.2), through
 * HttpService to the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SdkServer server;
    private HttpService http;

    @Before
    public void start() throws Exception {
        SdkServer.trustCertificate();
        server = new SdkServer();
        http = HttpService.getInstance(context);
        RequestConfig config = new RequestConfig();
        config.setConnectionTimeout(5);
        config.setSocketTimeout(5);
        config.setValidateForCertificate(true);
        http.setInitialConfiguration(context, config);
    }

    @After
    public void stop() {
        server.close();
    }

    private static HttpRequest request(UploadDataType type, boolean encode) {
        HttpRequest request = new HttpRequest();
        request.setApiCallName("test");
        request.setMethod(HttpMethod.POST);
        request.setDataType(type);
        request.setEncodeRequestJson(encode);
        request.setDecodeResponseJson(encode);
        request.setEncodingType(SdkServer.CIPHER);
        request.setValidateForCertificate(true);
        request.setTlsVersion(TlsVersion.TLS_1_2);
        return request;
    }

    @Test
    public void jsonBodyIsSentEncryptedAndTheReplyDecrypted() throws Exception {
        String json = "{\"deviceId\":\"42\",\"appName\":\"sim\"}";
        ServerResponse response = http.sendHttpRequest(context, server.url() + "/echo",
                request(UploadDataType.JSON, true), Collections.singletonMap("Content-Encryption", "1"),
                json, "text/plain", null, null, null, null);

        assertEquals(200, response.getStatusCode());
        JSONObject reply = new JSONObject(response.getResult());
        assertEquals("success", reply.getString("result"));
        assertEquals("42", reply.getJSONObject("received").getString("deviceId"));
        String onTheWire = new String(server.received.get(0).body, "UTF-8");
        assertFalse(onTheWire.contains("deviceId"));
    }

    @Test
    public void fileIsUploadedAsMultipartWithItsNameAndProgress() throws Exception {
        File zip = File.createTempFile("PassiveDataZip", ".zip");
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        Files.write(zip.toPath(), content);
        FileParam param = new FileParam();
        param.setFile(zip);
        param.setFileKey("file");
        param.setFileNameKey("fileName");
        param.setMediaType("application/zip");
        List<Integer> progress = new ArrayList<>();

        ServerResponse response = http.sendHttpRequest(context, server.url() + "/upload",
                request(UploadDataType.FILE, false), null, null, "application/zip", null,
                Collections.singletonList(param), progress::add, null);

        assertEquals(200, response.getStatusCode());
        assertTrue(response.getResult().contains("\"result\":\"success\""));
        Map<String, byte[]> parts = server.received.get(0).parts;
        assertArrayEquals(content, parts.get("file"));
        assertEquals(zip.getName(), new String(parts.get("fileName"), "UTF-8"));
        assertEquals(zip.getName(), server.received.get(0).fileNames.get("file"));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }
}
