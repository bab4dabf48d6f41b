/*
 * Builds the explicit intent for binding to that service; setting the package makes Android reject
 * an implicit bind on newer versions.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.billing;

import android.content.Intent;

public class InAppBillingHandler {

    // Google Play's in-app billing service, version 3
    public static Intent getBindServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
