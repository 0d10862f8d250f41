/*
 * Feeds a list view from two parallel lists read at the same index: getCount takes its size from
 * amounts alone, so dates must be at least as long or getView fails for the last rows. getView
 * inflates list_item only when no recycled row is passed in, and it fills both text views on every
 * call, so a reused row never keeps stale text.
 */
package com.garvirix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the processed payouts list: an amount and its date each.
 */
public class MyListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> amounts;
    private ArrayList<String> dates;

    public MyListAdapter(Context context, ArrayList<String> amounts, ArrayList<String> dates) {
        this.context = context;
        this.amounts = amounts;
        this.dates = dates;
    }

    @Override
    public int getCount() { return amounts.size(); }

    @Override
    public Object getItem(int position) { return amounts.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.amount)).setText(amounts.get(position));
        ((TextView) convertView.findViewById(R.id.date)).setText(dates.get(position));
        return convertView;
    }
}
