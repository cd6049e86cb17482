/*
 * Read-only holder for a category record that carries a type string plus first-level and
 * second-level id and name pairs; ids read 0 when unset.
 */
package com.prilalor.convenientlife.bean;

/**
 * 商超分类 (firstCategoryList, secondCategoryList)
 */
public class StoreClassifyEntity {

    private String type;
    private int firstId;
    private String firstName;
    private int secondId;
    private String secondName;

    public String getType() {
        return type;
    }

    public int getFirstId() {
        return firstId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getSecondId() {
        return secondId;
    }

    public String getSecondName() {
        return secondName;
    }
}
