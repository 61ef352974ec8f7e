package com.welvador.nvcore.bean;

import java.util.Objects;

/**
 * One neighbour cell: the LTE entries carry pci, rsrp and earfcn, the 3G ones psc and cell id, the
 * 2G ones cid and rx level. Two entries with the same values are equal, which is how callers drop
 * duplicates from a list.
 */
public class NeighbourInfo {

    private Integer cid;
    private Integer earfcn;
    private Integer pci;
    private Integer psc;
    private Integer cellId;
    private Integer rsrp;
    private Integer rxLevel;

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setEarfcn(int earfcn) {
        this.earfcn = earfcn;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRxLevel(int rxLevel) {
        this.rxLevel = rxLevel;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NeighbourInfo)) {
            return false;
        }
        NeighbourInfo other = (NeighbourInfo) o;
        return Objects.equals(cid, other.cid) && Objects.equals(earfcn, other.earfcn) && Objects.equals(pci, other.pci)
                && Objects.equals(psc, other.psc) && Objects.equals(cellId, other.cellId)
                && Objects.equals(rsrp, other.rsrp) && Objects.equals(rxLevel, other.rxLevel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, earfcn, pci, psc, cellId, rsrp, rxLevel);
    }

    @Override
    public String toString() {
        return "NeighbourInfo{cid=" + cid + ", earfcn=" + earfcn + ", pci=" + pci + ", psc=" + psc + ", cellId=" + cellId
                + ", rsrp=" + rsrp + ", rxLevel=" + rxLevel + '}';
    }
}
