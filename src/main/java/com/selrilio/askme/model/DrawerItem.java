package com.selrilio.askme.model;

/**
 * One row of the navigation drawer: its label, its icon and the activity it opens.
 */
public class DrawerItem {

    private String name;
    private int imageRes;
    private Class activityClass;

    public DrawerItem(String name, int imageRes, Class activityClass) {
        this.name = name;
        this.imageRes = imageRes;
        this.activityClass = activityClass;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
