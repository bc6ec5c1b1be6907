// Stand-in for HiPermission (me.weyye): told per permission whether it was granted, then whether all
// were (onFinish) or the user gave up (onClose).
package me.weyye.hipermission;

public interface PermissionCallback {
  void onClose();

  void onFinish();

  void onDeny(String permission, int position);

  void onGuarantee(String permission, int position);
}
