// Stand-in for the Bmob cloud SDK's BmobObject: a row of a Bmob cloud table. The tables are kept in memory
// on this machine (LocalCloud), so nothing reaches the internet. update sends the object's non-null
// fields (primitive fields always carry a value, as with the SDK's Gson) to the row with that id and
// answers its listener on the main thread: 101 when there is no such row, 206 when the row is a user other
// than the signed-in one.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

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
    String table = LocalCloud.tableOf(getClass());
    final BmobException error;
    if ("_User".equals(table) && (objectId == null || !objectId.equals(LocalCloud.currentUserId()))) {
      error = new BmobException(206, "User cannot be altered without sessionToken Error.");
    } else {
      JsonObject row = LocalCloud.update(table, objectId, LocalCloud.fieldsOf(this));
      if (row == null) {
        error = new BmobException(101, "object not found for " + objectId + ".");
      } else {
        this.updatedAt = row.get("updatedAt").getAsString();
        error = null;
      }
    }
    if (listener != null) {
      post(() -> listener.done(error));
    }
  }

  void setRow(JsonObject row) {
    objectId = row.get("objectId").getAsString();
    createdAt = row.get("createdAt").getAsString();
    updatedAt = row.get("updatedAt").getAsString();
  }

  static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
