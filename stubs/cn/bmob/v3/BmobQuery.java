// Stand-in for the Bmob cloud SDK's BmobQuery: a query on a Bmob cloud table, here the table kept in
// memory on this machine (LocalCloud). As with the SDK, the table and the result's class come from the
// type argument of the listener. getObject answers on the main thread with the row, or with error 101
// when the table holds no row with that id.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {

  @SuppressWarnings("unchecked")
  public void getObject(String objectId, final QueryListener<T> listener) {
    Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
        .getActualTypeArguments()[0];
    JsonObject row = LocalCloud.get(LocalCloud.tableOf(type), objectId);
    if (row != null) {
      row.remove("password");
    }
    final T result = row == null ? null : LocalCloud.GSON.fromJson(row, type);
    final BmobException error = row == null
        ? new BmobException(101, "object not found for " + objectId + ".") : null;
    BmobObject.post(() -> listener.done(result, error));
  }
}
