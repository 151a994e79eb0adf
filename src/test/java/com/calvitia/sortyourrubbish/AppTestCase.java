package com.calvitia.sortyourrubbish;

import com.calvitia.sortyourrubbish.sqlite.SystemDAO;
import com.calvitia.sortyourrubbish.sqlite.UserDAO;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * The DAOs are process-wide singletons that keep the first context's database; each Robolectric test
 * has a new application and data folder, so every test starts them anew.
 */
public abstract class AppTestCase {
    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(SystemDAO.class, "systemDAO", null);
        ReflectionHelpers.setStaticField(UserDAO.class, "userDAO", null);
    }
}
