package com.dallarel.app.module.search;

public class ProductFilterOrderWidget$OrderTypeBean {
    private String label;
    private int value;
    boolean selected;

    /**
     * selected is true when value equals defaultValue. For example, value 2 with default 2 marks
     * this entry, and setOrderNames then uses it for the title.
     */
    public ProductFilterOrderWidget$OrderTypeBean(String label, int value, int defaultValue) {
        this.label = label;
        this.value = value;
        this.selected = defaultValue == this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public int getValue() {
        return this.value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
