/*
 * Drives the main search screen under Robolectric. Each test starts MainActivity through the
 * launcher intent and lets queued main-looper work run. It then uses the search view, the city
 * spinner, the options menu and the floating button. Searching sets the query text and idles the
 * looper again, so results are checked only after posted work has run. Result rows are read
 * through the list adapter, and a row click is followed by building the detail activity from the
 * intent MainActivity started.
 */
package com.calvitia.sortyourrubbish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {
    /**
     * Views looked up once per test after start-up; the placeholder is shown in place of the list
     * whenever the search text is empty.
     */
    private MainActivity activity;
    private SearchView searchView;
    private ListView list;
    private FrameLayout placeholder;

    @Before
    public void startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        searchView = activity.findViewById(R.id.app_bar_search);
        list = activity.findViewById(R.id.rubbish_list);
        placeholder = activity.findViewById(R.id.rubbish_list_no_text);
    }

    /**
     * Sets the query without submitting it, so only text-change handling runs, then drains the
     * main looper so the list is updated before any assertion.
     */
    private void search(String text) {
        searchView.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches, taps the first row and builds the activity from the intent that tap started,
     * failing if the tap opened any other activity.
     */
    private RubbishDetailActivity openFirstResult(String text) {
        search(text);
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RubbishDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RubbishDetailActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsSearchCitiesAndPlaceholder() {
        assertEquals(activity.getString(R.string.search_view_hint), searchView.getQueryHint());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        Spinner spinner = activity.findViewById(R.id.city_list_spinner);
        // The spinner lists the three cities in the data, 上海 first, and 上海 is saved as the chosen
        // city on first start.
        assertEquals(3, spinner.getCount());
        assertEquals("上海", spinner.getItemAtPosition(0));
        assertEquals("北京", spinner.getItemAtPosition(1));
        assertEquals("杭州", spinner.getItemAtPosition(2));
        assertEquals("上海", Application.getInstance(activity).load("city"));
    }

    @Test
    public void aboutShowsVersionBetweenMessages() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The about message is the first string, the version name 1.0 and a newline, then the
        // second string.
        assertEquals(activity.getString(R.string.about_message_1) + "1.0\n"
                + activity.getString(R.string.about_message_2), message.getText().toString());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.about_title), title.getText().toString());
    }

    @Test
    public void reportSendsMail() {
        // The report menu item builds a mail intent with a fixed subject rather than opening any
        // screen of the app.
        shadowOf(activity).clickMenuItem(R.id.action_report);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:feedback@mail.example", intent.getDataString());
        assertEquals("\"垃圾分类\"应用反馈", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void gameMenuAndFabStartGame() {
        shadowOf(activity).clickMenuItem(R.id.action_game);
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingCitySavesItSetsBackgroundAndClearsSearch() {
        search("电池");
        assertEquals(View.VISIBLE, list.getVisibility());
        Spinner spinner = activity.findViewById(R.id.city_list_spinner);
        // Position 2 is 杭州; choosing it stores the city, switches the background and empties the
        // search, which hides the list again.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州", Application.getInstance(activity).load("city"));
        assertEquals(R.drawable.bg_hangzhou, shadowOf(activity.findViewById(R.id.main_coordinator)
                .getBackground()).getCreatedFromResId());
        assertEquals("", searchView.getQuery().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void searchListsSavedCitysMatchesInIdOrder() {
        search("纸");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
        // Searching 纸 in 上海 gives two hits in id order, 报纸 before 餐巾纸.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        TextView category = first.findViewById(R.id.item_rubbish_category);
        assertEquals("报纸", ((TextView) first.findViewById(R.id.item_rubbish_name)).getText().toString());
        assertEquals("可回收垃圾", category.getText().toString());
        // Category text colour follows the category: blue for 可回收垃圾 here, and rgb(80, 39, 0) for
        // the second row below.
        assertEquals(Color.BLUE, category.getCurrentTextColor());
        // The info marker is visible for an item with a description and invisible, not gone, for
        // one without, as 菜叶 shows below.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_rubbish_info).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("餐巾纸", ((TextView) second.findViewById(R.id.item_rubbish_name)).getText().toString());
        assertEquals(Color.rgb(80, 39, 0),
                ((TextView) second.findViewById(R.id.item_rubbish_category)).getCurrentTextColor());

        search("菜叶");
        View noDescribe = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, noDescribe.findViewById(R.id.item_rubbish_info).getVisibility());

        search("手机");
        // A keyword with no match gives an empty adapter.
        assertEquals(0, list.getAdapter().getCount());

        // Clearing the text hides the list and shows the placeholder again.
        search("");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void tappingRowOpensDetailsAndUpClosesThem() {
        RubbishDetailActivity detail = openFirstResult("电池");
        TextView category = detail.findViewById(R.id.rubbish_detail_category);
        assertEquals("废电池", ((TextView) detail.findViewById(R.id.rubbish_detail_name)).getText().toString());
        assertEquals("有害垃圾", category.getText().toString());
        // 有害垃圾 is shown in red, and the stored description appears unchanged.
        assertEquals(Color.RED, category.getCurrentTextColor());
        assertEquals("请投放到有害垃圾收集容器，避免电池破损。",
                ((TextView) detail.findViewById(R.id.rubbish_detail_describe)).getText().toString());
        // Up navigation finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailsWithoutDescribeShowPlaceholder() {
        RubbishDetailActivity detail = openFirstResult("菜叶");
        TextView category = detail.findViewById(R.id.rubbish_detail_category);
        assertEquals("湿垃圾", category.getText().toString());
        // 湿垃圾 uses rgb(36, 163, 47), and an item with no description shows the placeholder string
        // instead.
        assertEquals(Color.rgb(36, 163, 47), category.getCurrentTextColor());
        assertEquals(activity.getString(R.string.rubbish_detail_no_describe),
                ((TextView) detail.findViewById(R.id.rubbish_detail_describe)).getText().toString());
    }
}
