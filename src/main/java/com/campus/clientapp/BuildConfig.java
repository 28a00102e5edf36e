package com.campus.clientapp;

/**
 * The build's switches, written by hand where Gradle would generate them. This build makes every
 * screen reachable: login, cart, company and the QR scanner are on.
 */
public final class BuildConfig {
    public static final boolean IS_LOGIN_REQUIRE = true;
    public static final boolean IS_DOLLER_ITEM_VISIBLE = false;
    public static final boolean CAN_ALL_ITEM_SCANNED_QR_SCANNER = false;
    public static final boolean COMPANY = true;
    public static final boolean CART = true;
    public static final boolean IS_QR_SCANNER_VISIBLE = true;
    public static final boolean SHOW_DIRECT_QTY = false;
    public static final int errorQty = 0;
    public static final String LOW_STOCK = "10";
}
