// Stand-in for the Bmob cloud SDK's UpdateListener: the callback of update, password and reset calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

  public abstract void done(BmobException e);
}
