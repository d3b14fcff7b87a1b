package com.selrilio.askme.model.settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * The user's "settings" map: the option lists sent by the server and the answers, each answer a
 * list of keys or typed values (null while unanswered). Serialized back whole when saved.
 */
public class UserSettings {

    private List<SettingsOption> sexOptions;
    private List<SettingsOption> educationOptions;
    private List<SettingsOption> ethnicityOptions;

    private List<String> sex;
    private List<String> education;
    private List<String> ethnicity;
    private List<String> age;
    private List<String> zip;
    private List<String> educationFree;
    private List<String> ethnicityFree;

    public List<SettingsOption> getSexOptions() {
        return sexOptions;
    }

    public List<SettingsOption> getEducationOptions() {
        return educationOptions;
    }

    public List<SettingsOption> getEthnicityOptions() {
        return ethnicityOptions;
    }

    public List<String> getSex() {
        return sex;
    }

    public void setSex(List<String> sex) {
        this.sex = sex;
    }

    public List<String> getEducation() {
        return education;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public List<String> getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(List<String> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public List<String> getAge() {
        return age;
    }

    public void setAge(List<String> age) {
        this.age = age;
    }

    public List<String> getZip() {
        return zip;
    }

    public void setZip(List<String> zip) {
        this.zip = zip;
    }

    public List<String> getEducationFree() {
        return educationFree;
    }

    public void setEducationFree(List<String> educationFree) {
        this.educationFree = educationFree;
    }

    public List<String> getEthnicityFree() {
        return ethnicityFree;
    }

    public void setEthnicityFree(List<String> ethnicityFree) {
        this.ethnicityFree = ethnicityFree;
    }

    /**
     * Round-trips the map through a JSON tree so Gson fills fields by name; keys it does not know
     * are ignored.
     */
    public static UserSettings build(Gson gson, Map map) {
        JsonElement element = gson.toJsonTree(map);
        return gson.fromJson(element, UserSettings.class);
    }
}
