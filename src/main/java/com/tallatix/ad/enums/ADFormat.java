/*
 * Enumerates three ad formats, NATIVED, BANNER and INTERTITIAL, with no extra data.
 */
package com.tallatix.ad.enums;

/**
 * 广告类型
 */
public enum ADFormat {
    NATIVED, BANNER, INTERTITIAL
}
