/*
 * Single-choice list of sort options from item_sort_module that follows the same marking rules as
 * the filter adapter. The constructor marks item 0 as clicked. Each tap moves the mark from the
 * item at clickPosition to the tapped item, redraws every row and passes the new position to the
 * listener. The list given to the constructor is used directly, so its items' click flags change
 * in place.
 */
package com.talvavia.qmwallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.ModuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序筛选适配器
 */
public class ModuleSortAdapter extends RecyclerView.Adapter<ModuleSortAdapter.ViewHolder> {
    private List<ModuleItem> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickLister mItemClickListener;
    /**
     * 点击position
     */
    private int clickPosition=0;

    /**
     * Reads the list's size at once, so data must not be null; an empty list leaves nothing
     * marked.
     */
    public ModuleSortAdapter(Context context, List<ModuleItem> data) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        if(mData.size()>0){
            mData.get(0).setClick(true);
        }
    }
    public interface ItemClickLister {
        public void onItemClick(int position);
    }
    public void setOnItemClickListener(ItemClickLister lisstener) {
        this.mItemClickListener = lisstener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_sort_module, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ModuleItem moduleItem=mData.get(position);
        holder.item_tv.setText(moduleItem.getDicName());
        // Draws the row as selected exactly when its item is the one marked clicked.
        holder.item_tv.setSelected(moduleItem.isClick());
        holder.item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracing a tap on row 2 while clickPosition is 1: item 1 is cleared, item 2 is
                // set, clickPosition becomes 2, and the full refresh redraws both rows before the
                // listener hears 2.
                mData.get(clickPosition).setClick(false);
                mData.get(position).setClick(true);
                clickPosition=position;
                notifyDataSetChanged();
                if(mItemClickListener!=null){
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the single text view when the holder is created, so binding only sets its text and
     * state.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            item_tv=(TextView)itemView.findViewById(R.id.item_tv);
        }
    }
}
