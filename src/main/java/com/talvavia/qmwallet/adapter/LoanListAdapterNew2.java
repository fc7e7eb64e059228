/*
 * Binds a list of loan business items to RecyclerView rows inflated from loan_item. Each row shows
 * a logo, a name, an amount range, a count of successful applicants, a daily rate, a term range
 * and up to three tag labels. Callers replace the whole list with setData or append to it with
 * addData, and both refresh every row. A tap on a row's main_ll passes the item to the listener
 * set through setonItemClickListener, which is read at tap time, so it can be set before or after
 * binding.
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

/*
 *借款列表适配器
 */
public class LoanListAdapterNew2 extends RecyclerView.Adapter<LoanListAdapterNew2.LoanHolder> {
    /**
     * Owned by the adapter and never reassigned, so it is never null and getItemCount can read its
     * size directly.
     */
    private ArrayList<BusinessListBean.ItemBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickLister mItemClickListener;

    public LoanListAdapterNew2(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Fetched once here and reused on every bind; the field itself is declared further down,
        // just above onBindViewHolder.
        imageLoaderUtil = ImageLoaderUtil.getInstance();
    }

    /**
     * Clears the list and copies the given items' references into it, so later changes to the
     * caller's list are not shown until the next call; a null argument throws from addAll.
     */
    public void setData(ArrayList<BusinessListBean.ItemBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items without removing duplicates, then redraws the whole list
     * rather than only the new range.
     */
    public void addData(ArrayList<BusinessListBean.ItemBean> data) {
        mData.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Receives the clicked main_ll view together with the item bound at that row.
     */
    public interface ItemClickLister {
        public void onItemClick(View view, BusinessListBean.ItemBean item);
    }

    public void setonItemClickListener(ItemClickLister lisstener) {
        this.mItemClickListener = lisstener;
    }

    @Override
    public LoanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params to the
        // row while leaving the attaching to the RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.loan_item, parent, false);
        // Resolves the theme's selectableItemBackground attribute to a drawable resource and sets
        // it as the row background, which gives each row touch feedback.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);

        LoanHolder loanHolder = new LoanHolder(view);
        // Child views are looked up once per holder and kept on it, so binding a recycled row
        // needs no further findViewById calls.
        loanHolder.main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
        loanHolder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
        loanHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
        loanHolder.money_tv = (TextView) view.findViewById(R.id.money_tv);
        loanHolder.people_tv = (TextView) view.findViewById(R.id.people_tv);
        loanHolder.lilv_tv = (TextView) view.findViewById(R.id.lilv_tv);
        loanHolder.qixian_tv = (TextView) view.findViewById(R.id.qixian_tv);
        loanHolder.tisi_tv = (TextView) view.findViewById(R.id.tisi_tv);
        loanHolder.tabOne_tv = (TextView) view.findViewById(R.id.tabOne_tv);
        loanHolder.tabTwo_tv = (TextView) view.findViewById(R.id.tabTwo_tv);
        loanHolder.tabThree_tv = (TextView) view.findViewById(R.id.tabThree_tv);
        return loanHolder;
    }

    private ImageLoaderUtil imageLoaderUtil;

    @Override
    public void onBindViewHolder(final LoanHolder holder, final int position) {
        if (mData != null && mData.size() > 0) {
            BusinessListBean.ItemBean itemBean = mData.get(position);
            // Loads the logo from its URL with item_qm_logo as the fallback image; the radius
            // argument 50 is passed through unchanged.
            imageLoaderUtil.getRadiusImgFromNetByUrl(itemBean.getLogo(), holder.icon_iv, R.mipmap.item_qm_logo, 50);
            holder.title_tv.setText(itemBean.getBusinessName());

            // Equal bounds print one number and unequal bounds print a range; for example, min
            // 1000 and max 1000 give "1000", while min 500 and max 3000 give "500~3000".
            if (itemBean.getMinAmounts() == itemBean.getMaxAmounts()) {
                holder.money_tv.setText("" + itemBean.getMaxAmounts());
            } else {
                holder.money_tv.setText(itemBean.getMinAmounts() + "~" + itemBean.getMaxAmounts());
            }
            holder.people_tv.setText(itemBean.getApplyNum() + "人借款成功");
            holder.lilv_tv.setText("日利率" + itemBean.getRate() + "%");

            // Both start empty, so a missing or empty limit list takes the equal branch below and
            // prints only the unit, such as "期限范围:天".
            String minStr = "";
            String maxStr = "";

            // The first entry is used as the lower bound and the last as the upper bound, in the
            // list's own order, with no sorting.
            if (itemBean.getLimitList() != null && itemBean.getLimitList().size() > 0) {
                minStr = itemBean.getLimitList().get(0);
                maxStr = itemBean.getLimitList().get(itemBean.getLimitList().size() - 1);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("期限范围:");
            // A period unit of 0 means days and any other value means months; for example,
            // ["7","30"] with unit 0 gives "期限范围:7天~30天", and ["3"] with unit 1 gives "期限范围:3月".
            if (itemBean.getPeriodUnit() == 0) {
                if (minStr.equals(maxStr)) {
                    sb.append(maxStr).append("天");
                } else {
                    sb.append(minStr).append("天~").append(maxStr).append("天");
                }
            } else {
                if (minStr.equals(maxStr)) {
                    sb.append(maxStr).append("月");
                } else {
                    sb.append(minStr).append("月~").append(maxStr).append("月");
                }
            }
            holder.qixian_tv.setText(sb.toString());

            // 最多显示三个标签
            holder.tabOne_tv.setVisibility(View.GONE);
            // All three tags are hidden before the switch so that a recycled holder never keeps
            // tags from the row it showed before; the switch then reveals only as many tags as
            // there are titles.
            holder.tabTwo_tv.setVisibility(View.GONE);
            holder.tabThree_tv.setVisibility(View.GONE);
            // Sizes 1 and 2 have their own case; three or more titles show the first three.
            if (itemBean.getTitleList() != null && itemBean.getTitleList().size() > 0) {
                switch (itemBean.getTitleList().size()) {
                    case 1:
                        holder.tabOne_tv.setVisibility(View.VISIBLE);

                        holder.tabOne_tv.setText(itemBean.getTitleList().get(0));

                        holder.tabTwo_tv.setVisibility(View.GONE);
                        holder.tabThree_tv.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.tabOne_tv.setVisibility(View.VISIBLE);
                        holder.tabOne_tv.setText(itemBean.getTitleList().get(0));

                        holder.tabTwo_tv.setVisibility(View.VISIBLE);
                        holder.tabTwo_tv.setText(itemBean.getTitleList().get(1));
                        holder.tabThree_tv.setVisibility(View.GONE);
                        break;
                    case 3:
                    default:
                        holder.tabOne_tv.setVisibility(View.VISIBLE);
                        holder.tabOne_tv.setText(itemBean.getTitleList().get(0));

                        holder.tabTwo_tv.setVisibility(View.VISIBLE);
                        holder.tabTwo_tv.setText(itemBean.getTitleList().get(1));

                        holder.tabThree_tv.setVisibility(View.VISIBLE);
                        holder.tabThree_tv.setText(itemBean.getTitleList().get(2));
                        break;
                }
            } else {
                holder.tabOne_tv.setVisibility(View.GONE);
                holder.tabTwo_tv.setVisibility(View.GONE);
                holder.tabThree_tv.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on every bind; it keeps the bound position and
            // reads mData at that index when tapped.
            holder.main_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Inner holder whose fields are filled in by onCreateViewHolder, not by its constructor.
     */
    class LoanHolder extends RecyclerView.ViewHolder {
        LinearLayout main_ll;
        ImageView icon_iv;
        TextView title_tv;
        TextView money_tv;
        TextView people_tv;
        TextView lilv_tv;
        TextView qixian_tv;
        TextView tisi_tv, tabOne_tv, tabTwo_tv, tabThree_tv;

        public LoanHolder(View itemView) {
            super(itemView);
        }
    }
}
