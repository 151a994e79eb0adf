/*
 * Plays one full ten-question round from start to finish. It launches MainActivity from the
 * launcher intent and taps the floating button to get the GameActivity intent. It then answers
 * every question by clicking an option button, checking the per-question screen, the result page
 * and the history list. The correct category for each question is looked up through SystemDAO by
 * the shown item name in 上海, the city the main screen saves on first start. Six right answers out
 * of ten are expected to score 60.
 */
package com.calvitia.sortyourrubbish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvitia.sortyourrubbish.sqlite.SystemDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTestCase {
    /**
     * The four answer buttons; their labels must be exactly the four 上海 test categories, in any
     * order.
     */
    private static final int[] OPTIONS = {R.id.button_recycle, R.id.button_harmful, R.id.button_kitchen, R.id.button_other};

    /**
     * Returns the drawable resource id a view's background was created from, so backgrounds can be
     * compared with R.drawable ids.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void wholeRoundPlaysToScore() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Drains tasks queued on the main looper so that start-up work posted by MainActivity has
        // run before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();

        assertEquals(new HashSet<>(Arrays.asList("可回收垃圾", "有害垃圾", "湿垃圾", "干垃圾")), new HashSet<>(Arrays.asList(
                text(game, R.id.button_recycle), text(game, R.id.button_harmful),
                text(game, R.id.button_kitchen), text(game, R.id.button_other))));
        View next = game.findViewById(R.id.game_next_button);
        View page = game.findViewById(R.id.game_playing_page);
        String[] items = new String[10];
        for (int q = 0; q < 10; q++) {
            // Before an answer, the counter reads q+1 over 10, e.g. 3/10 on the third question,
            // and the next button stays hidden.
            assertEquals((q + 1) + "/10", text(game, R.id.game_playing_number));
            assertEquals(View.INVISIBLE, next.getVisibility());
            // Each question index has its own page background, from bg_question_0 to
            // bg_question_9.
            assertEquals("bg_question_" + q, game.getResources().getResourceEntryName(backgroundOf(page)));
            items[q] = text(game, R.id.game_playing_question);
            // Assumes the shown question text is a keyword whose first search hit carries that
            // item's category.
            String correct = SystemDAO.getInstance(game).searchRubbishByKeyword("上海", items[q]).get(0).getCategory();
            // The first six are answered right, the rest wrong.
            Button picked = null;
            for (int id : OPTIONS) {
                Button button = game.findViewById(id);
                assertTrue(button.isEnabled());
                assertEquals(R.drawable.button_blue, backgroundOf(button));
                // For q below 6, this picks the first button whose label equals the correct
                // category; otherwise it picks the first that differs. The picked == null check
                // keeps that first match.
                if ((q < 6) == correct.contentEquals(button.getText()) && picked == null) {
                    picked = button;
                }
            }
            picked.performClick();
            for (int id : OPTIONS) {
                Button button = game.findViewById(id);
                assertFalse(button.isEnabled());
                // After a click all buttons are disabled: the correct one gets button_correct, a
                // wrong pick gets button_incorrect and the rest go light grey.
                int expected = correct.contentEquals(button.getText()) ? R.drawable.button_correct
                        : button == picked ? R.drawable.button_incorrect : R.drawable.button_light_grey;
                assertEquals(expected, backgroundOf(button));
            }
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
        }

        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_result_page).getVisibility());
        // Six right out of ten gives 60, so each question is worth ten points.
        assertEquals("60", text(game, R.id.game_history_score));
        ListView list = game.findViewById(R.id.game_history_list);
        assertEquals(10, list.getAdapter().getCount());
        for (int q = 0; q < 10; q++) {
            View row = list.getAdapter().getView(q, null, list);
            TextView answer = row.findViewById(R.id.game_history_user_answer);
            assertEquals(items[q], ((TextView) row.findViewById(R.id.game_history_title)).getText().toString());
            // History rows keep question order, and the user answer is coloured by correctness; it
            // equals the correct answer text only for the first six.
            assertEquals(game.getColor(q < 6 ? R.color.colorCorrect : R.color.colorIncorrect), answer.getCurrentTextColor());
            assertEquals(q < 6, answer.getText().toString().equals(
                    ((TextView) row.findViewById(R.id.game_history_correct_answer)).getText().toString()));
        }

        // Up navigation closes the game screen.
        shadowOf(game).clickMenuItem(android.R.id.home);
        assertTrue(game.isFinishing());
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
