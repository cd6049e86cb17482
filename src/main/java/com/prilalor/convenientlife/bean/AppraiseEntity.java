/*
 * Holds one appraisal tag as a key and value pair; select is the only mutable field, starting
 * false, so selection can be toggled per tag.
 */
package com.prilalor.convenientlife.bean;

/**
 * 评价标签 (order/queryAppraise, list)
 */
public class AppraiseEntity {

    private String dictionaryKey;
    private String dictionaryValue;
    private boolean select;

    public String getDictionaryKey() {
        return dictionaryKey;
    }

    public String getDictionaryValue() {
        return dictionaryValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
