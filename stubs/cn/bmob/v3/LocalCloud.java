// Part of the stand-in for the Bmob cloud SDK (not a Bmob class): the tables the app would keep on Bmob's
// server, held here in memory on this machine, so nothing reaches the internet. Rows are JSON objects as
// Bmob stores them (Gson-shaped fields of the app's BmobObject subclasses), one table per class
// ("_User" for BmobUser and its subclasses). The signed-in user's row (without its password) is the
// cached current user, as the SDK keeps it. Tests may put a table's row (e.g. a price object the
// server holds) with putRowForTest and start afresh with clearForTest; main code never calls either.
package cn.bmob.v3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class LocalCloud {

  static final Gson GSON = new Gson();
  private static final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
  private static final SecureRandom random = new SecureRandom();
  private static JsonObject currentUser;

  private LocalCloud() {
  }

  /** For tests only: puts a row as the server would hold it (fields as JSON) under its id. */
  public static synchronized void putRowForTest(String table, String objectId, String json) {
    JsonObject row = GSON.fromJson(json, JsonObject.class);
    row.addProperty("objectId", objectId);
    table(table).put(objectId, row);
  }

  /** For tests only: empties every table and signs the current user out. */
  public static synchronized void clearForTest() {
    tables.clear();
    currentUser = null;
  }

  static String tableOf(Class<?> type) {
    return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
  }

  static Map<String, JsonObject> table(String name) {
    Map<String, JsonObject> t = tables.get(name);
    if (t == null) {
      t = new LinkedHashMap<>();
      tables.put(name, t);
    }
    return t;
  }

  /** The fields the object carries (Gson leaves out nulls, as the SDK does), without the row's own keys. */
  static JsonObject fieldsOf(Object object) {
    JsonObject fields = GSON.toJsonTree(object).getAsJsonObject();
    fields.remove("objectId");
    fields.remove("createdAt");
    fields.remove("updatedAt");
    return fields;
  }

  static synchronized JsonObject insert(String table, JsonObject fields) {
    String now = now();
    JsonObject row = fields.deepCopy();
    String id;
    do {
      id = String.format(Locale.US, "%010x", random.nextLong() & 0xffffffffffL);
    } while (table(table).containsKey(id));
    row.addProperty("objectId", id);
    row.addProperty("createdAt", now);
    row.addProperty("updatedAt", now);
    table(table).put(id, row);
    return row.deepCopy();
  }

  /** Merges the fields into the row; null when there is no such row. */
  static synchronized JsonObject update(String table, String objectId, JsonObject fields) {
    JsonObject row = objectId == null ? null : table(table).get(objectId);
    if (row == null) {
      return null;
    }
    for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
      row.add(e.getKey(), e.getValue().deepCopy());
    }
    row.addProperty("updatedAt", now());
    if (currentUser != null && "_User".equals(table) && objectId.equals(id(currentUser))) {
      setCurrentUser(row);
    }
    return row.deepCopy();
  }

  static synchronized JsonObject get(String table, String objectId) {
    JsonObject row = objectId == null ? null : table(table).get(objectId);
    return row == null ? null : row.deepCopy();
  }

  /** The user row whose field has this value, or null. */
  static synchronized JsonObject findUser(String field, String value) {
    for (JsonObject row : table("_User").values()) {
      if (value != null && row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
        return row;
      }
    }
    return null;
  }

  static synchronized void setCurrentUser(JsonObject row) {
    if (row == null) {
      currentUser = null;
      return;
    }
    currentUser = row.deepCopy();
    currentUser.remove("password");
  }

  static synchronized String currentUserId() {
    return currentUser == null ? null : id(currentUser);
  }

  static synchronized <T> T currentUser(Class<T> type) {
    return currentUser == null ? null : GSON.fromJson(currentUser, type);
  }

  /** The stored password of a user row ("" when it has none). */
  static String password(JsonObject row) {
    return row.has("password") && !row.get("password").isJsonNull() ? row.get("password").getAsString() : "";
  }

  static String id(JsonObject row) {
    return row.get("objectId").getAsString();
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
  }
}
