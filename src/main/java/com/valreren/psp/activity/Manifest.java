/*
 * Holds the custom JPush message permission name for this package.
 */
package com.valreren.psp.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.valreren.psp.activity.permission.JPUSH_MESSAGE";
    }
}
