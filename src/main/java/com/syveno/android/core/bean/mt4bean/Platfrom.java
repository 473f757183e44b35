package com.syveno.android.core.bean.mt4bean;

/**
 * The trading platform of an account or account group: IX (client type 0) or MT4 (client type 2).
 */
public enum Platfrom {
    IX_PLATFROM,
    MT4_PLATFROM
}
