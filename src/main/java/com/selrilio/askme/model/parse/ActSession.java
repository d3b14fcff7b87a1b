/*
 * Records one timed activity session as a Parse "ActSession" row: init fills the user,
 * app-session, tag, device and version fields plus a start time, and end later stores the end time
 * and the elapsed difference. Times are kept as epoch milliseconds from Date.getTime, not as Date
 * values, so the difference is a plain subtraction. end relies on init having stored the start
 * time first.
 */
package com.selrilio.askme.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("ActSession")
public class ActSession extends ParseObject {

    public static ActSession init(String userId, String appSessionId, String actSessionTag, Date start,
                                  String systemInfo,
                                  int versionCode,
                                  String androidId){
        ActSession activitySession = new ActSession();
        activitySession.setUserId(userId);
        activitySession.setAppSessionId(appSessionId);
        activitySession.setActSessionTag(actSessionTag);
        activitySession.setStartTimeStamp(start);
        activitySession.setSystemInfo(systemInfo);
        activitySession.setVersionCode(versionCode);
        activitySession.setAndroidId(androidId);

        return activitySession;
    }

    /**
     * Elapsed time is the end minus the stored start, both in milliseconds; a session started at
     * 1000 and ended at 4500 gets timeDiff 3500.
     */
    public void end(Date end){
        setEndTimeStamp(end);
        setTimeDiff(end.getTime() - getStartTimeStamp());
    }

    // setter
    private void setUserId(String userId){
        put("userId", userId);
    }

    private void setAppSessionId(String appSessionId){
        put("appSessionId", appSessionId);
    }

    private void setActSessionTag(String actSessionTag){
        put("actSessionTag", actSessionTag);
    }

    public void setVersionCode(int versionCode) {
        put("versionCode", versionCode);
    }

    /**
     * Stores the long from getTime so that getStartTimeStamp can read it back with getLong.
     */
    private void setStartTimeStamp(Date timeStamp){
        put("startTimeStamp", timeStamp.getTime());
    }

    private Long getStartTimeStamp(){
        return getLong("startTimeStamp");
    }

    private void setEndTimeStamp(Date timeStamp){
        put("endTimeStamp", timeStamp.getTime());
    }

    private void setTimeDiff(Long timeDiff){
        put("timeDiff", timeDiff);
    }

    private void setSystemInfo(String systemInfo) {
        put("systemInfo", systemInfo);
    }

    public void setAndroidId(String androidId) {
        put("androidId", androidId);
    }

    public void setInstallationDate(long installationDate) {
        put("installationDate", installationDate);
    }

}
