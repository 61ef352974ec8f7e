/*
 * Groups one capture's data-enabled SIM value with its FenveRel and RalneNor parameter objects,
 * each stored and returned through its own accessors without copying.
 */
package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.android10.fenverel.model.FenveRelParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorParameters;

public class CommonParameters {

    /**
     * Within this class only toString reads this value, where it appears in single quotes.
     */
    private String dataEnabledSim;
    private FenveRelParameters fenveRelParameters;
    private RalneNorParameters ralneNorParameters;

    public void setDataEnabledSim(String dataEnabledSim) {
        this.dataEnabledSim = dataEnabledSim;
    }

    public RalneNorParameters getRalneNorParameters() {
        return ralneNorParameters;
    }

    /**
     * Nested objects print through their own toString, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "CommonParameters{" +
                "dataEnabledSim='" + dataEnabledSim + '\'' +
                ", fenveRelParameters=" + fenveRelParameters +
                ", ralneNorParameters=" + ralneNorParameters +
                '}';
    }

    public FenveRelParameters getFenveRelParameters() {
        return fenveRelParameters;
    }

    public void setFenveRelParameters(FenveRelParameters fenveRelParameters) {
        this.fenveRelParameters = fenveRelParameters;
    }

    public void setRalneNorParameters(RalneNorParameters ralneNorParameters) {
        this.ralneNorParameters = ralneNorParameters;
    }

}
