/*
 * Defines and creates the app's local SQLite database for per-city rubbish hit and search
 * counters, name-keyed setup values, and tests with their questions. Android's SQLiteOpenHelper
 * calls onCreate when the database file does not yet exist, and calls onUpgrade when the stored
 * version is lower than DB_VERSION. Upgrading discards every table and rebuilds the current schema
 * through onCreate.
 */
package com.calvitia.sortyourrubbish.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDBHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "sur_user.db";
    /**
     * Raising this number makes the framework run onUpgrade on existing installs, which wipes all
     * stored rows.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_DROP_RUBBISH_HITS = "DROP TABLE IF EXISTS rubbish_hits;";

    private static final String DB_CREATE_RUBBISH_HITS =
        "CREATE TABLE rubbish_hits (" +
        "       city    VARCHAR (20)  NOT NULL," +
        "       name    VARCHAR (100) NOT NULL," +
        "       hits    INTEGER       DEFAULT (0) NOT NULL," +
        "       searchs INTEGER       DEFAULT (0) NOT NULL " +
        ");";

    /**
     * Allows at most one counter row per (city, name) pair, so a second insert for the same pair
     * fails.
     */
    private static final String DB_CREATE_RUBBISH_HITS_INDEX =
        "CREATE UNIQUE INDEX ix_rubbish_hits_unique ON rubbish_hits(city,name);";

    private static final String DB_DROP_SETUP = "DROP TABLE IF EXISTS setup";

    private static final String DB_CREATE_SETUP =
        "CREATE TABLE setup (\n" +
        "    name          VARCHAR (50)  PRIMARY KEY " +
        "                               NOT NULL," +
        "    cur_value     VARCHAR (500)," +
        "    old_value     VARCHAR (500)," +
        "    default_value VARCHAR (500) " +
        ");";

    private static final String DB_DROP_TEST = "DROP TABLE IF EXISTS test";

    private static final String DB_CREATE_TEST =
        "CREATE TABLE test (" +
        "    id          INTEGER      PRIMARY KEY AUTOINCREMENT NOT NULL," +
        "    city        VARCHAR (20) NOT NULL," +
        "    answers     VARCHAR (200) NOT NULL," +
        "    scope       INTEGER      DEFAULT (0) NOT NULL," +
        "    is_closed   INTEGER      NOT NULL DEFAULT (0)," +
        "    create_time DATETIME     NOT NULL" +
        ");";

    private static final String DB_DROP_TEST_QUESTIONS = "DROP TABLE IF EXISTS test_questions";

    private static final String DB_CREATE_TEST_QUESTIONS =
        "CREATE TABLE test_questions (" +
        "    id             INTEGER       PRIMARY KEY AUTOINCREMENT NOT NULL," +
        "    test_id        INTEGER       NOT NULL," +
        "    city           VARCHAR (20)  NOT NULL," +
        "    rubbish_name   VARCHAR (100) NOT NULL," +
        "    correct_answer VARCHAR (50)  NOT NULL," +
        "    user_answer    VARCHAR (50) " +
        ");";

    /**
     * Each rubbish item can appear only once per test and city.
     */
    private static final String DB_CREATE_TEST_QUESTIONS_INDEX =
                "CREATE UNIQUE INDEX ix_unique ON test_questions (test_id,city,rubbish_name);";

    /**
     * Opening is deferred until a readable or writable database is first requested from this
     * helper.
     */
    public UserDBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Each index is created after its table because it references that table's columns.
        db.execSQL(DB_CREATE_RUBBISH_HITS);
        db.execSQL(DB_CREATE_RUBBISH_HITS_INDEX);

        db.execSQL(DB_CREATE_SETUP);

        db.execSQL(DB_CREATE_TEST);
        db.execSQL(DB_CREATE_TEST_QUESTIONS);
        db.execSQL(DB_CREATE_TEST_QUESTIONS_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // IF EXISTS lets the upgrade succeed even when an older schema lacked one of these tables;
        // dropping a table also drops its indexes, so onCreate can recreate them without name
        // clashes.
        db.execSQL(DB_DROP_RUBBISH_HITS);
        db.execSQL(DB_DROP_SETUP);
        db.execSQL(DB_DROP_TEST);
        db.execSQL(DB_DROP_TEST_QUESTIONS);
        onCreate(db);
    }
}
