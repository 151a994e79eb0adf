/*
 * Feeds a list of quiz questions to a list view, one row per question showing the rubbish name,
 * the player's answer and the correct answer. The player's answer is coloured by whether it
 * matches the correct answer exactly.
 */
package com.calvitia.sortyourrubbish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvitia.sortyourrubbish.sqlite.TestQuestionVO;

import java.util.List;

public class TestQuestionListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up in getCount and getView.
     */
    private List<TestQuestionVO> questions;

    public TestQuestionListAdapter(List<TestQuestionVO> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a question if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //点完成后，这里显示玩家每道题的答题情况
        //1.解析对应的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_game_history_item, null);

        //获取布局中的资源
        TextView title = view.findViewById(R.id.game_history_title);
        // The three view ids must exist in list_game_history_item, or findViewById returns null
        // and setText throws.
        TextView userAnswer = view.findViewById(R.id.game_history_user_answer);
        TextView correctAnswer = view.findViewById(R.id.game_history_correct_answer);

        //用当前题目初始化数据
        TestQuestionVO question = questions.get(position);
        title.setText(question.getRubbishName());
        userAnswer.setText(question.getUserAnswer());
        correctAnswer.setText(question.getCorrectAnswer());

        // 根据玩家的回答情况用不同的色调区分

        if (question.getCorrectAnswer().equals(question.getUserAnswer())) {
            //回答正确
            //color state list 颜色列表 颜色的集合.
            // An answer counts as correct only when it matches the correct answer exactly, as in
            // UserDAO.closeTest. getCorrectAnswer() must not be null here because equals is called
            // on it.
            userAnswer.setTextColor(view.getResources().getColorStateList(R.color.colorCorrect, null));
        } else {
            // Reached for any mismatch, including a null user answer, because String.equals(null)
            // returns false.
            userAnswer.setTextColor(view.getResources().getColorStateList(R.color.colorIncorrect, null));
        }
        return view;
    }
}
