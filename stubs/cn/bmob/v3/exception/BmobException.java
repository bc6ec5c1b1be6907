// Stand-in for the Bmob cloud SDK's BmobException: the error a Bmob call hands to its listener, with
// Bmob's error code (e.g. 101 not found / wrong password, 202 user name taken, 206 not signed in).
package cn.bmob.v3.exception;

public class BmobException extends Exception {

  private final int errorCode;

  public BmobException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
  }
}
