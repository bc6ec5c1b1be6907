package unnamed;

import java.util.List;

/**
 * Result of a PermissionRequester2 request.
 */
public interface PermissionListener {
  void onGranted(List<String> permissions, boolean all);

  void onDenied(List<String> permissions, boolean never);
}
