// Stand-in for the Bmob cloud SDK's BmobObject: a row of a Bmob cloud table. The local fields work;
// there is no Bmob server here, so update answers its listener (on the main thread) with a network error.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

  /** Bmob's client code for "network not available". */
  static final int ERROR_NETWORK = 9016;
  static final String ERROR_NETWORK_MSG = "The network is not available,please check your network!";

  private String objectId;
  private String createdAt;
  private String updatedAt;

  public String getObjectId() {
    return objectId;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public void update(String objectId, final UpdateListener listener) {
    failLater(listener);
  }

  static BmobException networkError() {
    return new BmobException(ERROR_NETWORK, ERROR_NETWORK_MSG);
  }

  static void failLater(final UpdateListener listener) {
    if (listener != null) {
      post(() -> listener.done(networkError()));
    }
  }

  static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
