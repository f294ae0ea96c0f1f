/*
 * Plain data: package, resource id and type, and a notification flag.
 */
package com.tallatix.model;

public class DiyResModel {
    public String pkgName;
    public int resourceId;
    public int resourceType;
    public boolean isNotification;
}
