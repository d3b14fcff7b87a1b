/*
 * Splits the reports screen into a View that receives report lists or Parse errors and an
 * Interactor that starts the query.
 */
package com.selrilio.askme.ui.reports;

import com.selrilio.askme.model.reports.MyReport;
import com.parse.ParseException;

import java.util.List;

public interface ReportsInterface {
    interface View {
        void showReports(List<MyReport> myReportList);
        void handleError(ParseException e);
    }

    interface Interactor {
        void queryReports();
    }
}
