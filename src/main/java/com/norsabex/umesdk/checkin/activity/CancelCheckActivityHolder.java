/*
 * Holds a single final reference to a cancel check-in activity, set once at construction.
 */
package com.norsabex.umesdk.checkin.activity;

public final class CancelCheckActivityHolder {
    final CancelCheckActivity activity;
    public CancelCheckActivityHolder(CancelCheckActivity activity) {
        this.activity = activity;
    }
}
