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

}//end of interface<SimConstants>
