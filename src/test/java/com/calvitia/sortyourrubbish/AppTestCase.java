package com.calvitia.sortyourrubbish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvitia.sortyourrubbish.sqlite.SystemDAO;
import com.calvitia.sortyourrubbish.sqlite.UserDAO;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The DAOs are process-wide singletons that keep the first context's database; each Robolectric test
 * has a new application and data folder, so every test starts them anew.
 */
public abstract class AppTestCase {
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(SystemDAO.class, "systemDAO", null);
        ReflectionHelpers.setStaticField(UserDAO.class, "userDAO", null);
    }

    /** Changes the city data that SystemDAO has copied into place. */
    protected void execOnData(String sql, Object... args) {
        SystemDAO.getInstance(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("sur_system_4.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }
}
