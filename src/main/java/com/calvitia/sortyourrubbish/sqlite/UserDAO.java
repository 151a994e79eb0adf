/*
 * Keeps the player's quiz rounds in the user database. buildNewTest draws categories and items
 * from SystemDAO and writes one test row plus one test_questions row per item. updateUserAnswer
 * stores each choice, getTestById reads a round back with its questions, and closeTest scores the
 * round and marks it closed. getLastUnclosedTestId lets a caller resume the newest round while it
 * is still open. One lazily created instance holds a single UserDBHelper.
 */
package com.calvitia.sortyourrubbish.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvitia.sortyourrubbish.Common;

import java.util.Date;
import java.util.List;

/**
 * 用户数据相关类
 */
public class UserDAO {

    private static UserDAO userDAO;
    private UserDBHelper userDBHelper;
    /**
     * Passed on to SystemDAO.getInstance when building a round.
     */
    private Context context;
    public static UserDAO getInstance(Context context){
        if (userDAO==null){
            userDAO=new UserDAO(context);
        }
        return userDAO;
    }
    private UserDAO(Context context)
    {
        userDBHelper=new UserDBHelper(context);
        this.context=context;
    }



    /**
     * 关闭测试修改分数
     * @param testId
     * @return
     */
    public boolean closeTest(int testId){
        // Scores from the stored rows, so answers saved earlier through updateUserAnswer are
        // counted.
        TestVO test=getTestById(testId);
        if(test!=null){
            // Each exact match adds 10 points, e.g. 7 correct out of 10 gives 70; the total goes
            // into the scope column.
            int score=0;
            for (TestQuestionVO question: test.getQuestions()) {
                //循环获取得分情况
                if(question.getCorrectAnswer().equals(question.getUserAnswer())){
                    //回答正确
                    score+=10;
                }
            }
            SQLiteDatabase db= userDBHelper.getWritableDatabase();
            String sql="UPDATE test SET " +
                    "scope = ? , is_closed = 1 WHERE id = ?;";
            db.execSQL(sql,new Object[]{score,testId});
        }
        // Returns true even when no test has this id and nothing was updated.
        return true;
    }

    /**
     * 更新用户答案
     * @param questionId 题目Id
     * @param userChose 用户选择
     * @return
     */
    public boolean updateUserAnswer(int questionId,String userChose){
        SQLiteDatabase db= userDBHelper.getWritableDatabase();
        // Nothing checks that the question exists, and the method returns true either way.
        String sql="UPDATE test_questions SET user_answer = ? WHERE id = ?";
        db.execSQL(sql,new Object[]{userChose,questionId});
        return true;
    }

    /**
     * 按ID获取某次测试的详情
     * @param testId 测试ID
     * @return 实体
     */
    public TestVO getTestById(int testId){
        SQLiteDatabase db= userDBHelper.getWritableDatabase();
        //先查询主表数据
        String sql="SELECT  id,city,answers,scope,is_closed,create_time FROM  test WHERE id = "+testId;
        Cursor cursor=db.rawQuery(sql,null);
        TestVO testVO=null;
        if(cursor.moveToFirst()){
            testVO=new TestVO();
            testVO.setId(cursor.getInt(0));
            testVO.setCity(cursor.getString(1));
            // Runs before the question loop, so addCorrectAnswer below extends the list that
            // setAnswers built.
            testVO.setAnswers(cursor.getString(2));
            testVO.setScore(cursor.getInt(3));
            testVO.setClosed(1==cursor.getInt(4));
            testVO.setCreateTime(cursor.getLong(5));
            //查询题目列表
            String sqlQ="SELECT id,test_id,city,rubbish_name,correct_answer,user_answer" +
                    " FROM test_questions WHERE test_id = "+testId+" ORDER BY id ASC";
            // Reuses the same database handle for the child query, and this cursor is closed
            // before the parent cursor.
            Cursor cursorQ=db.rawQuery(sqlQ,null);
            while(cursorQ.moveToNext()){
                TestQuestionVO questionVO=new TestQuestionVO();
                questionVO.setId(cursorQ.getInt(0));
                questionVO.setTestId(cursorQ.getInt(1));
                questionVO.setCity(cursorQ.getString(2));
                questionVO.setRubbishName(cursorQ.getString(3));
                questionVO.setCorrectAnswer(cursorQ.getString(4));
                questionVO.setUserAnswer(cursorQ.getString(5));
                testVO.getQuestions().add(questionVO);
                testVO.addCorrectAnswer(questionVO.getCorrectAnswer());
            }
            cursorQ.close();
        }
        cursor.close();
        return  testVO;
    }

    /**
     * 获取最新测试的ID,如果没有未关闭的测试返回0
     * @return  测试ID
     */
    public int getLastUnclosedTestId(){
        int testId=0;
        SQLiteDatabase db= userDBHelper.getWritableDatabase();
        // Only the newest round is checked, so an older open round is ignored once a newer one
        // exists; an empty table gives 0.
        Cursor cursor=db.rawQuery("SELECT id,is_closed FROM TEST ORDER BY id desc LIMIT 1;",null);
        if(cursor.moveToFirst()){
            //表里有数据
            testId=cursor.getInt(0);
            boolean isClosed = 1 == cursor.getInt(1);
            if(isClosed){
                testId=0;
            }
        }
        cursor.close();
        return testId;
    }

    /**
     * 生成新的一轮测试
     * @param city 城市
     * @return  测试ID
     */
    public int buildNewTest(String city){
        // Asks for up to 4 test categories in random order.
        List<String> categoryList= SystemDAO.getInstance(context).getRandomCategory(city,4);
        if(categoryList==null){
            //没有此城市的垃圾分类
            return 0;
        }


        List<RubbishVO> rubbishList= SystemDAO.getInstance(context)
                .getRandomRubbishList(city,categoryList,10);
        // A round needs exactly 10 items; with fewer, nothing is written and 0 is returned.
        if(rubbishList==null || rubbishList.size()!=10){
            //没有获取到足够的垃圾
            return 0;
        }
        int testId=0;
        SQLiteDatabase db= userDBHelper.getWritableDatabase();
        //向主表写数据 test
        ContentValues contentValues=new ContentValues();
        contentValues.put("city",city);
        // Read back later through TestVO.setAnswers, which splits this text on commas.
        contentValues.put("answers", Common.implode(",",categoryList));//将分类列表转为, 拼接的字符串
        contentValues.put("is_closed",0);
        contentValues.put("scope",0);
        contentValues.put("create_time",new Date().getTime());
        db.insert("test",null,contentValues);
        //获取表的id
        Cursor cursor=db.rawQuery("select last_insert_rowid()",null);
        if(cursor.moveToFirst()){
            testId=cursor.getInt(0);
            for (RubbishVO rubbish: rubbishList) {
                ContentValues contentValuesQ=new ContentValues();
                contentValuesQ.put("test_id",testId);
                contentValuesQ.put("city",rubbish.getCity());
                contentValuesQ.put("rubbish_name",rubbish.getName());
                // The item's category is stored as the correct answer, while user_answer is left
                // for updateUserAnswer to fill in.
                contentValuesQ.put("correct_answer",rubbish.getCategory());
                db.insert("test_questions",null,contentValuesQ);
            }
        }
        cursor.close();
        return testId;
    }
}
