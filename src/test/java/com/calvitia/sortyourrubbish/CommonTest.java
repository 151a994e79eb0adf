/*
 * Checks two shared helpers on a Robolectric application: Common.implode joining strings with a
 * separator, and Application's stored settings read back with and without a default.
 */
package com.calvitia.sortyourrubbish;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void implodeJoinsWithSeparatorBetweenElementsOnly() {
        assertEquals("可回收垃圾,有害垃圾,干垃圾", Common.implode(",", Arrays.asList("可回收垃圾", "有害垃圾", "干垃圾")));
        assertEquals("湿垃圾", Common.implode(",", Collections.singletonList("湿垃圾")));
        // An empty list yields the empty string, not a lone separator.
        assertEquals("", Common.implode(",", Collections.emptyList()));
    }

    @Test
    public void loadTreatsMissingAndEmptyValues() {
        Application application = Application.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", application.load("missing"));
        assertEquals("上海", application.load("missing", "上海"));
        // A stored empty value counts as missing, so the given default is returned instead.
        application.setup("city", "");
        assertEquals("北京", application.load("city", "北京"));
        application.setup("city", "杭州");
        assertEquals("杭州", application.load("city", "北京"));
    }
}
