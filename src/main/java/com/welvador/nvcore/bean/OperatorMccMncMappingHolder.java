package com.welvador.nvcore.bean;

import java.util.List;

/**
 * The operator mapping list kept in preferences as JSON (Gson).
 */
public class OperatorMccMncMappingHolder {

    private List<MccMncOpeartorMap> mccMncOperatorMapList;

    public List<MccMncOpeartorMap> getMccMncOperatorMapList() {
        return mccMncOperatorMapList;
    }

    public void setMccMncOperatorMapList(List<MccMncOpeartorMap> mccMncOperatorMapList) {
        this.mccMncOperatorMapList = mccMncOperatorMapList;
    }

    @Override
    public String toString() {
        return "OperatorMccMncMappingHolder{mccMncOperatorMapList=" + mccMncOperatorMapList + '}';
    }
}
