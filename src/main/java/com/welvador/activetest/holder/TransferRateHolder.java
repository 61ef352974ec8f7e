package com.welvador.activetest.holder;

/**
 * Average, maximum and minimum transfer rate of one download or upload run.
 */
public class TransferRateHolder {

    private Double avg;
    private Double max;
    private Double min;

    public Double getAvg() {
        return avg;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }
}
