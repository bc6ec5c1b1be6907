// Stand-in for the Bmob cloud SDK's BmobUser: the signed-in account of the Bmob cloud. The local fields
// (username, password, e-mail) work; there is no Bmob server here, so no one is ever signed in
// (getCurrentUser returns null) and every call that would reach the cloud answers its listener
// (on the main thread) with a network error.
package cn.bmob.v3;

import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {

  private String username;
  private String password;
  private String email;
  private Boolean emailVerified;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Boolean getEmailVerified() {
    return emailVerified;
  }

  public <T> void signUp(final SaveListener<T> listener) {
    if (listener != null) {
      post(() -> listener.done(null, networkError()));
    }
  }

  public static <T> T getCurrentUser(Class<T> userClass) {
    return null;
  }

  public static void logOut() {
  }

  public static <T> void loginByAccount(String account, String password, final LogInListener<T> listener) {
    if (listener != null) {
      post(() -> listener.done(null, networkError()));
    }
  }

  public static void resetPasswordByEmail(String email, UpdateListener listener) {
    failLater(listener);
  }

  public static void updateCurrentUserPassword(String oldPassword, String newPassword, UpdateListener listener) {
    failLater(listener);
  }
}
