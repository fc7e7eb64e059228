/*
 * Shows message rows, each with a title, content and push time, from the message_item layout in a
 * RecyclerView. setData replaces the adapter-owned list and addData appends to it, and each then
 * redraws every row. onCreateViewHolder caches main_ll and the three text views on the holder, and
 * onBindViewHolder fills them in. Binding also connects main_ll to the listener set through
 * setonItemClickListener, passing the item at the bound position.
 */
package com.talvavia.qmwallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.MyMessageBean;

import java.util.ArrayList;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.LoanHolder> {
    private ArrayList<MyMessageBean.ItemBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MessageListAdapter.ItemClickLister mItemClickListener;
    public MessageListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    /**
     * Clears the list and then copies in the new items' references; a null argument throws from
     * addAll, after the old items are already gone.
     */
    public void setData(ArrayList<MyMessageBean.ItemBean> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing items with no check for duplicates, then refreshes every row.
     */
    public void addData(ArrayList<MyMessageBean.ItemBean> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }
    public interface ItemClickLister {
        public void onItemClick(View view, MyMessageBean.ItemBean item);
    }

    public void setonItemClickListener(MessageListAdapter.ItemClickLister lisstener) {
        this.mItemClickListener = lisstener;
    }

    @Override
    public MessageListAdapter.LoanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.message_item, parent, false);
        TypedValue typedValue = new TypedValue();
        // Uses the theme's selectableItemBackground drawable as the row background so that rows
        // show touch feedback.
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
        MessageListAdapter.LoanHolder loanHolder = new MessageListAdapter.LoanHolder(view);
        loanHolder.main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
        loanHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
        loanHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
        loanHolder.time_tv = (TextView) view.findViewById(R.id.time_tv);
        return loanHolder;
    }

    @Override
    public void onBindViewHolder(final MessageListAdapter.LoanHolder holder, final int position) {
        if(mData!=null&&mData.size()>0){
            MyMessageBean.ItemBean itemBean = mData.get(position);
            holder.title_tv.setText(itemBean.getTitle());
            holder.content_tv.setText(itemBean.getContent());
            // The push time is shown exactly as the bean's string, with no formatting.
            holder.time_tv.setText(itemBean.getPushDatetime());
            // Replaced on every bind; on a tap it reads the item at the bound position, and a null
            // listener makes the tap do nothing.
            holder.main_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(holder.main_ll,mData.get(position));
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Holds the message row's views, which are assigned in onCreateViewHolder.
     */
    class LoanHolder extends RecyclerView.ViewHolder {
        LinearLayout main_ll;
        TextView title_tv,content_tv,time_tv;
        public LoanHolder(View itemView) {
            super(itemView);
        }
    }
}
