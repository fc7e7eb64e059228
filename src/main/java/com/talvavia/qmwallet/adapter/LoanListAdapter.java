/*
 * Lists BorrowBean loan offers in a RecyclerView, one row per bean, with no header or footer.
 * setData replaces the backing list and addData appends to it, and both redraw the whole list.
 * onCreateViewHolder inflates a row and looks up its views into a LoanHolder. onBindViewHolder
 * formats amounts, success count, daily rate and a period range into that row, and sends taps to
 * the ItemClickLister registered through setonItemClickListener.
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
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter<LoanListAdapter.LoanHolder> {

    /**
     * The adapter owns this list; callers' lists are copied into it, so later changes to a
     * caller's list do not show here.
     */
    private List<BorrowBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoaderUtil imageLoaderUtil;
    private ItemClickLister mItemClickListener;

    public LoanListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoaderUtil = ImageLoaderUtil.getInstance();
    }

    /**
     * Clears, then copies, so the rows match exactly the given list; passing null makes addAll
     * throw NullPointerException.
     */
    public void setData(List<BorrowBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows, e.g. for loading a further page, then redraws every row rather
     * than only the new ones.
     */
    public void addData(List<BorrowBean> data) {

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setonItemClickListener(ItemClickLister lisstener) {
        this.mItemClickListener = lisstener;
    }

    @Override
    public LoanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, then gives the row the theme's selectable
        // background for touch feedback.
        View view = mLayoutInflater.inflate(R.layout.loan_item, parent, false);
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
        LoanHolder loanHolder = new LoanHolder(view);
        // LoanHolder's constructor only stores the view, so its fields are filled here, once per
        // inflated row.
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
            BorrowBean borrowBean = mData.get(position);
            imageLoaderUtil.getRadiusImgFromNetByUrl(borrowBean.getLogo(), holder.icon_iv, R.mipmap.item_qm_logo, 50);
            holder.title_tv.setText(borrowBean.getBusinessName());
            // The int casts drop any fraction, so bounds of 500.0 and 3000.0 show as "500~3000".
            holder.money_tv.setText((int) borrowBean.getMinAmounts() + "~" + (int) borrowBean.getMaxAmounts());
            holder.people_tv.setText(borrowBean.getCount() + "人借款成功");
            holder.lilv_tv.setText("日利率" + borrowBean.getRateDay() + "%");
            // Numbers and units become strings, so the unit checks below compare against "0" and
            // "1".
            String minPeriod = borrowBean.getMinPeriod() + "";
            String maxPeriod = borrowBean.getMaxPeriod() + "";
            String minUnit = borrowBean.getPeriodUnitForMin() + "";
            String maxUnit = borrowBean.getPeriodUnitForMax() + "";
            // period unit: 0 = days, 1 = months, otherwise years
            StringBuilder stringBuilder = new StringBuilder();
            // Each end of the range picks its own unit; for example, min 7 with unit 0 and max 3
            // with unit 1 give "期限范围:7天~3个月".
            if (minUnit.equals("0")) {
                stringBuilder.append("期限范围:" + minPeriod + "天" + "~");
            } else if (minUnit.equals("1")) {
                stringBuilder.append("期限范围:" + minPeriod + "个月" + "~");
            } else {
                stringBuilder.append("期限范围:" + minPeriod + "年" + "~");
            }
            if (maxUnit.equals("0")) {
                stringBuilder.append(maxPeriod + "天");
            } else if (maxUnit.equals("1")) {
                stringBuilder.append(maxPeriod + "个月");
            } else {
                stringBuilder.append(maxPeriod + "年");
            }
            holder.qixian_tv.setText(stringBuilder.toString());
            // A new listener is attached on every bind. It reports main_ll and the bean at the
            // position captured when this row was bound.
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
     * Plain field holder; onCreateViewHolder assigns every view field after constructing it.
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
     * Callback receiving the tapped row's container view and its bean.
     */
    public interface ItemClickLister {
        void onItemClick(View view, BorrowBean bean);
    }
}
