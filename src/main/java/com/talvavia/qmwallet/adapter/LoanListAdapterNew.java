/*
 * Lists BusinessListBean items in a RecyclerView, one row per item, using the same row layout and
 * flow as the BorrowBean list adapter. setData replaces the adapter's own list and addData appends
 * to it, and both refresh every row. onBindViewHolder builds the period text from the first and
 * last entries of each item's limit list and a single period unit. Taps go to the ItemClickLister
 * set through setonItemClickListener.
 */
package com.talvavia.qmwallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;

import java.util.ArrayList;

public class LoanListAdapterNew extends RecyclerView.Adapter<LoanListAdapterNew.LoanHolder> {

    /**
     * The adapter's own list; setData and addData copy callers' items into it rather than keeping
     * their list.
     */
    private ArrayList<BusinessListBean.ItemBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoaderUtil imageLoaderUtil;
    private ItemClickLister mItemClickListener;

    public LoanListAdapterNew(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoaderUtil = ImageLoaderUtil.getInstance();
    }

    /**
     * Clearing before copying makes the rows match the given list exactly; a null argument makes
     * addAll throw NullPointerException.
     */
    public void setData(ArrayList<BusinessListBean.ItemBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, then redraws all rows.
     */
    public void addData(ArrayList<BusinessListBean.ItemBean> data) {

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setonItemClickListener(ItemClickLister lisstener) {
        this.mItemClickListener = lisstener;
    }

    @Override
    public LoanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.loan_item, parent, false);
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
        LoanHolder loanHolder = new LoanHolder(view);
        // The holder's constructor leaves its fields unset, so every view is looked up here once
        // per inflated row.
        loanHolder.main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
        loanHolder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
        loanHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
        loanHolder.money_tv = (TextView) view.findViewById(R.id.money_tv);
        loanHolder.people_tv = (TextView) view.findViewById(R.id.people_tv);
        loanHolder.lilv_tv = (TextView) view.findViewById(R.id.lilv_tv);
        loanHolder.qixian_tv = (TextView) view.findViewById(R.id.qixian_tv);
        loanHolder.tisi_tv = (TextView) view.findViewById(R.id.tisi_tv);
        return loanHolder;
    }

    @Override
    public void onBindViewHolder(final LoanHolder holder, final int position) {
        if (mData != null && mData.size() > 0) {
            BusinessListBean.ItemBean itemBean = mData.get(position);
            imageLoaderUtil.getRadiusImgFromNetByUrl(itemBean.getLogo(), holder.icon_iv, R.mipmap.item_qm_logo, 50);
            holder.title_tv.setText(itemBean.getBusinessName());
            // The amount bounds are printed as their own values with no casting, e.g. 1000 and
            // 5000 give "1000~5000".
            holder.money_tv.setText(itemBean.getMinAmounts() + "~" + itemBean.getMaxAmounts());
            holder.people_tv.setText(itemBean.getApplyNum() + "人借款成功");
            holder.lilv_tv.setText("日利率" + itemBean.getRate() + "%");
            // Empty defaults stand in when the limit list is null or empty, and the period text
            // then holds only the prefix and unit characters.
            String minStr = "";
            String maxStr = "";
            if (itemBean.getLimitList() != null && itemBean.getLimitList().size() > 0) {
                // The range's minimum is the first entry and its maximum the last, e.g. ["7",
                // "14", "30"] gives 7 and 30.
                minStr = itemBean.getLimitList().get(0);
                maxStr = itemBean.getLimitList().get(itemBean.getLimitList().size() - 1);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("期限范围:");
            // One unit applies to both ends: 0 gives days, any other value gives months, e.g.
            // "期限范围:7天~30天".
            if (itemBean.getPeriodUnit() == 0) {
                stringBuilder.append(minStr);
                stringBuilder.append("天~");
                stringBuilder.append(maxStr);
                stringBuilder.append("天");
            } else {
                stringBuilder.append(minStr);
                stringBuilder.append("月~");
                stringBuilder.append(maxStr);
                stringBuilder.append("月");
            }
            holder.qixian_tv.setText(stringBuilder.toString());
            // The click handler reports main_ll and the item at the position captured when this
            // row was bound.
            holder.main_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.main_ll, mData.get(position));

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
     * Field holder whose views are all assigned in onCreateViewHolder.
     */
    class LoanHolder extends RecyclerView.ViewHolder {
        LinearLayout main_ll;
        ImageView icon_iv;
        TextView title_tv;
        TextView money_tv;
        TextView people_tv;
        TextView lilv_tv;
        TextView qixian_tv;
        TextView tisi_tv;

        public LoanHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback receiving the tapped row's container view and its item bean.
     */
    public interface ItemClickLister {
        void onItemClick(View view, BusinessListBean.ItemBean bean);
    }
}
