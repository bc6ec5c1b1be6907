// Stand-in for the Bmob cloud SDK's BmobUser: an account of the Bmob cloud. The "_User" table is kept in
// memory on this machine (LocalCloud), so nothing reaches the internet. signUp stores a new user (202/203
// when the user name/e-mail is taken) and signs it in; loginByAccount signs in by user name or e-mail
// and password (101 otherwise); getCurrentUser reads the signed-in user (null when nobody is), logOut
// forgets it; resetPasswordByEmail answers 205 for an unknown e-mail (no mail is sent from here);
// updateCurrentUserPassword checks the old password (210). Listeners are answered on the main thread.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;

import cn.bmob.v3.exception.BmobException;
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

  @SuppressWarnings("unchecked")
  public <T> void signUp(final SaveListener<T> listener) {
    BmobException error = null;
    if (username == null || username.isEmpty()) {
      error = new BmobException(200, "username is missing.");
    } else if (password == null || password.isEmpty()) {
      error = new BmobException(201, "password is missing.");
    } else if (LocalCloud.findUser("username", username) != null) {
      error = new BmobException(202, "username '" + username + "' already taken.");
    } else if (email != null && LocalCloud.findUser("email", email) != null) {
      error = new BmobException(203, "email '" + email + "' already taken.");
    } else {
      JsonObject row = LocalCloud.insert("_User", LocalCloud.fieldsOf(this));
      LocalCloud.setCurrentUser(row);
      setRow(row);
      password = null;
    }
    final BmobException e = error;
    if (listener != null) {
      post(() -> listener.done(e == null ? (T) this : null, e));
    }
  }

  public static <T> T getCurrentUser(Class<T> userClass) {
    return LocalCloud.currentUser(userClass);
  }

  public static void logOut() {
    LocalCloud.setCurrentUser(null);
  }

  @SuppressWarnings("unchecked")
  public static <T> void loginByAccount(String account, String password, final LogInListener<T> listener) {
    JsonObject row = LocalCloud.findUser("username", account);
    if (row == null) {
      row = LocalCloud.findUser("email", account);
    }
    T user = null;
    BmobException error = null;
    if (row == null || password == null || !password.equals(LocalCloud.password(row))) {
      error = new BmobException(101, "username or password incorrect.");
    } else {
      LocalCloud.setCurrentUser(row);
      Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
          .getActualTypeArguments()[0];
      user = LocalCloud.currentUser(type);
    }
    final T result = user;
    final BmobException e = error;
    post(() -> listener.done(result, e));
  }

  public static void resetPasswordByEmail(String email, final UpdateListener listener) {
    final BmobException e = LocalCloud.findUser("email", email) == null
        ? new BmobException(205, "no user found with email '" + email + "'.") : null;
    if (listener != null) {
      post(() -> listener.done(e));
    }
  }

  public static void updateCurrentUserPassword(String oldPassword, String newPassword,
      final UpdateListener listener) {
    String id = LocalCloud.currentUserId();
    JsonObject row = id == null ? null : LocalCloud.get("_User", id);
    BmobException error = null;
    if (row == null) {
      error = new BmobException(206, "User cannot be altered without sessionToken Error.");
    } else if (oldPassword == null || !oldPassword.equals(LocalCloud.password(row))) {
      error = new BmobException(210, "old password incorrect.");
    } else {
      JsonObject fields = new JsonObject();
      fields.addProperty("password", newPassword);
      LocalCloud.update("_User", id, fields);
    }
    final BmobException e = error;
    if (listener != null) {
      post(() -> listener.done(e));
    }
  }
}
