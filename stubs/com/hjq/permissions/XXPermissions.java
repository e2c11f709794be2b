/*
 * Stand-in for XXPermissions (not served on Maven Central). It checks each permission with the
 * system and calls back as the library does: onGranted with the granted ones (all = none refused),
 * then onDenied with the refused ones. The system's grant state stands for the user's answer.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static boolean scopedStorage;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static void setScopedStorage(boolean scopedStorage) {
        XXPermissions.scopedStorage = scopedStorage;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = context instanceof Activity
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, denied.get(0));
            callback.onDenied(denied, never);
        }
    }
}
