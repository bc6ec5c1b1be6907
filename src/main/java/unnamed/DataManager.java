/*
 * Wraps one greenDAO session over a SQLCipher-encrypted database and exposes the reads and writes
 * for folders, files, notes, bookmarks, hidden and locked apps, intruder photos, device
 * identifiers and payment orders. Most queries are scoped by three pieces of static state: the
 * mock-space flag, the current account name, and a list of account keys that setMockSpace rebuilds
 * from preferences. When that list holds two or more keys, rows of any of them match; otherwise
 * only rows tagged with the account name match. getInstance must run before any instance method,
 * since it opens the database and builds the account list. Folder rows carry a cached file count
 * and cover that updateFileCount and updateCover keep in step with the file rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.BookmarkDao;
import com.zalvatra.anzenbokusu.db.entity.DaoMaster;
import com.zalvatra.anzenbokusu.db.entity.DaoSession;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.FileInfoDao;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.HideAppDao;
import com.zalvatra.anzenbokusu.db.entity.Imei;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.IntruderShootDao;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.db.entity.LockAppDao;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.NoteDao;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.db.entity.PayOrderDao;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.db.entity.SafeBoxDao;
import com.zalvatra.anzenbokusu.utils.DatabaseContext;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import net.sqlcipher.database.SQLiteDatabase;

public class DataManager {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile DataManager instance;

    /**
     * Set once in the constructor; every DAO call below goes through this one session.
     */
    private DaoSession daoSession;
    /**
     * Read from preferences when the class is first loaded; after that, setMockSpace is the one
     * place that assigns it and writes it back. It decides which space most folder and file
     * queries see.
     */
    private static boolean mockSpace = PrefUtils.getBoolean("mock_space", false);
    /**
     * Starts from the stored preference, but refreshAccountList overwrites it with
     * FileUtils.getAccountName(); queries compare against this value whenever accountList holds at
     * most one key.
     */
    private static String accountName = PrefUtils.getString("account_name", "");
    /**
     * Keys matched with an IN condition once it holds two or more; refreshAccountList clears and
     * refills it in place, and it is never reassigned, so it is never null.
     */
    private static List<String> accountList = new ArrayList<>();

    /**
     * Reached only through getInstance, inside its lock.
     */
    private DataManager(Context appContext) {
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this must come before the helper below.
        SQLiteDatabase.loadLibs(appContext);
        // Wraps the app context with the directory from PathUtils.getDbDirectory(), and the helper
        // is given this wrapper in place of the plain context.
        DatabaseContext databaseContext = new DatabaseContext(appContext, PathUtils.getDbDirectory());
        DatabaseHelper helper = new DatabaseHelper(databaseContext, "db_privacy_safe", null);
        // Opens the database writable with the key from KeyProvider; nothing here catches a
        // failure to open, so it propagates out of getInstance.
        DaoMaster daoMaster = new DaoMaster(helper.getEncryptedWritableDb(KeyProvider.getKey()));
        daoSession = daoMaster.newSession();

        // Turns off greenDAO's logging of built SQL and of bound parameter values, so queries and
        // their arguments do not reach the log.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        // Writes the loaded flag back to preferences and builds accountList, which every
        // account-scoped query below reads.
        setMockSpace(mockSpace);
    }

    /**
     * Forces the singleton to be built, opening the database and filling the account list ahead of
     * first use.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two threads that both saw null from each opening the database.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    Context appContext = App.getAppContext();
                    instance = new DataManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Static and read straight from the field, so it reflects the latest setMockSpace call even
     * before the instance exists.
     */
    public static boolean isMockSpace() {
        return mockSpace;
    }

    /**
     * Switching spaces goes through here: it persists the flag and rebuilds the account list
     * before any query uses the new value.
     */
    public static void setMockSpace(boolean value) {
        mockSpace = value;
        PrefUtils.putBoolean("mock_space", value);
        refreshAccountList();
    }

    // A signed-in account is matched by name; otherwise the stored passwords identify the local accounts.
    private static void refreshAccountList() {
        // Only chooses between the two branches; the entry added in the signed-in branch is the
        // accountName field as it stood before this call, since that field is refreshed from
        // FileUtils on the last line.
        String accountFromPrefs = PrefUtils.getString("account_name", "");
        accountList.clear();
        if (!TextUtils.isEmpty(accountFromPrefs)) {
            accountList.add(accountName);
        } else {
            // Without a stored account name, the gesture and number preferences each add an entry
            // when non-empty, so the list ends with zero, one or two keys; with two, queries
            // switch to an IN match on both.
            String gesture = PrefUtils.getString("gesture_password", "");
            String number = PrefUtils.getString("number_password", "");
            if (!TextUtils.isEmpty(gesture)) {
                accountList.add(gesture);
            }
            if (!TextUtils.isEmpty(number)) {
                accountList.add(number);
            }
        }
        // Runs after the list is filled; queries that see at most one key compare against this
        // value rather than the list entry.
        accountName = FileUtils.getAccountName();
    }

    /**
     * Returns only the default folders whose names are not yet present in this account and space,
     * so calling it again adds nothing, and the decoy space gets its own.
     */
    private List<SafeBox> createDefaultFolders() {
        // Built in memory only; initDefaultFolders saves the result in one transaction.
        List<SafeBox> folders = new ArrayList<>();
        // The same account name and the current space flag are stamped on each new folder, so
        // isSafeBoxExists finds them on the next call.
        String accName = FileUtils.getAccountName();

        if (!isSafeBoxExists("recycler_bin")) {
            SafeBox folder = new SafeBox();
            folder.setAccount(accName);
            folder.setMockSpace(mockSpace);
            folder.setFolderName("recycler_bin");
            // The bin gets sort index -1, below the user folders at 0, 1 and 2; the queries that
            // list user folders also exclude it by name.
            folder.setSortIndex(-1);
            folders.add(folder);
        }

        // Names come from string resources and are compared with stored folder names as plain
        // text.
        String folderName1 = App.getAppContext().getString(R.string.my_picture);
        if (!isSafeBoxExists(folderName1)) {
            SafeBox folder = new SafeBox();
            folder.setAccount(accName);
            folder.setMockSpace(mockSpace);
            folder.setFolderName(folderName1);
            folder.setSortIndex(0);
            folders.add(folder);
        }

        String folderName2 = App.getAppContext().getString(R.string.my_video);
        if (!isSafeBoxExists(folderName2)) {
            SafeBox folder = new SafeBox();
            folder.setAccount(accName);
            folder.setMockSpace(mockSpace);
            folder.setFolderName(folderName2);
            folder.setSortIndex(1);
            folders.add(folder);
        }

        String folderName3 = App.getAppContext().getString(R.string.my_file);
        if (!isSafeBoxExists(folderName3)) {
            SafeBox folder = new SafeBox();
            folder.setAccount(accName);
            folder.setMockSpace(mockSpace);
            folder.setFolderName(folderName3);
            folder.setSortIndex(2);
            folders.add(folder);
        }

        return folders;
    }

    private List<Bookmark> createDefaultBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        // Once this preference flag is set, the method returns an empty list without checking
        // anything, so defaults the user has deleted are not recreated.
        boolean initialized = PrefUtils.getBoolean("init_bookmark", false);
        if (initialized) {
            return bookmarks;
        }

        // Each default is skipped if a bookmark with the same name exists, whatever its URL.
        if (!isBookmarkNameExists("Google")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Google");
            bookmark.setUrl("https://www.google.com.hk/?gws_rd=ssl");
            Bitmap iconBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_google);
            // The resource icon is decoded and passed to DensityUtils.compressBitmap with the WEBP
            // format, and the result is stored on the bookmark.
            bookmark.setIcon(DensityUtils.compressBitmap(iconBitmap, Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }

        if (!isBookmarkNameExists("DuckDuckGo")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("DuckDuckGo");
            bookmark.setUrl("https://duckduckgo.com/");
            Bitmap iconBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_duckduckgo);
            bookmark.setIcon(DensityUtils.compressBitmap(iconBitmap, Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }

        if (!isBookmarkNameExists("Search Encrypt")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Search Encrypt");
            bookmark.setUrl("https://www.searchencrypt.com/");
            Bitmap iconBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_search_encrypt);
            bookmark.setIcon(DensityUtils.compressBitmap(iconBitmap, Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }

        if (!isBookmarkNameExists("Qwant")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Qwant");
            bookmark.setUrl("https://www.qwant.com/");
            Bitmap iconBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark__qwant);
            bookmark.setIcon(DensityUtils.compressBitmap(iconBitmap, Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }

        // Set even when every default already existed and the list is empty, which is what makes
        // later calls return at once.
        PrefUtils.putBoolean("init_bookmark", true);
        return bookmarks;
    }

    /**
     * Matches the name in any account and either space, unlike isSafeBoxExists.
     */
    public boolean isFolderExists(String folderName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.FolderName.eq(folderName));
        return qb.list().size() >= 1;
    }

    /**
     * Scoped to the current account keys and space; createDefaultFolders relies on it to avoid
     * duplicates.
     */
    public boolean isSafeBoxExists(String folderName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        // Account scope used throughout: with zero or one key the Account column must equal
        // accountName; with two or more keys it must be one of them. For example, keys [g, n] give
        // Account IN (g, n), while keys [g] give Account = accountName.
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        // Conditions passed together to where are combined with AND.
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.eq(folderName));
        return qb.list().size() >= 1;
    }

    /**
     * Matches content in any account, so a default note whose text exists for another account is
     * not added again.
     */
    private boolean isNoteExists(String content) {
        QueryBuilder<Note> qb = daoSession.getNoteDao().queryBuilder();
        qb.where(NoteDao.Properties.Content.eq(content));
        return qb.list().size() >= 1;
    }

    /**
     * Exact string match, so URLs differing only by a trailing slash count as different.
     */
    public boolean isBookmarkUrlExists(String url) {
        QueryBuilder<Bookmark> qb = daoSession.getBookmarkDao().queryBuilder();
        qb.where(BookmarkDao.Properties.Url.eq(url));
        return qb.list().size() >= 1;
    }

    /**
     * Matches regardless of account, since bookmarks carry no account condition here.
     */
    public boolean isBookmarkNameExists(String name) {
        QueryBuilder<Bookmark> qb = daoSession.getBookmarkDao().queryBuilder();
        qb.where(BookmarkDao.Properties.Name.eq(name));
        return qb.list().size() >= 1;
    }

    /**
     * Matches the original name in the current account keys and space in any folder, the recycler
     * bin included.
     */
    public boolean isFileExists(String originName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.OriginName.eq(originName));
        return qb.list().size() >= 1;
    }

    /**
     * Locked apps are not scoped by account or space.
     */
    public boolean isLockAppExists(String packageName) {
        return findLockApp(packageName) != null;
    }

    /**
     * Scoped by account but not by space, so a hidden app counts in both spaces.
     */
    public boolean isHideAppPackageExists(String packageName) {
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? HideAppDao.Properties.Account.eq(accountName)
                : HideAppDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                HideAppDao.Properties.PackageName.eq(packageName));
        return qb.list().size() >= 1;
    }

    /**
     * Returns true as soon as a stored row equals the identifier FileUtils reports; with no rows
     * it returns false.
     */
    public boolean isImeiBound() {
        List<Imei> imeis = daoSession.getImeiDao().loadAll();
        if (imeis != null && imeis.size() > 0) {
            for (Imei imei : imeis) {
                try {
                    // Read again for every row; if reading it throws, or the stored value is null,
                    // the exception is logged and the next row is tried.
                    String currentImei = FileUtils.getImei(App.getAppContext());
                    if (imei.getImei().equals(currentImei)) {
                        return true;
                    }
                } catch (Exception exception) {
                    Logger.e(exception.toString());
                }
            }
        }
        return false;
    }

    /**
     * Treats the given list as recycler-bin entries: a file with no delete time gets one stamped,
     * and a file whose stamp is at least 60 days old has its encrypted file removed and, if that
     * succeeds, its row deleted. Returns true when at least one file reached the limit, even if
     * removing it failed.
     */
    public boolean purgeExpiredFiles(List<FileInfo> files) {
        boolean fileDeleted = false;
        try {
            // The outer loop body runs once and returns, so the clock is read a single time and
            // every entry is measured against the same instant.
            for (long now = System.currentTimeMillis(); ; now = System.currentTimeMillis()) {
                for (FileInfo file : files) {
                    // A missing stamp starts the count now and the file is kept this round; a
                    // failed update is logged and the loop moves on.
                    if (file.getDeleteTime() == null) {
                        try {
                            file.setDeleteTime(System.currentTimeMillis());
                            DataManager.getInstance().updateFileInfo(file);
                        } catch (Exception exception) {
                            Logger.e(exception.toString());
                        }
                    } else {
                        // Example: stamped at t and checked at t + 5,184,000,000 ms gives elapsed
                        // equal to the limit, so it is due; one millisecond less and it is kept.
                        // The long literal 60L keeps the product from overflowing int.
                        long deletedAt = file.getDeleteTime();
                        long elapsed = now - deletedAt;
                        // files stay in the recycler bin for 60 days
                        if (elapsed >= 60L * 24 * 60 * 60 * 1000) {
                            fileDeleted = true;
                            Logger.d("recycler bin file is due");
                            // Deletes the file at the encrypted path; the row is removed only when
                            // this reports success, so a failed delete leaves the entry for a
                            // later call.
                            boolean deleted = DensityUtils.deleteFile(file.getEncryptPath());
                            Logger.i("file auto delete success：" + deleted);
                            if (deleted) {
                                DataManager.getInstance().deleteFileInfo(file.getId());
                            }
                        }
                    }
                }
                return fileDeleted;
            }
        } catch (Exception exception) {
            // Any other failure stops the pass and returns what was found so far; rows already
            // updated or deleted stay that way.
            exception.printStackTrace();
            return fileDeleted;
        }
    }

    /**
     * Recomputes a folder's cached file count from the file rows and refreshes its cover: an empty
     * folder has its cover cleared and set to follow the first file again, and a non-empty folder
     * whose cover follows the first file takes the top file under the folder's own sort order.
     */
    public void updateFileCount(SafeBox safeBox) {
        // Counted by folder name within the current account keys and space, so the caller's
        // SafeBox must belong to that space.
        int count = countFilesInFolder(safeBox.getFolderName());
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId()));
        // Looked up by id; if no row has that id, nothing is written.
        SafeBox target = qb.build().unique();
        if (target != null) {
            target.setFileCount(count);

            if (count > 0) {
                // When the flag is false, only the count changes and the stored cover is kept.
                if (target.isCoverAlwaysFirst()) {
                    FileInfo firstFile = findFirstFileInBox(safeBox);
                    if (firstFile != null) {
                        target.setThumbnail(firstFile.getThumbnail());
                        target.setCoverFileName(firstFile.getEncryptName());
                        target.setCoverType(firstFile.getType());
                        target.setCoverSuffix(firstFile.getSuffix());
                    }
                }
            } else {
                // Same reset values as resetAllSafeBoxCovers: no thumbnail or cover name, cover
                // type -1, empty suffix, rotation 0, and the cover set to follow the first file.
                target.setThumbnail(null);
                target.setCoverFileName(null);
                target.setCoverAlwaysFirst(true);
                target.setCoverType(-1);
                target.setCoverSuffix("");
                target.setRotate(0);
            }

            daoSession.getSafeBoxDao().update(target);
        }
    }

    /**
     * Copies thumbnail, encrypted name, type, suffix and rotation from the given file onto the
     * folder row; a null file or unknown folder id leaves the database unchanged.
     */
    public void updateCover(SafeBox safeBox, FileInfo fileInfo, boolean alwaysFirst) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId()));
        SafeBox target = qb.build().unique();
        if (target != null && fileInfo != null) {
            target.setThumbnail(fileInfo.getThumbnail());
            // True lets a later updateFileCount replace this cover with the first file; false
            // keeps it until the folder becomes empty.
            target.setCoverAlwaysFirst(alwaysFirst);
            target.setCoverFileName(fileInfo.getEncryptName());
            target.setCoverType(fileInfo.getType());
            target.setCoverSuffix(fileInfo.getSuffix());
            target.setRotate(fileInfo.getRotate());
            daoSession.getSafeBoxDao().update(target);
        }
    }

    /**
     * Changes only the flag; the stored cover stays until updateFileCount or updateCover runs.
     */
    public void updateCoverAlwaysFirst(SafeBox safeBox, boolean alwaysFirst) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId()));
        SafeBox target = qb.build().unique();
        if (target != null) {
            target.setCoverAlwaysFirst(alwaysFirst);
            daoSession.getSafeBoxDao().update(target);
        }
    }

    /**
     * Stores the rotation on the folder row found by id; unknown ids are ignored.
     */
    public void updateRotate(SafeBox safeBox, int rotate) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId()));
        SafeBox target = qb.build().unique();
        if (target != null) {
            target.setRotate(rotate);
            daoSession.getSafeBoxDao().update(target);
        }
    }

    /**
     * greenDAO save updates when the entity already has a key and inserts otherwise.
     */
    public void saveIntruderShoot(IntruderShoot shoot) {
        daoSession.getIntruderShootDao().save(shoot);
    }

    public void updateIntruderShoot(IntruderShoot shoot) {
        daoSession.getIntruderShootDao().update(shoot);
    }

    /**
     * Marks every unseen shot of the current account keys as seen in a single transaction; rows of
     * other accounts are left alone.
     */
    public void markIntruderShootsSeen() {
        QueryBuilder<IntruderShoot> qb = daoSession.getIntruderShootDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? IntruderShootDao.Properties.Account.eq(accountName)
                : IntruderShootDao.Properties.Account.in(accountList);
        qb.where(accountCondition, IntruderShootDao.Properties.IsSee.eq(false));
        List<IntruderShoot> shots = qb.list();
        if (shots != null && shots.size() > 0) {
            for (IntruderShoot shot : shots) {
                shot.setIsSee(true);
            }
            daoSession.getIntruderShootDao().updateInTx(shots);
        }
    }

    public void deleteIntruderShoot(IntruderShoot shoot) {
        daoSession.getIntruderShootDao().delete(shoot);
    }

    /**
     * Deletes shots of every account, while getIntruderShoots is account-scoped.
     */
    public void deleteAllIntruderShoots() {
        daoSession.getIntruderShootDao().deleteAll();
    }

    /**
     * Newest shot first by shoot time.
     */
    public List<IntruderShoot> getIntruderShoots() {
        QueryBuilder<IntruderShoot> qb = daoSession.getIntruderShootDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? IntruderShootDao.Properties.Account.eq(accountName)
                : IntruderShootDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        qb.orderDesc(IntruderShootDao.Properties.ShootTime);
        return qb.list();
    }

    public void updateFileInfo(FileInfo fileInfo) {
        daoSession.getFileInfoDao().update(fileInfo);
    }

    /**
     * One transaction for the whole list.
     */
    public void updateFiles(List<FileInfo> files) {
        daoSession.getFileInfoDao().updateInTx(files);
    }

    /**
     * unique() returns null when no row matches, which deleteFileInfo uses to skip the delete.
     */
    private FileInfo findFileInfo(long fileId) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        qb.where(FileInfoDao.Properties.Id.eq(fileId));
        return qb.build().unique();
    }

    /**
     * Removes only the database row; the encrypted file on disk is not touched here.
     */
    public void deleteFileInfo(long fileId) {
        FileInfo file = findFileInfo(fileId);
        if (file != null) {
            daoSession.getFileInfoDao().deleteByKey(fileId);
        }
    }

    /**
     * Removes every file row of every account and space.
     */
    public void deleteAllFiles() {
        daoSession.getFileInfoDao().deleteAll();
    }

    public void updateSafeBox(SafeBox safeBox) {
        daoSession.getSafeBoxDao().update(safeBox);
    }

    public void saveSafeBox(SafeBox safeBox) {
        daoSession.getSafeBoxDao().save(safeBox);
    }

    /**
     * Null is ignored; file rows that name this folder are neither deleted nor moved here.
     */
    public void deleteSafeBox(SafeBox safeBox) {
        if (safeBox != null) {
            daoSession.getSafeBoxDao().deleteByKey(safeBox.getId());
        }
    }

    public void saveFileInfo(FileInfo file) {
        daoSession.getFileInfoDao().save(file);
    }

    /**
     * Inserts the given app and returns true when the current account keys have no row for its
     * package. Otherwise it updates only the hidden flag of the first matching stored row, not the
     * other fields of the object passed in, and returns true; false comes back only if that second
     * query finds nothing.
     */
    public boolean saveOrUpdateHideApp(HideApp hideApp) {
        boolean exists = isHideAppPackageExists(hideApp.getPackageName());
        if (!exists) {
            daoSession.getHideAppDao().save(hideApp);
            return true;
        }
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? HideAppDao.Properties.Account.eq(accountName)
                : HideAppDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                HideAppDao.Properties.PackageName.eq(hideApp.getPackageName()));
        List<HideApp> list = qb.list();
        if (list != null && list.size() >= 1) {
            HideApp existing = list.get(0);
            // The flag is true unless the app is device owner and the package is not actually
            // hidden. Example: device owner with the package not hidden gives false; not device
            // owner gives true whatever the package state.
            boolean canHide = !DevicePolicyHelper.isDeviceOwner(App.getAppContext())
                    || DevicePolicyHelper.isAppHidden(hideApp.getPackageName());
            existing.setIsHided(canHide);
            Logger.i("update hide app: " + existing.toString());
            daoSession.getHideAppDao().update(existing);
            return true;
        }
        return false;
    }

    /**
     * Inserts a null-keyed row so the database assigns the id; an existing row with the same
     * package is left as it is, whatever its app name.
     */
    public void addLockApp(String appName, String packageName) {
        boolean exists = isLockAppExists(packageName);
        if (!exists) {
            daoSession.getLockAppDao().save(new LockApp(null, appName, packageName));
        }
    }

    /**
     * Deletes only the first row found for the package.
     */
    public void deleteLockApp(String packageName) {
        LockApp lockApp = findLockApp(packageName);
        if (lockApp != null) {
            daoSession.getLockAppDao().deleteByKey(lockApp.getId());
        }
    }

    public void deleteHideApp(HideApp hideApp) {
        daoSession.getHideAppDao().delete(hideApp);
    }

    /**
     * Overwrites the app's mode with the stored preference, 1 when unset, before updating; any
     * mode already on the object is discarded.
     */
    public void updateHideApp(HideApp hideApp) {
        int mode = PrefUtils.getInt("app_hide_mode", 1);
        hideApp.setMode(mode);
        daoSession.getHideAppDao().update(hideApp);
    }

    /**
     * No duplicate check; each call inserts a new row with a database-assigned id.
     */
    public void addImei(String imei) {
        daoSession.getImeiDao().save(new Imei(null, imei));
    }

    public void deleteAllImei() {
        daoSession.getImeiDao().deleteAll();
    }

    public void saveNote(Note note) {
        daoSession.getNoteDao().save(note);
    }

    /**
     * Deleted in one transaction.
     */
    public void deleteNotes(List<Note> notes) {
        daoSession.getNoteDao().deleteInTx(notes);
    }

    public void updateNote(Note note) {
        daoSession.getNoteDao().update(note);
    }

    /**
     * Rejects a null or empty URL and any URL already stored, returning false; true means a new
     * row was saved.
     */
    public boolean saveBookmark(Bookmark bookmark) {
        if (TextUtils.isEmpty(bookmark.getUrl())) {
            return false;
        }
        boolean exists = isBookmarkUrlExists(bookmark.getUrl());
        if (!exists) {
            daoSession.getBookmarkDao().save(bookmark);
            return true;
        }
        return false;
    }

    public void deleteBookmark(Bookmark bookmark) {
        daoSession.getBookmarkDao().delete(bookmark);
    }

    /**
     * Every bookmark row, with no order requested.
     */
    public List<Bookmark> getBookmarks() {
        return daoSession.getBookmarkDao().loadAll();
    }

    public void savePayOrder(PayOrder order) {
        daoSession.getPayOrderDao().save(order);
    }

    public void updatePayOrder(PayOrder order) {
        daoSession.getPayOrderDao().update(order);
    }

    /**
     * Saves only the missing defaults; when none are missing the list is empty and nothing is
     * inserted.
     */
    public void initDefaultFolders() {
        List<SafeBox> folders = createDefaultFolders();
        daoSession.getSafeBoxDao().saveInTx(folders);
    }

    /**
     * Adds up to two default notes for the current account name, skipping any whose content
     * already exists in any account; both get one shared timestamp as creation and update time.
     */
    public void initDefaultNotes() {
        List<Note> notes = new ArrayList<>();
        long time = System.currentTimeMillis();

        String content1 = App.getAppContext().getString(R.string.note_default_content1);
        if (!isNoteExists(content1)) {
            Note note = new Note(null,
                    accountName,
                    "",
                    0,
                    0,
                    App.getAppContext().getString(R.string.note_default_label1),
                    content1,
                    time,
                    time);
            notes.add(note);
        }

        String content2 = App.getAppContext().getString(R.string.note_default_content2);
        if (!isNoteExists(content2)) {
            Note note = new Note(null,
                    accountName,
                    "",
                    0,
                    0,
                    "",
                    content2,
                    time,
                    time);
            notes.add(note);
        }

        daoSession.getNoteDao().saveInTx(notes);
    }

    /**
     * Skips the transaction for the empty list returned once defaults were seeded.
     */
    public void initDefaultBookmarks() {
        List<Bookmark> bookmarks = createDefaultBookmarks();
        if (bookmarks.size() > 0) {
            daoSession.getBookmarkDao().saveInTx(bookmarks);
        }
    }

    /**
     * First row matching the account keys, premium flag and sort index, or null; with duplicate
     * sort indexes, the row returned is whichever the database lists first.
     */
    public HideApp findHideAppBySortIndex(int sortIndex, boolean isMockSpacePremium) {
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? HideAppDao.Properties.Account.eq(accountName)
                : HideAppDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                HideAppDao.Properties.IsMockSpacePremium.eq(isMockSpacePremium),
                HideAppDao.Properties.SortIndex.eq(sortIndex));
        List<HideApp> apps = qb.list();
        if (apps != null && apps.size() > 0) {
            return apps.get(0);
        }
        return null;
    }

    /**
     * Searches every account; returns the first match or null.
     */
    public HideApp findHideApp(String packageName) {
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        qb.where(HideAppDao.Properties.PackageName.eq(packageName));
        List<HideApp> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<SafeBox> getAllSafeBoxes() {
        return daoSession.getSafeBoxDao().loadAll();
    }

    /**
     * True selects rows flagged premium; false selects the rest of the account's rows; both sorted
     * by ascending sort index.
     */
    public List<HideApp> getHideAppsByPremium(boolean premium) {
        if (premium) {
            QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
            WhereCondition accountCondition = (accountList.size() <= 1)
                    ? HideAppDao.Properties.Account.eq(accountName)
                    : HideAppDao.Properties.Account.in(accountList);
            qb.where(accountCondition, HideAppDao.Properties.IsMockSpacePremium.eq(true));
            qb.orderAsc(HideAppDao.Properties.SortIndex);
            return qb.list();
        } else {
            List<HideApp> result = new ArrayList<>();
            QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
            WhereCondition accountCondition = (accountList.size() <= 1)
                    ? HideAppDao.Properties.Account.eq(accountName)
                    : HideAppDao.Properties.Account.in(accountList);
            qb.where(accountCondition);
            qb.orderAsc(HideAppDao.Properties.SortIndex);
            List<HideApp> list = qb.list();
            for (HideApp app : list) {
                // Filtered in memory so rows whose flag is null count as non-premium; an SQL
                // eq(false) condition would not match a null column.
                if (app.getIsMockSpacePremium() == null || !app.getIsMockSpacePremium()) {
                    result.add(app);
                }
            }
            return result;
        }
    }

    /**
     * Current account keys and space, recycler bin excluded, ascending sort index; the key list is
     * rebuilt first when empty.
     */
    public List<SafeBox> getUserSafeBoxes() {
        Logger.d("mAccount: " + accountName + ", mIsMockSpace: " + mockSpace);
        // An empty list arises when there is no stored name and no stored password; the rebuild
        // also refreshes accountName before the query.
        if (accountList == null || accountList.size() == 0) {
            refreshAccountList();
        }
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * Same scope as getUserSafeBoxes, also leaving out the named folder, and without rebuilding an
     * empty key list.
     */
    public List<SafeBox> getSafeBoxesExcept(String folderName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.notEq(folderName),
                SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * Covers both spaces and includes the recycler bin; only the account keys filter.
     */
    public List<SafeBox> querySafeBoxesSorted() {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * BETWEEN is inclusive, so minSort 1 and maxSort 3 return folders with index 1, 2 and 3, in
     * that order.
     */
    public List<SafeBox> querySafeBoxesBySortRange(int minSort, int maxSort) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.SortIndex.between(minSort, maxSort),
                SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * Exact name within the current account keys and space; returns the first by sort index, or
     * null.
     */
    public SafeBox findSafeBox(String folderName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.eq(folderName));
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        qb.limit(1);
        List<SafeBox> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * First folder with that index in the current scope, or null; the recycler bin is not
     * excluded, so index -1 reaches it.
     */
    public SafeBox findSafeBoxBySortIndex(int sortIndex) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.SortIndex.eq(sortIndex));
        qb.orderAsc(SafeBoxDao.Properties.SortIndex);
        qb.limit(1);
        List<SafeBox> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * One above the highest index among folders of every account in the current space, bin
     * excluded. Example: highest 4 gives 5; no folders gives 0.
     */
    public int getNextFolderSortIndex() {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        qb.where(SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        qb.orderDesc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> list = qb.list();
        if (list.size() == 0) {
            return 0;
        } else {
            SafeBox last = list.get(0);
            return last.getSortIndex() + 1;
        }
    }

    /**
     * Loads the rows and returns their number; same scope as getUserSafeBoxes without the rebuild.
     */
    public int countUserSafeBoxes() {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? SafeBoxDao.Properties.Account.eq(accountName)
                : SafeBoxDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        return qb.list().size();
    }

    /**
     * Preference value 0 sorts by update time, any other value by creation time, newest first in
     * both cases.
     */
    public List<Note> getNotes() {
        int sortMode = PrefUtils.getInt("note_sort", 0);
        QueryBuilder<Note> qb = daoSession.getNoteDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? NoteDao.Properties.Account.eq(accountName)
                : NoteDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        qb.orderDesc(sortMode == 0 ? NoteDao.Properties.UpdateTime : NoteDao.Properties.CreateTime);
        return qb.list();
    }

    /**
     * Every locked app, with no account or space filter.
     */
    public List<LockApp> getLockApps() {
        return daoSession.getLockAppDao().loadAll();
    }

    /**
     * All hidden apps of the current account keys, premium or not, by ascending sort index.
     */
    public List<HideApp> getHideApps() {
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? HideAppDao.Properties.Account.eq(accountName)
                : HideAppDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        qb.orderAsc(HideAppDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * Inclusive index range within one premium group, ascending.
     */
    public List<HideApp> queryHideApps(int minSort, int maxSort, boolean isPremium) {
        QueryBuilder<HideApp> qb = daoSession.getHideAppDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? HideAppDao.Properties.Account.eq(accountName)
                : HideAppDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                HideAppDao.Properties.IsMockSpacePremium.eq(isPremium),
                HideAppDao.Properties.SortIndex.between(minSort, maxSort));
        qb.orderAsc(HideAppDao.Properties.SortIndex);
        return qb.list();
    }

    /**
     * Relies on getHideAppsByPremium sorting ascending, so the last entry holds the highest index.
     * Example: indexes 0, 1 and 4 give 5; none gives 0.
     */
    public int getNextHideAppSortIndex(boolean isPremium) {
        List<HideApp> apps = getHideAppsByPremium(isPremium);
        if (apps.size() == 0) {
            return 0;
        } else {
            HideApp last = apps.get(apps.size() - 1);
            return last.getSortIndex() + 1;
        }
    }

    /**
     * Moves every file of the source folder within the current scope to the target name in one
     * transaction; folder rows, counts and covers are not changed here.
     */
    public void moveFolderFiles(String fromFolder, String toFolder) {
        List<FileInfo> files = queryFilesInFolder(fromFolder);
        if (files.size() > 0) {
            for (FileInfo file : files) {
                file.setFolderName(toFolder);
            }
            daoSession.getFileInfoDao().updateInTx(files);
        }
    }

    private List<FileInfo> queryFilesInFolder(String folderName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(folderName));
        return qb.list();
    }

    /**
     * Counted in SQL rather than by loading rows; feeds updateFileCount.
     */
    private int countFilesInFolder(String folderName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(folderName));
        return (int) qb.count();
    }

    /**
     * Continues after getRecentRecycledFiles, which returns the first 1000 rows: page 1 skips 1000
     * and returns rows 1000 to 1499, page 2 rows 1500 to 1999, most recent deletion first.
     */
    public List<FileInfo> queryRecycledFilesPage(int pageIndex) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        qb.orderDesc(FileInfoDao.Properties.DeleteTime);
        qb.offset((pageIndex - 1) * 500 + 1000);
        qb.limit(500);
        return qb.list();
    }

    /**
     * Zero-based pages of 1000 over every file row with no filter or order: page 0 is rows 0 to
     * 999, page 2 rows 2000 to 2999.
     */
    public List<FileInfo> getAllFilesPage(int pageIndex) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        qb.offset(pageIndex * 1000);
        qb.limit(1000);
        return qb.list();
    }

    /**
     * First page of the recycler bin in the current scope, most recent deletion first, at most
     * 1000 rows.
     */
    public List<FileInfo> getRecentRecycledFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        qb.orderDesc(FileInfoDao.Properties.DeleteTime);
        qb.limit(1000);
        return qb.list();
    }

    /**
     * Counts recycler-bin rows of the current account keys and space in SQL.
     */
    public int countRecycledFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        qb.orderDesc(FileInfoDao.Properties.DeleteTime);
        return (int) qb.count();
    }

    /**
     * Every file outside the recycler bin in the current scope, unsorted.
     */
    public List<FileInfo> getFilesOutsideRecycleBin() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.notEq("recycler_bin"));
        return qb.list();
    }

    /**
     * Among orders sharing the id, the one created last, or null.
     */
    public PayOrder findPayOrder(String orderId) {
        QueryBuilder<PayOrder> qb = daoSession.getPayOrderDao().queryBuilder();
        qb.where(PayOrderDao.Properties.OrderId.eq(orderId));
        qb.orderDesc(PayOrderDao.Properties.OrderCreateTime);
        List<PayOrder> list = qb.list();
        if (list != null && list.size() > 0) {
            PayOrder order = list.get(0);
            if (order != null) {
                return order;
            }
        }
        return null;
    }

    public List<PayOrder> getPayOrders() {
        QueryBuilder<PayOrder> qb = daoSession.getPayOrderDao().queryBuilder();
        qb.orderDesc(PayOrderDao.Properties.OrderCreateTime);
        return qb.list();
    }

    /**
     * Backs isLockAppExists and deleteLockApp; first row for the package in any account, or null.
     */
    private LockApp findLockApp(String packageName) {
        QueryBuilder<LockApp> qb = daoSession.getLockAppDao().queryBuilder();
        qb.where(LockAppDao.Properties.PackageName.eq(packageName));
        List<LockApp> list = qb.build().list();
        if (list != null && list.size() > 0) {
            LockApp lockApp = list.get(0);
            if (lockApp != null) {
                return lockApp;
            }
        }
        return null;
    }

    /**
     * All file rows of every account and space.
     */
    public long countFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        return qb.count();
    }

    /**
     * Current account keys, in either space.
     */
    public long countFilesOfAccount() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        return qb.count();
    }

    /**
     * Zero-based pages of 1000 over the current account keys in both spaces, with no order
     * requested.
     */
    public List<FileInfo> getFilesPage(int pageIndex) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        qb.offset(pageIndex * 1000);
        qb.limit(1000);
        return qb.list();
    }

    public List<FileInfo> getFilesOfAccount() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition);
        return qb.list();
    }

    /**
     * First 1000 files of the box in its own sort order; getFilesInBoxPage continues from here.
     */
    public List<FileInfo> getFilesInBoxFirstPage(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        qb.limit(1000);
        return qb.list();
    }

    /**
     * Every file row of every account and space.
     */
    public List<FileInfo> getAllFiles() {
        return daoSession.getFileInfoDao().loadAll();
    }

    /**
     * Page 1 starts at row 1000, where getFilesInBoxFirstPage stops, and each page holds 500: page
     * 3 returns rows 2000 to 2499. Pages line up only while the box's sort type stays the same
     * between calls.
     */
    public List<FileInfo> getFilesInBoxPage(SafeBox safeBox, int pageIndex) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        qb.offset((pageIndex - 1) * 500 + 1000);
        qb.limit(500);
        return qb.list();
    }

    /**
     * All files of the box in its sort order, with no limit.
     */
    public List<FileInfo> getFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        return qb.list();
    }

    /**
     * Same scope and order as getFilesInBox, restricted to files whose type is 1.
     */
    public List<FileInfo> getImageFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()),
                FileInfoDao.Properties.Type.eq(1));
        applySortOrder(safeBox, qb);
        return qb.list();
    }

    /**
     * Same scope and order as getFilesInBox, restricted to files whose type is 2.
     */
    public List<FileInfo> getVideoFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()),
                FileInfoDao.Properties.Type.eq(2));
        applySortOrder(safeBox, qb);
        return qb.list();
    }

    /**
     * Top row under the box's sort order, used by updateFileCount for the cover; null for an empty
     * folder.
     */
    private FileInfo findFirstFileInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        qb.limit(1);
        List<FileInfo> list = qb.list();
        if (list != null && list.size() > 0) {
            FileInfo file = list.get(0);
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    // Even sort types order ascending, odd ones descending.
    private void applySortOrder(SafeBox safeBox, QueryBuilder<FileInfo> qb) {
        // Example: sort type 3 orders by creation time, newest first; any value outside 0 to 9,
        // such as 12, falls to the default and orders like type 1.
        switch (safeBox.getSortType()) {
            case 0:
                qb.orderAsc(FileInfoDao.Properties.AddTime);
                break;
            case 1:
                qb.orderDesc(FileInfoDao.Properties.AddTime);
                break;
            case 2:
                qb.orderAsc(FileInfoDao.Properties.CreateTime);
                break;
            case 3:
                qb.orderDesc(FileInfoDao.Properties.CreateTime);
                break;
            case 4:
                qb.orderAsc(FileInfoDao.Properties.OriginName);
                break;
            case 5:
                qb.orderDesc(FileInfoDao.Properties.OriginName);
                break;
            case 6:
                qb.orderAsc(FileInfoDao.Properties.FileLength);
                break;
            case 7:
                qb.orderDesc(FileInfoDao.Properties.FileLength);
                break;
            case 8:
                qb.orderAsc(FileInfoDao.Properties.Type);
                break;
            case 9:
                qb.orderDesc(FileInfoDao.Properties.Type);
                break;
            default:
                qb.orderDesc(FileInfoDao.Properties.AddTime);
                break;
        }
    }

    /**
     * Counted in SQL within the current account keys and space.
     */
    public long countFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        WhereCondition accountCondition = (accountList.size() <= 1)
                ? FileInfoDao.Properties.Account.eq(accountName)
                : FileInfoDao.Properties.Account.in(accountList);
        qb.where(accountCondition,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        return qb.count();
    }

    /**
     * Resets count and cover fields of each user folder in the current account keys and space,
     * saving each row on its own; the recycler bin is not in that list and keeps its values. File
     * rows are untouched.
     */
    public void resetAllSafeBoxCovers() {
        List<SafeBox> userSafeBoxes = getUserSafeBoxes();
        for (SafeBox box : userSafeBoxes) {
            box.setFileCount(0);
            box.setThumbnail(null);
            box.setThumbnail(null);
            box.setCoverFileName(null);
            box.setCoverAlwaysFirst(true);
            box.setCoverType(-1);
            box.setCoverSuffix("");
            box.setRotate(0);
            daoSession.getSafeBoxDao().update(box);
        }
    }

    /**
     * True when at least one locked app exists in any account.
     */
    public boolean hasLockApps() {
        List<LockApp> lockApps = getLockApps();
        return lockApps != null && lockApps.size() > 0;
    }
}
