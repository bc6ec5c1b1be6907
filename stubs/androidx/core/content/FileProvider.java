// Stand-in for androidx.core.content.FileProvider: content:// uris for app files, and the provider that
// serves them. Roots come from the provider's FILE_PROVIDER_PATHS meta-data when the manifest declares
// it; otherwise the app's standard directories serve as named roots.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
  private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
  private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
  private static final HashMap<String, Map<String, File>> sCache = new HashMap<>();

  private String mAuthority;

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public void attachInfo(Context context, ProviderInfo info) {
    super.attachInfo(context, info);
    // The library's FileProvider also throws SecurityException when the provider does not grant
    // uri permissions. Only the exported check is made here.
    if (info.exported) {
      throw new SecurityException("Provider must not be exported");
    }
    mAuthority = info.authority != null ? info.authority.split(";")[0] : null;
  }

  public static Uri getUriForFile(Context context, String authority, File file) {
    return getUriForFile(context, authority, file, null);
  }

  public static Uri getUriForFile(Context context, String authority, File file, String displayName) {
    Map<String, File> roots = getRoots(context, authority);
    String path;
    try {
      path = file.getCanonicalPath();
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
    }
    Map.Entry<String, File> best = null;
    for (Map.Entry<String, File> root : roots.entrySet()) {
      String rootPath = root.getValue().getPath();
      if (belongsTo(path, rootPath)
          && (best == null || rootPath.length() > best.getValue().getPath().length())) {
        best = root;
      }
    }
    if (best == null) {
      throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }
    String rootPath = best.getValue().getPath();
    String rest = path.equals(rootPath) ? ""
        : path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
    Uri.Builder b = new Uri.Builder().scheme("content").authority(authority)
        .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(rest, "/"));
    if (displayName != null) {
      b.appendQueryParameter("displayName", displayName);
    }
    return b.build();
  }

  private static boolean belongsTo(String path, String rootPath) {
    return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + '/');
  }

  private File getFileForUri(Uri uri) {
    String path = uri.getEncodedPath();
    int splitIndex = path.indexOf('/', 1);
    if (splitIndex < 0) {
      throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }
    String tag = Uri.decode(path.substring(1, splitIndex));
    String rest = Uri.decode(path.substring(splitIndex + 1));
    File root = getRoots(getContext(), mAuthority != null ? mAuthority : uri.getAuthority()).get(tag);
    if (root == null) {
      throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }
    File file = new File(root, rest);
    try {
      file = file.getCanonicalFile();
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
    }
    if (!belongsTo(file.getPath(), root.getPath())) {
      throw new SecurityException("Resolved path jumped beyond configured root");
    }
    return file;
  }

  private static Map<String, File> getRoots(Context context, String authority) {
    synchronized (sCache) {
      Map<String, File> roots = sCache.get(authority);
      if (roots == null) {
        roots = parseRoots(context, authority);
        sCache.put(authority, roots);
      }
      return roots;
    }
  }

  private static Map<String, File> parseRoots(Context context, String authority) {
    Map<String, File> roots = new LinkedHashMap<>();
    PackageManager pm = context.getPackageManager();
    ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
    XmlResourceParser in = info != null ? info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS) : null;
    // When this meta-data is missing, the library's FileProvider throws IllegalArgumentException.
    // This stub falls back to default roots instead, among them the whole file system under the
    // name root.
    if (in == null) {
      // No declared paths: the app's own directories and shared storage.
      putRoot(roots, "files", context.getFilesDir(), null);
      putRoot(roots, "cache", context.getCacheDir(), null);
      putRoot(roots, "external_files", context.getExternalFilesDir(null), null);
      putRoot(roots, "external_cache", context.getExternalCacheDir(), null);
      putRoot(roots, "external", Environment.getExternalStorageDirectory(), null);
      putRoot(roots, "root", new File("/"), null);
      return roots;
    }
    try {
      int type;
      while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
        if (type != XmlPullParser.START_TAG) {
          continue;
        }
        String tag = in.getName();
        String name = in.getAttributeValue(null, "name");
        String path = in.getAttributeValue(null, "path");
        File target = null;
        if ("root-path".equals(tag)) {
          target = new File("/");
        } else if ("files-path".equals(tag)) {
          target = context.getFilesDir();
        } else if ("cache-path".equals(tag)) {
          target = context.getCacheDir();
        } else if ("external-path".equals(tag)) {
          target = Environment.getExternalStorageDirectory();
        } else if ("external-files-path".equals(tag)) {
          target = context.getExternalFilesDir(null);
        } else if ("external-cache-path".equals(tag)) {
          target = context.getExternalCacheDir();
        } else if ("external-media-path".equals(tag)) {
          File[] dirs = context.getExternalMediaDirs();
          target = dirs.length > 0 ? dirs[0] : null;
        }
        // An entry without a name is skipped here, whereas the library throws
        // IllegalArgumentException for an empty name. An unknown tag is skipped in both.
        if (target != null && !TextUtils.isEmpty(name)) {
          putRoot(roots, name, target, path);
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
    } finally {
      in.close();
    }
    return roots;
  }

  private static void putRoot(Map<String, File> roots, String name, File base, String path) {
    if (base == null) {
      return;
    }
    File root = path != null && !path.isEmpty() ? new File(base, path) : base;
    try {
      roots.put(name, root.getCanonicalFile());
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    File file = getFileForUri(uri);
    String displayName = uri.getQueryParameter("displayName");
    if (projection == null) {
      projection = COLUMNS;
    }
    String[] cols = new String[projection.length];
    Object[] values = new Object[projection.length];
    int i = 0;
    for (String col : projection) {
      if (OpenableColumns.DISPLAY_NAME.equals(col)) {
        cols[i] = OpenableColumns.DISPLAY_NAME;
        values[i++] = displayName == null ? file.getName() : displayName;
      } else if (OpenableColumns.SIZE.equals(col)) {
        cols[i] = OpenableColumns.SIZE;
        values[i++] = file.length();
      }
    }
    String[] outCols = new String[i];
    Object[] outValues = new Object[i];
    System.arraycopy(cols, 0, outCols, 0, i);
    System.arraycopy(values, 0, outValues, 0, i);
    MatrixCursor cursor = new MatrixCursor(outCols, 1);
    cursor.addRow(outValues);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    File file = getFileForUri(uri);
    int lastDot = file.getName().lastIndexOf('.');
    if (lastDot >= 0) {
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(lastDot + 1));
      if (mime != null) {
        return mime;
      }
    }
    return "application/octet-stream";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("No external inserts");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("No external updates");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return getFileForUri(uri).delete() ? 1 : 0;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
  }
}
