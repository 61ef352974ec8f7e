package jp.co.valvilio.api.rae.memberinformation.model;

import java.io.Serializable;

/**
 * Details of the limited-time points of a point summary ("term_point_details").
 */
public class LimitedTimePointDetails implements Serializable {
}
