/*
 * Stand-in for XXPermissions' OnPermission (older API generation): the result of a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or, when all is true, all of the requested permissions are granted. */
    void hasPermission(List<String> granted, boolean all);

    /** These permissions are denied; never is true when the user can no longer be asked. */
    void noPermission(List<String> denied, boolean never);
}
