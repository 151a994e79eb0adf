/*
 * Runs one quiz session. On creation it asks UserDAO to build a new test for the saved city, then
 * reads that test back. It labels up to four answer buttons from the test's answer list and shows
 * its questions one at a time, using position as the cursor. Each answer click colours every
 * button as right, wrong or neutral, locks the buttons, saves the answer and reveals Next. Once
 * the last question has been passed, the test is closed and read again so the result page can show
 * its score and a list of every question.
 */
package com.calvitia.sortyourrubbish;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvitia.sortyourrubbish.sqlite.TestQuestionVO;
import com.calvitia.sortyourrubbish.sqlite.TestVO;
import com.calvitia.sortyourrubbish.sqlite.UserDAO;

/**
 * 游戏用Activity
 */

public class GameActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textQuestion;
    private TextView textQuestionNumber;
    private ImageView questionImage;
    private Button buttonRecycle;
    private Button buttonHarmful;
    private Button buttonKitchen;
    private Button buttonOther;
    private Button btnNext;
    /**
     * Index of the question on screen. It starts at -1 so the first gameNextOnClick moves it to 0,
     * and it reaches the question count once the quiz has ended.
     */
    private int position = -1;

    private LinearLayout layoutPlayingPage;
    private LinearLayout layoutResultPage;
    private ListView listViewScore;
    private TextView testScore;

    /**
     * Replaced in showReportList by a fresh read after the test is closed, so the result page uses
     * stored data rather than the copy loaded at start.
     */
    private TestVO testVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Toolbar toolbar = findViewById(R.id.game_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.textQuestionNumber = findViewById(R.id.game_playing_number);
        this.textQuestion = findViewById(R.id.game_playing_question);
        this.buttonRecycle = findViewById(R.id.button_recycle);
        this.buttonRecycle.setOnClickListener(this);
        this.buttonHarmful = findViewById(R.id.button_harmful);
        this.buttonHarmful.setOnClickListener(this);
        this.buttonKitchen = findViewById(R.id.button_kitchen);
        this.buttonKitchen.setOnClickListener(this);
        this.buttonOther = findViewById(R.id.button_other);
        this.buttonOther.setOnClickListener(this);
        this.btnNext = findViewById(R.id.game_next_button);
        this.btnNext.setOnClickListener(this);
        // The city comes from Application, which gives "" when none has been saved.
        int testId = UserDAO.getInstance(this).buildNewTest(Application.getInstance(this).load("city"));
        this.testVO = UserDAO.getInstance(this).getTestById(testId);
        this.layoutResultPage = findViewById(R.id.game_result_page);
        this.layoutPlayingPage = findViewById(R.id.game_playing_page);
        this.listViewScore = findViewById(R.id.game_history_list);
        this.testScore = findViewById(R.id.game_history_score);

        // All four buttons are hidden first so only as many show as the test has answers: with
        // three answers, the fourth button stays invisible. Labels come from the answer list in
        // order, whatever the button's id says.
        this.buttonRecycle.setVisibility(View.INVISIBLE);
        this.buttonHarmful.setVisibility(View.INVISIBLE);
        this.buttonKitchen.setVisibility(View.INVISIBLE);
        this.buttonOther.setVisibility(View.INVISIBLE);

        if(this.testVO.getCorrectAnswers().size() > 0) {
            this.buttonRecycle.setText(this.testVO.getCorrectAnswers().get(0));
            this.buttonRecycle.setVisibility(View.VISIBLE);
        }
        if(this.testVO.getCorrectAnswers().size() > 1) {
            this.buttonHarmful.setText(this.testVO.getCorrectAnswers().get(1));
            this.buttonHarmful.setVisibility(View.VISIBLE);
        }
        if(this.testVO.getCorrectAnswers().size() > 2) {
            this.buttonKitchen.setText(this.testVO.getCorrectAnswers().get(2));
            this.buttonKitchen.setVisibility(View.VISIBLE);
        }
        if(this.testVO.getCorrectAnswers().size() > 3) {
            this.buttonOther.setText(this.testVO.getCorrectAnswers().get(3));
            this.buttonOther.setVisibility(View.VISIBLE);
        }

        // This first call moves position from -1 to 0 and shows question 1.
        this.gameNextOnClick();
    }

    /**
     * Handles a click on one answer button by comparing each button's text with both the correct
     * answer and the clicked button's text, so a right pick turns only that button to the correct
     * colour. A wrong pick turns the clicked button incorrect and the right one correct, and the
     * rest turn grey. The answer is stored as the button's text against the question id.
     */
    private void gameOptionOnClick(View view) {
        Button button = (Button) view;
        // The buttons are enabled only after gameNextOnClick has shown a question, so position is
        // a valid index here.
        TestQuestionVO testQuestionVO = this.testVO.getQuestions().get(this.position);
        String correct = testQuestionVO.getCorrectAnswer();
        String userAnswer = button.getText().toString();

        // Disabling each button stops a second answer from being recorded for the same question.
        this.buttonRecycle.setEnabled(false);
        // The correct test comes before the clicked test so a right pick shows as correct rather
        // than incorrect.
        if(correct.equals(this.buttonRecycle.getText().toString())) {
            this.buttonRecycle.setBackgroundResource(R.drawable.button_correct);
        } else if(userAnswer.equals(this.buttonRecycle.getText().toString())){
            this.buttonRecycle.setBackgroundResource(R.drawable.button_incorrect);
        } else {
            this.buttonRecycle.setBackgroundResource(R.drawable.button_light_grey);
        }
        this.buttonHarmful.setEnabled(false);
        if(correct.equals(this.buttonHarmful.getText().toString())) {
            this.buttonHarmful.setBackgroundResource(R.drawable.button_correct);
        } else if(userAnswer.equals(this.buttonHarmful.getText().toString())){
            this.buttonHarmful.setBackgroundResource(R.drawable.button_incorrect);
        } else {
            this.buttonHarmful.setBackgroundResource(R.drawable.button_light_grey);
        }
        this.buttonKitchen.setEnabled(false);
        if(correct.equals(this.buttonKitchen.getText().toString())) {
            this.buttonKitchen.setBackgroundResource(R.drawable.button_correct);
        } else if(userAnswer.equals(this.buttonKitchen.getText().toString())){
            this.buttonKitchen.setBackgroundResource(R.drawable.button_incorrect);
        } else {
            this.buttonKitchen.setBackgroundResource(R.drawable.button_light_grey);
        }
        this.buttonOther.setEnabled(false);
        if(correct.equals(this.buttonOther.getText().toString())) {
            this.buttonOther.setBackgroundResource(R.drawable.button_correct);
        } else if(userAnswer.equals(this.buttonOther.getText().toString())){
            this.buttonOther.setBackgroundResource(R.drawable.button_incorrect);
        } else {
            this.buttonOther.setBackgroundResource(R.drawable.button_light_grey);
        }
        // Next appears only after an answer, so questions cannot be skipped.
        this.btnNext.setVisibility(View.VISIBLE);
        UserDAO.getInstance(this).updateUserAnswer(testQuestionVO.getId(), userAnswer);
    }

    /**
     * Moves to the next question, or ends the quiz when none is left. With 10 questions, position
     * 9 shows "10/10"; the next call raises it to 10, which equals the size and opens the report.
     */
    private void gameNextOnClick() {
        this.position++;
        if(this.position >= this.testVO.getQuestions().size()) {
            this.showReportList();
        } else {
            TestQuestionVO testQuestionVO = this.testVO.getQuestions().get(this.position);
            // The label is 1-based, so position 0 reads "1/N".
            this.textQuestionNumber.setText((this.position + 1) + "/" + this.testVO.getQuestions().size());
            this.textQuestion.setText(testQuestionVO.getRubbishName());
            // Buttons are set back to enabled and blue here because the previous answer left them
            // disabled and coloured.
            this.buttonRecycle.setEnabled(true);
            this.buttonRecycle.setBackgroundResource(R.drawable.button_blue);
            this.buttonHarmful.setEnabled(true);
            this.buttonHarmful.setBackgroundResource(R.drawable.button_blue);
            this.buttonKitchen.setEnabled(true);
            this.buttonKitchen.setBackgroundResource(R.drawable.button_blue);
            this.buttonOther.setEnabled(true);
            this.buttonOther.setBackgroundResource(R.drawable.button_blue);
            this.btnNext.setVisibility(View.INVISIBLE);

            // 每道题的背景图按名称 bg_question_N 查找
            this.layoutPlayingPage.setBackground(this.getDrawable(this.getResources().getIdentifier(
                    "bg_question_" + this.position, "drawable", this.getPackageName())));
        }
    }

    @Override
    public void onClick(View view) {
        // The activity is the single listener for Next and all four answer buttons, so the view id
        // decides the action; other ids are ignored.
        switch (view.getId()) {
            case R.id.game_next_button:
                this.gameNextOnClick();
                break;
            case R.id.button_recycle:
            case R.id.button_harmful:
            case R.id.button_kitchen:
            case R.id.button_other:
                this.gameOptionOnClick(view);
                break;
        }
    }

    /**
     * Closes the test before reading it again, so the score and answers shown come from the test
     * as closedTest left it. It then swaps the playing page for the result page.
     */
    private void showReportList() {
        int testId = this.testVO.getId();
        UserDAO.getInstance(this).closeTest(testId);
        this.testVO = UserDAO.getInstance(this).getTestById(testId);
        this.layoutPlayingPage.setVisibility(LinearLayout.GONE);
        this.layoutResultPage.setVisibility(LinearLayout.VISIBLE);
        this.testScore.setText(Integer.toString(this.testVO.getScore()));
        this.listViewScore.setAdapter(new TestQuestionListAdapter(this.testVO.getQuestions()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's Up arrow just ends this screen; any other item is reported as not handled.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }


}
