// Stand-in for the Bmob cloud SDK's LogInListener: the callback of a sign-in (loginByAccount), with the result or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {

  public abstract void done(T result, BmobException e);
}
