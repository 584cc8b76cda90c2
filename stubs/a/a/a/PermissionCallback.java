package a.a.a;

/**
 * Stand-in: the callback of PermissionHelper.request, called when the permission is granted.
 */
public interface PermissionCallback {
    void onGranted();
}
