// Stand-in for the Bmob cloud SDK's BmobException: the error a Bmob call hands to its listener.
// Here no Bmob server is reached, so the stand-ins answer with a network error code.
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
