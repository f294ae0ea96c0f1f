/*
 * Text fields of one recommended app: package, title, description, icon, preview.
 */
package com.tallatix.model;

public class RecomndModel {
    public String pkgName;
    public String title;
    public String desc;
    public String icon;
    public String prePathMiddle;
}
