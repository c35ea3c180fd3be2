/*
 * Backs a list with an in-memory bean list and one row layout. set replaces the contents, append
 * adds to the end, and both notify the list. getView reuses recycled rows and lets the subclass's
 * bind fill them.
 */
package com.velvolor.owner.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over beans with one row layout that bind() fills: set() replaces the rows (a
 * first page), append() adds a later page.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    private final int mLayout;
    private final List<T> mList = new ArrayList<>();

    protected RowAdapter(int layout) {
        mLayout = layout;
    }

    public void set(List<T> list) {
        mList.clear();
        // Clearing first and then reusing append gives one change notification per call.
        append(list);
    }

    public void append(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its previous bean, so bind must set every view it uses.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        bind(row, getItem(position));
        return row;
    }

    protected abstract void bind(View row, T item);
}
