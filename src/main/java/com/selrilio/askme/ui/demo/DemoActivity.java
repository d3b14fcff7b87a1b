/*
 * Two buttons, each storing a start point in MyApplication and then opening MessengerActivity
 * through ParseLoginUtil. The value is stored first so it is already set when the messenger
 * starts.
 */
package com.selrilio.askme.ui.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.MyApplication;
import com.selrilio.askme.R;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.util.ParseLoginUtil;

/**
 * Reached after the demo number signs in anonymously. Picks the route the messenger starts from.
 */
public class DemoActivity extends AppCompatActivity {

    @OnClick(R.id.demo_beginning)
    void demoBeginningOnClick() {
        MyApplication.setStartPoint(MyApplication.INIT);
        ParseLoginUtil.startActivity(this, MessengerActivity.class);
    }

    @OnClick(R.id.demo_risk)
    void demoRiskOnClick() {
        MyApplication.setStartPoint(MyApplication.RISK);
        ParseLoginUtil.startActivity(this, MessengerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // Bound after setContentView, so the @OnClick ids exist in the layout.
        ButterKnife.bind(this);
    }
}
