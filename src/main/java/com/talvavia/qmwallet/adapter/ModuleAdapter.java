/*
 * Single-choice list of filter options from item_module, where exactly one ModuleItem is usually
 * marked clicked and its text is drawn as selected. The constructor marks item 0. A tap unmarks
 * the item at clickPosition, marks the tapped item, stores its position, redraws all rows and then
 * reports the position to the listener. The caller's list is kept by reference, not copied, so the
 * click flags are written onto the caller's own items.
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
 * 筛选适配器
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder> {
    private List<ModuleItem> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickLister mItemClickListener;
    /**
     * 点击position
     */
    private int clickPosition=0;

    /**
     * The data list must not be null, because its size is read here; with an empty list nothing is
     * marked and no row exists to tap.
     */
    public ModuleAdapter(Context context, List<ModuleItem> data) {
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
        View view = mLayoutInflater.inflate(R.layout.item_module, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ModuleItem moduleItem=mData.get(position);
        holder.item_tv.setText(moduleItem.getDicName());
        // The selected state lets the row's drawables show which option is chosen.
        holder.item_tv.setSelected(moduleItem.isClick());
        holder.item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with clickPosition at 0, a tap on row 3 unmarks item 0, marks item
                // 3, sets clickPosition to 3 and redraws both rows. Tapping the already chosen row
                // keeps it marked and still notifies the listener.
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
     * Static holder that finds item_tv once, in its constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            item_tv=(TextView)itemView.findViewById(R.id.item_tv);
        }
    }
}
