/*
 * An Exception that carries a numeric code alongside its text. The shared constants give fixed
 * codes and messages for common load failures, and getMessage puts the code in front when one is
 * set.
 */
package com.tallatix.ad;

public class ADError extends Exception
{
    // 网络异常
    public static final ADError NETWORK_ERROR = new ADError(1000, "net work error,req ads failure");

    // 加载太频繁
    public static ADError LOAD_TOO_FREQUENTLY = new ADError(1001,
                                                             "Ad was re-loaded too frequently");
    // 没有可填充的广告
    public static ADError LOAD_NO_FILL = new ADError(1002, "no ads to fill");

    // 开关关闭
    public static ADError LOAD_SWITCH_OFF = new ADError(1003, "ad switch has off,please check config...");

    // pid为null，请检查config
    public static ADError LOAD_PID_NULL = new ADError(1004, "ad request pid is null,please check config...");

    public static final ADError APP_KEY_ERROR = new ADError(3001, "checkout appKey fail");

    public static final ADError CONFIG_ERROR = new ADError(3002, "initCustom has not complete");

    public static final ADError AD_FEQ_ERROR = new ADError(3003, "ad load too freq");

    /**
     * toString returns this field directly, not the superclass message.
     */
    public String error;

    public int errorCode;

    public ADError(int flag, String error)
    {

        super(error);
        this.error = error;
        this.errorCode = flag;
    }

    public ADError(String error)
    {

        super(error);
        // errorCode stays 0 here, so getMessage returns the bare text.
        this.error = error;
    }

    public ADError(Exception error)
    {

        super(error);
    }

    @Override
    public String toString()
    {

        return error;
    }

    @Override
    public String getMessage()
    {

        // For LOAD_NO_FILL this yields "1002,no ads to fill"; a code of 0 or below returns the
        // plain message.
        return (errorCode > 0) ? (errorCode + "," + super.getMessage()) : super.getMessage();
    }

}
