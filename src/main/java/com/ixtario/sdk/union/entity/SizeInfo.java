/*
 * Ad size description parsed from the server's size_info object: two ratio numbers, an id and a
 * name. LayoutParamsFactory parses the id as an integer to pick a width-to-height ratio for the
 * ad's height.
 */
package com.ixtario.sdk.union.entity;

public final class SizeInfo {

    private int heightRate;
    private String id;
    private String name;
    private int widthRate;

    public int getHeightRate() {
        return heightRate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidthRate() {
        return widthRate;
    }

    public void setHeightRate(int heightRate) {
        this.heightRate = heightRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidthRate(int widthRate) {
        this.widthRate = widthRate;
    }
}
