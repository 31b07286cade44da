// Stand-in for the HiPermission library's PermissionCallback: hears how a permission check ended.
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The request was dismissed without an answer. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    /** The permission at position in the list was refused. */
    void onDeny(String permission, int position);

    /** The permission at position in the list was granted when asked for. */
    void onGuarantee(String permission, int position);
}
