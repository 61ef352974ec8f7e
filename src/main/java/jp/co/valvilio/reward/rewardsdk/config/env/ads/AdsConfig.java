package jp.co.valvilio.reward.rewardsdk.config.env.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the ads shown in the portal.
 */
public class AdsConfig {

   private static final AdsConfig INSTANCE = new AdsConfig();

   private final Map<String, String> values = new HashMap<>();

   private AdsConfig() {
      // Ad links that must open in the browser carry this prefix before their target URL.
      values.put("rewardadsdkexternalprotocol", "rewardadsdkexternal://");
   }

   public static AdsConfig getInstance() {
      return INSTANCE;
   }

   public String getValue(final String key) {
      return values.get(key);
   }
}
