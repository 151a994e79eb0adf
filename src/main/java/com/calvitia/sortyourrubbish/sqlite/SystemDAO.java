/*
 * Reads the bundled system database of rubbish categories and rubbish items, always filtered by
 * city. One lazily created instance holds a single SystemDBHelper. Each method opens the database
 * through it, runs one raw query, copies cursor columns by position into value objects, and closes
 * the cursor. UserDAO.buildNewTest builds a quiz in two steps: it first calls getRandomCategory to
 * pick test categories, then getRandomRubbishList to draw items from those categories.
 */
package com.calvitia.sortyourrubbish.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统数据接口
 * */
public class SystemDAO {
    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed first is
     * the one the helper keeps.
     */
    private static SystemDAO systemDAO;
    private SystemDBHelper systemDBHelper;
    private Context context;
    public static  SystemDAO getInstance(Context context){
        if (systemDAO==null){
            systemDAO=new SystemDAO(context);
        }
        return systemDAO;
    }
    private SystemDAO(Context context)
    {
        systemDBHelper=new SystemDBHelper(context);
        this.context=context;
    }

    /**
     * 按名称获取分类详情
     * @param city
     * @param name
     * @return
     */
    public RubbishCategoryVO getCategoryByName(String city,String name){
        // The cursor getters below read columns 0 to 4 in this SELECT order, so reordering the
        // columns means changing the getters too.
        String sql="SELECT id, city, name, describe, image FROM rubbish_category WHERE city = ?"
                +" AND name = ? ORDER BY id;";
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", which then simply matches no
        // row.
        Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(city),String.valueOf(name)});
        RubbishCategoryVO categoryVO=null;
        // Returns null when no category has this city and name; the unique index on (city, name)
        // allows at most one match.
        if(cursor.moveToFirst()){
            categoryVO=new RubbishCategoryVO();
            categoryVO.setId(cursor.getInt(0));
            categoryVO.setCity(cursor.getString(1));
            categoryVO.setName(cursor.getString(2));
            categoryVO.setDescribe(cursor.getString(3));
            categoryVO.setImage(cursor.getBlob(4));
        }
        cursor.close();
        return  categoryVO;
    }
    /**
     * 获取指定城市下的所有分类信息列表，按id排列
     * @param city 城市
     * @return
     */
    public List<RubbishCategoryVO> getAllCategoryByCity(String city){
        return getAllCategoryByCity(city,"id");
    }
    /**
     * orderBy is spliced into the SQL text instead of being bound, so it must be a column or SQL
     * expression; the two callers pass "id" and "random()".
     */
    private List<RubbishCategoryVO> getAllCategoryByCity(String city,String orderBy){
        List<RubbishCategoryVO> rubbishCategoryVOList=new ArrayList<>();
        String str="SELECT  id, city, name, describe, image,is_test_category FROM rubbish_category WHERE city = ?" +
                " ORDER BY "+orderBy+";";
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery(str,new String[]{String.valueOf(city)});
        while(cursor.moveToNext()){
            RubbishCategoryVO categoryVO=new RubbishCategoryVO();
            categoryVO.setId(cursor.getInt(0));
            categoryVO.setCity(cursor.getString(1));
            categoryVO.setName(cursor.getString(2));
            categoryVO.setDescribe(cursor.getString(3));
            categoryVO.setImage(cursor.getBlob(4));
            // Only the stored value 1 marks a test category; 0 or any other value reads as false.
            categoryVO.setTestCategory(1==cursor.getInt(5));
            rubbishCategoryVOList.add(categoryVO);
        }
        cursor.close();
        return rubbishCategoryVOList;
    }
    /**
     * 按关键字查询垃圾详情
     * @param city 城市
     * @param keyword 关键字
     * @return
     */
    public List<RubbishVO> searchRubbishByKeyword(String city,String keyword){
        List<RubbishVO> rubbishVOList=new ArrayList<>();
        String sql="SELECT id, city, name, tag, keyword, category, describe, image FROM rubbish " +
                "WHERE city = ? AND keyword LIKE ? ORDER BY id;";
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        // The keyword is wrapped in % so it matches anywhere in the column, e.g. "bat" matches
        // "battery"; a % or _ typed by the user also acts as a wildcard.
        Cursor cursor=db.rawQuery(sql,new String[]{city,"%"+keyword+"%"});
        while(cursor.moveToNext()){
            RubbishVO vo=new RubbishVO();
            vo.setId(cursor.getInt(0));
            vo.setCity(cursor.getString(1));
            vo.setName(cursor.getString(2));
            vo.setTag(cursor.getString(3));
            vo.setKeyword(cursor.getString(4));
            vo.setCategory(cursor.getString(5));
            vo.setDescribe(cursor.getString(6));
            vo.setImage(cursor.getBlob(7));
            rubbishVOList.add(vo);
        }
        cursor.close();
        return rubbishVOList;
    }
    /**
     * 获取系统支持的城市列表
     * @return
     */
    public List<String> getAllCity(){
        List<String> cityList=new ArrayList<>();
        String sql="SELECT DISTINCT city FROM rubbish_category ORDER BY id;";
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        while(cursor.moveToNext()){
            cityList.add(cursor.getString(0));
        }
        cursor.close();
        // An empty category table still yields one default city, so callers always get a non-empty
        // list.
        if(cityList.size()==0){
            cityList.add("上海");
        }
        return  cityList;
    }
    /**
     * 随机获取指定数量的测试分类
     * @param city 城市名称
     * @param number 获取的数量
     * @return
     */
    protected List<String> getRandomCategory(String city, int number){
        List<String> result=new ArrayList<>();

        //按随机顺序遍历分类，取前 number 个测试分类
        List<RubbishCategoryVO> listAll=getAllCategoryByCity(city,"random()");
        for (RubbishCategoryVO rubbishCategoryVO: listAll) {
            // The loop keeps scanning after the limit is reached but adds nothing more. The result
            // can be shorter than number, or empty for an unknown city, and it is never null.
            if(result.size()<number && rubbishCategoryVO.isTestCategory()){
                result.add(rubbishCategoryVO.getName());
            }
        }
        return result;
    }

    /**
     * 获取指定类型的随机垃圾列表
     * @param city 城市
     * @param categoryList 分类的列表
     * @param number  数量
     * @return
     */
    protected List<RubbishVO> getRandomRubbishList(String city, List<String> categoryList, int number){

        // Builds one "category = ?" test per category, joined with "or", and adds one argument per
        // test after the city. For [A, B] this gives "city = ? and (category = ? or category = ?
        // )" with arguments [city, A, B], so categoryList must not be empty.
        String sqlWhere="";
        List<String> args=new ArrayList<>();
        args.add(String.valueOf(city));
        for (String category:categoryList) {
            if("".equals(sqlWhere)){
                sqlWhere+="category = ? ";
            }else{
                sqlWhere+=" or category = ? ";
            }
            args.add(String.valueOf(category));
        }
        List<RubbishVO> rubbishList=new ArrayList<>();
        String sql="SELECT id, city, name, tag, keyword, category FROM rubbish WHERE city = ? and " +
                " ("+ sqlWhere +") ORDER BY RANDOM() LIMIT " + number;
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery(sql,args.toArray(new String[0]));
        while(cursor.moveToNext()){
            RubbishVO rubbishVO=new RubbishVO();
            rubbishVO.setId(cursor.getInt(0));
            rubbishVO.setCity(cursor.getString(1));
            rubbishVO.setName(cursor.getString(2));
            rubbishVO.setTag(cursor.getString(3));
            rubbishVO.setKeyword(cursor.getString(4));
            rubbishVO.setCategory(cursor.getString(5));
            rubbishList.add(rubbishVO);
        }
        cursor.close();
        return rubbishList;
    }
    /**
     * 按ID 查询垃圾
     * @param id
     * @return
     */
    public RubbishVO getRubbishById(int id){
        SQLiteDatabase db= systemDBHelper.getWritableDatabase();
        // id is an int, so concatenating it cannot break the quoting; a missing id leaves the
        // result null.
        String sql="SELECT id, city, name, tag, keyword, category, describe, image FROM rubbish" +
                " WHERE id = "+id;
        Cursor cursor=db.rawQuery(sql,null);
        RubbishVO rubbishVO=null;
        if(cursor.moveToFirst()){
            rubbishVO=new RubbishVO();
            rubbishVO.setId(cursor.getInt(0));
            rubbishVO.setCity(cursor.getString(1));
            rubbishVO.setName(cursor.getString(2));
            rubbishVO.setTag(cursor.getString(3));
            rubbishVO.setKeyword(cursor.getString(4));
            rubbishVO.setCategory(cursor.getString(5));
            rubbishVO.setDescribe(cursor.getString(6));
            rubbishVO.setImage(cursor.getBlob(7));
        }
        cursor.close();
        return rubbishVO;
    }
}
