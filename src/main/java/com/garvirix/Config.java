/*
 * Holds string constants for other classes of the package to reference; this class only declares
 * them and reads none.
 */
package com.garvirix;

public class Config {
        public static final String SHARED_PREF_NAME = "process";
        public static final String SHARED_PREF_NAMELOG = "myloginapp";
        public static final String LOGGEDIN_SHARED_PREF = "loggedin";
        public static final String EMAIL_SHARED_PREF = "email";
        public static final String CNAME = "fupdate";
        public static final String DATE = "0-00-0000";
        public static final String MIN = "0-00-0000";

}
