/*
 * Shows loan entries in a RecyclerView, with one header row always at position 0, the caller's
 * items after it, and an optional footer row after the last item. getItemCount and getItemViewType
 * share one position scheme, and onCreateViewHolder and onBindViewHolder follow it. Item rows are
 * inflated and filled from ItemBean fields. Header and footer rows reuse views the caller
 * supplies. A tap on an item row reaches the registered OnShopItemClickListener through one shared
 * click handler, which reads the row's bean from the view tag.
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

import java.util.List;

public class LoanAdapter22 extends RecyclerView.Adapter<LoanAdapter22.ViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches: header 0, item
     * 1, footer 2.
     */
    private int VIEW_TYPE_HEADER = 0;
    private int VIEW_TYPE_ITEM = 1;
    private int VIEW_TYPE_FOOTER = 2;

    private View headerView;
    /**
     * The caller's list is stored as given, and its size and elements are read on every layout
     * pass, so changes to it appear only after the caller notifies this adapter.
     */
    private List<BusinessListBean.ItemBean> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoaderUtil imageLoaderUtil;
    private View footerView;
    private OnShopItemClickListener mListener;

    public LoanAdapter22(Context context, List<BusinessListBean.ItemBean> data, OnShopItemClickListener listener) {
        this.mContext = context;
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoaderUtil = ImageLoaderUtil.getInstance();
        mListener = listener;
    }

    /**
     * Position 0 is always the header row and wraps this view directly, so it has to be set before
     * the list first lays out.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * A non-null footer adds one row after the last item, counted by getItemCount and detected by
     * getItemViewType on the next refresh.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 items and a footer, position 0 is the header, positions 1 to 3 are items, and
        // position 4 (3 + 1) is the footer.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (footerView != null && position == mData.size() + 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    public interface OnShopItemClickListener {
        void onNearShopClick(BusinessListBean.ItemBean itemBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            // Header and footer holders wrap the caller's own views rather than inflating a
            // layout.
            holder = new ViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            holder = new ViewHolder(footerView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.loan_item_22, parent, false);
            // Resolving selectableItemBackground from the theme gives item rows touch feedback;
            // passing true follows references, so resourceId names the final drawable.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
            // ItemViewHolder extends ViewHolder so that all three row kinds share one holder type,
            // and onBindViewHolder casts back only for item rows.
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer rows need no binding because they show the caller's views unchanged.
        if (VIEW_TYPE_ITEM == getItemViewType(position)) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position 0 is the header, so items are shifted by one
            BusinessListBean.ItemBean itemBean = mData.get(position - 1);
            imageLoaderUtil.getRadiusImgFromNetByUrl(itemBean.getLogo(), itemViewHolder.icon_iv, R.mipmap.item_qm_logo, 40);
            itemViewHolder.title_tv.setText(itemBean.getBusinessName());
            itemViewHolder.about_tv.setText(itemBean.getAboutInfo());
            // Equal bounds show a single value, e.g. 5000 and 5000 give "5000"; unequal bounds
            // show a range, e.g. 1000 and 5000 give "1000~5000".
            if (itemBean.getMinAmounts() == itemBean.getMaxAmounts()){
                itemViewHolder.money_tv.setText(itemBean.getMaxAmounts() + "");
            } else {
                itemViewHolder.money_tv.setText(itemBean.getMinAmounts() + "~" + itemBean.getMaxAmounts());
            }
            // A rate unit of 0 selects the daily-rate label; any other value selects the
            // monthly-rate label.
            if (itemBean.getRateUnit() == 0) {
                itemViewHolder.lilv_title_tv.setText("参考日利率");
            } else {
                itemViewHolder.lilv_title_tv.setText("参考月利率");
            }

            itemViewHolder.lilv_tv.setText(itemBean.getRate() + "%");
            // Recycled holders keep the visibility from their previous row, so all three tabs are
            // hidden first. The switch then shows one tab per title: two titles show tabOne and
            // tabTwo. A list of more than three titles matches no case and leaves all three tabs
            // hidden.
            itemViewHolder.tabOne_tv.setVisibility(View.GONE);
            itemViewHolder.tabTwo_tv.setVisibility(View.GONE);
            itemViewHolder.tabThree_tv.setVisibility(View.GONE);
            if (itemBean.getTitleList() != null && itemBean.getTitleList().size() > 0) {
                switch (itemBean.getTitleList().size()) {
                    case 3:
                        itemViewHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemViewHolder.tabTwo_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabTwo_tv.setText(itemBean.getTitleList().get(1));
                        itemViewHolder.tabThree_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabThree_tv.setText(itemBean.getTitleList().get(2));
                        break;
                    case 2:
                        itemViewHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemViewHolder.tabTwo_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabTwo_tv.setText(itemBean.getTitleList().get(1));
                        itemViewHolder.tabThree_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemViewHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemViewHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemViewHolder.tabTwo_tv.setVisibility(View.GONE);
                        itemViewHolder.tabThree_tv.setVisibility(View.GONE);
                        break;

                }
            } else {
                itemViewHolder.tabOne_tv.setVisibility(View.GONE);
                itemViewHolder.tabTwo_tv.setVisibility(View.GONE);
                itemViewHolder.tabThree_tv.setVisibility(View.GONE);
            }
            // The tag carries the current bean, so the shared listener reports the right item even
            // after this holder is rebound to another row.
            itemViewHolder.itemView.setTag(itemBean);
            itemViewHolder.itemView.setOnClickListener(onItemClick);
        }
    }

    /**
     * One listener serves every item row; it does nothing when the tapped view has no bean tag or
     * no callback was supplied.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//  回调
            BusinessListBean.ItemBean itemBean = (BusinessListBean.ItemBean) v.getTag();
            if (itemBean != null && mListener != null) {
                mListener.onNearShopClick(itemBean);
            }
        }
    };

    @Override
    public int getItemCount() {

        // Items plus the header, plus one if a footer is set: 3 items with a footer give 5 rows,
        // and without a footer 4.
        return mData.size() + 1 + (footerView == null ? 0 : 1);
    }


    /**
     * Looks up the item layout's views once per inflation, so binding reads them from fields.
     */
    static class ItemViewHolder extends ViewHolder {

        LinearLayout main_ll;
        ImageView icon_iv;
        TextView title_tv;
        TextView money_tv;
        TextView lilv_title_tv;
        TextView lilv_tv;
        TextView about_tv;
        TextView tabOne_tv;
        TextView tabTwo_tv;
        TextView tabThree_tv;

        public ItemViewHolder(View view) {
            super(view);
            main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
            icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
            lilv_title_tv = (TextView) view.findViewById(R.id.lilv_title_tv);
            lilv_tv = (TextView) view.findViewById(R.id.lilv_tv);
            about_tv = (TextView) view.findViewById(R.id.about_tv);
            tabOne_tv = (TextView) view.findViewById(R.id.tabOne_tv);
            tabTwo_tv = (TextView) view.findViewById(R.id.tabTwo_tv);
            tabThree_tv = (TextView) view.findViewById(R.id.tabThree_tv);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
