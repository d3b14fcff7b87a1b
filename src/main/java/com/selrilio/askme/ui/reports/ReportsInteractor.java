/*
 * Fetches the current user's reports, matched by a userId equal to the username and ordered by
 * creation time, oldest first, and passes them to the view as MyReport objects. Each server result
 * is pinned to the local datastore in the background, converted with one shared Gson instance, and
 * reduced to one report per route name, keeping the earliest. A local-datastore query shows the
 * pinned reports first and then runs the server query. Server errors reach the view's handleError;
 * local errors are only printed.
 */
package com.selrilio.askme.ui.reports;

import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.Report;
import com.selrilio.askme.model.reports.MyReport;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports interactor to fetch relevant reports
 */

class ReportsInteractor implements ReportsInterface.Interactor{

    private ReportsInterface.View view;
    private MyParseUser myParseUser;

    ReportsInteractor(ReportsInterface.View view, MyParseUser myParseUser) {
        this.view = view;
        this.myParseUser = myParseUser;
    }

    @Override
    public void queryReports() {
        // Goes straight to the server query and skips the local datastore.
        queryReportsParse();
    }


    /**
     * Check local reports
     */
    private void queryReportsLocal(){
        // Reads reports pinned by earlier server fetches. On success it shows them and then starts
        // the server query, so the view gets two showReports calls.
        ParseQuery.getQuery(Report.class)
                .fromLocalDatastore()
                .whereEqualTo("userId", myParseUser.getUsername())
                .orderByAscending("createdAt")
                .findInBackground(new FindCallback<Report>() {
                    @Override
                    public void done(List<Report> reportList, ParseException e) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            view.showReports(genReportListFromParse(reportList));
                            queryReportsParse();
                        }
                    }
                });
    }

    /**
     * Check reports from parse
     */
    private void queryReportsParse(){
        ParseQuery.getQuery(Report.class)
                .whereEqualTo("userId", myParseUser.getUsername())
                .orderByAscending("createdAt")
                .findInBackground(new FindCallback<Report>() {
                    @Override
                    public void done(List<Report> reportList, ParseException e) {
                        if (e != null) {
                            e.printStackTrace();
                            // The stack trace is printed and the view also receives the error.
                            view.handleError(e);
                        } else if (reportList != null || reportList.size() != 0) {
                            // Pins the fetched reports so that the local query can find them
                            // later.
                            ParseObject.pinAllInBackground(reportList);
                            view.showReports(genReportListFromParse(reportList));
                        }
                    }
                });
    }


    /**
     * Convert from Parse Objects to myReport objects
     * @param reportList queried report list
     * @return myReport list
     */
    private List<MyReport> genReportListFromParse(List<Report> reportList){

        Gson gson = new Gson();
        List<MyReport> myReportList = new ArrayList<>();
        for (Report report : reportList) {
            myReportList.add(MyReport.build(gson, report));
        }
        // Duplicates are removed after conversion. With A (route r1), B (r2) and C (r1) in
        // creation order, the result is [A, B].
        myReportList = removeDuplicates(myReportList);
        return myReportList;
    }

    /**
     * Remove reports whose route name was already seen, keeping the first one
     */
    private static List<MyReport> removeDuplicates(List<MyReport> myReportList) {
        // A new list is built, so the input list is left unchanged and the first report seen for
        // each route wins.
        List<MyReport> uniqueMyReports = new ArrayList<>();
        for (MyReport myReport: myReportList){
            if (!isDuplicate(uniqueMyReports, myReport.getRouteName())){
                uniqueMyReports.add(myReport);
            }
        }
        return uniqueMyReports;
    }

    /**
     * Scans the kept reports one by one, so removing duplicates takes time that grows with the
     * square of the list size; route names are compared with equals.
     */
    private static boolean isDuplicate(List<MyReport> myReportList, String routeName){

        for (int i = 0; i < myReportList.size(); i++) {
            if (myReportList.get(i).getRouteName().equals(routeName)) {
                return true;
            }
        }
        return false;
    }
}
