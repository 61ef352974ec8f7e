/*
 * Lets Apache HttpClient send a DELETE request that carries an entity body: it extends the
 * entity-enclosing base and reports DELETE as its method.
 */
package jp.co.valvilio.broadband.sim.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * DELETEメソッドのリクエストにbodyを送れるようにするために作った
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase{
    public final static String METHOD_NAME = "DELETE";

    /**
     * コンストラクタ
     * @param uri リクエスト用のurl
     */
    public HttpDeleteWithBody(final String uri) {
        super();
        // URI.create throws IllegalArgumentException for a malformed string.
        setURI(URI.create(uri));
    }

    /**
     * コンストラクタ
     * @param uri リクエスト用のurl
     */
    public HttpDeleteWithBody(final URI uri) {
        super();
        setURI(uri);
    }

    /*
     * コンストラクタ
     */
    public HttpDeleteWithBody() {
        super();
    }

    @Override
    public String getMethod() { return METHOD_NAME; }
}
