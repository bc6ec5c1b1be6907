// Stand-in for the Bmob cloud SDK's QueryListener: the callback of a object query (BmobQuery.getObject), with the result or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {

  public abstract void done(T result, BmobException e);
}
