// Stand-in for the grantap runtime-permission helper (com.github.captain-miao:grantap, not
// served): the answer to one permission check.
package com.example.captain_miao.grantap.listeners;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
