/*
 * Reports whether the calling process or the app holds a permission; only an explicit denial
 * returns false, and an exception returns true.
 */
package mobile.agent;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {

    static boolean hasPermission(Context context, String permission)
    {
        try {
	       if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED)
	           return false;
		} catch (Exception e) {
		}
		return true;
    }
}
