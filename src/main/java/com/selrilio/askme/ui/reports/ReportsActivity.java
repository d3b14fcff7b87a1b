/*
 * Lists the current user's reports. On creation it works out the language code, sets up a vertical
 * RecyclerView, and asks a ReportsInteractor to fetch the reports. The interactor reports back
 * through showReports with a list or through handleError with a Parse failure. The hint asking the
 * user to answer quizzes is hidden once a non-empty list arrives.
 */
package com.selrilio.askme.ui.reports;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrilio.askme.R;
import com.selrilio.askme.adapters.ReportsAdapter;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.reports.MyReport;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;
import com.selrilio.askme.util.LocaleUtil;
import com.selrilio.askme.util.ParseErrorUtil;
import com.parse.ParseException;

import java.util.List;

/**
 * Users can view all of the reports here
 */

public class ReportsActivity extends MyToolBarActivity implements ReportsInterface.View {

    @BindView(R.id.reports_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.reports_answer_quizzes_to_see_feedback)
    TextView answerQuizzes;

    private String lan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate so that MyToolBarActivity.onCreate sees the type and
        // layout already set.
        setActivityType("REPORTS");
        setContentView(R.layout.activity_reports);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        MyParseUser myParseUser = MyParseUser.getCurrentMyParseUser();
        // The language code picks the localized texts in the adapter and is later passed to the
        // detail screen.
        lan = LocaleUtil.getLocaleCode(this, myParseUser);

        if(recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // query reports
        ReportsInteractor interactor = new ReportsInteractor(this, MyParseUser.getCurrentMyParseUser());
        interactor.queryReports();
        // Marks this screen as the current entry in the drawer.
        getDrawerAdapter().setCurrentActivityClass(getClass());
    }

    @Override
    public void showReports(List<MyReport> myReportList) {
        RecyclerView.Adapter mAdapter = new ReportsAdapter(myReportList, lan);
        // The hint stays visible for an empty list; once hidden, it is never shown again by this
        // code.
        if (myReportList.size() != 0) {
            answerQuizzes.setVisibility(android.view.View.GONE);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void handleError(ParseException e) {
        ParseErrorUtil.handleError(this, e);
    }
}
