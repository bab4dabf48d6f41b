// Stand-in for Fabric, which starts Crashlytics: there is nothing to start here.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
