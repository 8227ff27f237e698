// Stand-in for XXPermissions (com.hjq.permissions): the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all permissions were granted; all is true when none was denied. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were denied; never is true when one of them may not be asked for again. */
    void noPermission(List<String> denied, boolean never);
}
