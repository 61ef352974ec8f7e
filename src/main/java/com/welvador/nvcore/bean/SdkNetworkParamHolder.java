package com.welvador.nvcore.bean;

import java.util.Locale;

/**
 * Network and cell snapshot of one sample: the data SIM's values, and the other SIM's under the
 * Sim2, secondary and voice names. Stored as JSON (Gson) with each passive sample. Callers use
 * named accessors and one-letter getters; a one-letter getter whose value a caller names reads
 * the named field (d cell id, e cgi, v operator name, w mcc, x mnc, y sinr, z network subtype,
 * Q lac, T pci, U psc, Z tac). The other one-letter getters are read only by RcpFeedbackMapper,
 * which does not name their values, so they have fields of their own. A value read under two names
 * is one field (getMccSim2 and getSim2Mcc, getNci and getNrCellId, getHomeNetworkMcc and
 * getHomeMcc, getCarrierName and getOperatorName, getSimOperator and getMccMnc, and the like).
 * Unset values are null.
 */
public class SdkNetworkParamHolder {

    private Integer A;
    private Integer a;
    private String accessTechnology;
    private String averageSignalLevel;
    private String averageSignalQuality;
    private String band;
    private String bandName;
    private Integer bandParameter;
    private String bandwidth;
    private Integer C;
    private Integer c;
    private Integer capLevel;
    private Long capturedOn;
    private String capturedTimeFormatted;
    private String captureTimestamp;
    private String carrierId;
    private String causeCodes;
    private String cell5GInfo;
    private String cellCarrierTag;
    private String cellCid;
    private String cellDl;
    private String cellEcgi;
    private String cellEnb;
    private Integer cellId;
    private Integer cellIdSim2;
    private String cellInfo;
    private String cellLatitude;
    private Boolean cellLocked;
    private String cellLongitude;
    private String cellPrimary;
    private String cellSnr;
    private String cellTac;
    private String cellTiming;
    private String cellUl;
    private Integer cgi;
    private Integer cgiSim2;
    private String channelNumber;
    private String collectionTime;
    private String connectedDbm;
    private String connectedLevel;
    private String connectionState;
    private String connectionType;
    private String connectivityTypeSim1;
    private String connectivityTypeSim2;
    private String country;
    private Integer cqi;
    private String dataActivity;
    private String dataNetworkType;
    private String dataState;
    private Integer E;
    private Integer earfcn;
    private String eci;
    private Integer ecno;
    private Integer enodebId;
    private Integer enodebIdSim2;
    private Integer G;
    private Integer gnodebId;
    private Integer gnodebIdSim2;
    private String handoverType;
    private Integer homeMcc;
    private Integer homeMnc;
    private Integer I;
    private Integer j;
    private Integer K;
    private Integer l;
    private Integer lac;
    private String localIdentity;
    private boolean lte;
    private String lteBand;
    private String lteCarrier;
    private String lteCellIdentity;
    private String lteSignal;
    private String lteStatus;
    private Integer M;
    private Integer m;
    private Integer mcc;
    private Integer mnc;
    private String mobileDataInfo;
    private String mobileRxRaw;
    private String mobileTxRaw;
    private Integer neighbourCellInfo;
    private String networkCodeSim2;
    private String networkField;
    private String networkGroupName;
    private Integer networkSignalLevel;
    private String networkStateSim2;
    private String networkStatus;
    private String networkSubtype;
    private String networkType;
    private Integer networkTypeCode;
    private String networkTypeName;
    private String nrBandwidth;
    private Long nrCellId;
    private Long nrCellIdSim2;
    private Long nrCgi;
    private Long nrCgiSim2;
    private String nrFrequency;
    private Integer nrPci;
    private Integer nrPciSim2;
    private Integer nrTac;
    private Integer nrTacSim2;
    private Integer O;
    private String operatorCodeSim2;
    private String operatorName;
    private Integer pci;
    private String previousConnectionType;
    private Integer psc;
    private Integer radioFreq;
    private String ralneNorMessage;
    private String ralneNorState;
    private String registrationCause;
    private String registrationState;
    private boolean roaming;
    private Integer rscp;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private String scramblingCode;
    private String secondaryAccessTechnology;
    private String secondaryBand;
    private String secondaryCarrierDetails;
    private Integer secondaryCellId;
    private String secondaryChannelNumber;
    private Integer secondaryCqi;
    private String secondaryDataNetworkType;
    private Integer secondaryEarfcn;
    private Integer secondaryEcno;
    private Integer secondaryHomeMcc;
    private Integer secondaryHomeMnc;
    private Integer secondaryLac;
    private Integer secondaryMcc;
    private Integer secondaryMnc;
    private String secondaryNetworkSubtype;
    private String secondaryNetworkType;
    private Integer secondaryNetworkTypeCode;
    private String secondaryOperatorName;
    private Integer secondaryPci;
    private Integer secondaryPsc;
    private Integer secondaryRscp;
    private Integer secondaryRsrp;
    private Integer secondaryRsrq;
    private Integer secondaryRssi;
    private String secondaryScramblingCode;
    private Integer secondarySignalLevel;
    private Integer secondarySignalStrength;
    private Double secondarySinr;
    private Integer secondaryTac;
    private String serviceState;
    private Integer servingCellInfo;
    private String servingFrequency;
    private String servingPci;
    private Integer signal;
    private String signalExtra;
    private Integer signalLevel;
    private String signalQuality;
    private Integer signalStrength;
    private String signalStrengthSim2;
    private String signalWord;
    private String sim1CarrierName;
    private boolean sim1Present;
    private boolean sim2Active;
    private String sim2CarrierName;
    private Integer sim2CellId;
    private Integer sim2Cgi;
    private Integer sim2Earfcn;
    private Integer sim2Lac;
    private Integer sim2Mcc;
    private Integer sim2Mnc;
    private String sim2NetworkType;
    private String sim2OperatorName;
    private String sim2Params;
    private Integer sim2Pci;
    private Integer sim2Psc;
    private Integer sim2Tac;
    private String simCarrierTag;
    private String simMessage;
    private String simState;
    private Double sinr;
    private String ssc;
    private String state;
    private String subscription;
    private Integer t;
    private Integer tac;
    private long timestamp;
    private Integer u;
    private String ueStatus;
    private String ulFrequency;
    private Integer voiceCellId;
    private Integer voiceLac;
    private Integer voiceMcc;
    private Integer voiceMnc;
    private String voiceNetworkType;
    private String voiceOperatorName;
    private Integer voicePci;
    private Integer voicePsc;
    private Integer voiceTac;
    private String wifiState;

    public Integer A() {
        return A;
    }

    public Integer a() {
        return a;
    }

    public Integer C() {
        return C;
    }

    public Integer c() {
        return c;
    }

    public Integer d() {
        return cellId;
    }

    public Integer E() {
        return E;
    }

    public Integer e() {
        return cgi;
    }

    public Integer G() {
        return G;
    }

    public String getAccessTechnology() {
        return accessTechnology;
    }

    /** The area code the capture read: the tracking area code, else the location area code. */
    public String getAreaCode() {
        return getTrackingAreaCode() != null ? getTrackingAreaCode() : getLocationAreaCode();
    }

    public String getAreaCodeSim2() {
        return sim2Tac != null ? String.valueOf(sim2Tac) : sim2Lac != null ? String.valueOf(sim2Lac) : null;
    }

    public String getAverageSignalLevel() {
        return averageSignalLevel;
    }

    public String getAverageSignalQuality() {
        return averageSignalQuality;
    }

    public String getBand() {
        return band;
    }

    public String getBandName() {
        return bandName;
    }

    public Integer getBandParameter() {
        return bandParameter;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public Integer getCapLevel() {
        return capLevel;
    }

    public Long getCapturedOn() {
        return capturedOn;
    }

    public String getCaptureTimestamp() {
        return captureTimestamp;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return operatorName;
    }

    public String getCauseCodes() {
        return causeCodes;
    }

    public String getCell5GInfo() {
        return cell5GInfo;
    }

    public String getCellCarrierTag() {
        return cellCarrierTag;
    }

    public String getCellCid() {
        return cellCid;
    }

    public String getCellDl() {
        return cellDl;
    }

    public String getCellEcgi() {
        return cellEcgi;
    }

    public String getCellEnb() {
        return cellEnb;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getCellIdSim2() {
        return sim2CellId;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    public String getCellLatitude() {
        return cellLatitude;
    }

    public Boolean getCellLocked() {
        return cellLocked;
    }

    public String getCellLongitude() {
        return cellLongitude;
    }

    public String getCellPrimary() {
        return cellPrimary;
    }

    public String getCellSnr() {
        return cellSnr;
    }

    public String getCellTac() {
        return cellTac;
    }

    public String getCellTiming() {
        return cellTiming;
    }

    public String getCellUl() {
        return cellUl;
    }

    public Integer getCgi() {
        return cgi;
    }

    public Integer getCgiSim2() {
        return cgiSim2;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public String getConnectedDbm() {
        return connectedDbm;
    }

    public String getConnectedLevel() {
        return connectedLevel;
    }

    public String getConnectionState() {
        return connectionState;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getConnectivityTypeSim1() {
        return connectivityTypeSim1;
    }

    public String getConnectivityTypeSim2() {
        return connectivityTypeSim2;
    }

    public String getCountry() {
        return country;
    }

    public Integer getCqi() {
        return cqi;
    }

    public String getDataActivity() {
        return dataActivity;
    }

    public String getDataNetworkType() {
        return dataNetworkType;
    }

    public String getDataState() {
        return dataState;
    }

    /** The data state of SIM 1, the one the CSV writes as the data state. */
    public void setSim1DataState(String sim1DataState) {
        this.dataState = sim1DataState;
    }

    private String sim2DataState;

    private String rrcState;

    public void setRrcState(String rrcState) {
        this.rrcState = rrcState;
    }

    public void setSim2DataState(String sim2DataState) {
        this.sim2DataState = sim2DataState;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public String getEci() {
        return eci;
    }

    public Integer getEcno() {
        return ecno;
    }

    public String getHandoverType() {
        return handoverType;
    }

    public Integer getHomeMcc() {
        return homeMcc;
    }

    public Integer getHomeMnc() {
        return homeMnc;
    }

    public Integer getHomeNetworkMcc() {
        return homeMcc;
    }

    public Integer getHomeNetworkMnc() {
        return homeMnc;
    }

    public Integer getLac() {
        return lac;
    }

    public String getLocalIdentity() {
        return localIdentity;
    }

    public String getLocationAreaCode() {
        return lac == null ? null : String.valueOf(lac);
    }

    public String getLteBand() {
        return lteBand;
    }

    public String getLteCarrier() {
        return lteCarrier;
    }

    public String getLteCellIdentity() {
        return lteCellIdentity;
    }

    public String getLteSignal() {
        return lteSignal;
    }

    public String getLteStatus() {
        return lteStatus;
    }

    public Integer getMcc() {
        return mcc;
    }

    /** The MCC and MNC as one code (MCC then two-digit MNC), as the SIM operator reads. */
    public String getMccMnc() {
        return mcc == null || mnc == null ? null : String.format(Locale.ROOT, "%d%02d", mcc, mnc);
    }

    public Integer getMccSim2() {
        return sim2Mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public Integer getMncSim2() {
        return sim2Mnc;
    }

    public String getMobileDataInfo() {
        return mobileDataInfo;
    }

    public String getMobileRxRaw() {
        return mobileRxRaw;
    }

    public String getMobileTxRaw() {
        return mobileTxRaw;
    }

    public Long getNci() {
        return nrCellId;
    }

    public Long getNciSim2() {
        return nrCellIdSim2;
    }

    public Integer getNeighbourCellInfo() {
        return neighbourCellInfo;
    }

    public String getNetworkCodeSim2() {
        return networkCodeSim2;
    }

    public String getNetworkField() {
        return networkField;
    }

    public String getNetworkGroupName() {
        return networkGroupName;
    }

    public Integer getNetworkSignalLevel() {
        return networkSignalLevel;
    }

    public String getNetworkStateSim2() {
        return networkStateSim2;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Integer getNetworkTypeCode() {
        return networkTypeCode;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public String getNetworkTypeSim2() {
        return sim2NetworkType;
    }

    public String getNrBandwidth() {
        return nrBandwidth;
    }

    public Long getNrCellId() {
        return nrCellId;
    }

    public Long getNrCellIdSim2() {
        return nrCellIdSim2;
    }

    public Long getNrCgi() {
        return nrCgi;
    }

    public Long getNrCgiSim2() {
        return nrCgiSim2;
    }

    public String getNrFrequency() {
        return nrFrequency;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public Integer getNrPciSim2() {
        return nrPciSim2;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public Integer getNrTacSim2() {
        return nrTacSim2;
    }

    public String getOperatorCodeSim2() {
        return operatorCodeSim2;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorNameSim2() {
        return sim2OperatorName;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getPciSim2() {
        return sim2Pci;
    }

    public String getPreviousConnectionType() {
        return previousConnectionType;
    }

    public Integer getPsc() {
        return psc;
    }

    public Integer getPscSim2() {
        return sim2Psc;
    }

    public Integer getRadioFreq() {
        return radioFreq;
    }

    public String getRalneNorMessage() {
        return ralneNorMessage;
    }

    public String getRalneNorState() {
        return ralneNorState;
    }

    public String getRegistrationCause() {
        return registrationCause;
    }

    public String getRegistrationState() {
        return registrationState;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer getRssi() {
        return rssi;
    }

    public String getScramblingCode() {
        return scramblingCode;
    }

    public String getSecondaryAccessTechnology() {
        return secondaryAccessTechnology;
    }

    public String getSecondaryCarrierDetails() {
        return secondaryCarrierDetails;
    }

    public Integer getSecondaryCellId() {
        return secondaryCellId;
    }

    public String getSecondaryChannelNumber() {
        return secondaryChannelNumber;
    }

    public Integer getSecondaryCqi() {
        return secondaryCqi;
    }

    public Integer getSecondaryEarfcn() {
        return secondaryEarfcn;
    }

    public Integer getSecondaryEcno() {
        return secondaryEcno;
    }

    public Integer getSecondaryLac() {
        return secondaryLac;
    }

    public Integer getSecondaryMcc() {
        return secondaryMcc;
    }

    public Integer getSecondaryMnc() {
        return secondaryMnc;
    }

    public String getSecondaryNetworkSubtype() {
        return secondaryNetworkSubtype;
    }

    public String getSecondaryNetworkType() {
        return secondaryNetworkType;
    }

    public Integer getSecondaryNetworkTypeCode() {
        return secondaryNetworkTypeCode;
    }

    public String getSecondaryOperatorName() {
        return secondaryOperatorName;
    }

    public Integer getSecondaryPci() {
        return secondaryPci;
    }

    public Integer getSecondaryPsc() {
        return secondaryPsc;
    }

    public Integer getSecondaryRscp() {
        return secondaryRscp;
    }

    public Integer getSecondaryRsrp() {
        return secondaryRsrp;
    }

    public Integer getSecondaryRsrq() {
        return secondaryRsrq;
    }

    public Integer getSecondaryRssi() {
        return secondaryRssi;
    }

    public String getSecondaryScramblingCode() {
        return secondaryScramblingCode;
    }

    public Integer getSecondarySignalLevel() {
        return secondarySignalLevel;
    }

    public Double getSecondarySinr() {
        return secondarySinr;
    }

    public Integer getSecondaryTac() {
        return secondaryTac;
    }

    public String getServiceState() {
        return serviceState;
    }

    public Integer getServingCellInfo() {
        return servingCellInfo;
    }

    public String getServingFrequency() {
        return servingFrequency;
    }

    public String getServingPci() {
        return servingPci;
    }

    public Integer getSignal() {
        return signal;
    }

    public String getSignalExtra() {
        return signalExtra;
    }

    public Integer getSignalLevel() {
        return signalLevel;
    }

    public String getSignalQuality() {
        return signalQuality;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getSignalStrengthSim2() {
        return signalStrengthSim2;
    }

    public String getSignalWord() {
        return signalWord;
    }

    public String getSim1CarrierName() {
        return sim1CarrierName;
    }

    public String getSim2CarrierName() {
        return sim2CarrierName;
    }

    public Integer getSim2CellId() {
        return sim2CellId;
    }

    public Integer getSim2Cgi() {
        return sim2Cgi;
    }

    public Integer getSim2Mnc() {
        return sim2Mnc;
    }

    public String getSim2NetworkType() {
        return sim2NetworkType;
    }

    public String getSim2Params() {
        return sim2Params;
    }

    public Integer getSim2Pci() {
        return sim2Pci;
    }

    public String getSimCarrierTag() {
        return simCarrierTag;
    }

    public String getSimMessage() {
        return simMessage;
    }

    public String getSimOperator() {
        return getMccMnc();
    }

    public String getSimState() {
        return simState;
    }

    public Double getSinr() {
        return sinr;
    }

    public String getSsc() {
        return ssc;
    }

    public String getState() {
        return state;
    }

    public String getSubscription() {
        return subscription;
    }

    public Integer getTac() {
        return tac;
    }

    public Integer getTacSim2() {
        return sim2Tac;
    }

    public String getTrackingAreaCode() {
        return tac != null ? String.valueOf(tac) : nrTac != null ? String.valueOf(nrTac) : null;
    }

    public String getUeStatus() {
        return ueStatus;
    }

    public String getUlFrequency() {
        return ulFrequency;
    }

    public Integer getVoiceCellId() {
        return voiceCellId;
    }

    public Integer getVoiceLac() {
        return voiceLac;
    }

    public Integer getVoiceMcc() {
        return voiceMcc;
    }

    public Integer getVoiceMnc() {
        return voiceMnc;
    }

    public String getVoiceNetworkType() {
        return voiceNetworkType;
    }

    public String getVoiceOperatorName() {
        return voiceOperatorName;
    }

    public Integer getVoicePci() {
        return voicePci;
    }

    public Integer getVoicePsc() {
        return voicePsc;
    }

    public Integer getVoiceTac() {
        return voiceTac;
    }

    public Integer I() {
        return I;
    }

    /** A sample on an NR cell: its subtype is 5G, or the capture found the NR cell's id, PCI or TAC. */
    public boolean isNrCapable() {
        return "5G".equalsIgnoreCase(networkSubtype) || nrCellId != null || nrPci != null || nrTac != null;
    }

    public boolean isSim1Present() {
        return sim1Present;
    }

    public void setSim1Present(boolean sim1Present) {
        this.sim1Present = sim1Present;
    }

    public boolean isSim2Active() {
        return sim2Active;
    }

    public String getWifiState() {
        return wifiState;
    }

    public Integer j() {
        return j;
    }

    public Integer K() {
        return K;
    }

    public Integer l() {
        return l;
    }

    public Integer M() {
        return M;
    }

    public Integer m() {
        return m;
    }

    public Integer O() {
        return O;
    }

    public Integer Q() {
        return lac;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setCapturedOn(Long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public void setCapturedTimeFormatted(String capturedTimeFormatted) {
        this.capturedTimeFormatted = capturedTimeFormatted;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCellIdSim2(Integer cellIdSim2) {
        this.sim2CellId = cellIdSim2;
    }

    public void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    public void setConnectivityTypeSim1(String connectivityTypeSim1) {
        this.connectivityTypeSim1 = connectivityTypeSim1;
    }

    public void setConnectivityTypeSim2(String connectivityTypeSim2) {
        this.connectivityTypeSim2 = connectivityTypeSim2;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setDataNetworkType(String dataNetworkType) {
        this.dataNetworkType = dataNetworkType;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setEcno(Integer ecno) {
        this.ecno = ecno;
    }

    public void setEnodebId(Integer enodebId) {
        this.enodebId = enodebId;
    }

    public void setEnodebIdSim2(Integer enodebIdSim2) {
        this.enodebIdSim2 = enodebIdSim2;
    }

    public void setGnodebId(Integer gnodebId) {
        this.gnodebId = gnodebId;
    }

    public void setGnodebIdSim2(Integer gnodebIdSim2) {
        this.gnodebIdSim2 = gnodebIdSim2;
    }

    public void setHomeMcc(Integer homeMcc) {
        this.homeMcc = homeMcc;
    }

    public void setHomeMnc(Integer homeMnc) {
        this.homeMnc = homeMnc;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setLte(boolean lte) {
        this.lte = lte;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkTypeCode(Integer networkTypeCode) {
        this.networkTypeCode = networkTypeCode;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public void setNrCellIdSim2(Long nrCellIdSim2) {
        this.nrCellIdSim2 = nrCellIdSim2;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRalneNorState(String ralneNorState) {
        this.ralneNorState = ralneNorState;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSecondaryBand(String secondaryBand) {
        this.secondaryBand = secondaryBand;
    }

    public void setSecondaryCellId(Integer secondaryCellId) {
        this.secondaryCellId = secondaryCellId;
    }

    public void setSecondaryCqi(Integer secondaryCqi) {
        this.secondaryCqi = secondaryCqi;
    }

    public void setSecondaryDataNetworkType(String secondaryDataNetworkType) {
        this.secondaryDataNetworkType = secondaryDataNetworkType;
    }

    public void setSecondaryEarfcn(Integer secondaryEarfcn) {
        this.secondaryEarfcn = secondaryEarfcn;
    }

    public void setSecondaryEcno(Integer secondaryEcno) {
        this.secondaryEcno = secondaryEcno;
    }

    public void setSecondaryHomeMcc(Integer secondaryHomeMcc) {
        this.secondaryHomeMcc = secondaryHomeMcc;
    }

    public void setSecondaryHomeMnc(Integer secondaryHomeMnc) {
        this.secondaryHomeMnc = secondaryHomeMnc;
    }

    public void setSecondaryLac(Integer secondaryLac) {
        this.secondaryLac = secondaryLac;
    }

    public void setSecondaryMcc(Integer secondaryMcc) {
        this.secondaryMcc = secondaryMcc;
    }

    public void setSecondaryMnc(Integer secondaryMnc) {
        this.secondaryMnc = secondaryMnc;
    }

    public void setSecondaryNetworkSubtype(String secondaryNetworkSubtype) {
        this.secondaryNetworkSubtype = secondaryNetworkSubtype;
    }

    public void setSecondaryNetworkType(String secondaryNetworkType) {
        this.secondaryNetworkType = secondaryNetworkType;
    }

    public void setSecondaryNetworkTypeCode(Integer secondaryNetworkTypeCode) {
        this.secondaryNetworkTypeCode = secondaryNetworkTypeCode;
    }

    public void setSecondaryOperatorName(String secondaryOperatorName) {
        this.secondaryOperatorName = secondaryOperatorName;
    }

    public void setSecondaryPci(Integer secondaryPci) {
        this.secondaryPci = secondaryPci;
    }

    public void setSecondaryPsc(Integer secondaryPsc) {
        this.secondaryPsc = secondaryPsc;
    }

    public void setSecondaryRscp(Integer secondaryRscp) {
        this.secondaryRscp = secondaryRscp;
    }

    public void setSecondaryRsrp(Integer secondaryRsrp) {
        this.secondaryRsrp = secondaryRsrp;
    }

    public void setSecondaryRsrq(Integer secondaryRsrq) {
        this.secondaryRsrq = secondaryRsrq;
    }

    public void setSecondaryRssi(Integer secondaryRssi) {
        this.secondaryRssi = secondaryRssi;
    }

    public void setSecondarySignalLevel(Integer secondarySignalLevel) {
        this.secondarySignalLevel = secondarySignalLevel;
    }

    public void setSecondarySignalStrength(Integer secondarySignalStrength) {
        this.secondarySignalStrength = secondarySignalStrength;
    }

    public void setSecondarySinr(Double secondarySinr) {
        this.secondarySinr = secondarySinr;
    }

    public void setSecondaryTac(Integer secondaryTac) {
        this.secondaryTac = secondaryTac;
    }

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSim1CarrierName(String sim1CarrierName) {
        this.sim1CarrierName = sim1CarrierName;
    }

    public void setSim2Active(boolean sim2Active) {
        this.sim2Active = sim2Active;
    }

    public void setSim2CarrierName(String sim2CarrierName) {
        this.sim2CarrierName = sim2CarrierName;
    }

    public void setSim2CellId(Integer sim2CellId) {
        this.sim2CellId = sim2CellId;
    }

    public void setSim2Earfcn(Integer sim2Earfcn) {
        this.sim2Earfcn = sim2Earfcn;
    }

    public void setSim2Lac(Integer sim2Lac) {
        this.sim2Lac = sim2Lac;
    }

    public void setSim2Mcc(Integer sim2Mcc) {
        this.sim2Mcc = sim2Mcc;
    }

    public void setSim2Mnc(Integer sim2Mnc) {
        this.sim2Mnc = sim2Mnc;
    }

    public void setSim2NetworkType(String sim2NetworkType) {
        this.sim2NetworkType = sim2NetworkType;
    }

    public void setSim2OperatorName(String sim2OperatorName) {
        this.sim2OperatorName = sim2OperatorName;
    }

    public void setSim2Pci(Integer sim2Pci) {
        this.sim2Pci = sim2Pci;
    }

    public void setSim2Psc(Integer sim2Psc) {
        this.sim2Psc = sim2Psc;
    }

    public void setSim2Tac(Integer sim2Tac) {
        this.sim2Tac = sim2Tac;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer T() {
        return pci;
    }

    public Integer t() {
        return t;
    }

    public Integer U() {
        return psc;
    }

    public Integer u() {
        return u;
    }

    public String v() {
        return operatorName;
    }

    public Integer w() {
        return mcc;
    }

    public Integer x() {
        return mnc;
    }

    public Double y() {
        return sinr;
    }

    public Integer Z() {
        return tac;
    }

    public String z() {
        return networkSubtype;
    }
}
