/*
 * Base for ListView adapters. Subclasses supply the row layout id and a BaseHolder factory, and
 * this class keeps the items and handles view recycling. getView inflates a row only when ListView
 * passes no convertView, and stores the new holder as that view's tag. Otherwise it reads the
 * holder back from the tag. Either way, refreshView is then called with the item at that position.
 */
package com.tordalio.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T: each row inflates getResourceId() once and keeps its
 * BaseHolder in the row's tag.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {
    private Activity mContext;
    /**
     * Starts empty, so getCount is 0 until setList or addToList is called.
     */
    private List<T> mList = new ArrayList<>();

    public SuperAdapter(Activity context) {
        mContext = context;
    }

    protected abstract BaseHolder<T> getHolder(View itemView);

    protected abstract int getResourceId();

    public void setList(List<T> list) {
        // Copies the given list, so later changes to the caller's list do not reach the rows. A
        // null list throws here.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addToList(List<T> list) {
        // Appends to the adapter's own copy after the current items. For example, 20 rows plus a
        // page of 10 gives 30.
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
        // The position serves as the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(getResourceId(), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row view this adapter inflates gets its holder as tag
            // at creation.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.refreshView(getItem(position), position);
        return convertView;
    }
}
