/*
 * Plain data pairing an ad slot name with its pid.
 */
package com.tallatix.model;

public class AdUnitBean {
    public String ad_slot;
    public String pid;
}
