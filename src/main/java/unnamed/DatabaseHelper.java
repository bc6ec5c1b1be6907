package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatra.anzenbokusu.db.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * The encrypted open helper of db_privacy_safe; greenDAO's encrypted path opens it through
 * SQLCipher. Creates the tables on first open.
 */
public class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.i("database upgrade from " + oldVersion + " to " + newVersion);
    }
}
