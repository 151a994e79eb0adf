/*
 * Exercises the UserDAO test life cycle: building a ten-question test for a city, answering,
 * closing and scoring it, and the case where the city has too few items. It also checks how TestVO
 * parses and extends its list of correct answers.
 */
package com.calvitia.sortyourrubbish.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitia.sortyourrubbish.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserDAOTest extends AppTestCase {
    @Test
    public void closeTestScoresRightAnswersAndCountsUnansweredAsWrong() {
        UserDAO dao = UserDAO.getInstance(context);
        // buildNewTest returns the new id, which stays the latest unclosed test until closeTest
        // runs; after closing, the lookup gives 0.
        int testId = dao.buildNewTest("北京");
        assertEquals(testId, dao.getLastUnclosedTestId());
        TestVO test = dao.getTestById(testId);
        assertEquals(10, test.getQuestions().size());
        assertEquals(4, test.getCorrectAnswers().size());
        TestQuestionVO right = test.getQuestions().get(0);
        TestQuestionVO wrong = test.getQuestions().get(1);
        dao.updateUserAnswer(right.getId(), right.getCorrectAnswer());
        dao.updateUserAnswer(wrong.getId(), "不知道");

        dao.closeTest(testId);

        TestVO closed = dao.getTestById(testId);
        assertTrue(closed.isClosed());
        // One right answer out of ten scores 10; the wrong one and the eight unanswered ones score
        // nothing.
        assertEquals(10, closed.getScore());
        assertEquals(0, dao.getLastUnclosedTestId());
    }

    @Test
    public void buildNewTestWithoutEnoughItemsWritesNoTest() {
        for (String category : Arrays.asList("可回收垃圾", "有害垃圾", "厨余垃圾", "其他垃圾")) {
            execOnData("INSERT INTO rubbish_category (city, name, is_test_category) VALUES (?, ?, 1)", "苏州", category);
            execOnData("INSERT INTO rubbish (city, name, keyword, category) VALUES (?, ?, ?, ?)",
                    "苏州", category + "样品", category, category);
        }

        // With one item per category, ten questions cannot be filled, so 0 is returned and no open
        // test is left behind.
        assertEquals(0, UserDAO.getInstance(context).buildNewTest("苏州"));
        assertEquals(0, UserDAO.getInstance(context).getLastUnclosedTestId());
    }

    @Test
    public void answersSplitOnCommaAndEachCorrectAnswerIsAddedOnce() {
        TestVO test = new TestVO();
        // The answers string is split on commas, keeping order.
        test.setAnswers("可回收垃圾,有害垃圾,湿垃圾");
        assertEquals(Arrays.asList("可回收垃圾", "有害垃圾", "湿垃圾"), test.getCorrectAnswers());
        // Adding an answer that is already present leaves the list at three.
        test.addCorrectAnswer("有害垃圾");
        assertEquals(3, test.getCorrectAnswers().size());

        TestVO fresh = new TestVO();
        fresh.addCorrectAnswer("干垃圾");
        fresh.addCorrectAnswer("湿垃圾");
        fresh.addCorrectAnswer("干垃圾");
        assertEquals(Arrays.asList("干垃圾", "湿垃圾"), fresh.getCorrectAnswers());
    }
}
