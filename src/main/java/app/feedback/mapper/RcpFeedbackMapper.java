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

    /**
     * Single shared instance, created lazily with no locking.
     */
    private static RcpFeedbackMapper instance;
    private String tag = RcpFeedbackMapper.class.getSimpleName();

    private Context context;

    private RcpFeedbackMapper(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept in a static field; later calls return the same
     * object and ignore their argument.
     */
    public static RcpFeedbackMapper getInstance(Context context) {
        if (instance == null) {
            instance = new RcpFeedbackMapper(context);
        }
        return instance;
    }

    /**
     * Set Signal parameters in feedback holder
     */
    public void fillSignalParams(SdkSignalParameters signalParameters, RcpFeedback rcpFeedback) {
        // A null holder leaves the feedback untouched. Nullable getters are copied only when
        // present, so the detail keeps its own defaults, while the four near the end are copied as
        // they are. The detail is attached last, so if any step throws, none of it reaches the
        // feedback.
        if (signalParameters != null) {
            try {
                KpiDetail kpiDetail = new KpiDetail();
                if (signalParameters.n() != null) {
                    kpiDetail.g(signalParameters.n());
                }
                if (signalParameters.o() != null) {
                    kpiDetail.h(signalParameters.o());
                }
                if (signalParameters.p() != null) {
                    kpiDetail.i(signalParameters.p());
                }
                if (signalParameters.s() != null) {
                    kpiDetail.a(signalParameters.s());
                }
                if (signalParameters.q() != null) {
                    kpiDetail.j(signalParameters.q());
                }
                if (signalParameters.r() != null) {
                    kpiDetail.k(signalParameters.r());
                }
                if (signalParameters.m() != null) {
                    kpiDetail.f(signalParameters.m());
                }
                if (signalParameters.c() != null) {
                    kpiDetail.a(signalParameters.c());
                }
                kpiDetail.b(signalParameters.e());
                kpiDetail.c(signalParameters.g());
                kpiDetail.d(signalParameters.i());
                kpiDetail.e(signalParameters.k());
                rcpFeedback.a(kpiDetail);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
            }
        }
    }

    /**
     * Set network parameters in feedback holder
     */
    public void fillNetworkParams(SdkNetworkParamHolder networkParams, RcpFeedback rcpFeedback) {
        // A null holder changes nothing. The values from a() and c() go straight onto the
        // feedback, so they stay even when a later step throws and the network detail is never
        // attached.
        if (networkParams != null) {
            try {
                NetworkDetail networkDetail = new NetworkDetail();
                if (networkParams.a() != null) {
                    rcpFeedback.a(networkParams.a());
                }
                if (networkParams.c() != null) {
                    rcpFeedback.a(networkParams.c());
                }
                if (networkParams.e() != null) {
                    networkDetail.b(networkParams.e());
                }
                networkDetail.c(networkParams.d());
                // l() is preferred; m() is used otherwise, even if it is null as well.
                if (networkParams.l() != null) {
                    networkDetail.e(networkParams.l());
                } else {
                    networkDetail.e(networkParams.m());
                }
                if (networkParams.w() != null) {
                    networkDetail.f(networkParams.w());
                }
                if (networkParams.x() != null) {
                    networkDetail.g(networkParams.x());
                }
                // Several detail setters are called more than once in this method; where two calls
                // reach the same overload the later one wins, so reordering these lines can change
                // the result.
                networkDetail.e(networkParams.z());
                networkDetail.d(networkParams.y());
                networkDetail.h(networkParams.Q());
                networkDetail.i(networkParams.Q());
                if (networkParams.T() != null) {
                    networkDetail.m(networkParams.T());
                }
                if (networkParams.Z() != null) {
                    networkDetail.p(networkParams.Z());
                }
                if (networkParams.j() != null) {
                    networkDetail.d(networkParams.j());
                }
                // t() first, then u(); if both are null the detail's value is left as it was.
                if (networkParams.t() != null) {
                    networkDetail.b(networkParams.t());
                } else if (networkParams.u() != null) {
                    networkDetail.b(networkParams.u());
                }
                networkDetail.k(networkParams.M());
                networkDetail.a(networkParams.I());
                networkDetail.l(networkParams.O());
                networkDetail.j(networkParams.K());
                networkDetail.b(networkParams.G());
                networkDetail.i(networkParams.A());
                networkDetail.h(networkParams.E());
                networkDetail.g(networkParams.C());
                rcpFeedback.a(networkDetail);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
            }
        }
    }

    /**
     * Set neighbour information in feedback holder
     */
    public void fillNeighbourInfo(NeighbourInfoParams neighbourInfoParams, RcpFeedback rcpFeedback) {
        // There is no null check here: a null argument or a null rcpFeedback.d() throws, is
        // logged, and leaves the field unset. If a() returns null, Gson writes the text "null".
        try {
            String neighbourInfo = new Gson().toJson(neighbourInfoParams.getNeighbourInfoList());
            rcpFeedback.d().c(neighbourInfo);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
        }
    }

    /**
     * Set device parameters in feedback holder
     */
    public void fillDeviceParams(DeviceParams deviceParams, boolean isPhoneDualSim, RcpFeedback rcpFeedback) {
        // deviceParams is not null-checked; a null throws on the next line and no detail is
        // attached.
        try {
            DeviceDetail deviceDetail = new DeviceDetail();
            deviceDetail.a(deviceParams.a());
            deviceDetail.c(deviceParams.c());
            deviceDetail.e(deviceParams.d());
            deviceDetail.h(deviceParams.g());
            deviceDetail.g(deviceParams.j());
            deviceDetail.j(deviceParams.k());
            deviceDetail.o(deviceParams.l());
            deviceDetail.i(deviceParams.m());
            // Applied after the value from c() and only when present.
            if (deviceParams.n() != null) {
                deviceDetail.c(deviceParams.n());
            }
            deviceDetail.a(deviceParams.C());
            deviceDetail.b(deviceParams.p());
            deviceDetail.k(deviceParams.r());
            deviceDetail.l(deviceParams.u());
            // Set on the feedback itself, not on the detail, so it is kept even if a later line
            // throws.
            rcpFeedback.e(deviceParams.v());
            // The value from A() feeds two fields.
            deviceDetail.r(deviceParams.A());
            deviceDetail.b(deviceParams.A());
            deviceDetail.p(deviceParams.z());
            deviceDetail.d(isPhoneDualSim);
            deviceDetail.m("Android");
            rcpFeedback.a(deviceDetail);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());

        }
    }

    /**
     * Set location parameters in feedback holder
     */
    public void fillLocationParams(LocationParams locationParams, RcpFeedback rcpFeedback) {
        // The a() and b() values go onto the DeviceDetail returned by rcpFeedback.a(); if that is
        // null, the exception is caught and the fields after it are skipped.
        if (locationParams != null) {
            try {
                if (locationParams.getAccuracy() != null) {
                    rcpFeedback.a().a(locationParams.getAccuracy());
                }
                rcpFeedback.a(locationParams.getLatitude());
                rcpFeedback.b(locationParams.getLongitude());
                if (locationParams.getAltitude() != null) {
                    rcpFeedback.a().a(locationParams.getAltitude());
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
        // Every value lands on rcpFeedback.a(), which must be non-null for any of them to be
        // stored.
        if (batteryParams != null) {
            try {
                // Checked so a missing value is not stored as the text "null", which
                // String.valueOf gives for a null object; e() has no such check.
                if (batteryParams.a() != null) {
                    rcpFeedback.a().d(String.valueOf(batteryParams.a()));
                }
                rcpFeedback.a().f(String.valueOf(batteryParams.e()));
                rcpFeedback.a().q(batteryParams.b());
                rcpFeedback.a().s(batteryParams.c());
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());

            }
        }
    }

    /**
     * Set Wi-Fi parameters in feedback holder
     */
    public void fillWifiParams(Context context, WifiParams wifiParams, RcpFeedback rcpFeedback) {
        // Neither wifiParams nor rcpFeedback.d() is null-checked, so a null ends the method at the
        // first line. The PassiveManager lookup uses the context argument, not the one held by
        // this mapper.
        try {
            rcpFeedback.d().f(wifiParams.getNetworkTypeWhenWifi());
            rcpFeedback.d().a(wifiParams.getBssid());
            rcpFeedback.d().k(wifiParams.getSsid());
            rcpFeedback.d().n(wifiParams.getWifiRssi());
            if (wifiParams.getLinkSpeed() != null) {
                rcpFeedback.d().a(wifiParams.getLinkSpeed());
            }
            if (wifiParams.getSnr() != null) {
                // Only the part before the first dot is parsed, so 12.7 becomes 12 (truncated, not
                // rounded). A value that does not parse throws, and the connection flag below is
                // then never set.
                rcpFeedback.d().o(Integer.parseInt(String.valueOf(wifiParams.getSnr()).split("\\.")[0]));
            }
            rcpFeedback.d().j(String.valueOf(PassiveManager.getInstance(context).isWifiConnected()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    /**
     * Set Throughput parameters in feedback holder
     */
    public void fillThroughputParams(ThroughputParams throughputParams, RcpFeedback rcpFeedback) {
        // A null throughputParams or rcpFeedback.d() throws and is only logged.
        try {
            if (throughputParams.a() != null) {
                rcpFeedback.d().a(throughputParams.a().getBytes());
            }
            if (throughputParams.b() != null) {
                rcpFeedback.d().b(throughputParams.b().getBytes());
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
            // Uses the context held by the singleton. A stored id is decrypted before use; a null
            // or empty id is passed on unchanged.
            String deviceId = DeviceInfoDao.getInstance(context).getDeviceId2();
            deviceId = !TextUtils.isEmpty(deviceId) ? AesStringCipher
                    .decrypt(deviceId, "AES/GCM/NoPadding") : deviceId;
            rcpFeedback.c(deviceId);
            // Updates the DeviceDetail already on the feedback; if it is null the version is not
            // set, though the device id above already is.
            DeviceDetail deviceDetail = rcpFeedback.a();
            PassiveManager.getInstance(context);
            // SDK version
            deviceDetail.n("2.1.0");

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }
}
