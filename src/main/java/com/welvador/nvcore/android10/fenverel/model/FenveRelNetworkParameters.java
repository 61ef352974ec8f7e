/*
 * Holds the network side of one capture for the primary SIM: registration identity (MCC, MNC,
 * operator name), serving-cell identifiers such as PCI, PSC, TAC, LAC and their NR counterparts,
 * channel numbers, band data, addresses and SIM flags. Numeric fields are boxed, so null marks a
 * value that was not captured, while the primitive boolean flags start at false. Setters store
 * their argument unchanged and getters return it, except that getNetworkTypeCode exposes
 * siteNetworkType under another name. toString stops at nrBand, leaving out band name, allowed
 * bands, capture flags and the signal fields.
 */
package com.welvador.nvcore.android10.fenverel.model;

public class FenveRelNetworkParameters {

    private String connectionType;
    /**
     * Boxed Integer like most numeric fields here, so callers must null-check. Auto-unboxing a
     * null, as in int b = getBand(), throws NullPointerException.
     */
    private Integer band;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;
    private String networkSubtype;
    private String mobileNumber;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;
    /**
     * A boxed Boolean, so it has three states: null (never set), true or false.
     */
    private Boolean isCellInfoLte;
    private String ipV4;
    private String ipV6;
    private Boolean isRoaming;
    private Integer earfcn;
    private Long uarfcn;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    private Integer enodeB;
    private Integer cgi;
    private Integer wifiFrequency;
    /**
     * These primitive flags read false both when the condition is false and when nothing set them,
     * so a false value cannot tell the two apart.
     */
    private boolean isSim1Enabled;
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private String networkConnectionStatusSim1;
    private boolean isESIMEnabled;
    private boolean isSim1Registered;
    private Integer sim1SubId;
    private String dataConnectionStatus;
    private String pingResult;
    private Integer overrideNetworkType;
    private Integer siteNetworkType;
    private Integer nrPci;
    /**
     * nrCellId and nrCgi are Long rather than Integer, so values above Integer.MAX_VALUE
     * (2147483647) fit; Android reports the NR cell identity as a long.
     */
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrGnb;
    private Long nrCgi;
    private Integer nrArfcn;
    private Integer nrBeamId;
    /**
     * nrBand and bandName are Strings while band is an Integer. They are set separately, and
     * nothing here converts between them.
     */
    private String nrBand;
    private String bandName;
    private Integer firstAllowedBand;
    private Integer secondAllowedBand;
    private boolean isCellInfoCaptured;
    private boolean isRegisteredCellFound;
    /**
     * Signal values callers read from the network snapshot. Nothing in the collectors fills them
     * (the signal snapshot holds the captured ones), so they read null.
     */
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rscp;
    private Integer ecno;
    private Integer cqi;
    private Integer signalStrength;
    private Integer rawSignalLevel;
    private String simState;
    private String dataNetworkType;


    public void setBand(Integer band) {
        this.band = band;
    }

    public void setSim1Registered(boolean sim1Registered) {
        isSim1Registered = sim1Registered;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public void setOperatorName(String name) {
        operatorName = name;
    }

    public Integer getHomeMncSim1() {
        return homeMncSim1;
    }

    public Integer getLac() {
        return lac;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * Writes nrTac, which is kept apart from tac (written by setTac), so setting one never
     * overwrites the other.
     */
    public void setNrTac(Integer tac) {
        nrTac = tac;
    }

    /**
     * overrideNetworkType and siteNetworkType are independent Integer codes.
     * getOverrideNetworkType returns the first and getNetworkTypeCode the second.
     */
    public void setOverrideNetworkType(Integer overrideNetworkType) {
        this.overrideNetworkType = overrideNetworkType;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setSim1SubId(Integer sim1SubId) {
        this.sim1SubId = sim1SubId;
    }

    public void setSiteNetworkType(Integer siteNetworkType) {
        this.siteNetworkType = siteNetworkType;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Integer getOverrideNetworkType() {
        return overrideNetworkType;
    }

    /**
     * Strings print in single quotes, while numbers and flags print bare, and a null prints as
     * null. With only mcc set to 404, the output starts connectionType='null', band=null, mcc=404,
     * mnc=null.
     */
    @Override
    public String toString() {
        return "FenveRelNetworkParameters{" +
                "connectionType='" + connectionType + '\'' +
                ", band=" + band +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", isCellInfoLte=" + isCellInfoLte +
                ", ipV4='" + ipV4 + '\'' +
                ", ipV6='" + ipV6 + '\'' +
                ", isRoaming=" + isRoaming +
                ", earfcn=" + earfcn +
                ", uarfcn=" + uarfcn +
                ", arfcn=" + arfcn +
                ", ulEarfcn=" + ulEarfcn +
                ", caMode='" + caMode + '\'' +
                ", enodeB=" + enodeB +
                ", cgi=" + cgi +
                ", wifiFrequency=" + wifiFrequency +
                ", isSim1Enabled=" + isSim1Enabled +
                ", homeMccSim1=" + homeMccSim1 +
                ", homeMncSim1=" + homeMncSim1 +
                ", networkConnectionStatusSim1='" + networkConnectionStatusSim1 + '\'' +
                ", isESIMEnabled=" + isESIMEnabled +
                ", isSim1Registered=" + isSim1Registered +
                ", sim1SubId=" + sim1SubId +
                ", dataConnectionStatus='" + dataConnectionStatus + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", overrideNetworkType=" + overrideNetworkType +
                ", siteNetworkType=" + siteNetworkType +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrTac=" + nrTac +
                ", nrGnb=" + nrGnb +
                ", nrCgi=" + nrCgi +
                ", nrArfcn=" + nrArfcn +
                ", nrBeamId=" + nrBeamId +
                ", nrBand='" + nrBand + '\'' +
                '}';
    }

    public Integer getPci() {
        return pci;
    }

    public String getPingResult() {
        return pingResult;
    }

    public Integer getPsc() {
        return psc;
    }

    /**
     * The only getter for siteNetworkType, so code that needs the value passed to
     * setSiteNetworkType must call this one.
     */
    public Integer getNetworkTypeCode() {
        return siteNetworkType;
    }

    public Integer getTac() {
        return tac;
    }

    public boolean isESIMEnabled() {
        return isESIMEnabled;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public Integer getHomeMccSim1() {
        return homeMccSim1;
    }

    public void setHomeMncSim1(Integer homeMncSim1) {
        this.homeMncSim1 = homeMncSim1;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    /**
     * The parameter is named arfcn but only nrArfcn is written, so the separate arfcn field keeps
     * its value. setNrPci follows the same pattern and leaves pci untouched.
     */
    public void setNrArfcn(Integer arfcn) {
        nrArfcn = arfcn;
    }

    public void setNrPci(Integer pci) {
        nrPci = pci;
    }

    public Integer getNrArfcn() {
        return nrArfcn;
    }

    public String getNrBand() {
        return nrBand;
    }

    public Integer getNrBeamId() {
        return nrBeamId;
    }

    public Long getNrCellId() {
        return nrCellId;
    }

    public Long getNrCgi() {
        return nrCgi;
    }

    public Integer getNrGnb() {
        return nrGnb;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setNrBand(String band) {
        nrBand = band;
    }

    /**
     * Stored apart from mcc, which setMcc writes. The two values are never synced here.
     */
    public void setHomeMccSim1(Integer homeMcc) {
        homeMccSim1 = homeMcc;
    }

    public void setESIMEnabled(boolean ESIMEnabled) {
        isESIMEnabled = ESIMEnabled;
    }

    public Integer getCgi() {
        return cgi;
    }

    public void setNrCellId(Long cellId) {
        this.nrCellId = cellId;
    }

    public Integer getBand() {
        return band;
    }

    public void setBandName(String bandName) {
        this.bandName = bandName;
    }

    public void setFirstAllowedBand(Integer firstAllowedBand) {
        this.firstAllowedBand = firstAllowedBand;
    }

    public void setSecondAllowedBand(Integer secondAllowedBand) {
        this.secondAllowedBand = secondAllowedBand;
    }

    public void setCellInfoCaptured(boolean cellInfoCaptured) {
        isCellInfoCaptured = cellInfoCaptured;
    }

    public void setRegisteredCellFound(boolean registeredCellFound) {
        isRegisteredCellFound = registeredCellFound;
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

    public Double getSinr() {
        return sinr;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getEcno() {
        return ecno;
    }

    public Integer getCqi() {
        return cqi;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public Integer getRawSignalLevel() {
        return rawSignalLevel;
    }

    public String getSimState() {
        return simState;
    }

    public String getDataNetworkType() {
        return dataNetworkType;
    }
}
