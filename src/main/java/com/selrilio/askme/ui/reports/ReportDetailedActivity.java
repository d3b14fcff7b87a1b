/*
 * Shows one report passed in the launching intent: the title and the bullet texts are picked by
 * the language code in the intent, and the reference is rendered from HTML with clickable links.
 * The toolbar's home button becomes an up button, and any menu item acts as Back. The navigation
 * drawer is locked closed on this screen.
 */
package com.selrilio.askme.ui.reports;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrilio.askme.R;
import com.selrilio.askme.model.reports.Bullet;
import com.selrilio.askme.model.reports.MyReport;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;

import java.util.List;

public class ReportDetailedActivity extends MyToolBarActivity {
    @BindView(R.id.report_detailed_title)
    TextView titleTextView;
    @BindView(R.id.activity_result_single_linear_layout_bullets)
    LinearLayout linearLayout;
    @BindView(R.id.report_detailed_link)
    TextView link;

    private MyReport myReport;
    private String lan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate, so the type and layout are already set when
        // MyToolBarActivity.onCreate runs; keep this order.
        setActivityType("REPORTSDETAILED");
        setContentView(R.layout.activity_report_detailed);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry a serializable MyReport under "result" and a language code under
        // "lan". Without extras, getExtras returns null and this line throws.
        myReport = (MyReport) bundle.getSerializable("result");
        lan = bundle.getString("lan");
        titleTextView.setText(myReport.getTitle().get(lan));
        // LinkMovementMethod lets the user tap the links in the HTML set below.
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setLinkTextColor(this.getResources().getColor(R.color.primaryColor));

        printBullets(myReport.getBullets());
        Spanned html = Html.fromHtml(myReport.getReference());
        link.setText(html);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // A resource id of 0 restores the theme's default up indicator.
        getSupportActionBar().setHomeAsUpIndicator(0);
        // mDrawerLayout comes from MyToolBarActivity; locking it closed stops the drawer from
        // being swiped open here.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Adds one inflated row per bullet to linearLayout, in list order. Each row reads emoji, a
     * space, then the text for lan; emoji "X" with text "Y" gives "X Y". If get(lan) returns null,
     * string concatenation shows the word null.
     */
    private void printBullets(List<Bullet> bullets) {
        for (Bullet bullet : bullets) {
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies its layout parameters without
            // adding the row yet; addView below adds it.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
                    R.layout.adapter_report_bullets_item, linearLayout, false);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.bullet_item_text);
            String text = bullet.getEmoji() + " " +bullet.getText().get(lan);
            textView.setText(text);
            linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onBackPressed();
        return true;
    }
}
