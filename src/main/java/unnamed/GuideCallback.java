package unnamed;

/**
 * Progress of a PermissionRequestBuilder request: a permission granted (onShow) or refused
 * (onHide), the request closed unfinished, or all granted.
 */
public interface GuideCallback {
  void onShow(String permission, int position);

  void onHide(String permission, int position);

  void onClose();

  void onFinish();
}
