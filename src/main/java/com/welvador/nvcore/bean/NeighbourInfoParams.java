package com.welvador.nvcore.bean;

import java.util.List;

/**
 * The neighbour cells seen with one sample; stored and exported as JSON (Gson).
 */
public class NeighbourInfoParams {

    private List<NeighbourInfo> neighbourInfoList;

    public List<NeighbourInfo> getNeighbourInfoList() {
        return neighbourInfoList;
    }

    public void setNeighbourInfoList(List<NeighbourInfo> neighbourInfoList) {
        this.neighbourInfoList = neighbourInfoList;
    }
}
