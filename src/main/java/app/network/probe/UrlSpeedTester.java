/*
 * Fetches a URL once and fills a BrowseHolder with its status code and, only for HTTP 200, the
 * seconds from opening the connection to reading the first byte. Errors are swallowed, so every
 * call returns a holder.
 */
package app.network.probe;

import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlSpeedTester {

    HttpURLConnection connection =  null;

    public UrlSpeedTester() {
    }

    public BrowseHolder testUrl(String urlString) {
        BrowseHolder browseHolder = new BrowseHolder();
        Double speed = null;
        Integer response = null;
        connection = null;
        try {
            // A missing scheme defaults to https. The check uses contains, so a scheme anywhere in
            // the string counts.
            if(urlString.contains("http://") || urlString.contains("https://"))
                urlString = urlString;
            else
                urlString = "https://"+urlString;
            URL url = new URL(urlString);
            long startTime = System.nanoTime();
            connection = (HttpURLConnection) url.openConnection();
            // A browse step waits at most MAX_BROWSE_TIME (10 s by default) for this fetch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The connect timeout drops to one second for this one host.
            if(urlString!=null && urlString.contains("https://facebook.com")) {
                connection.setConnectTimeout(1000);
            }
            try (InputStream input = new BufferedInputStream(
                    connection.getInputStream())) {
                input.read();
            }
            // Nanoseconds to seconds: 250,000,000 ns gives 0.25.
            long elapsedTime = System.nanoTime() - startTime;
            speed  =  (double) elapsedTime/1000000000;

            SdkActiveLogging.d("SpeedTest","url:"+urlString+" responseTime: "+speed);
        } catch (Exception e) { }
        finally {

            try {
                // Runs even after a failed fetch. If the URL could not be built the connection is
                // null, the exception is swallowed and the status stays null.
                response = connection.getResponseCode();
                SdkActiveLogging.d("SpeedTest","Status Code of " + urlString + " is " + response);
            } catch (Exception e) { }


            browseHolder.setUrl(urlString);
            browseHolder.setStatusCode(response);
            if (response != null && response == 200)
                browseHolder.setResponseTime(speed);
            else
                browseHolder.setResponseTime(null);

            if (connection != null)
                connection.disconnect();
        }
        return browseHolder;
    }


}
