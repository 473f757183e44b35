package com.syveno.android.core.common;

public class Constant {

    /** The servers' result code for success. */
    public static final int RESULT_OK = 0;
}
