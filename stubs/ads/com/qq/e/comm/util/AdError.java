// Stand-in for the Tencent GDT ad SDK: an ad error with code and message.
package com.qq.e.comm.util;

public class AdError {
    /** The GDT code for "no ad to return". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
