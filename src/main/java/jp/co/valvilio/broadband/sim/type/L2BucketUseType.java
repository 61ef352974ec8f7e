/*
 * Mutable holder of phone_number, bucket_use_status and error_code, all kept as strings.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2BucketUseType {
    public String phone_number;
    public String bucket_use_status;
    public String error_code;
}
