package com.selrilio.askme.model.reports;

import com.selrilio.askme.model.parse.Report;
import com.selrilio.askme.model.text.TextMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain copy of a Report row, Serializable so it can travel in an Intent to the detail screen.
 */
public class MyReport implements Serializable {

    private String routeName;
    private TextMap title;
    private List<Bullet> bullets;
    private String reference;

    public String getRouteName() {
        return routeName;
    }

    public TextMap getTitle() {
        return title;
    }

    public List<Bullet> getBullets() {
        return bullets;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Round-trips the report's fields through a JSON tree, as Bullet.build does, so the title map
     * becomes a TextMap and each bullet map a Bullet.
     */
    public static MyReport build(Gson gson, Report report) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeName", report.getRouteName());
        map.put("title", report.getTitle());
        map.put("bullets", report.getBullets());
        map.put("reference", report.getReference());
        JsonElement jsonElement = gson.toJsonTree(map);
        return gson.fromJson(jsonElement, MyReport.class);
    }
}
