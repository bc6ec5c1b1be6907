// Stand-in for the Bmob cloud SDK's BmobQuery: a query on a Bmob cloud table. There is no Bmob server
// here, so getObject answers its listener (on the main thread) with no object and a network error.
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {

  public void getObject(String objectId, final QueryListener<T> listener) {
    if (listener != null) {
      BmobObject.post(() -> listener.done(null, BmobObject.networkError()));
    }
  }
}
