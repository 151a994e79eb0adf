/*
 * Holds one quiz round, filled by UserDAO.getTestById from a test row and its test_questions rows.
 * correctAnswers lists the category names of the round. setAnswers replaces that list with the
 * comma-split answers column, and addCorrectAnswer then appends each question's category if it is
 * not already there. setAnswers must be called before addCorrectAnswer, because a later setAnswers
 * discards whatever was appended.
 */
package com.calvitia.sortyourrubbish.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TestVO  {
    private int id;//id
    private String city;//城市
    /**
     * Holds the score that UserDAO.closeTest writes to the scope column: 10 points per correct question.
     */
    private int score;//分数
    /**
     * A comma-joined list of category names, as written by UserDAO.buildNewTest.
     */
    private String answers;//系统给出的答案
    private boolean isClosed;//测试是否已经结束
    private Date createTime;
    /**
     * One entry per test_questions row, in ascending id order when loaded by getTestById.
     */
    private List<TestQuestionVO> questions;//测试列表

    private List<String> correctAnswers;

    public List<TestQuestionVO> getQuestions() {
        return questions;
    }

    public TestVO(){
        questions=new ArrayList<>();
        correctAnswers=new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        // Stores the raw text and rebuilds correctAnswers from its comma-split parts, e.g. "A,B"
        // gives [A, B]; answers must not be null.
        this.answers = answers;
        //字符串分裂split 将字符串分裂按某个规则成字符串数组。
        //列表转换 Arrays.asList(new Integer[]{1,2,3}); asList静态方法可以解析数组变成列表
        correctAnswers = Arrays.asList(answers.split(","));
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Takes epoch milliseconds, the form buildNewTest stores in create_time.
     */
    public void setCreateTime(long createTime) {
        Date date=new Date();
        date.setTime(createTime);
        this.createTime = date;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<String> getCorrectAnswers() {
        return correctAnswers;
    }

    public void addCorrectAnswer(String answer) {
        // The contains check keeps a category from being listed twice.
        if(!correctAnswers.contains(answer)){
            correctAnswers.add(answer);
        }
    }
}
