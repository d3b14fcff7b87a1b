/*
 * Renders the choices of one BackgroundQuestionRadio as a single-select list, one row per choice
 * string. getView marks a row selected when its position equals the question's stored answer and
 * tags the row with that position. A click clears every visible row through selectorOnClick,
 * highlights the clicked row and writes its position back as the answer, so the question object is
 * the state the adapter both reads and changes. The first choice uses separate top-edge drawables.
 */
package com.selrilio.askme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilio.askme.R;
import com.selrilio.askme.model.background.BackgroundQuestionRadio;

/**
 * Within the RelativeLayout of one choice:
 * 0. TextView  ---- for display
 * 1. RadioButton ---- holds the checked state
 */
public class BackgroundRadioAdapter extends BaseAdapter {
    private Context mContext;
    private BackgroundQuestionRadio backgroundQuestionRadio;

    public BackgroundRadioAdapter(BackgroundQuestionRadio backgroundQuestionRadio, Context c){
        this.backgroundQuestionRadio =backgroundQuestionRadio;
        mContext = c;
    }

    // returns total number of questions
    public int getCount() {
        return backgroundQuestionRadio.getQuestionArray().size();
    }

    public Object getItem(int position) {
        return backgroundQuestionRadio.getQuestionArray().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is not reused, so every call builds a new row and its selection comes only
        // from the stored answer.
        RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.adapter_radio_item, parent, false);
        // A rebuilt row shows the stored answer as selected.
        boolean selected = backgroundQuestionRadio.getAnswer() == position;
        // With a stored answer of 2, row 0 gets radio_unselected_top and row 2 gets
        // radio_selected.
        if (position == 0){ // if its the first choice give the correct selector image
            row.setBackgroundResource(selected ? R.drawable.radio_selected_top : R.drawable.radio_unselected_top);
        }else{
            row.setBackgroundResource(selected ? R.drawable.radio_selected : R.drawable.radio_unselected);
        }
        // The tag lets selectorOnClick pick out the first row among the parent's children.
        row.setTag(position);

        TextView choiceView = (TextView) row.getChildAt(0);
        choiceView.setText(backgroundQuestionRadio.getQuestionArray().get(position));
        ((RadioButton) row.getChildAt(1)).setChecked(selected);


        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Change background of other RelativeLayouts
                selectorOnClick(view, parent, position);
                // Because the answer is stored, rows that are rebuilt later show this same choice.
                backgroundQuestionRadio.setAnswer(position);
            }
        });
        return row;
    }

    private void selectorOnClick(View view, ViewGroup listView, int index) {
        // Only rows attached to the parent at that moment are reset, and each child is cast to
        // RelativeLayout, so the parent must hold only rows from this adapter.
        for (int i = 0; i < listView.getChildCount(); i++) {
            RelativeLayout v = (RelativeLayout) listView.getChildAt(i);
            v.setBackgroundResource(R.drawable.radio_unselected);
            // The row tagged 0 gets the top variant; an untagged row keeps the plain one.
            if (v.getTag() != null && ((Integer) v.getTag()) == 0) {
                v.setBackgroundResource(R.drawable.radio_unselected_top);
            }
            ((RadioButton)v.getChildAt(1)).setChecked(false);
        }

        if (index == 0) { // if the index is of the first choice set the correct selected selector image
            view.setBackgroundResource(R.drawable.radio_selected_top);
        } else {
            view.setBackgroundResource(R.drawable.radio_selected);
        }
        RadioButton radio = (RadioButton) ((ViewGroup) view).getChildAt(1);
        radio.setChecked(true);
    }
}
