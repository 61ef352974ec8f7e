package com.welvador.nvcore.bean;

/**
 * Signal snapshot of one sample; the Sim2 fields hold the second SIM's values. SignalCapturer and
 * PassiveDataCollector write through one-letter setters, CustomerCareManager and
 * RcpFeedbackMapper read through one-letter getters; each reaches the same field as the named
 * accessor of that value. Stored as JSON (Gson) with each passive sample. Unset values are null.
 */
public class SdkSignalParameters {

    private String asuLevel;
    private String band;
    private Integer bandwidth;
    private Integer cellId;
    private String cellLabel;
    private String cellSubId;
    private Integer cqi;
    private Integer cqiSim2;
    private Integer earfcn;
    private Integer eci;
    private Integer ecIo;
    private Integer ecIoSim2;
    private Integer ecno;
    private Integer ecnoSim2;
    private Integer frequency;
    private String isgwEnabled;
    private String lteRsrp;
    private String lteRsrq;
    private String lteSinr;
    private Integer mcc;
    private Integer mnc;
    private String neighbourCells;
    private String networkId;
    private Integer nrRsrp;
    private Integer nrRsrpSim2;
    private Integer nrRsrq;
    private Integer nrRsrqSim2;
    private Integer nrRssi;
    private Integer nrRssiSim2;
    private Integer nrSinr;
    private Integer nrSinrSim2;
    private Integer pci;
    private Integer rscp;
    private Integer rscpSim2;
    private Integer rsrp;
    private Integer rsrpSim2;
    private Integer rsrq;
    private Integer rsrqSim2;
    private Integer rssi;
    private Integer rssiSim2;
    private Integer rxLevel;
    private Integer rxLevelSim2;
    private Integer rxQuality;
    private Integer rxQualitySim2;
    private Integer secondaryCqi;
    private Integer secondaryEcIo;
    private Integer secondaryEcno;
    private String secondaryLteCellId;
    private String secondaryLteRsrp;
    private String secondaryLteRsrq;
    private String secondaryLteSinr;
    private Integer secondaryRscp;
    private Integer secondaryRsrp;
    private Integer secondaryRsrq;
    private Integer secondaryRssi;
    private Integer secondaryRxLevel;
    private Integer secondaryRxQuality;
    private String secondarySignalStrength;
    private Double secondarySinr;
    private Integer secondaryTimingAdvance;
    private Integer signal;
    private Integer signalStrength;
    private Double sinr;
    private Double sinrSim2;
    private Integer ssRsrp;
    private Integer ssRsrq;
    private Double ssSinr;
    private Integer tac;
    private Integer timingAdvance;
    private Integer timingAdvanceSim2;

    public void a(Double sinr) {
        this.sinr = sinr;
    }

    public void a(Integer cqi) {
        this.cqi = cqi;
    }

    public void a(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public void setRxQualitySim2(Integer rxQualitySim2) {
        this.rxQualitySim2 = rxQualitySim2;
    }

    public Integer getEcIo() {
        return ecIo;
    }

    public void setSinrSim2(Double sinrSim2) {
        this.sinrSim2 = sinrSim2;
    }

    public void setTimingAdvanceSim2(Integer timingAdvanceSim2) {
        this.timingAdvanceSim2 = timingAdvanceSim2;
    }

    public void b(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public Integer c() {
        return ecno;
    }

    public void c(Integer ecno) {
        this.ecno = ecno;
    }

    public void d(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public Integer e() {
        return nrRsrp;
    }

    public void setNrRsrpSim2(Integer nrRsrpSim2) {
        this.nrRsrpSim2 = nrRsrpSim2;
    }

    public void f(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public Integer g() {
        return nrRsrq;
    }

    public void setNrRsrqSim2(Integer nrRsrqSim2) {
        this.nrRsrqSim2 = nrRsrqSim2;
    }

    public String getAsuLevel() {
        return asuLevel;
    }

    public String getCellLabel() {
        return cellLabel;
    }

    public String getCellSubId() {
        return cellSubId;
    }

    public Integer getCqi() {
        return cqi;
    }

    public Integer getEcno() {
        return ecno;
    }

    public Integer getEcnoSim2() {
        return ecnoSim2;
    }

    public String getLteRsrp() {
        return lteRsrp;
    }

    public String getLteRsrq() {
        return lteRsrq;
    }

    public String getLteSinr() {
        return lteSinr;
    }

    public String getNeighbourCells() {
        return neighbourCells;
    }

    public String getNetworkId() {
        return networkId;
    }

    public Integer getNrRsrp() {
        return nrRsrp;
    }

    public Integer getNrRsrpSim2() {
        return nrRsrpSim2;
    }

    public Integer getNrRsrq() {
        return nrRsrq;
    }

    public Integer getNrRsrqSim2() {
        return nrRsrqSim2;
    }

    public Integer getNrRssi() {
        return nrRssi;
    }

    public Integer getNrRssiSim2() {
        return nrRssiSim2;
    }

    public Integer getNrSinr() {
        return nrSinr;
    }

    public Integer getNrSinrSim2() {
        return nrSinrSim2;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getRscpSim2() {
        return rscpSim2;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrpSim2() {
        return rsrpSim2;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer getRsrqSim2() {
        return rsrqSim2;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRssiSim2() {
        return rssiSim2;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    public Integer getRxLevelSim2() {
        return rxLevelSim2;
    }

    public Integer getRxQuality() {
        return rxQuality;
    }

    public Integer getRxQualitySim2() {
        return rxQualitySim2;
    }

    public Integer getSecondaryEcno() {
        return secondaryEcno;
    }

    public String getSecondaryLteCellId() {
        return secondaryLteCellId;
    }

    public String getSecondaryLteRsrp() {
        return secondaryLteRsrp;
    }

    public String getSecondaryLteRsrq() {
        return secondaryLteRsrq;
    }

    public String getSecondaryLteSinr() {
        return secondaryLteSinr;
    }

    public Integer getSecondaryRxLevel() {
        return secondaryRxLevel;
    }

    public Integer getSecondaryRxQuality() {
        return secondaryRxQuality;
    }

    public String getSecondarySignalStrength() {
        return secondarySignalStrength;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public Double getSinr() {
        return sinr;
    }

    public Double getSinrSim2() {
        return sinrSim2;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public Double getSsSinr() {
        return ssSinr;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    public Integer i() {
        return nrRssi;
    }

    public void j(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public Integer k() {
        return nrSinr;
    }

    public void setNrSinrSim2(Integer nrSinrSim2) {
        this.nrSinrSim2 = nrSinrSim2;
    }

    public void l(Integer rscp) {
        this.rscp = rscp;
    }

    public Integer m() {
        return rscp;
    }

    public void m(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public Integer n() {
        return rsrp;
    }

    public void n(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public Integer o() {
        return rsrq;
    }

    public void o(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer p() {
        return rssi;
    }

    public void p(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public Integer q() {
        return rxLevel;
    }

    public void q(Integer rxQuality) {
        this.rxQuality = rxQuality;
    }

    public Integer r() {
        return rxQuality;
    }

    public void r(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public Double s() {
        return sinr;
    }

    public void setCqiSim2(Integer cqiSim2) {
        this.cqiSim2 = cqiSim2;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setEci(Integer eci) {
        this.eci = eci;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public void setEcno(Integer ecno) {
        this.ecno = ecno;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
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

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxQuality(Integer rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setSecondaryCqi(Integer secondaryCqi) {
        this.secondaryCqi = secondaryCqi;
    }

    public void setSecondaryEcIo(Integer secondaryEcIo) {
        this.secondaryEcIo = secondaryEcIo;
    }

    public void setSecondaryEcno(Integer secondaryEcno) {
        this.secondaryEcno = secondaryEcno;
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

    public void setSecondaryRxLevel(Integer secondaryRxLevel) {
        this.secondaryRxLevel = secondaryRxLevel;
    }

    public void setSecondaryRxQuality(Integer secondaryRxQuality) {
        this.secondaryRxQuality = secondaryRxQuality;
    }

    public void setSecondarySinr(Double secondarySinr) {
        this.secondarySinr = secondarySinr;
    }

    public void setSecondaryTimingAdvance(Integer secondaryTimingAdvance) {
        this.secondaryTimingAdvance = secondaryTimingAdvance;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public void setEcIoSim2(Integer ecIoSim2) {
        this.ecIoSim2 = ecIoSim2;
    }

    public void setEcnoSim2(Integer ecnoSim2) {
        this.ecnoSim2 = ecnoSim2;
    }

    public void setRscpSim2(Integer rscpSim2) {
        this.rscpSim2 = rscpSim2;
    }

    public void setRsrpSim2(Integer rsrpSim2) {
        this.rsrpSim2 = rsrpSim2;
    }

    public void setRsrqSim2(Integer rsrqSim2) {
        this.rsrqSim2 = rsrqSim2;
    }

    public void setRssiSim2(Integer rssiSim2) {
        this.rssiSim2 = rssiSim2;
    }

    public void setRxLevelSim2(Integer rxLevelSim2) {
        this.rxLevelSim2 = rxLevelSim2;
    }
}
