package com.welvador.nvcore.bean;

/**
 * Operator names of the two SIM slots; written out as JSON with Gson.
 */
public class SimSlotHolder {

    private String sim1OperatorName;
    private String sim2OperatorName;

    public void setSim1OperatorName(String sim1OperatorName) {
        this.sim1OperatorName = sim1OperatorName;
    }

    public void setSim2OperatorName(String sim2OperatorName) {
        this.sim2OperatorName = sim2OperatorName;
    }
}
