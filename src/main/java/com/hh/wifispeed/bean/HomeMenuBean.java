/*
 * Immutable pair of a resource id and a name, both fixed by the constructor.
 */
package com.hh.wifispeed.bean;

public class HomeMenuBean {
    private int resourceId;
    private String name;

    public HomeMenuBean(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
