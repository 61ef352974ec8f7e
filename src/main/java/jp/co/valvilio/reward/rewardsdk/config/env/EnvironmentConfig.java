package jp.co.valvilio.reward.rewardsdk.config.env;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the reward portal: host (with scheme), port, page paths and titles. The host and port
 * can be set, so the portal can be pointed at another server.
 */
public class EnvironmentConfig {

   private static final EnvironmentConfig INSTANCE = new EnvironmentConfig();

   private final Map<String, String> values = new HashMap<>();

   private EnvironmentConfig() {
      values.put("rewardhost", "https://reward.example");
      values.put("rewardapiport", "");
      values.put("rewardhome", "/home");
      values.put("rewardsetting", "/setting");
      values.put("rewardpointhistory", "/history");
      values.put("rewardcomplete", "/complete");
      values.put("rewardterms", "/terms");
      values.put("rewardsettingtitle", "設定");
      values.put("rewardpointhistorytitle", "ポイント履歴");
      values.put("rewardadsprotocol", "rewardads://");
   }

   public static EnvironmentConfig getInstance() {
      return INSTANCE;
   }

   public String getValue(final String key) {
      return values.get(key);
   }

   public void setValue(final String key, final String value) {
      values.put(key, value);
   }

   /**
    * A host whose name starts with "stg." is the STG environment.
    */
   public Environment getEnvironment() {
      return getValue("rewardhost").contains("://stg.") ? Environment.STG : Environment.PRD;
   }
}
