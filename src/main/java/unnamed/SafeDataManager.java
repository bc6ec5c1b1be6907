/*
 * Stores and queries the records of a private vault app in an encrypted greenDAO database: safe
 * boxes (named folders), file records, notes, bookmarks, intruder photos, pay orders and stored
 * device ids. A lazily built singleton opens the SQLCipher database once, and each instance method
 * then works through the single DaoSession it creates. Most queries are scoped by three static
 * fields, currentAccount, accountNames and mockSpace, which loadAccountNames and setMockSpace
 * refresh and which therefore must be set before those queries run. File lists take their order
 * from the box's sort type through applySortOrder, and ensureSafeBoxes recomputes a box's file
 * count and cover from its files.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.BookmarkDao;
import com.zalvatra.anzenbokusu.db.entity.DaoMaster;
import com.zalvatra.anzenbokusu.db.entity.DaoSession;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.FileInfoDao;
import com.zalvatra.anzenbokusu.db.entity.Imei;
import com.zalvatra.anzenbokusu.db.entity.ImeiDao;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.IntruderShootDao;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.NoteDao;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.db.entity.PayOrderDao;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.db.entity.SafeBoxDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

/**
 * 数据管理封装：保险箱、文件、笔记、书签、入侵抓拍与订单。
 */

public class SafeDataManager {

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed manager rather than a partly published reference.
     */
    private static volatile SafeDataManager instance;

    /**
     * Created once in the constructor from whichever DaoMaster opened successfully; every DAO used
     * by the methods below is taken from this one session.
     */
    private DaoSession daoSession;
    private final String dbPassword;


    /**
     * Read from preferences when the class loads, then overwritten with the saved login name each
     * time loadAccountNames runs, so its value before the first reload can differ from the one
     * after it.
     */
    private static String currentAccount = PrefUtils.getString("account_name", "");
    /**
     * Persisted under "mock_space"; nearly every scoped query adds IsMockSpace equal to this flag,
     * so rows written in one space are invisible from the other.
     */
    private static boolean mockSpace = PrefUtils.getBoolean("mock_space", false);
    /**
     * Decides the account filter used throughout: with zero or one entry the queries match Account
     * equal to currentAccount, and with two or more they match any listed name. For example ["a",
     * "b"] makes a query match rows of account a or b, while a single entry ["a"] still filters on
     * currentAccount, not on the entry itself.
     */
    private static List<String> accountNames = new ArrayList<>();

    private SafeDataManager(Context context) {
        this.dbPassword = "DB_PASSWORD_PLACEHOLDER";

        // The SQLCipher native libraries have to be loaded before any encrypted database can be
        // opened or created.
        SQLiteDatabase.loadLibs(context);
        final String databasePath = PathUtils.getDatabasePath();
        // The helper receives this DbContext, built with the path from PathUtils, in place of the
        // plain application context.
        DbContext dbContext = new DbContext(context, databasePath);
        DatabaseOpenHelper helper = new EncryptedOpenHelper(dbContext, "db_privacy_safe", null);
        DaoMaster daoMaster;
        try {
            // First attempt: open or create the encrypted database through the helper with the
            // password from DbSecrets.
            daoMaster = new DaoMaster(helper.getEncryptedWritableDb(DbSecrets.getPassword()));
        } catch (Exception e) {
            // Any failure of the first open lands here; the exception is only logged and recovery
            // follows.
            Logger.e(e.toString());
            // Read once so the start and finish events below are posted as a pair or not at all;
            // this block never writes the preference itself.
            boolean alreadyUpgraded = PrefUtils.getBoolean("already_upgraded_database", false);
            if (!alreadyUpgraded) EventBus.getDefault().post(new UpgradeEvent(true));
            // open the database once directly with the hook, then retry through the helper
            SQLiteDatabase.openDatabase(PathUtils.getDatabasePath(), DbSecrets.getPassword(), null, SQLiteDatabase.CREATE_IF_NECESSARY, new DbErrorHandler()).close();
            // The closing event is posted only when the opening one was, letting listeners bracket
            // the direct open.
            if (!alreadyUpgraded)
                EventBus.getDefault().post(new UpgradeEvent(false));
            // Second attempt through the helper; if it throws too, the exception leaves the
            // constructor and getInstance keeps instance null, so the next call tries again.
            daoMaster = new DaoMaster(helper.getEncryptedWritableDb(DbSecrets.getPassword()));

        }
        daoSession = daoMaster.newSession();

        // These are static greenDAO switches, so turning them off silences SQL and bound-value
        // logging for every query builder in the process, not only this manager's.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // Re-applying the stored value writes the preference again and, more importantly, runs
        // loadAccountNames so the account scope is filled before the first query.
        setMockSpace(mockSpace);
    }

    public static boolean isMockSpace() {
        return mockSpace;
    }

    /**
     * Order matters: the field is set first so loadAccountNames and later queries see the new
     * space, then it is persisted, then the account list is rebuilt.
     */
    public static void setMockSpace(boolean isMockSpace) {
        mockSpace = isMockSpace;
        PrefUtils.putBoolean("mock_space", isMockSpace);
        loadAccountNames();
    }

    /**
     * Matches note content exactly across all accounts and both spaces; saveDefaultNotes relies on
     * it so a default note whose text already exists anywhere is not inserted again.
     */
    private boolean hasNoteContent(String content) {
        QueryBuilder<Note> qb_note = daoSession.getNoteDao().queryBuilder();
        qb_note.where(NoteDao.Properties.Content.eq(content));
        List<Note> notes = qb_note.list();
        return notes.size() >= 1;
    }


    /**
     * Rebuilds the account scope from preferences. When "account_name" is set the list receives
     * the value currentAccount had before this call; otherwise it receives whichever of the
     * "gesture_password" and "number_password" values are non-empty, so zero, one or two entries.
     * Finally currentAccount becomes the saved login name. With both fallback values present the
     * list has two entries and queries switch to the in() filter.
     */
    private static void loadAccountNames() {
        String name1 = PrefUtils.getString("account_name", "");

        // Cleared first so repeated calls never accumulate duplicate names.
        accountNames.clear();
        // Uses currentAccount as it stood before the reassignment at the end of this method, not
        // name1.
        if (!TextUtils.isEmpty(name1)) accountNames.add(currentAccount);
        else {
            String name2 = PrefUtils.getString("gesture_password", "");
            String subName2 = PrefUtils.getString("number_password", "");
            if (!TextUtils.isEmpty(name2)) accountNames.add(name2);
            if (!TextUtils.isEmpty(subName2)) accountNames.add(subName2);
        }
        // From here on the eq() filter uses the saved login name.
        currentAccount = AppUtils.getSavedLoginName();
    }

    /**
     * Scoped count of files in one folder for the current space; the long count is narrowed to
     * int, and ensureSafeBoxes stores the result as the box's file count.
     */
    private int countFilesInFolder(String folderName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        return (int) qb.where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames),
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(folderName)).count();
    }

    /**
     * Same scope as countFilesInFolder but returns the rows, unsorted; renameFolderFiles uses it
     * to find the files to move.
     */
    private List<FileInfo> queryFilesInFolder(String folderName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        List<FileInfo> fileInfos = qb.where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames),
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(folderName)).list();
        return fileInfos;
    }

    /**
     * On API 30 and above the check is all-files access, below it the WRITE_EXTERNAL_STORAGE
     * permission; the singleton, and so the database, is created only when the check passes, and
     * otherwise the call does nothing.
     */
    public static void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                getInstance();
            }
        } else if (PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getInstance();
        }
    }

    /**
     * Looks up by id with no account or space filter; unique() yields null when no row matches,
     * which deleteFileInfo uses as its existence test.
     */
    private FileInfo findFileInfoById(long id) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        qb.where(FileInfoDao.Properties.Id.eq(id));
        return qb.build().unique();
    }

    /**
     * Double-checked locking: the outer test skips the lock once built, the inner test stops a
     * second thread that waited on the lock from constructing another instance.
     */
    public static SafeDataManager getInstance() {
        if (instance == null) {
            synchronized (SafeDataManager.class) {
                if (instance == null) {

                    instance = new SafeDataManager(App.getAppContext());
                }
            }
        }
        return instance;
    }


    /**
     * 按保险箱的排序方式取第一个文件，用作封面
     *
     * @param box query param
     */
    private FileInfo findCoverFile(SafeBox box) {
        // Applies the same account, space and folder filter as getFilesInBox, then the box's sort
        // order, and keeps one row, so the cover is whatever file the box would list first.
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(box.getFolderName())
                );
        applySortOrder(box, qb);
        List<FileInfo> result = qb.limit(1).list();
        // An empty folder yields null, which ensureSafeBoxes treats as leaving the current cover
        // fields unchanged.
        if (result != null && result.size() > 0 && result.get(0) != null) {
            return result.get(0);
        } else {
            return null;
        }
    }


    /**
     * 创建默认保险箱列表（回收站、图片、视频、文件）
     **/
    private List<SafeBox> createDefaultSafeBoxes() {
        // Each default box is built only if hasSafeBoxForAccount finds no box of that folder name
        // in the current scope and space, so repeated calls add only the missing ones. Sort
        // indexes run -1 for the recycle bin, then 0, 1 and 2, keeping the bin ahead of the
        // others; visible-box queries exclude it by name anyway.
        List<SafeBox> safeBoxes = new ArrayList<>();
        // New boxes are owned by the saved login name, which can differ from the name the
        // existence check used when accountNames holds two or more entries.
        String accountName = AppUtils.getSavedLoginName();

        if (!hasSafeBoxForAccount("recycler_bin")) {
            SafeBox safeBox = new SafeBox();
            safeBox.setAccount(accountName);
            safeBox.setMockSpace(mockSpace);
            safeBox.setFolderName("recycler_bin");
            safeBox.setSortIndex(-1);
            safeBoxes.add(safeBox);
        }

        // These three folder names come from string resources, so the existence check compares
        // against the text for the current locale.
        if (!hasSafeBoxForAccount(App.getAppContext().getString(R.string.my_picture))) {
            SafeBox safeBox = new SafeBox();
            safeBox.setAccount(accountName);
            safeBox.setMockSpace(mockSpace);
            safeBox.setFolderName(App.getAppContext().getString(R.string.my_picture));
            safeBox.setSortIndex(0);
            safeBoxes.add(safeBox);
        }

        if (!hasSafeBoxForAccount(App.getAppContext().getString(R.string.my_video))) {
            SafeBox safeBox = new SafeBox();
            safeBox.setAccount(accountName);
            safeBox.setMockSpace(mockSpace);
            safeBox.setFolderName(App.getAppContext().getString(R.string.my_video));
            safeBox.setSortIndex(1);
            safeBoxes.add(safeBox);
        }

        if (!hasSafeBoxForAccount(App.getAppContext().getString(R.string.my_file))) {
            SafeBox safeBox = new SafeBox();
            safeBox.setAccount(accountName);
            safeBox.setMockSpace(mockSpace);
            safeBox.setFolderName(App.getAppContext().getString(R.string.my_file));
            safeBox.setSortIndex(2);
            safeBoxes.add(safeBox);
        }


        return safeBoxes;
    }

    /**
     * 创建默认搜索网页book_marks
     **/
    private List<Bookmark> createDefaultBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        // Once this flag is stored the method returns an empty list on every later call, so
        // defaults the user deletes are not restored.
        boolean initialized = PrefUtils.getBoolean("init_bookmark", false);
        if (initialized) return bookmarks;

        // Each default is also skipped when a bookmark of the same name already exists in any
        // account.
        if (!hasBookmarkName("Google")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Google");
            bookmark.setUrl("https://www.google.com.hk/?gws_rd=ssl");
            // The icon is decoded from the app's mipmap resources and recompressed as WEBP by
            // DeviceUtil before it is stored on the bookmark.
            bookmark.setIcon(DeviceUtil.compressBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_google), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }
        if (!hasBookmarkName("DuckDuckGo")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("DuckDuckGo");
            bookmark.setUrl("https://duckduckgo.com/");
            bookmark.setIcon(DeviceUtil.compressBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_duckduckgo), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }
        if (!hasBookmarkName("Search Encrypt")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Search Encrypt");
            bookmark.setUrl("https://www.searchencrypt.com/");
            bookmark.setIcon(DeviceUtil.compressBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark_search_encrypt), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }
        if (!hasBookmarkName("Qwant")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName("Qwant");
            bookmark.setUrl("https://www.qwant.com/");
            bookmark.setIcon(DeviceUtil.compressBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ic_bookmark__qwant), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark);
        }

        // Set after the checks whatever number of bookmarks was added, including none.
        PrefUtils.putBoolean("init_bookmark", true);
        return bookmarks;
    }

    /**
     * 排序filelist
     *
     * @param safeBox box whose sort type is applied
     * @param qb      queryBuilder to sort
     */
    private void applySortOrder(SafeBox safeBox, QueryBuilder<FileInfo> qb) {
        // Even codes sort ascending and odd codes descending over five fields: 0/1 add time, 2/3
        // create time, 4/5 original name, 6/7 file length, 8/9 type. For example sort type 5 lists
        // names Z to A. Any other value behaves like 1. It only appends an ORDER BY, so it must
        // run before limit, offset and list are applied.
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
                // Default to date added (newest first)
                qb.orderDesc(FileInfoDao.Properties.AddTime);
                break;
        }
    }


    /**
     * greenDAO's save inserts when the entity has no key and updates the matching row when it has
     * one.
     */
    public void saveNote(Note note) {
        NoteDao noteDao = daoSession.getNoteDao();
        noteDao.save(note);
    }

    public void saveIntruderShoot(IntruderShoot intruderShoot) {
        IntruderShootDao shootDao = daoSession.getIntruderShootDao();
        shootDao.save(intruderShoot);
    }

    /**
     * The id is passed as null, so every call inserts a new row; the same device id can be stored
     * more than once, which hasImei tolerates.
     */
    public void saveImei(String imei) {
        ImeiDao imeiDao = daoSession.getImeiDao();
        imeiDao.save(new Imei(null, imei));
    }

    public void saveFileInfo(FileInfo fileInfo) {
        FileInfoDao fileInfoDao = daoSession.getFileInfoDao();
        fileInfoDao.save(fileInfo);
    }

    public void saveSafeBox(SafeBox safeBox) {
        SafeBoxDao safeBoxDao = daoSession.getSafeBoxDao();
        safeBoxDao.save(safeBox);
    }

    /**
     * Same scope as getFilesInBox; the ordering added by applySortOrder does not change the count.
     */
    public long countFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();

        qb.where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames),
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        return qb.count();
    }

    /**
     * Unlike hasSafeBoxForAccount, this matches the folder name across all accounts and both
     * spaces.
     */
    public boolean hasSafeBoxFolder(String folderName) {
        List<SafeBox> safeBoxes = daoSession.getSafeBoxDao().queryBuilder()
                .where(SafeBoxDao.Properties.FolderName.eq(folderName))
                .list();
        return safeBoxes.size() >= 1;
    }

    /**
     * Scoped existence check used by createDefaultSafeBoxes; any number of matches above zero
     * counts as present.
     */
    public boolean hasSafeBoxForAccount(String folderName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        List<SafeBox> fileInfos = qb.where(accountNames.size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(currentAccount)
                        : SafeBoxDao.Properties.Account.in(accountNames),
                SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                SafeBoxDao.Properties.FolderName.eq(folderName)).list();
        return fileInfos.size() >= 1;
    }

    /**
     * Checks the original file name within the current account scope and space, in every folder
     * including the recycle bin.
     */
    public boolean hasFileWithOriginName(String fileName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        List<FileInfo> fileInfos = qb.where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames),
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.OriginName.eq(fileName)).list();
        return fileInfos.size() >= 1;
    }

    /**
     * If several boxes share the folder name in scope, the one with the lowest SortIndex is
     * returned; null when none matches.
     */
    public SafeBox findSafeBoxByFolder(String folderName) {
        List<SafeBox> safeBoxes = daoSession.getSafeBoxDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.eq(folderName))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .limit(1)
                .list();
        if (safeBoxes != null && safeBoxes.size() > 0) {
            return safeBoxes.get(0);
        }
        return null;
    }

    /**
     * Nothing excludes the recycle bin here, so passing -1 finds the default recycle bin box; the
     * ordering only matters when several boxes share one index.
     */
    public SafeBox findSafeBoxBySortIndex(int sortIndex) {
        List<SafeBox> safeBoxes = daoSession.getSafeBoxDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.SortIndex.eq(sortIndex))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .limit(1)
                .list();
        if (safeBoxes != null && safeBoxes.size() > 0) {
            return safeBoxes.get(0);
        }
        return null;
    }

    /**
     * 保险箱被删除时
     *
     * @param safeBox 标识
     */
    public void deleteSafeBox(SafeBox safeBox) {
        // Removes only the box row by its id; file records whose folder name matches the box stay
        // in the table. A null box is ignored.
        if (safeBox != null) {
            SafeBoxDao safeBoxDao = daoSession.getSafeBoxDao();
            safeBoxDao.deleteByKey(safeBox.getId());
        }
    }

    /**
     * All given notes are deleted in one transaction.
     */
    public void deleteNotes(List<Note> note) {
        daoSession.getNoteDao().deleteInTx(note);
    }

    public void deleteIntruderShoot(IntruderShoot intruderShoot) {
        daoSession.getIntruderShootDao().delete(intruderShoot);
    }

    /**
     * Clears every intruder photo record regardless of account.
     */
    public void deleteAllIntruderShoots() {
        daoSession.getIntruderShootDao().deleteAll();
    }

    public void deleteBookmark(Bookmark bookmark) {
        daoSession.getBookmarkDao().delete(bookmark);
    }


    /**
     * The lookup first makes an unknown id a no-op instead of a delete by a key that is not there.
     */
    public void deleteFileInfo(long id) {
        FileInfo fileInfo = findFileInfoById(id);
        if (fileInfo != null) {
            daoSession.getFileInfoDao().deleteByKey(id);
        }
    }

    /**
     * Not scoped by account or space; null when no row has this encrypted name.
     */
    public FileInfo findFileInfoByEncryptName(String encryptName) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        qb.where(FileInfoDao.Properties.EncryptName.eq(encryptName));
        return qb.build().unique();
    }

    /**
     * saveInTx runs even when every default box already exists and the list is empty.
     */
    public void saveDefaultSafeBoxes() {
        List<SafeBox> boxes = this.createDefaultSafeBoxes();
        daoSession.getSafeBoxDao().saveInTx(boxes);
    }

    /**
     * Skips the transaction when createDefaultBookmarks returned nothing, as it does after the
     * first run.
     */
    public void saveDefaultBookmarks() {
        List<Bookmark> defaultBookmarks = this.createDefaultBookmarks();
        if (defaultBookmarks.size() > 0) daoSession.getBookmarkDao().saveInTx(defaultBookmarks);
    }

    /**
     * Up to two default notes are added, both stamped with the same time and owned by
     * currentAccount; each is skipped when a note with identical content exists anywhere, so
     * calling this again adds nothing new.
     */
    public void saveDefaultNotes() {
        List<Note> notes = new ArrayList<>();

        long createTime = System.currentTimeMillis();
        String defaultContent = App.getAppContext().getString(R.string.note_default_content1);
        if (!hasNoteContent(defaultContent)) {
            notes.add(new Note(null, currentAccount, "", 0, 0, App.getAppContext().getString(R.string.note_default_label1)
                    , defaultContent, createTime, createTime));
        }
        defaultContent = App.getAppContext().getString(R.string.note_default_content2);
        if (!hasNoteContent(defaultContent)) {
            notes.add(new Note(null, currentAccount, "", 0, 0, ""
                    , defaultContent, createTime, createTime));
        }
        daoSession.getNoteDao().saveInTx(notes);
    }

    /**
     * Unscoped exact-URL match; addBookmark uses it to refuse duplicates.
     */
    public boolean hasBookmarkUrl(String url) {
        List<Bookmark> bookmarks = daoSession.getBookmarkDao().queryBuilder()
                .where(BookmarkDao.Properties.Url.eq(url))
                .list();
        return bookmarks.size() >= 1;
    }

    /**
     * Unscoped exact-name match; createDefaultBookmarks uses it to skip defaults already present.
     */
    public boolean hasBookmarkName(String name) {
        List<Bookmark> bookmarks = daoSession.getBookmarkDao().queryBuilder()
                .where(BookmarkDao.Properties.Name.eq(name))
                .list();
        return bookmarks.size() >= 1;
    }

    /**
     * Scoped by account only, so it returns files of both spaces and every folder, recycle bin
     * included.
     */
    public List<FileInfo> getAllFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        List<FileInfo> fileInfos = qb.where(
                accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames)).list();
        return fileInfos;
    }

    /**
     * Account scope only: boxes of both spaces and the recycle bin are included, ordered by
     * SortIndex.
     */
    public List<SafeBox> getSortedSafeBoxes() {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        List<SafeBox> safeBoxes = qb.where(
                        accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames)
                )
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
        return safeBoxes;
    }

    /**
     * 查询保险箱顺序排序
     */
    public List<SafeBox> getVisibleSafeBoxes() {
        Logger.d("mAccount: " + currentAccount + ", mIsMockSpace: " + mockSpace);

        // Reloads the account scope lazily when it is empty; since loadAccountNames can itself
        // leave the list empty, that reload repeats on each call in that case.
        if (accountNames == null || accountNames.size() == 0) {
            loadAccountNames();
        }
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        // Scoped by account and current space, with the recycle bin left out, in ascending
        // SortIndex order.
        List<SafeBox> safeBoxes = qb.where(
                        accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames)
                        , SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();

        return safeBoxes;
    }

    /**
     * Returns every other visible box: those in scope and space except the one named and the
     * recycle bin, ordered by SortIndex.
     */
    public List<SafeBox> querySafeBoxesByFolder(String safeBoxName) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        List<SafeBox> safeBoxList = qb.where(
                        accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq(safeBoxName),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
        return safeBoxList;
    }

    /**
     * greenDAO's between maps to SQL BETWEEN, which includes both ends, so start 0 and end 2
     * returns boxes with indexes 0, 1 and 2.
     */
    public List<SafeBox> querySafeBoxesPage(int start, int end) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();
        List<SafeBox> safeBoxes = qb.where(accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.SortIndex.between(start, end),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
        return safeBoxes;
    }

    /**
     * Every box row in the table, with no account or space filter and no ordering.
     */
    public List<SafeBox> getAllSafeBoxes() {
        List<SafeBox> safeBoxes = daoSession.getSafeBoxDao().loadAll();
        return safeBoxes;
    }

    /**
     * 用指定文件设置保险箱封面
     *
     * @param safeBox       SAFEBOX TO UPDATE
     * @param coverFile     COVERFILE
     * @param coverAtFolder value for coverAlwaysFirst
     */
    public void updateSafeBoxCover(SafeBox safeBox, FileInfo coverFile, boolean coverAtFolder) {

        // The stored row is reloaded by id and that copy is modified and written, so the SafeBox
        // passed in keeps its old cover fields in memory.
        QueryBuilder<SafeBox> builder = daoSession.getSafeBoxDao().queryBuilder();
        SafeBox res = builder.where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();

        // Nothing is written when the id has no stored row or no cover file is given.
        if (res != null && coverFile != null) {
            res.setThumbnail(coverFile.getThumbnail());
            res.setCoverAlwaysFirst(coverAtFolder);
            res.setCoverFileName(coverFile.getEncryptName());
            res.setCoverType(coverFile.getType());
            res.setCoverSuffix(coverFile.getSuffix());
            // The box also takes the cover file's rotation, which ensureSafeBoxes does not copy
            // when it picks a cover itself.
            res.setRotate(coverFile.getRotate());

            daoSession.getSafeBoxDao().update(res);
        }
    }

    /**
     * Reloads the stored box by id and changes only its rotation; an unknown id does nothing.
     */
    public void setRotate(SafeBox safeBox, int rotate) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();

        SafeBox result = qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();
        if (result != null) {
            result.setRotate(rotate);
            daoSession.getSafeBoxDao().update(result);
        }
    }

    /**
     * Reloads the stored box by id and changes only the cover-always-first flag; an unknown id
     * does nothing.
     */
    public void setCoverAlwaysFirst(SafeBox safeBox, boolean alwaysfirst) {
        QueryBuilder<SafeBox> qb = daoSession.getSafeBoxDao().queryBuilder();

        SafeBox res = qb.where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();
        if (res != null) {
            res.setCoverAlwaysFirst(alwaysfirst);
            daoSession.getSafeBoxDao().update(res);
        }
    }


    /**
     * Recomputes a box after its files change. The count is stored in every case; when files exist
     * and the box is set to always show its first file, the cover is taken from findCoverFile,
     * otherwise a user-chosen cover is kept. An empty box has its cover fields reset and the flag
     * set back to true, so the next file added becomes the cover.
     */
    public void ensureSafeBoxes(SafeBox safeBox) {
        int fileCount = countFilesInFolder(safeBox.getFolderName());

        QueryBuilder<SafeBox> builder = daoSession.getSafeBoxDao().queryBuilder();
        // The stored row is reloaded by id so the update writes current database values; note that
        // findCoverFile below sorts by the passed box's sort type, not the reloaded one's.
        SafeBox newSafeBox = builder.where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();

        if (newSafeBox != null) {
            newSafeBox.setFileCount(fileCount);

            // Rotation is left as it was when the cover is refreshed here; only updateSafeBoxCover
            // copies it.
            if (fileCount > 0) {
                if (newSafeBox.isCoverAlwaysFirst()) {
                    FileInfo coverFile = findCoverFile(safeBox);
                    if (coverFile != null) {
                        newSafeBox.setThumbnail(coverFile.getThumbnail());
                        newSafeBox.setCoverFileName(coverFile.getEncryptName());
                        newSafeBox.setCoverType(coverFile.getType());
                        newSafeBox.setCoverSuffix(coverFile.getSuffix());
                    }
                }
            } else {
                newSafeBox.setThumbnail(null);
                newSafeBox.setCoverFileName(null);
                newSafeBox.setCoverAlwaysFirst(true);
                newSafeBox.setCoverType(-1);
                newSafeBox.setCoverSuffix("");
                newSafeBox.setRotate(0);
            }

            daoSession.getSafeBoxDao().update(newSafeBox);
        }
    }

    /**
     * 清空所有可见保险箱的文件数与封面
     */
    public void resetSafeBoxCovers() {
        // Covers only the visible boxes of the current scope and space, so the recycle bin keeps
        // its values; each box is written in its own update, not in a single transaction.
        for (SafeBox safeBox : getVisibleSafeBoxes()) {
            safeBox.setFileCount(0);
            safeBox.setThumbnail(null);
            safeBox.setThumbnail(null);
            safeBox.setCoverFileName(null);
            safeBox.setCoverAlwaysFirst(true);
            safeBox.setCoverType(-1);
            safeBox.setCoverSuffix("");
            safeBox.setRotate(0);
            daoSession.getSafeBoxDao().update(safeBox);
        }
    }

    /**
     * 文件夹重命名-> refresh files' folderName
     **/
    public void renameFolderFiles(String oldFolderName, String newFolderName) {
        // Only file rows in the current account scope and space move to the new folder name; the
        // box row itself is not renamed here.
        List<FileInfo> fileInfos = queryFilesInFolder(oldFolderName);

        if (fileInfos.size() > 0) {
            for (FileInfo fileInfo : fileInfos) {
                fileInfo.setFolderName(newFolderName);
            }
            // Updates all moved rows in one transaction; an empty folder skips the write entirely.
            daoSession.getFileInfoDao().updateInTx(fileInfos);
        }
    }

    /**
     * Scoped by account only, newest capture first by ShootTime.
     */
    public List<IntruderShoot> getIntruderShoots() {
        List<IntruderShoot> intruderShoots = daoSession.getIntruderShootDao().queryBuilder()
                .where(accountNames.size() <= 1
                        ? IntruderShootDao.Properties.Account.eq(currentAccount)
                        : IntruderShootDao.Properties.Account.in(accountNames))
                .orderDesc(IntruderShootDao.Properties.ShootTime)
                .list();
        return intruderShoots;
    }

    /**
     * Flags every unseen photo in the account scope as seen and writes them back in one
     * transaction; nothing is written when there are none.
     */
    public void markIntruderShootsSeen() {
        List<IntruderShoot> intruderShoots = daoSession.getIntruderShootDao().queryBuilder()
                .where(accountNames.size() <= 1
                        ? IntruderShootDao.Properties.Account.eq(currentAccount)
                        : IntruderShootDao.Properties.Account.in(accountNames),
                        IntruderShootDao.Properties.IsSee.eq(Boolean.FALSE))
                .list();
        if (intruderShoots != null && intruderShoots.size() > 0) {
            for (IntruderShoot shoot : intruderShoots) {
                shoot.setIsSee(true);
            }
            daoSession.getIntruderShootDao().updateInTx(intruderShoots);
        }
    }

    /**
     * Every file of the box in scope and space, in the box's own sort order.
     */
    public List<FileInfo> getFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName())
                );
        applySortOrder(safeBox, qb);
        List<FileInfo> results = qb.list();
        return results;
    }

    public List<Bookmark> getBookmarks() {
        return daoSession.getBookmarkDao().loadAll();
    }

    /**
     * Rejects a bookmark with an empty URL or with a URL already stored in any account; returns
     * true only when it was saved.
     */
    public boolean addBookmark(Bookmark bookmark) {
        if (!TextUtils.isEmpty(bookmark.getUrl()) && !hasBookmarkUrl(bookmark.getUrl())) {
            daoSession.getBookmarkDao().save(bookmark);
            return true;
        }
        return false;
    }

    /**
     * Same as getFilesInBox with an extra filter on Type equal to 2, keeping the box's sort order.
     */
    public List<FileInfo> getVideosInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()),
                        FileInfoDao.Properties.Type.eq(2)
                );
        applySortOrder(safeBox, qb);
        List<FileInfo> results = qb.list();

        return results;
    }

    /**
     * Same as getFilesInBox with an extra filter on Type equal to 1, keeping the box's sort order.
     */
    public List<FileInfo> getPicturesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()),
                        FileInfoDao.Properties.Type.eq(1)
                );
        applySortOrder(safeBox, qb);
        List<FileInfo> results = qb.list();

        return results;
    }

    public List<Note> getNotes() {
        int sort = PrefUtils.getInt("note_sort", 0); // 0 = 按更新时间排序 其他 = 按创建时间排序
        // Both sort modes list newest first; the preference only chooses between update time and
        // create time.
        List<Note> notes = daoSession.getNoteDao().queryBuilder()
                .where(accountNames.size() <= 1
                        ? NoteDao.Properties.Account.eq(currentAccount)
                        : NoteDao.Properties.Account.in(accountNames))
                .orderDesc(sort == 0 ? NoteDao.Properties.UpdateTime : NoteDao.Properties.CreateTime)
                .list();
        return notes;
    }

    /**
     * Plain update: the row must already exist under the shoot's key.
     */
    public void updateIntruderShoot(IntruderShoot shoot) {
        daoSession.getIntruderShootDao().update(shoot);
    }

    public void updateNote(Note note) {
        daoSession.getNoteDao().update(note);
    }

    /**
     * Writes a single record; updateFileInfos below does the same for a list inside one
     * transaction.
     */
    public void updateFileInfo(FileInfo fileInfo) {
        daoSession.getFileInfoDao().update(fileInfo);

    }

    public void updateFileInfos(List<FileInfo> fileInfos) {
        daoSession.getFileInfoDao().updateInTx(fileInfos);
    }

    public void updateSafeBox(SafeBox safeBox) {
        daoSession.getSafeBoxDao().update(safeBox);

    }

    /**
     * update expects a stored order with a key, while updatePayOrderRecord below uses save and so
     * inserts when the order has no key yet.
     */
    public void updatePayOrder(PayOrder payOrder) {
        daoSession.getPayOrderDao().update(payOrder);
    }

    public void updatePayOrderRecord(PayOrder payOrder) {
        daoSession.getPayOrderDao().save(payOrder);
    }

    /**
     * If several records share the order id, the one with the latest OrderCreateTime is returned;
     * null when none exists.
     */
    public PayOrder findPayOrder(String orderId) {
        List<PayOrder> results = daoSession.getPayOrderDao().queryBuilder()
                .where(PayOrderDao.Properties.OrderId.eq(orderId))
                .orderDesc(PayOrderDao.Properties.OrderCreateTime)
                .list();
        if (results != null && results.size() > 0 && results.get(0) != null) {
            return results.get(0);
        }
        return null;
    }

    /**
     * All pay orders regardless of account, newest first.
     */
    public List<PayOrder> getAllPayOrders() {
        List<PayOrder> payOrders = daoSession.getPayOrderDao().queryBuilder()
                .orderDesc(PayOrderDao.Properties.OrderCreateTime)
                .list();
        return payOrders;
    }

    /**
     * Returns true as soon as one stored id equals the id AppUtils reports for this device. An
     * exception while comparing a row, such as a null stored value, is logged and that row is
     * skipped rather than ending the check.
     */
    public boolean hasImei() {
        List<Imei> imeis = daoSession.getImeiDao().loadAll();
        if (imeis != null && imeis.size() > 0) {
            for (Imei imei : imeis) {
                try {
                    if (imei.getImei().equals(AppUtils.getDeviceId(App.getAppContext()))) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Total row count across all accounts and spaces.
     */
    public long countAllFileInfos() {
        return daoSession.getFileInfoDao().queryBuilder().count();
    }

    /**
     * Account-scoped count covering both spaces and every folder.
     */
    public long countAccountFiles() {
        return daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames))
                .count();
    }

    /**
     * Zero-based pages of 1000 rows over the whole table, with no ordering, so page contents
     * follow the database's natural row order; page 2 covers rows 2000 to 2999.
     */
    public List<FileInfo> getFileInfoPageAll(int pageNumber) {
        return daoSession.getFileInfoDao()
                .queryBuilder()
                .offset(pageNumber * 1000)//offset:偏离量
                .limit(1000)
                .list();
    }

    /**
     * Same 1000-row zero-based paging but limited to the account scope; page 0 returns the first
     * 1000 matching rows.
     */
    public List<FileInfo> getAccountFilePage(int pageNumber) {
        return daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames))
                .offset(pageNumber * 1000)
                .limit(1000)
                .list();
    }

    public List<FileInfo> getAllFileInfos() {
        return daoSession.getFileInfoDao().loadAll();
    }

    public List<FileInfo> getFileInfoPage(int pageNumber) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        // Recycle bin pages that continue after the first 1000 rows getRecycleBinBatch returns:
        // pages are one-based with 500 rows, so page 1 starts at offset 1000 and page 3 at 2000,
        // newest deletions first.
        List<FileInfo> fileInfos = qb.where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq("recycler_bin"))
                .orderDesc(FileInfoDao.Properties.DeleteTime)
                .offset((pageNumber - 1) * 500 + 1000)//offset:偏离量
                .limit(500)
                .list();
        return fileInfos;
    }

    /**
     * 分页查询保险箱内的文件（前1000个之后，每页500个）
     *
     * @param safeBox      SAFEBOX TO QUERY
     * @param currentPage: PAGINATION FIELD
     */
    public List<FileInfo> getFilesInBoxPage(SafeBox safeBox, int currentPage) {
        // Continues after getFirstFilesInBox: the first call site fetches 1000 rows, then
        // one-based pages of 500 follow, so currentPage 2 reads rows 1500 to 1999 in the box's
        // sort order. A page of 0 would start at offset 500, overlapping the first batch.
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        List<FileInfo> results = qb.offset((currentPage - 1) * 500 + 1000)
                .limit(500)
                .list();

        return results;
    }

    public List<FileInfo> getFirstFilesInBox(SafeBox safeBox) {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, qb);
        // The first 1000 files of the box in its sort order; getFilesInBoxPage serves the rest.
        List<FileInfo> result = qb.limit(1000).list();
        return result;
    }

    public List<FileInfo> getRecycleBinFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        // The filter is notEq, so this returns the account's files in the current space that are
        // outside the recycle bin.
        List<FileInfo> fileInfos = qb.where(
                accountNames.size() <= 1
                        ? FileInfoDao.Properties.Account.eq(currentAccount)
                        : FileInfoDao.Properties.Account.in(accountNames)
                ,
                FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                FileInfoDao.Properties.FolderName.notEq("recycler_bin")).list();

        return fileInfos;
    }

    public List<FileInfo> getRecycleBinBatch() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        // The first 1000 recycle bin rows, most recently deleted first; getFileInfoPage continues
        // from there.
        List<FileInfo> fileInfos = qb.where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq("recycler_bin"))
                .orderDesc(FileInfoDao.Properties.DeleteTime)
                .limit(1000)
                .list();

        return fileInfos;
    }

    public int getNextSortIndex() {
        // Not scoped by account: the highest index among all non-recycle boxes of the current
        // space is found and one added, so boxes at 0, 1 and 2 give 3; no boxes gives 0.
        List<SafeBox> safeBoxList = daoSession.getSafeBoxDao().queryBuilder()
                .where(SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderDesc(SafeBoxDao.Properties.SortIndex)
                .list();
        return safeBoxList.size() == 0 ? 0 : safeBoxList.get(0).getSortIndex() + 1;
    }

    public int countRecycleBinFiles() {
        QueryBuilder<FileInfo> qb = daoSession.getFileInfoDao().queryBuilder();
        // The ordering has no effect on the count; the result is narrowed from long to int.
        return (int) qb.where(accountNames.size() <= 1
                                ? FileInfoDao.Properties.Account.eq(currentAccount)
                                : FileInfoDao.Properties.Account.in(accountNames),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq("recycler_bin"))
                .orderDesc(FileInfoDao.Properties.DeleteTime).count();
    }

    public int countRecycleBinBoxes() {
        // Counts the boxes in scope and space whose folder is not the recycle bin.
        List<SafeBox> safeBoxes = daoSession.getSafeBoxDao().queryBuilder()
                .where(accountNames.size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(currentAccount)
                                : SafeBoxDao.Properties.Account.in(accountNames),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .list();
        return safeBoxes.size();
    }

    public boolean deleteExpiredRecycleFiles(List<FileInfo> recyclerFiles) {
        // Becomes true when any file is past the retention period, even if deleting that file then
        // fails.
        boolean flag = false;
        try {
            long current = System.currentTimeMillis();

            // The retention period is 60 days: 60 * 1000 * 60 * 24 * 60 = 5,184,000,000 ms, larger
            // than the int maximum of 2,147,483,647, which is why the product starts from the long
            // 60L. Files with no delete time are stamped with the current time, starting their
            // countdown.
            for (FileInfo file : recyclerFiles) {
                if (file.getDeleteTime() == null) {
                    try {
                        file.setDeleteTime(System.currentTimeMillis());
                        SafeDataManager.getInstance().updateFileInfo(file);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                } else if (current - file.getDeleteTime() >= 60L * 1000 * 60 * 24 * 60) {
                    //超期两个月，执行清理
                    flag = true;
                    Logger.d("recycler bin file is due");
                    // The record is removed only when the encrypted file is gone from disk, so a
                    // failed deletion leaves the row for a later pass.
                    boolean success = DeviceUtil.deleteFile(file.getEncryptPath());
                    Logger.i("file auto delete success：" + success);
                    if (success) {
                        SafeDataManager.getInstance().deleteFileInfo(file.getId());
                    }
                }
            }
        } catch (Exception e) {
            // An exception outside the inner try stops the loop, leaving the remaining files
            // unchecked until the next call.
            e.printStackTrace();
        }
        return flag;
    }

}
