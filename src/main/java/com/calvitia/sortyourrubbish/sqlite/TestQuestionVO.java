package com.calvitia.sortyourrubbish.sqlite;

/**
 * One question of a test: an item, its category as the correct answer and the player's answer,
 * which stays null until the player picks one.
 */
public class TestQuestionVO {
    private int id;//id
    private int testId;//测试id
    private String city;//城市
    private String rubbishName;//垃圾名称
    private String correctAnswer;//正确答案
    private String userAnswer;//用户答案

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRubbishName() {
        return rubbishName;
    }

    public void setRubbishName(String rubbishName) {
        this.rubbishName = rubbishName;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
