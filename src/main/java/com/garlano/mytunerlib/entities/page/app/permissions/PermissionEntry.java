package com.garlano.mytunerlib.entities.page.app.permissions;

/** One permission on the SDK's permissions page (PermissionPageProvider): its code, its state (1 granted, 0 declared but not granted, 2 not declared) and its name. */
public final class PermissionEntry {
    public final int code;
    public final int state;
    public final String permission;

    public PermissionEntry(int code, int state, String permission) {
        this.code = code;
        this.state = state;
        this.permission = permission;
    }
}
