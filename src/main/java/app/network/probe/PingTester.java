/*
 * Measures latency to a host either by running the system ping or ping6 binary and parsing its
 * text output, or by timing repeated HTTP fetches of a small server resource. getLatency picks the
 * path from the connection type. FTP returns the parsed ping result directly, falling back to IPv6
 * when IPv4 yields nothing. HTTP samples fetches for a configured period, optionally runs ping for
 * a full test, and writes the HTTP min, max and average into the result. Failures are logged
 * rather than thrown, so callers get null or a partly filled holder.
 */
package app.network.probe;

import android.content.Context;
import android.os.SystemClock;

import app.speedtest.TransferManager;
import app.speedtest.limits.ProbeLimits;
import app.speedtest2.ExternalConfigStore;
import app.speedtest2.NetworkInfoHelper;

import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.service.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;

public class PingTester {
    private String tag =  PingTester.class.getSimpleName();


    /**
     * Collects each reply's time= value into an array sized by the packet count, then parses the
     * statistics summary into packet counts, loss, elapsed time and min/avg/max latency. Returns
     * null when no summary is found, or when an exception (for example more time= lines than
     * packets) occurs before the holder is created.
     */
    private PingValueHolder runPing(String pingtest,int icmppktcount,Context mContext){

        PingValueHolder latencyResultValue =null;
        Double[] pingtime;

        try {
            String str = "";
            String str1 = "";

            Process localProcess = Runtime.getRuntime().exec(pingtest);

            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));

             // Slots for replies that never arrive stay null. The index is i-1 because the first
             // output line is always skipped.
             pingtime = new Double[icmppktcount];
            int i = 0;
            while ((str = localBufferedReader.readLine()) != null) {
                {
                if(i > 0 && StringUtils.substringBetween(str, "time=" , " ms") != null) {
                    pingtime[i - 1] = Double.parseDouble(StringUtils.substringBetween(str, "time=", " ms"));
                }
                str1 = str1 + str + "\n";
                i++;
            }}
            while ((str = localBufferedReader.readLine()) != null) {
                str1 = str1 + str + "\n";
            }

            localProcess.destroy();

            str1 = new StringBuilder(str1).toString();

            // Worked example: for '4 packets transmitted, 4 received, 0% packet loss, time 3004ms'
            // the text between 'statistics ---' and the first 'ms' splits on commas into four
            // parts, and the replaces below leave 4, 4, 0 and 3004.
            String summaryText = StringUtils.substringBetween(str1, "statistics ---" , "ms");
            String[] summarydata = summaryText == null ? null : summaryText.trim().split(",");

            String[] data = null;

            if (summarydata != null) {
                // For 'rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms' the text after '=' splits on '/'
                // into min 1.1, avg 2.2 and max 3.3. Without an rtt line the holder keeps only the
                // packet figures.
                String rttText = StringUtils.substringAfter(StringUtils.substringBetween(str1, "rtt", "ms"), "=");
                if(rttText!=null) {
                    data = rttText.trim().split("/");
                }
                latencyResultValue = new PingValueHolder();

                latencyResultValue.setPcktTransmitted(Double.valueOf(summarydata[0].replace(" packets transmitted", "").trim()));
                latencyResultValue.setPcktReceived(Double.valueOf(summarydata[1].replace("received", "").trim()));
                latencyResultValue.setPcktLoss( Double.valueOf(summarydata[2].trim().replace("packet loss", "").replace("%", "").trim()));
                latencyResultValue.setTime(Double.valueOf(summarydata[3].trim().replace("time", "")));

                if (data != null) {
                    double averageLatencyByICMP1 = Double.parseDouble(data[1]);


                    latencyResultValue.setMinLatency(Double.valueOf(data[0]));
                    latencyResultValue.setMaxLatency(Double.valueOf(data[2]));
                    latencyResultValue.setAvgLatency(averageLatencyByICMP1);
                    // Jitter comes from NetworkInfoHelper, using the per-reply times (null slots
                    // included) and the parsed average.
                    latencyResultValue.setAvgJitter(NetworkInfoHelper.getInstance(mContext).getStdDeviation(pingtime,averageLatencyByICMP1));
                }
            }

        }
            catch (Exception e) {
            SdkActiveLogging.e(tag,"Exception in getPingLatency : " + e.getMessage());
        }



        return latencyResultValue;
    }

    /**
     * Returns null for a connection type other than FTP or HTTP. For HTTP, the minimum, maximum
     * and integer average of valid samples in milliseconds replace whatever latency values a ping
     * run produced.
     */
    public PingValueHolder getLatency(Context mContext, String remoteHostDomain, String connectionType, String testType) {
        PingValueHolder latencyResultHolder =null;
        // Length in milliseconds of the HTTP sampling loop, measured against
        // System.currentTimeMillis.
        Long latencyTimeOutValue = ExternalConfigStore.getInstance(mContext).getMaxPingTime();
        try {
            Long maxLatencyByICMP = Long.valueOf(0L);
            // Starting at the upper limit means any valid sample becomes the new minimum.
            Long minLatencyByICMP = ProbeLimits.maxLatency;
            Long averageLatencyByICMP = Long.valueOf(0L);
            Long sumLatency = Long.valueOf(0L);
            long currtTime = System.currentTimeMillis();
            int icmppktcount = ExternalConfigStore.getInstance(mContext).getPingCount();
            String pingCommand = "";
            String pingCommandV6 = "";

            if (connectionType.equalsIgnoreCase("FTP")) {
                pingCommand = "system/bin/ping -c "+ icmppktcount+" "+remoteHostDomain;
                pingCommandV6 = "system/bin/ping6 -c "+ icmppktcount+" "+remoteHostDomain;
                // The FTP result is returned as is, without the host set. ping6 runs only when the
                // IPv4 run produced no holder.
                latencyResultHolder = runPing(pingCommand,icmppktcount,mContext);
                if(latencyResultHolder !=null){
                    return latencyResultHolder;
                }
                else {
                    SdkActiveLogging.d("Latency","inside ipv6 : latencyResultHolder is null");
                    return runPing(pingCommandV6,icmppktcount,mContext);
                }

            } else if (connectionType.equalsIgnoreCase("HTTP")) {
                int n = 0 ;
                long httpAvgCount = 0;
                // Failed samples do not advance n, so the discarded sample is the first successful
                // one.
                while (System.currentTimeMillis() - currtTime <= latencyTimeOutValue) {
                    try {
                        Long currentLatencyByHTTP = measureHttpLatency();
                        if (n != 0) { // do not want to use the first ping
                            if (currentLatencyByHTTP < minLatencyByICMP) {  // a new minLatency was found
                                minLatencyByICMP = currentLatencyByHTTP;
                            }
                            if (currentLatencyByHTTP > maxLatencyByICMP) {  // a new maxLatency was found
                                maxLatencyByICMP = currentLatencyByHTTP;
                            }
                            if ((currentLatencyByHTTP > 0) && (currentLatencyByHTTP < ProbeLimits.maxLatency)) {
                                sumLatency = sumLatency + currentLatencyByHTTP;
                                httpAvgCount++;
                            }
                        }

                        n++;
                    }
                    catch (LatencyException e) {
                        // An invalid sample is dropped, and the loop continues until the time
                        // budget runs out.
                        e.getMessage().equalsIgnoreCase("invalid latency value");
                    }
                }
                // With no valid samples all three values become null and none are written below.
                // Otherwise the average uses integer division: samples 30 and 45 give 75 / 2 = 37.
                if (httpAvgCount == 0) {
                     averageLatencyByICMP = null;
                    minLatencyByICMP = null;
                    maxLatencyByICMP = null;
                } else {
                    averageLatencyByICMP = sumLatency / httpAvgCount;
                }

                latencyResultHolder = new PingValueHolder();
            } else {
                return null;
            }
            SdkLogger.logDebug("Latency", "Latency calculation getLatencyResult() Start Ping Latency : ");
            // get latency from ICMP
             if("Full Test".equalsIgnoreCase(testType)){


                // A full test adds the ping run's packet counts, loss, time and jitter, while its
                // min, max and average are cleared below.
                pingCommand = "system/bin/ping -c "+ icmppktcount+" "+remoteHostDomain;
                pingCommandV6 = "system/bin/ping6 -c "+ icmppktcount+" "+remoteHostDomain;
                 latencyResultHolder = runPing(pingCommand,icmppktcount,mContext);
                 if(latencyResultHolder !=null){

                 }
                 else {
                     SdkActiveLogging.d("Latency","inside ipv6 : latencyResultHolder is null");
                     latencyResultHolder = runPing(pingCommandV6,icmppktcount,mContext);
                 }

            } else {
                 TransferManager.getPingHost();
            }


            if (latencyResultHolder != null) {
                SdkActiveLogging.d("SpeedTest","latency by ICMP Min="+ latencyResultHolder.getMinLatency()+
                        " Max="+ latencyResultHolder.getMaxLatency()+
                        " avg="+ latencyResultHolder.getAvgLatency());
            }
            else {
                latencyResultHolder = new PingValueHolder();
            }
            // Clears the ping-derived latency so that only HTTP values, where present, fill min,
            // max and average.
            latencyResultHolder.setMinLatency(null);
            latencyResultHolder.setMaxLatency(null);
            latencyResultHolder.setAvgLatency(null);
            latencyResultHolder.setHost(remoteHostDomain);
            if (maxLatencyByICMP != null) {
                latencyResultHolder.setMaxLatency(Double.valueOf(maxLatencyByICMP.longValue()));

            }
            if (averageLatencyByICMP != null) {
                latencyResultHolder.setAvgLatency(Double.valueOf(averageLatencyByICMP.longValue()));
            }
            if (minLatencyByICMP != null) {
                latencyResultHolder.setMinLatency(Double.valueOf(minLatencyByICMP.longValue()));
            }

        }
        catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getLatencyResult : " + e.getMessage());
        }
        return latencyResultHolder;
    }

    /**
     * Times one HTTP GET to the server's latency resource up to the first byte read, using
     * uptimeMillis so wall-clock changes do not affect it. Throws LatencyException unless 0 <
     * value < ProbeLimits.maxLatency.
     */
    private Long measureHttpLatency() throws LatencyException{
        Long t1 = Long.valueOf(0L);
        Long t2 = Long.valueOf(0L);
        long latencyByHTTP = 0L;
        // code to measure latency using HTTP
        try {
            String fileURL = "http://" + TransferManager.getServerAddress() + "/nvelocity/fileUpload/downloadForLetency";
            URL url = new URL(fileURL);
            URLConnection urlConnection = url.openConnection();

            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);

            // openConnection does not connect, so the interval covers connecting, sending the
            // request and waiting for the first byte.
            t1 = Long.valueOf(SystemClock.uptimeMillis());

            BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream(), 1024);

            try {
                bis.read();
            } finally {
                bis.close();
            }
            t2 = Long.valueOf(SystemClock.uptimeMillis());
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getHttpLatency : " + e.getMessage());
        }

        // After a failed fetch t2 stays 0, so the difference is zero or negative (t1 = 120000
        // gives -120000) and the check below throws.
        latencyByHTTP = t2.longValue() - t1.longValue();  // Tb-Ta

        if (!((latencyByHTTP > 0) && (latencyByHTTP < ProbeLimits.maxLatency))) {
            throw new LatencyException("invalid latency value");
        }

        return Long.valueOf(latencyByHTTP);
    }


    /**
     * Inner, non-static class, so each instance is tied to an enclosing PingTester.
     */
    public class LatencyException extends Exception {
        public LatencyException(String msg) {
            super(msg);
        }
    }



}
