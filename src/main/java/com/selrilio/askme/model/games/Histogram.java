/*
 * Score distribution stored as ordered bins, each with a min, a max and a percentage share, built
 * from a map by passing it through Gson. For a given score it finds the matching bin and estimates
 * the share of players scoring lower. It also builds a chart bar set with that bin highlighted.
 * The bins are read in list order as rising ranges, with open-ended first and last bins.
 */
package com.selrilio.askme.model.games;

import android.content.Context;

import com.selrilio.askme.R;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

public class Histogram {

    private List<Bin> binList;

    public List<Bin> getBinList() {
        return binList;
    }

    public void setBinList(List<Bin> binList) {
        this.binList = binList;
    }

    /**
     * The map needs a "binList" key holding a list of maps with min, max and percentile; it
     * becomes a JSON tree and is then read into the fields.
     */
    public static Histogram build(Gson gson, Map bins) {
        JsonElement elem = gson.toJsonTree(bins);
        return gson.fromJson(elem, Histogram.class);
    }


    /**
     * Adds the shares of all bins below the score's bin, plus half of its own bin by integer
     * division. With shares 10, 20, 31, 39 and the score in bin 2, that gives 10 + 20 + 15 = 45. A
     * position of -2 skips the loop and returns 0.
     */
    public int getBetterThan(int score) {
        int percentilePosition = getPercentilePosition(score);

        int betterThan = 0;

        for (int i = 0; i <= percentilePosition; i++) {
            betterThan = betterThan + ((i != percentilePosition) ? binList.get(i).getPercentile() : binList.get(i).getPercentile() / 2);
        }

        return betterThan;

    }

    public int getPercentilePosition(int score) {
        // -2 is returned when the score falls inside no bin, for example in a gap between two bins.
        int position = -2;
        for (int i = 0; i < binList.size(); i++) {
            Bin bin = binList.get(i);

            // The first bin takes any score below its max, even below its min; a score equal to
            // its max falls to the general check below.
            if (i == 0 && score < bin.getMax()) {
                position = 0;
                break;
            }

            // The last bin, labelled "min<", takes any score from its min up.
            if (bin.getMin() <= score && (score <= bin.getMax() || i == binList.size() - 1)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns -1 for an empty list; otherwise the result is at least 1, since getPercentile never
     * reports a zero share.
     */
    public int getMaxPercentile() {
        int max = -1;

        for (int i = 0; i < binList.size(); i++) {
            if (binList.get(i).getPercentile() > max)
                max = binList.get(i).getPercentile();
        }

        return max;
    }

    public BarSet buildBarSet(Context context, int score) {

        // A result of -2 means no bar gets the highlight color.
        int yourPosition = getPercentilePosition(score);

        BarSet barSet = new BarSet();

        for (int i = 0; i < binList.size(); i++) {
            Bin bin = binList.get(i);
            Bar bar = new Bar(getInterval(i), bin.getPercentile());
            if (i == yourPosition)
                bar.setColor(context.getResources().getColor(R.color.primaryColor));
            barSet.addBar(bar);
        }

        return barSet;

    }


    /**
     * Labels for bins 0–100, 100–200 and 200–300 read "<100", "100-200" and "200<".
     */
    private String getInterval(int i) {

        Bin bin = binList.get(i);

        if (i == 0)
            return "<" + bin.getMax();

        if (i == binList.size() - 1)
            return bin.getMin() + "<";

        return bin.getMin() + "-" + bin.getMax();


    }

    private class Bin {

        private long min;
        private long max;
        private int percentile;

        public long getMin() {
            return min;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public int getPercentile() {
            // A zero share is reported as 1, so every bar has some height; halved in
            // getBetterThan, that 1 becomes 0.
            return (percentile == 0) ? 1 : percentile;
        }

        public void setPercentile(int percentile) {
            this.percentile = percentile;
        }
    }
}
