package com.calvitia.sortyourrubbish.sqlite;

/**
 * One row of the rubbish table: an item of one city and the category it is sorted into.
 */
public class RubbishVO {
    private int id;//id
    private String city;//城市
    private String name;//名称
    private String tag;//标签
    private String keyword;//关键字
    private String category;//分类名称
    private String describe;//说明
    private byte[] image;//图片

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
