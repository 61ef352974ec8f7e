/*
 * Copies values from the SDK's collected parameter objects into an RcpFeedback holder, one section
 * per method. fillNetworkParams and fillDeviceParams build a NetworkDetail and a DeviceDetail and
 * attach each one as their last step. The neighbour, Wi-Fi and throughput methods write into that
 * NetworkDetail, and the battery, accuracy, altitude and SDK-version writes go into that
 * DeviceDetail. So those two builders must run first on the same RcpFeedback. Every method catches
 * and logs its own exceptions, so a failure leaves the rest of that section unset while the holder
 * stays in use. The mapper is a lazily created singleton holding the first Context it was given.
 */
package app.feedback.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.rcp.holder.feedback.DeviceDetail;
import com.welvador.rcp.holder.feedback.KpiDetail;
import com.welvador.rcp.holder.feedback.NetworkDetail;
import com.welvador.rcp.holder.feedback.RcpFeedback;
import app.crypto.AesStringCipher;

/**
 * RCP feedback fields mapper
 *
 */

public final class RcpFeedbackMapper {

    private static RcpFeedbackMapper instance;
    private String tag = RcpFeedbackMapper.class.getSimpleName();

    private Context context;

    private RcpFeedbackMapper(Context context) {
        this.context = context;
    }

    public static RcpFeedbackMapper getInstance(Context context) {
        // No locking; a later call with a different Context still gets the first instance and its
        // context.
        if (instance == null) {
            instance = new RcpFeedbackMapper(context);
        }
        return instance;
    }

    /**
     * Set Signal parameters in feedback holder
     */
    public void fillSignalParams(SdkSignalParameters signalParameters, RcpFeedback rcpFeedback) {
        // A null argument leaves the KPI detail unset; the checks below keep a missing value from
        // reaching its setter, so the KpiDetail default stays.
        if (signalParameters != null) {
            try {
                KpiDetail kpiDetail = new KpiDetail();
                if (signalParameters.n() != null) {
                    kpiDetail.setRsrp(signalParameters.n());
                }
                if (signalParameters.o() != null) {
                    kpiDetail.setRsrq(signalParameters.o());
                }
                if (signalParameters.p() != null) {
                    kpiDetail.setRssi(signalParameters.p());
                }
                if (signalParameters.s() != null) {
                    kpiDetail.setSinr(signalParameters.s());
                }
                if (signalParameters.q() != null) {
                    kpiDetail.setRxLevel(signalParameters.q());
                }
                if (signalParameters.r() != null) {
                    kpiDetail.setRxQuality(signalParameters.r());
                }
                if (signalParameters.m() != null) {
                    kpiDetail.setRscp(signalParameters.m());
                }
                if (signalParameters.c() != null) {
                    kpiDetail.setEcNo(signalParameters.c());
                }
                // These four are passed on without a null check, unlike the ones above.
                kpiDetail.setNrRsrp(signalParameters.e());
                kpiDetail.setNrRsrq(signalParameters.g());
                kpiDetail.setNrRssi(signalParameters.i());
                kpiDetail.setNrSinr(signalParameters.k());
                // Attached only after every setter succeeds, so an exception midway leaves the
                // feedback with no KpiDetail from this call.
                rcpFeedback.setKpiDetail(kpiDetail);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
            }
        }
    }

    /**
     * Set network parameters in feedback holder
     */
    public void fillNetworkParams(SdkNetworkParamHolder networkParams, RcpFeedback rcpFeedback) {
        if (networkParams != null) {
            try {
                NetworkDetail networkDetail = new NetworkDetail();
                // Cell id on the feedback itself: c() wins over a() whenever both are non-null,
                // because it is set second.
                if (networkParams.a() != null) {
                    rcpFeedback.setCellId(networkParams.a());
                }
                if (networkParams.c() != null) {
                    rcpFeedback.setCellId(networkParams.c());
                }
                if (networkParams.e() != null) {
                    networkDetail.b(networkParams.e());
                }
                // The NetworkDetail's own cell id comes from d(), apart from the feedback-level
                // value set above.
                networkDetail.setCellId(networkParams.d());
                // l() is used when non-null, otherwise m() is passed even if it is null.
                if (networkParams.l() != null) {
                    networkDetail.e(networkParams.l());
                } else {
                    networkDetail.e(networkParams.m());
                }
                if (networkParams.w() != null) {
                    networkDetail.setMcc(networkParams.w());
                }
                if (networkParams.x() != null) {
                    networkDetail.setMnc(networkParams.x());
                }
                networkDetail.setNetworkSubtype(networkParams.z());
                networkDetail.setSinr(networkParams.y());
                networkDetail.setLac(networkParams.Q());
                networkDetail.i(networkParams.Q());
                if (networkParams.T() != null) {
                    networkDetail.setPci(networkParams.T());
                }
                if (networkParams.Z() != null) {
                    networkDetail.setTac(networkParams.Z());
                }
                if (networkParams.j() != null) {
                    networkDetail.d(networkParams.j());
                }
                // t() comes first and u() is the fallback; b is also called with e() above and
                // with G() below, in that order.
                if (networkParams.t() != null) {
                    networkDetail.b(networkParams.t());
                } else if (networkParams.u() != null) {
                    networkDetail.b(networkParams.u());
                }
                networkDetail.k(networkParams.M());
                networkDetail.setLinkSpeed(networkParams.I());
                networkDetail.l(networkParams.O());
                networkDetail.j(networkParams.K());
                networkDetail.b(networkParams.G());
                networkDetail.i(networkParams.A());
                // setLac and setMnc are called a second time here with E() and C(), without null
                // checks, after the Q() and x() values set earlier.
                networkDetail.setLac(networkParams.E());
                networkDetail.setMnc(networkParams.C());
                // Attached last: an exception above leaves no NetworkDetail, so the later
                // neighbour, Wi-Fi and throughput fills then fail and only log.
                rcpFeedback.setNetworkDetail(networkDetail);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
            }
        }
    }

    /**
     * Set neighbour information in feedback holder
     */
    public void fillNeighbourInfo(NeighbourInfoParams neighbourInfoParams, RcpFeedback rcpFeedback) {
        // There is no null check here: a null argument or a null rcpFeedback.getNetworkDetail() throws, is
        // logged, and leaves the field unset. If a() returns null, Gson writes the text "null".
        try {
            // The whole neighbour list is stored as one JSON text field rather than as objects.
            String neighbourInfo = new Gson().toJson(neighbourInfoParams.getNeighbourInfoList());
            rcpFeedback.getNetworkDetail().setNeighbourInfo(neighbourInfo);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
        }
    }

    /**
     * Set device parameters in feedback holder
     */
    public void fillDeviceParams(DeviceParams deviceParams, boolean isPhoneDualSim, RcpFeedback rcpFeedback) {
        try {
            // deviceParams is not null-checked; a null throws, is logged, and no DeviceDetail is
            // attached, so the accuracy, battery and SDK-version writes that read it fail too.
            DeviceDetail deviceDetail = new DeviceDetail();
            deviceDetail.a(deviceParams.a());
            deviceDetail.c(deviceParams.c());
            deviceDetail.e(deviceParams.d());
            deviceDetail.h(deviceParams.g());
            deviceDetail.g(deviceParams.j());
            deviceDetail.j(deviceParams.k());
            deviceDetail.o(deviceParams.l());
            deviceDetail.i(deviceParams.m());
            // c is set twice: n() replaces the earlier c() value whenever n() is non-null.
            if (deviceParams.n() != null) {
                deviceDetail.c(deviceParams.n());
            }
            deviceDetail.a(deviceParams.C());
            deviceDetail.b(deviceParams.p());
            deviceDetail.k(deviceParams.r());
            deviceDetail.l(deviceParams.u());
            // This value goes on the feedback itself, not on the DeviceDetail.
            rcpFeedback.e(deviceParams.v());
            // The same A() value is passed to both r and b.
            deviceDetail.r(deviceParams.A());
            deviceDetail.b(deviceParams.A());
            deviceDetail.p(deviceParams.z());
            deviceDetail.setDualSim(isPhoneDualSim);
            deviceDetail.setOs("Android");
            rcpFeedback.setDeviceDetail(deviceDetail);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());

        }
    }

    /**
     * Set location parameters in feedback holder
     */
    public void fillLocationParams(LocationParams locationParams, RcpFeedback rcpFeedback) {
        // The a() and b() values go onto the DeviceDetail returned by rcpFeedback.getDeviceDetail(); if that is
        // null, the exception is caught and the fields after it are skipped.
        if (locationParams != null) {
            try {
                if (locationParams.getAccuracy() != null) {
                    rcpFeedback.getDeviceDetail().setAccuracy(locationParams.getAccuracy());
                }
                // Latitude and longitude are set on the feedback without null checks; an exception
                // on the accuracy line above skips them.
                rcpFeedback.setLatitude(locationParams.getLatitude());
                rcpFeedback.setLongitude(locationParams.getLongitude());
                if (locationParams.getAltitude() != null) {
                    rcpFeedback.getDeviceDetail().setAltitude(locationParams.getAltitude());
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setLocationParameters : " + e.getMessage());

            }
        }
    }

    /**
     * Set battery parameters in feedback holder
     */
    public void fillBatteryParams(BatteryParams batteryParams, RcpFeedback rcpFeedback) {
        // Every value lands on rcpFeedback.getDeviceDetail(), which must be non-null for any of them to be
        // stored.
        if (batteryParams != null) {
            try {
                if (batteryParams.a() != null) {
                    // a() is converted to text only when non-null, while e() is always converted,
                    // so if e() returns a null object the text "null" is stored.
                    rcpFeedback.getDeviceDetail().d(String.valueOf(batteryParams.a()));
                }
                rcpFeedback.getDeviceDetail().f(String.valueOf(batteryParams.e()));
                rcpFeedback.getDeviceDetail().q(batteryParams.b());
                rcpFeedback.getDeviceDetail().s(batteryParams.c());
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());

            }
        }
    }

    /**
     * Set Wi-Fi parameters in feedback holder
     */
    public void fillWifiParams(Context context, WifiParams wifiParams, RcpFeedback rcpFeedback) {
        // Neither wifiParams nor rcpFeedback.getNetworkDetail() is null-checked, so a null ends the method at the
        // first line. The PassiveManager lookup uses the context argument, not the one held by
        // this mapper.
        try {
            rcpFeedback.getNetworkDetail().setNetworkTypeWhenWifi(wifiParams.getNetworkTypeWhenWifi());
            rcpFeedback.getNetworkDetail().setBssid(wifiParams.getBssid());
            rcpFeedback.getNetworkDetail().setSsid(wifiParams.getSsid());
            rcpFeedback.getNetworkDetail().setWifiRssi(wifiParams.getWifiRssi());
            if (wifiParams.getLinkSpeed() != null) {
                rcpFeedback.getNetworkDetail().setLinkSpeed(wifiParams.getLinkSpeed());
            }
            if (wifiParams.getSnr() != null) {
                // SNR is cut to its integer part through its text form: 12.7 becomes "12.7", is
                // split at the dot to "12", then parsed to 12; -3.5 gives -3. Text that cannot be
                // parsed, such as "NaN", throws, and the Wi-Fi connected value below is then
                // skipped.
                rcpFeedback.getNetworkDetail().setWifiSnr(Integer.parseInt(String.valueOf(wifiParams.getSnr()).split("\\.")[0]));
            }
            // The connected state is stored as text through String.valueOf.
            rcpFeedback.getNetworkDetail().setWifiConnected(String.valueOf(PassiveManager.getInstance(context).isWifiConnected()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    /**
     * Set Throughput parameters in feedback holder
     */
    public void fillThroughputParams(ThroughputParams throughputParams, RcpFeedback rcpFeedback) {
        // A null throughputParams or rcpFeedback.getNetworkDetail() throws and is only logged.
        try {
            // Only non-null rates are written, so a missing rate leaves that field as it was.
            if (throughputParams.getRxRate() != null) {
                rcpFeedback.getNetworkDetail().setDownloadRate(throughputParams.getRxRate().getBytes());
            }
            if (throughputParams.getTxRate() != null) {
                rcpFeedback.getNetworkDetail().setUploadRate(throughputParams.getTxRate().getBytes());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setThroughputParameters : " + e.getMessage());
        }
    }

    /**
     * Set other field in feedback holder
     */
    public void fillOtherFields(RcpFeedback rcpFeedback) {
        try {
            String deviceId = DeviceInfoDao.getInstance(context).getDeviceId2();
            // The stored id is decrypted with the AES/GCM/NoPadding transformation only when
            // non-empty; a null or empty id passes through as is.
            deviceId = !TextUtils.isEmpty(deviceId) ? AesStringCipher
                    .decrypt(deviceId, "AES/GCM/NoPadding") : deviceId;
            // If decryption throws, no id is set on the feedback and the SDK version below is
            // skipped as well.
            rcpFeedback.c(deviceId);
            // Relies on fillDeviceParams having attached a DeviceDetail; a null one throws at the
            // setter below and is logged, after the device id has already been set.
            DeviceDetail deviceDetail = rcpFeedback.getDeviceDetail();
            PassiveManager.getInstance(context);
            // SDK version
            deviceDetail.setSdkVersion("2.1.0");

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }
}
