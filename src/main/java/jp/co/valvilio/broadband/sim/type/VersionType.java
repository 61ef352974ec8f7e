/*
 * Groups three lists: DataType version and store entries, MaintenanceType notices and URLType
 * sets. DataType and MaintenanceType are inner, not static, classes, so each instance needs an
 * enclosing VersionType.
 */
package jp.co.valvilio.broadband.sim.type;

import java.util.ArrayList;

public class VersionType {
    public ArrayList<DataType> data;
    public ArrayList<MaintenanceType> maintenance;
    public ArrayList<URLType> URL;

    public class DataType
    {
        public boolean AndroidForceUpdateFlag;
        public boolean iOSForceUpdateFlag;
        public String iOS;
        public String Android;
        public String AppStoreUrl;
        public String GooglePlayUrl;
    }
    public class MaintenanceType
    {
        public String Title;
        public boolean maintenance_flag;
        public String Description;
    }

}
