package com.welvador.nvcore.bean.deviceregistration;

/**
 * The registering app's module name, platform and version, sent inside DeviceRegistration.
 */
public class APKDetail {

    private String moduleName;
    private String platform;
    private String versionName;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
