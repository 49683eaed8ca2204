/*
 * Stand-in for XXPermissions' OnPermissionCallback (newer API generation): the result of a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or, when all is true, all of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** These permissions are denied; never is true when the user can no longer be asked. */
    void onDenied(List<String> permissions, boolean never);
}
