package com.welvador.nvcore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The access points of one Wi-Fi scan. The list starts empty so callers can add to it directly.
 */
public class WifiScanList {

    private List<WifiScanHolder> wifiScanHolderList = new ArrayList<>();

    public List<WifiScanHolder> getWifiScanHolderList() {
        return wifiScanHolderList;
    }
}
