/*
 * A RecyclerView adapter that keeps its own list of ModuleCodeBean items. setData replaces that
 * list and refreshes every row. Each row shows dicName as text and loads dicValue as an image,
 * with the logo as the fallback resource. Tapping a row passes that bean's dicCode and dicName to
 * the listener from setonItemClickListener, which must be set before the first tap because the
 * click handler calls it directly.
 */
package com.talvavia.qmwallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.ModuleCodeBean;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setData.
     */
    private List<ModuleCodeBean> mData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickLister mItemClickListener;
    private ImageLoaderUtil imageLoaderUtil;

    public LabelAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoaderUtil = ImageLoaderUtil.getInstance();
    }

    public void setData(List<ModuleCodeBean> datas) {
        // Clears and then copies, so later changes to the caller's list do not show until setData
        // is called again; an empty list empties the view.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void setonItemClickListener(ItemClickLister lisstener) {
        mItemClickListener = lisstener;
    }

    public interface ItemClickLister {
        void onItemClick(String dic_code, String dic_name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads by adapter position from mData, which getItemCount sizes, so position is always
        // within range.
        final ModuleCodeBean moduleCodeBean = mData.get(position);
        holder.text_tv.setText(moduleCodeBean.getDicName());
        // dicValue, not dicCode, is passed to the loader as the image source.
        imageLoaderUtil.getRadiusImgFromNetByUrl(moduleCodeBean.getDicValue(), holder.picture_iv, R.mipmap.item_qm_logo, 500);

        // A new listener is attached on every bind, so a recycled holder reports the bean for its
        // current position; the final local captures that bean.
        holder.main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(moduleCodeBean.getDicCode(), moduleCodeBean.getDicName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout main_ll;
        ImageView picture_iv;
        TextView text_tv;
        /**
         * Looks up the three child views once for each inflated row, so binding does not search
         * the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            main_ll = (LinearLayout) itemView.findViewById(R.id.main_ll);
            picture_iv = (ImageView) itemView.findViewById(R.id.picture_iv);
            text_tv = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }
}
