package com.tallatix.util;

/**
 * The running index of the events reported in this session.
 */
public class SessionCounter {
    public static int count;
}
