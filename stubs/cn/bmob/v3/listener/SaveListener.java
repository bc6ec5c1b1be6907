// Stand-in for the Bmob cloud SDK's SaveListener: the callback of a sign-up (signUp), with the result or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

  public abstract void done(T result, BmobException e);
}
