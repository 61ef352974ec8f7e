package com.welvador.passivesdk.holders.profile;

import java.util.List;

/**
 * The device-profile reply of the server: the profile configs, one per profile type, and the id
 * the profile was fetched for.
 */
public class NvProfile {

    private List<ProfileConfig> profileConfigs;
    private String profileInfo;

    public List<ProfileConfig> getProfileConfigs() {
        return profileConfigs;
    }

    public String getProfileInfo() {
        return profileInfo;
    }
}
