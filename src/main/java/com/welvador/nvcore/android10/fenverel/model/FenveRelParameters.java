/*
 * Both snapshots are held by reference. copy builds a new holder that shares the same two snapshot
 * objects rather than duplicating them.
 */
package com.welvador.nvcore.android10.fenverel.model;

/**
 * Pairs the signal and network snapshots for the primary SIM. The field spelling
 * fenveRelNetworkParamters also appears in the toString output.
 */
public class FenveRelParameters implements Cloneable{

    private FenveRelSignalParameters fenveRelSignalParameters;
    private FenveRelNetworkParameters fenveRelNetworkParamters;

    public void setFenveRelSignalParameters(FenveRelSignalParameters fenveRelSignalParameters) {
        this.fenveRelSignalParameters = fenveRelSignalParameters;
    }

    public FenveRelSignalParameters getFenveRelSignalParameters() {
        return fenveRelSignalParameters;
    }

    @Override
    public String toString() {
        return "FenveRelParameters{" +
                "fenveRelSignalParameters=" + fenveRelSignalParameters +
                ", fenveRelNetworkParamters=" + fenveRelNetworkParamters +
                '}';
    }

    public FenveRelNetworkParameters getFenveRelNetworkParameters() {
        return fenveRelNetworkParamters;
    }

    public void setFenveRelNetworkParameters(
            FenveRelNetworkParameters fenveRelNetworkParamters) {
        this.fenveRelNetworkParamters = fenveRelNetworkParamters;
    }


    /**
     * Ignores the receiver and reads only newValue. The result is a new holder that points at the
     * same two snapshot objects, so a later setRsrp on the copy's signal snapshot is also visible
     * through newValue. A null newValue throws NullPointerException at the first field read.
     */
    public FenveRelParameters copy(FenveRelParameters newValue) {

        FenveRelParameters fenveRelParameters = new FenveRelParameters();

        fenveRelParameters.fenveRelNetworkParamters = newValue.fenveRelNetworkParamters;
        fenveRelParameters.fenveRelSignalParameters = newValue.fenveRelSignalParameters;

        return fenveRelParameters;
    }


}
