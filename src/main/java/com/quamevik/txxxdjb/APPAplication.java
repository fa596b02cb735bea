/*
 * Holds process-wide database access and starts the X5 web engine when the app starts. onCreate
 * begins X5 initialisation with a callback that only logs whether the core loaded. getDaoMaster
 * builds one DaoMaster on first use, through a ContextWrapper that sends the database file to an
 * app folder on external storage when storage is mounted and otherwise to the normal location.
 * getDaoSession then makes one session from that master. Both objects are cached in static fields,
 * so every caller shares the same master and session for the life of the process.
 */
package com.quamevik.txxxdjb;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.quamevik.txxxdjb.dao.DaoMaster;
import com.quamevik.txxxdjb.dao.DaoSession;
import com.quamevik.txxxdjb.dao.MySQLiteOpenHelper;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;

public class APPAplication extends Application {
    /**
     * Created once by getDaoSession and returned to every later caller.
     */
    private static DaoSession daoSession;
    /**
     * Set only after the helper has opened a writable database; if that open throws, it stays null
     * and the next getDaoMaster call tries again.
     */
    private static DaoMaster daoMaster;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the view callback does anything: it logs the boolean load result, and the core
        // callback is empty.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    /** 获取DaoMaster，数据库存放在外部存储 */
    public static DaoMaster getDaoMaster(Context context) {
        // Only the first successful call builds the master; later calls return the cached one and
        // ignore the context they pass.
        if (daoMaster == null) {
            try {
                // Wraps the caller's context so the helper's database lookups go through the
                // overrides below instead of the internal app data directory.
                Context dbContext=new ContextWrapper(context) {
                    @Override
                    public File getDatabasePath(String name) {
                        String state = Environment.getExternalStorageState();
                        // Without mounted external storage the path falls back to the default
                        // internal database location.
                        if (!Environment.MEDIA_MOUNTED.equals(state)) {
                            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
                            return super.getDatabasePath(name);
                        }

                        // Resolves to the external storage root plus
                        // "/Android/data/com.quamevik.txxxdjb", so "WeiYue.db" ends up directly
                        // inside that folder.
                        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Android/data/com.quamevik.txxxdjb";// 数据目录
                        String dbPath = dataPath + "/" + name;
                        File dirFile = new File(dataPath);
                        // Creates the whole directory chain if it is missing; an existing folder
                        // is left as it is.
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        boolean sucess = false;// 数据库文件是否创建成功
                        File dbFile = new File(dbPath);
                        // An existing file counts as success; otherwise an empty file is created,
                        // and an IOException leaves sucess false.
                        if (!dbFile.exists()) {
                            try {
                                sucess = dbFile.createNewFile();// 创建数据文件
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sucess = true;
                        }
                        // Failing to create the file does not throw: it falls back to the default
                        // database path.
                        if (sucess) {
                            return dbFile;
                        } else {
                            return super.getDatabasePath(name);
                        }
                    }

                    @Override
                    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                                               SQLiteDatabase.CursorFactory factory) {
                        // Both overloads open the redirected path directly and pass no cursor
                        // factory, whatever mode, factory or error handler the caller gives.
                        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
                    }

                    @Override
                    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                                               SQLiteDatabase.CursorFactory factory,
                                                               DatabaseErrorHandler errorHandler) {
                        return SQLiteDatabase
                                .openOrCreateDatabase(getDatabasePath(name), null);
                    }
                };
                // The helper opens "WeiYue.db" through the wrapped context, so the name is
                // resolved by getDatabasePath above; getWritableDatabase opens or creates the file
                // right away.
                DaoMaster.OpenHelper helper = new MySQLiteOpenHelper(dbContext, "WeiYue.db", null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return daoMaster;
    }


    /** 获取DaoSession */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Builds the master first if needed; the single session is then created from it and
            // kept.
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
