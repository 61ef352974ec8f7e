package com.valvilio.tech.mobile.push.model;

/**
 * Filter a user sets for one push type: its pushes are let through or denied.
 */
public enum FilterType {
    ALLOW,
    DENY
}
