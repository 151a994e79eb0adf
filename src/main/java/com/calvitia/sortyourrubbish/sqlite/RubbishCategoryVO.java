/*
 * Holds one category row of one city as a plain mutable bean: setters fill every field, but only
 * the name and the test flag can be read back.
 */
package com.calvitia.sortyourrubbish.sqlite;

/**
 * One row of the rubbish_category table: a category of one city.
 */
public class RubbishCategoryVO {
    private int id;//id
    private String city;//城市
    private String name;//名称
    private String describe;//说明
    private byte[] image;//图片
    /**
     * True when the category may be offered as an answer choice in a quiz; SystemDAOTest expects
     * random categories to come only from rows with this set.
     */
    private boolean isTestCategory;//是否用于测试

    public void setId(int id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public boolean isTestCategory() {
        return isTestCategory;
    }

    public void setTestCategory(boolean testCategory) {
        isTestCategory = testCategory;
    }
}
