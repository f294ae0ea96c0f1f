/*
 * A checked exception that carries a numeric code alongside its message.
 */
package com.tallatix.util;

public class AhaException extends Exception {
    private final int code;

    public AhaException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
