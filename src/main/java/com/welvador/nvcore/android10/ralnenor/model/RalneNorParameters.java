package com.welvador.nvcore.android10.ralnenor.model;

/**
 * Pairs the signal and network snapshots for the secondary SIM; the twin of FenveRelParameters.
 */
public class RalneNorParameters {

    private RalneNorSignalParameters ralneNorSignalParameters;
    private RalneNorNetworkParameters ralneNorNetworkParameters;

    public void setSignalParameters(RalneNorSignalParameters ralneNorSignalParameters) {
        this.ralneNorSignalParameters = ralneNorSignalParameters;
    }

    public RalneNorSignalParameters getRalneNorSignalParameters() {
        return ralneNorSignalParameters;
    }

    public void setNetworkParameters(RalneNorNetworkParameters ralneNorNetworkParameters) {
        this.ralneNorNetworkParameters = ralneNorNetworkParameters;
    }

    public RalneNorNetworkParameters getRalneNorNetworkParameters() {
        return ralneNorNetworkParameters;
    }

    @Override
    public String toString() {
        return "RalneNorParameters{" +
                "ralneNorSignalParameters=" + ralneNorSignalParameters +
                ", ralneNorNetworkParameters=" + ralneNorNetworkParameters +
                '}';
    }

    /**
     * Like FenveRelParameters.copy: ignores the receiver and returns a new holder sharing
     * newValue's two nested objects.
     */
    public RalneNorParameters copy(RalneNorParameters newValue) {
        RalneNorParameters ralneNorParameters = new RalneNorParameters();
        ralneNorParameters.ralneNorNetworkParameters = newValue.ralneNorNetworkParameters;
        ralneNorParameters.ralneNorSignalParameters = newValue.ralneNorSignalParameters;
        return ralneNorParameters;
    }
}
