/*
 * Holds app-wide string constants: a base URI for stored files, three fixed strings, and an email
 * and password pair.
 */
package com.campus.clientapp.classes;

public class Constant {

    public static final String baseUri = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/";
    public static final String playConsoleName = "cV.Pi/eMdL-)8H7";
    public static final String playConsoleCompany = "DV9iN,8GF#sgEX?";
    public static final String playConsolePhone = "n<P<bX,F^=R:f6q";

    public static final String email = "user@mail.example";
    public static final String password = "YOUR_PASSWORD";

}// end class
