/*
 * Mutable holder of plan and regulatory codes, int bucketUseStatus and stopStateFlg, option codes,
 * server time, service credit lists, used amounts and one shareService; the int fields read zero
 * and the object fields null when not set.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_UserStatusType {
    public String regulatoryCodes;
    public String planCode;
    public int bucketUseStatus;
    public java.util.ArrayList<String> optionCodeArray;
    public int stopStateFlg;
    public String serverDateTime;
    public java.util.ArrayList<L2GetUserInfo_UserServicesType> userServicesArray;
    public java.util.ArrayList<L2GetUserInfo_UsedAmountType> usedAmount;
    public L2GetUserInfo_shareServicesType shareService;
}
