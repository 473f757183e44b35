/*
 * Base list adapter that shows one row per item of mDatas, every row inflated from the same layout
 * id. getView gets a ViewHolder from ViewHolder.get, passing convertView, parent, the layout id
 * and the position. It has the subclass fill the holder in convert, then adds a click handler to
 * the row. That handler forwards the position, holder and item to the optional ItemClickListener.
 */
package com.syveno.android.module.trade.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener<T> {
        void onItemClick(int position, ViewHolder viewHolder, T t);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    public abstract void convert(ViewHolder viewHolder, T t, int position);

    public CommonAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = list;
        this.mItemLayoutId = layoutId;
    }

    public int getCount() {
        // Reads the caller's list directly, so mDatas must not be null and the row count follows
        // that list as it changes.
        return this.mDatas.size();
    }

    public T getItem(int position) {
        return this.mDatas.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it moves with the item when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), position);
        View rowView = viewHolder.getConvertView();
        // A new listener replaces the old one each time the row is bound, so a click reports the
        // position it was last bound to.
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read at click time, so one set after rows are shown still
                // receives clicks.
                if (CommonAdapter.this.itemClickListener != null) {
                    CommonAdapter.this.itemClickListener.onItemClick(position, viewHolder, CommonAdapter.this.getItem(position));
                }
            }
        });
        return rowView;
    }

    @NonNull
    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(this.mContext, convertView, parent, this.mItemLayoutId, position);
    }
}
