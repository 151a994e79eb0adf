/*
 * Checks SystemDAO and its database helper against the bundled city database. It covers copying
 * the packaged file into place under the current versioned name, recovering from a copy that fails
 * partway, and city-scoped queries. Some tests first change the copied data through execOnData so
 * that a lookup meets a case the shipped data lacks.
 */
package com.calvitia.sortyourrubbish.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.calvitia.sortyourrubbish.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemDAOTest extends AppTestCase {
    @Test
    public void copyLandsWhereHelperOpensItAndReplacesPreviousFile() throws Exception {
        // A file under the previous version's name is created first; opening the DAO must delete
        // it and create sur_system_4.db.
        File previous = context.getDatabasePath("sur_system_3.db");
        previous.getParentFile().mkdirs();
        assertTrue(previous.createNewFile());

        List<String> cities = SystemDAO.getInstance(context).getAllCity();

        assertTrue(context.getDatabasePath("sur_system_4.db").exists());
        assertFalse(previous.exists());
        assertEquals(Arrays.asList("上海", "北京", "杭州"), cities);
    }

    @Test
    public void copyThatFailsPartwayLeavesNoFileAndIsDoneAgain() {
        Resources real = context.getResources();
        // Resources whose raw streams throw on the third buffered read, so the copy fails after
        // some bytes are already written.
        Resources failing = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new FilterInputStream(real.openRawResource(id)) {
                    private int reads;

                    @Override
                    public int read(byte[] buffer) throws IOException {
                        // The first two reads succeed and the third throws.
                        if (++reads > 2) {
                            throw new IOException("No space left on device");
                        }
                        return super.read(buffer);
                    }
                };
            }
        };
        // Constructing the helper starts the copy; the constructor must not throw here, since the
        // test continues after it.
        new SystemDBHelper(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return failing;
            }
        });

        // No partial file may remain, so the next getInstance copies again and reads complete
        // data.
        assertFalse(context.getDatabasePath("sur_system_4.db").exists());
        assertEquals(Arrays.asList("上海", "北京", "杭州"), SystemDAO.getInstance(context).getAllCity());
    }

    @Test
    public void getAllCityFallsBackToShanghaiOnlyWithoutCities() {
        // With no category rows at all, getAllCity returns just 上海 rather than an empty list.
        execOnData("DELETE FROM rubbish_category");
        assertEquals(Collections.singletonList("上海"), SystemDAO.getInstance(context).getAllCity());
    }

    @Test
    public void lookupsKeepToTheirCity() {
        SystemDAO dao = SystemDAO.getInstance(context);
        // Keyword search is limited to the given city: 剩 has a single 北京 hit, sorted as 厨余垃圾, and
        // lookup by its id returns the same category.
        List<RubbishVO> found = dao.searchRubbishByKeyword("北京", "剩");
        assertEquals(1, found.size());
        assertEquals("北京", found.get(0).getCity());
        assertEquals("厨余垃圾", found.get(0).getCategory());
        assertEquals("厨余垃圾", dao.getRubbishById(found.get(0).getId()).getCategory());
        // An unknown id gives null.
        assertNull(dao.getRubbishById(-1));

        // Asking for 10 returns only 8, the number of 杭州 items in those two categories, so the
        // count is an upper limit.
        List<RubbishVO> harmful = dao.getRandomRubbishList("杭州", Arrays.asList("有害垃圾", "易腐垃圾"), 10);
        assertEquals(8, harmful.size());
        for (RubbishVO rubbish : harmful) {
            assertEquals("杭州", rubbish.getCity());
            assertTrue(rubbish.getCategory().equals("有害垃圾") || rubbish.getCategory().equals("易腐垃圾"));
        }
        // When enough items exist, exactly the requested number is returned.
        assertEquals(3, dao.getRandomRubbishList("杭州", Collections.singletonList("有害垃圾"), 3).size());
    }

    @Test
    public void randomCategoriesAreTestCategoriesOnly() {
        // Clearing the flag on 干垃圾 leaves three test categories, so asking for four returns those
        // three.
        execOnData("UPDATE rubbish_category SET is_test_category = 0 WHERE city = ? AND name = ?", "上海", "干垃圾");
        List<String> categories = SystemDAO.getInstance(context).getRandomCategory("上海", 4);
        assertEquals(new HashSet<>(Arrays.asList("可回收垃圾", "有害垃圾", "湿垃圾")), new HashSet<>(categories));
        assertEquals(2, SystemDAO.getInstance(context).getRandomCategory("上海", 2).size());
    }
}
