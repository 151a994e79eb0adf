/*
 * Supplies the system database by copying a prebuilt file from the app's raw resources into the
 * database directory, instead of creating tables from SQL. The constructor does the copy before
 * any getWritableDatabase call, so SQLiteOpenHelper opens the copied file. The copy runs only when
 * no file with DB_NAME exists, so a new DB_NAME brings a fresh copy. After copying, the file named
 * DB_PREVIOUS_NAME is deleted. onCreate and onUpgrade are empty, so the schema strings above are
 * not run by the code shown here.
 */
package com.calvitia.sortyourrubbish.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvitia.sortyourrubbish.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SystemDBHelper extends SQLiteOpenHelper {
    //创建垃圾类型表
    private static final  String DB_CREATE_RUBBISH_CATEGORY=
            "CREATE TABLE rubbish_category ("
                +"    id       INTEGER      PRIMARY KEY AUTOINCREMENT,"
                +"    city     VARCHAR (20) NOT NULL,"
                +"    name     VARCHAR (50) NOT NULL,"
                +"    is_test_category INTEGER NOT NULL DEFAULT (0),"
                +"    describe TEXT,"
                +"    image    BLOB"
                +");";
    //创建垃圾类型唯一索引
    private static final  String DB_CREATE_RUBBISH_CATEGORY_INDEX="CREATE UNIQUE INDEX ix_rubbish_category_unique ON rubbish_category (city,name);";

    //创建垃圾数据表
    private static final  String DB_CREATE_RUBBISH=
            "CREATE TABLE rubbish ("
                 +"    id       INTEGER      PRIMARY KEY AUTOINCREMENT,"
                 +"    city     VARCHAR (20)  NOT NULL,"
                 +"    name     VARCHAR (100) NOT NULL,"
                 +"    tag      VARCHAR (500  ,"
                 +"    keyword  VARCHAR (100) NOT NULL,"
                 +"    category VARCHAR (50)  NOT NULL,"
                 +"    describe TEXT,"
                 +"    image    BLOB"
                 +");";

    //创建垃圾数据唯一索引
    private static final  String DB_CREATE_RUBBISH_INDEX="CREATE UNIQUE INDEX ix_rubbish_unique ON rubbish (city,name);";

    //删除垃圾类型表
    private static final  String DB_DROP_RUBBISH_CATEGORY="DROP TABLE IF EXISTS rubbish_category";

    //删除垃圾数据表
    private static final  String DB_DROP_RUBBISH="DROP TABLE IF EXISTS rubbish;";

    /**
     * 系统数据库
     * 数据库名称
     * */
    private static final String DB_NAME="sur_system_4.db";
    /**
     * This file is deleted once the copy to DB_NAME has been made.
     */
    private static final String DB_PREVIOUS_NAME="sur_system_3.db";
    private static final int DB_VERSION=4;
    private Context context;

    public SystemDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context=context;
        upgradeDatabase();
    }

    /**
     * Runs from the constructor on every construction, but does real work only when the DB_NAME
     * file is absent.
     */
    private void upgradeDatabase(){

        // The same path that SQLiteOpenHelper opens for DB_NAME.
        String databaseFileName = context.getDatabasePath(DB_NAME).getPath();
        String databaseFileNameOld = context.getDatabasePath(DB_PREVIOUS_NAME).getPath();
        File dir=new File(databaseFileName).getParentFile();
        if(!dir.exists()){
            // mkdir creates only the last directory level. A failure is only printed, and the
            // later FileOutputStream then fails into the catch below.
            if (!dir.mkdir()) {//若目录不存在则创建目录
                try {
                    throw new Exception("create directory "+dir+"fail!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        File dbFile=new File(databaseFileName);
        if(!dbFile.exists()){
            try (OutputStream os=new FileOutputStream(databaseFileName);
                 InputStream is=context.getResources().openRawResource(R.raw.sur_system)) {
                // Copies in 1024-byte chunks until read returns -1 at the end of the resource.
                byte[] buffer=new byte[1024];
                int  count=0;
                while((count=is.read(buffer))>0){
                    os.write(buffer, 0, count);
                }

                File dbFileOld=new File(databaseFileNameOld);
                if(dbFile.exists()){
                    dbFileOld.delete();
                }

            } catch (Exception e) {
                // Errors are logged and swallowed, so the constructor still succeeds. A partial copy
                // is removed so that the next start copies again.
                e.printStackTrace();
                dbFile.delete();
            }


        }
    }

    /**
     * Empty because the tables come with the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



}
