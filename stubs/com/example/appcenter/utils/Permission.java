// Stand-in for the maker's app-center library (com.example.appcenter): whether a permission is granted.
package com.example.appcenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class Permission {
    private Permission() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
