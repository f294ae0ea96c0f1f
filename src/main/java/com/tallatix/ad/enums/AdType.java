/*
 * Assigns ad sources a fixed numeric code from 1 to 4. The int valueOf sits alongside the enum's
 * built-in valueOf(String) and returns null for any unknown code.
 */
package com.tallatix.ad.enums;

public enum AdType {
    /**
     * Facebook
     */
    FAN(1),
    /**
     * AdX
     */
    ADX(2),
    /**
     * AdMob
     */
    ADMOB(3),
    MV(4);

    /**
     * This is public and not final, so it can be reassigned at runtime.
     */
    public int value;

    AdType(int value) {
        this.value = value;
    }

    public static AdType valueOf(int value) {
        switch (value) {
        case 1:
            return FAN;
        case 2:
            return ADX;
        case 3:
            return ADMOB;
        case 4:
            return MV;
        default:
            return null;
        }
    }

    public int value() {
        return this.value;
    }
}
