/*
 * Generates speed-test load against one server. Worker threads either reopen a download repeatedly
 * or stream a chunked POST of 1024-byte blocks, and each loops while a shared volatile flag stays
 * on. The server address, ping host and city are static. The three URLs are built from the address
 * when the shared instance is created, so setServerAddress must come before getInstance, or
 * clearInstance or reset must drop the old instance. startThreads raises a flag and submits
 * workers, and setDownloading(false) or setUploading(false) ends them; checkConnection sets
 * connected only when the ping URL answers 200.
 */
package app.speedtest;

import android.content.Context;

import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager
{
  private String tag =TransferManager.class.getSimpleName();
  private static TransferManager instance;
  /**
   * Static, so it can be set before any instance exists. Changing it later does not alter the URLs
   * of an existing instance.
   */
  private static String serverAddress = "";
  private static String pingHost = "";
  private static String city = "";
  private boolean connected = false;
  private String uploadUrl ;
  private String downloadUrl ;
  private String pingUrl ;
  /**
   * These counters only grow and number worker names across calls; a second download round of 4
   * names its workers DThread : 5 to DThread : 8.
   */
  private int downloadThreadCount = 0;
  private int uploadThreadCount = 0;
  /**
   * Volatile, so a stop set from another thread is seen by the workers at their next loop check.
   */
  private volatile Boolean uploading = false;
  private volatile Boolean downloading = false;


  public static void setPingHost(String pingHost) {
    TransferManager.pingHost = pingHost;
  }

  public static void setServerAddress(String ipWithPort) {
    TransferManager.serverAddress = ipWithPort;
  }

  public static String getCity() {
    return city;
  }

  public static String getPingHost() {
    return pingHost;
  }

  public static String getServerAddress() {
    return serverAddress;
  }

  public TransferManager(Context context) {
    // URLs are fixed from the server address current at construction time
    this.downloadUrl =
            "http://" + serverAddress + "/nvelocity/fileUpload/download";
    this.uploadUrl =
            "http://" + serverAddress + "/nvelocity/fileUpload/fileUpload";
    this.pingUrl = "http://" + serverAddress + "/assets/joker.jpg";
  }

  public static void clearInstance() {
    instance = null;
  }

  public boolean isConnected()
  {
    return connected;
  }

  /**
   * Clears both flags on this instance, so its running workers stop, and drops the shared
   * reference, so the next getInstance builds URLs from the current server address.
   */
  public void reset() {
    instance = null;
    downloading = false;
    uploading = false;
  }


  /**
   * Opens one POST in chunked streaming mode with 1024-byte chunks, so no body length is needed
   * and the data goes out as it is written. Blocks are written until uploading turns false or a
   * write fails, then the stream is flushed. The reply is never read, and errors are logged, not
   * thrown.
   */
  public void uploadFile()
  {
    HttpURLConnection connection = null;

    try
    {
        SdkActiveLogging.d(tag, "uploadFile() URL: "+this.uploadUrl);
        URL url = new URL(this.uploadUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setChunkedStreamingMode(1024);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");

        try (DataOutputStream output = new DataOutputStream(connection.getOutputStream()))
        {
          byte[] array = new byte[1024];
          // OutOfMemoryError is caught as well as IOException, so either one ends the loop instead
          // of escaping the worker.
          Boolean exception = false;
          // keep sending until uploading is switched off or a write fails
          while (this.uploading)
          {

           try {
             output.write(array, 0, 1024);
           } catch (OutOfMemoryError e) {
             SdkActiveLogging.e(tag, e.getMessage());
             exception = true;
           } catch (IOException e) {
             SdkActiveLogging.e(tag, e.getMessage());
             exception = true;
           }
            if (exception) break;
          }
          output.flush();
          connection.disconnect();
        }
        catch (Exception e)
        {
          SdkActiveLogging.e(tag, e.getMessage());
        }
        finally
        {
          if (connection != null) {
            connection.disconnect();
          }
        }
    }
    catch (Exception e)
    {
      SdkActiveLogging.e(tag, e.getMessage());
    } finally
    {
      if (connection != null) {
        connection.disconnect();
      }

    }
  }

  public void setUploading(Boolean uploading)
  {
    this.uploading = uploading;
  }

  /**
   * Each outer pass opens a new connection and reads the body in 1024-byte reads, discarding the
   * bytes, until the stream ends or downloading turns false; while the flag stays on it starts
   * over. The loop sits inside the try, so any exception ends this worker for good.
   */
  public void downloadFile()
  {
    BufferedInputStream bis = null;
    try
    {
      SdkActiveLogging.d(tag, "downloadFileNew() URL: "+this.downloadUrl);
      // reopen the download until downloading is switched off
      while (this.downloading)
      {
        URL url = new URL(this.downloadUrl);
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        // Identity encoding asks the server not to compress, so bytes read match bytes carried
        // over the network.
        connection.setRequestProperty("Accept-Encoding", "identity");
        bis = new BufferedInputStream(connection.getInputStream(),1024);
        byte[] array = new byte[1024];
        int read;
        do
        {
          // read returns -1 at end of stream, which ends this connection's pass.
          read = bis.read(array);
        } while (read > 0 && this.downloading);
      }
    } catch (Exception e)
    {
      SdkActiveLogging.e(tag, "Exception in downloadFileNew : " + e.getMessage());
    } finally
          {
      if (bis != null)
      {
        try {
          bis.close();
        } catch (Exception e) {
          SdkActiveLogging.e(tag, "Exception in downloadFileNew finally : " + e.getMessage());
        }
      }
    }
  }

  /**
   * Lazily creates the shared instance; the constructor does not store the context.
   */
  public static TransferManager getInstance(Context pContext)
  {
    if (instance == null)
    {
      instance = new TransferManager(pContext);
    }
    return instance;
  }

  /**
   * Requests the ping URL with 20-second connect and read timeouts. An exception leaves
   * responseCode at 0, so the final check sets connected to false in every case except a 200
   * reply.
   */
  public void checkConnection()
  {
    int responseCode = 0;
    HttpURLConnection connection = null;
    try
    {
      SdkActiveLogging.d(tag, "SpeedTest, connect: URL= " + this.pingUrl);
      URL url = new URL(this.pingUrl);
      connection =
              (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(20000);
      responseCode = connection.getResponseCode();
      SdkActiveLogging.d(tag, "SpeedTest, connect: statusCode= " + responseCode);
    }
    catch (Exception e)
    {
      SdkActiveLogging.e(tag, e.getMessage());
      this.connected = false;
    }
    finally
    {
      if (connection != null) {
        connection.disconnect();
      }
    }
    if (responseCode == HttpURLConnection.HTTP_OK) this.connected = true;
    else this.connected = false;
  }

  public static void setCity(String city) {
    TransferManager.city = city;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public void setDownloading(Boolean downloading)
  {
    this.downloading = downloading;
  }

  /**
   * Any state other than DOWNLOAD, in any letter case, starts upload workers. The flag is raised
   * before submission, so each worker finds it on when it starts. shutdown right after submission
   * lets the queued workers run but accepts no new ones. A threadCount of 0 or less makes
   * newFixedThreadPool throw IllegalArgumentException, which is only logged.
   */
  public void startThreads(String testState, int threadCount)
  {
    try
    {

      if ("DOWNLOAD".equalsIgnoreCase(testState))
      {

        ExecutorService dExecutor = Executors.newFixedThreadPool(threadCount);
        setDownloading(true);
        for (int i = 0; i < threadCount; i++)
        {
          {
            downloadThreadCount++;
            dExecutor.submit(new TransferManager.DownloadRunnable("DThread : " + downloadThreadCount));

          }
        }
        dExecutor.shutdown();
      }

      else
      {
        ExecutorService uExecutor = Executors.newFixedThreadPool(threadCount);
        setUploading(true);
        for (int i = 0; i < threadCount; i++) {

          {
            uploadThreadCount++;
            uExecutor.submit(new TransferManager.UploadRunnable("UThread : " + uploadThreadCount));

          }
        }

        uExecutor.shutdown();

      }
    } catch (Exception e)
    {
      SdkActiveLogging.e(tag, e.getMessage());
    }
  }

  /**
   * Names its thread for logs, then runs one downloadFile loop on the outer instance until the
   * flag drops.
   */
  private class DownloadRunnable implements Runnable{

    private String threadName;

    public DownloadRunnable(String threadName) {

      this.threadName = threadName;
    }

    @Override
    public void run() {
      try {

        Thread.currentThread().setName("DlThread:_" + this.threadName );

        // The flag is set by startThreads before submission, so a stop issued before this worker
        // runs still holds.
        TransferManager.this.downloadFile();
      }
      catch (Exception e){
        SdkActiveLogging.e(tag, e.getMessage());
      }
    }
  }

  /**
   * Names its thread for logs, then runs one uploadFile stream on the outer instance until the
   * flag drops.
   */
  private class UploadRunnable implements Runnable{
    private String threadName;

    public UploadRunnable(String threadName) {
      this.threadName = threadName;
    }

    @Override
    public void run() {
      try {
        Thread.currentThread().setName("ULThread:_" + this.threadName );

        TransferManager.this.uploadFile();
      }
      catch (Exception e){
        SdkActiveLogging.e(tag, e.getMessage());
      }
    }
  }
}
