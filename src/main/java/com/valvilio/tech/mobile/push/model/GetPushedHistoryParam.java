package com.valvilio.tech.mobile.push.model;

import lombok.Builder;
import lombok.Value;

/**
 * Paging of a pushed-history request; null leaves the server's default.
 */
@Value
@Builder(builderClassName = "Builder")
public class GetPushedHistoryParam {
    Integer limit;
    Integer page;
}
