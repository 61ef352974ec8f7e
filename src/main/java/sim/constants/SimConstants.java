package sim.constants;

/**
 * interface<SimConstants>: This interface(field) holds all sim related constants
 */
public interface SimConstants
{

    /**SimSlotType<enum>*/
    enum SimSlotType
    {
        SIM_1,SIM_2,CALL_SIM,DATA_SIM,VOICE_SIM
    }//end of SimSlotType<enum>

    /**
     * These are boxed Integer objects, so compare them with equals; values such as -140 fall
     * outside the small-Integer cache.
     */
    Integer CONST_NEG_140 = -140;

    Integer CONST_NEG_40 = -40;

    Integer CONST_NEG_19 = -19;

    Integer CONST_NEG_4  = -4;

    Integer CONST_NEG_10 = -10;

    Integer CONST_40     = 40;

    Integer CONST_NEG_102= -102;

    Integer CONST_NEG_18 = -18;

    Integer CONST_NEG_113= -113;

    Integer CONST_85     = 85;

    /** RSSI of an empty (0 ASU) and of an unknown (99 ASU) report, after ASU x 2 - 113. */
    Integer EMPTY_RSSI   = CONST_NEG_113;

    Integer INVALID_RSSI = CONST_85;

    /** Exclusive bounds around the platform's NR ranges (SS-RSRP -140..-44, SS-RSRQ -43..20, SS-SINR -23..40). */
    int NR_RSRP_MIN = -141;

    int NR_RSRP_MAX = -43;

    int NR_RSRQ_MIN = -44;

    int NR_RSRQ_MAX = 21;

    int NR_RSSI_MIN = -111;

    int NR_RSSI_MAX = -9;

    int NR_SINR_MIN = -24;

    int NR_SINR_MAX = 41;

}//end of interface<SimConstants>
