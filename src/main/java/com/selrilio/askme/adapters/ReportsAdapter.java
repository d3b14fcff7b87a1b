/*
 * Lists reports in a RecyclerView, one row per MyReport, with a single row layout. Each row shows
 * the report title in the adapter's language followed by every bullet's emoji, and a body line
 * built from the first bullet. Tapping a row opens ReportDetailedActivity with the report and the
 * language key as extras.
 */
package com.selrilio.askme.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilio.askme.R;
import com.selrilio.askme.model.reports.Bullet;
import com.selrilio.askme.model.reports.MyReport;
import com.selrilio.askme.ui.reports.ReportDetailedActivity;

import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int RESULT = 0;
    private List<MyReport> mDataSet;
    private String lan;

    public ReportsAdapter(List<MyReport> mDataSet, String lan) {
        this.mDataSet = mDataSet;
        this.lan = lan;
    }

    @Override
    public ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case RESULT:
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_report_item, parent, false);
        }

        return new ResultsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultsViewHolder resultsViewHolder = (ResultsViewHolder) holder;
        resultsViewHolder.configureView(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    @Override
    public int getItemViewType(int position) {
        return RESULT;
    }

    /**
     * Inner rather than static, so it can read the adapter's mDataSet and lan.
     */
    private class ResultsViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView firstBody;

        private ResultsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.report_item_title);
            firstBody = (TextView) itemView.findViewById(R.id.report_item_body);
        }

        private void configureView(int position) {
            final MyReport myReport = mDataSet.get(position);
            // Starts with a space so the emojis sit apart from the title: a title T with bullet
            // emojis A and B shows "T AB".
            String emojis = " ";
            for (Bullet bullet : myReport.getBullets())
                emojis += bullet.getEmoji();

            title.setText(myReport.getTitle().get(lan) + emojis);
            // Needs at least one bullet; an empty bullet list makes get(0) throw
            // IndexOutOfBoundsException.
            String emoji = myReport.getBullets().get(0).getEmoji();
            String bulletText = myReport.getBullets().get(0).getText().get(lan);
            firstBody.setText(emoji + " " + bulletText);
            // The intent is built on every bind and captured by a new listener, so a recycled row
            // always opens the report it currently shows. Passing MyReport to putExtra requires it
            // to be Serializable or Parcelable.
            Intent intent = new Intent(itemView.getContext(), ReportDetailedActivity.class);
            intent.putExtra("result", myReport);
            intent.putExtra("lan", lan);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.getContext().startActivity(intent);
                }
            });
        }

    }
}
