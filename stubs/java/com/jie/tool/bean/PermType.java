// Stand-in for the base library's permission groups.
package com.jie.tool.bean;

import android.Manifest;

public enum PermType {
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String[] permissions;

    PermType(String... permissions) {
        this.permissions = permissions;
    }

    /**
     * The Android permissions of this group.
     */
    public String[] getPermissions() {
        return permissions;
    }
}
