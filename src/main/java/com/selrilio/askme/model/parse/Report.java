/*
 * A read-only view of a Parse "Report" row: user id, route name, a title map, a list of bullets
 * and a reference string, each fetched by key, with no setters.
 */
package com.selrilio.askme.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;
import java.util.Map;

@ParseClassName("Report")
public class Report extends ParseObject {

    public String getUserId() {
        return getString("userId");
    }

    public String getRouteName() { return getString("routeName"); }

    public Map getTitle() {return getMap("title");}

    public List getBullets() {return getList("bullets");}

    public String getReference() {return getString("reference");}

}
