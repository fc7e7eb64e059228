/*
 * Binds a list of business items into a RecyclerView that always has a header row at position 0
 * and may have a footer row after the last item. Data positions are therefore shifted by one:
 * getItemViewType, getItemCount and onBindViewHolder all agree on that layout. For example, 3
 * items plus a footer give a count of 5: header at 0, items at 1 to 3, footer at 4. The caller
 * owns the data list, changes it, and then notifies the adapter. setHeaderView must be called
 * before layout, since position 0 always builds its holder from headerView. Item clicks go through
 * one shared listener that reads the bound item back from the row's tag.
 */
package com.talvavia.qmwallet.test;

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

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder>{

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ImageLoaderUtil imageLoaderUtil;
    private List<BusinessListBean.ItemBean> mData;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private int VIEW_TYPE_HEADER = 0;
    private int VIEW_TYPE_ITEM = 1;
    private int VIEW_TYPE_FOOTER = 2;
    private View headerView;
    private View footerView;

    private OnShopItemClickListener mListener;
    /**
     * One instance is shared by every item row; it finds its item through the tag set in
     * onBindViewHolder, so rows with no tag, or no registered listener, are ignored.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BusinessListBean.ItemBean itemBean = (BusinessListBean.ItemBean) v.getTag();
            if(itemBean != null && mListener != null){
                mListener.onNearShopClick(itemBean);
            }
        }
    };

    public void setHeaderView(View view){
        headerView = view;
    }

    /**
     * Passing null removes the footer row from both the count and the view-type mapping; the
     * caller must notify the adapter afterwards.
     */
    public void setFooterView(View view){
        footerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // 位置 0 返回头部 有脚部并且位置是最后一个的时候返回脚部否则是 item
        return position == 0 ? VIEW_TYPE_HEADER : footerView !=null && position == mData.size()+1  ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    public interface OnShopItemClickListener {
        void onNearShopClick(BusinessListBean.ItemBean bean);
    }

    public TestAdapter(Context context, List<BusinessListBean.ItemBean> data, OnShopItemClickListener mListener) {
        mContext = context;
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoaderUtil = ImageLoaderUtil.getInstance();
        this.mListener = mListener;
    }

    /**
     * Header and footer rows wrap the views set earlier, while item rows inflate a fresh layout
     * each time.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER){
            holder = new ViewHolder(headerView);
        }else if (viewType == VIEW_TYPE_FOOTER){
            holder = new ViewHolder(footerView);
        }else if (viewType == VIEW_TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.loan_item_2, parent, false);
            // Resolves the theme's selectableItemBackground so item rows show the standard touch
            // feedback.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (VIEW_TYPE_ITEM == getItemViewType(position)){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Subtract one because the header occupies position 0.
            BusinessListBean.ItemBean itemBean = mData.get(position-1);

            imageLoaderUtil.getRadiusImgFromNetByUrl(itemBean.getLogo(), itemHolder.icon_iv, R.mipmap.item_qm_logo,40);
            itemHolder.title_tv.setText(itemBean.getBusinessName());
            itemHolder.about_tv.setText(itemBean.getAboutInfo());
            // Equal bounds show a single number, such as 500; otherwise a range such as 500~3000.
            if (itemBean.getMinAmounts() == itemBean.getMaxAmounts()) {
                itemHolder.money_tv.setText(itemBean.getMaxAmounts()+"");
            } else {
                itemHolder.money_tv.setText(itemBean.getMinAmounts()+"~"+itemBean.getMaxAmounts());
            }
            itemHolder.people_tv.setText(itemBean.getApplyNum()+"人");
            itemHolder.lilv_tv.setText(itemBean.getRate()+"%");

            // The first and last entries of the limit list act as the lower and upper bounds. For
            // an empty or null list, both stay empty and the period text becomes just the unit.
            String minStr ="";
            String maxStr = "";
            if(itemBean.getLimitList() != null && itemBean.getLimitList().size()>0) {
                minStr = itemBean.getLimitList().get(0);
                maxStr = itemBean.getLimitList().get(itemBean.getLimitList().size()-1);
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Unit 0 appends 天 and any other value appends 月. For example, limits 7, 14, 30 with
            // unit 0 produce 7~30天, and a single entry 12 with unit 1 produces 12月.
            if(itemBean.getPeriodUnit() == 0) {
                if(minStr.equals(maxStr)) {
                    stringBuilder.append(maxStr);
                    stringBuilder.append("天");
                } else {
                    stringBuilder.append(minStr);
                    stringBuilder.append("~");
                    stringBuilder.append(maxStr);
                    stringBuilder.append("天");
                }
            } else {
                if(minStr.equals(maxStr)) {
                    stringBuilder.append(maxStr);
                    stringBuilder.append("月");
                } else {
                    stringBuilder.append(minStr);
                    stringBuilder.append("~");
                    stringBuilder.append(maxStr);
                    stringBuilder.append("月");
                }
            }
            itemHolder.qixian_tv.setText(stringBuilder.toString());

            // All three tags are hidden first so that a recycled row never keeps tags from the
            // item it showed before.
            itemHolder.tabOne_tv.setVisibility(View.GONE);
            itemHolder.tabTwo_tv.setVisibility(View.GONE);
            itemHolder.tabThree_tv.setVisibility(View.GONE);
            if (itemBean.getTitleList() == null || itemBean.getTitleList().size()<=0){
                itemHolder.tabOne_tv.setVisibility(View.GONE);
                itemHolder.tabTwo_tv.setVisibility(View.GONE);
                itemHolder.tabThree_tv.setVisibility(View.GONE);
            }else {

                // Lists longer than three entries match no case, so all three tags stay hidden.
                switch (itemBean.getTitleList().size()){
                    case 1:
                        itemHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemHolder.tabTwo_tv.setVisibility(View.GONE);
                        itemHolder.tabThree_tv.setVisibility(View.GONE);
                        break;
                    case 2:
                        itemHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemHolder.tabTwo_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabTwo_tv.setText(itemBean.getTitleList().get(1));
                        itemHolder.tabThree_tv.setVisibility(View.GONE);
                        break;
                    case 3:
                        itemHolder.tabOne_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabOne_tv.setText(itemBean.getTitleList().get(0));
                        itemHolder.tabTwo_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabTwo_tv.setText(itemBean.getTitleList().get(1));
                        itemHolder.tabThree_tv.setVisibility(View.VISIBLE);
                        itemHolder.tabThree_tv.setText(itemBean.getTitleList().get(2));
                        break;
                }

            }

            // The tag is what onItemClick reads to find the clicked item.
            itemHolder.itemView.setTag(itemBean);
            itemHolder.itemView.setOnClickListener(onItemClick);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, plus one more only while a footer view is set.
        return mData.size() + 1 + (footerView == null ? 0 : 1);
    }

    /**
     * Plain holder used for the header and footer rows, which need no child lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up each child view once, so binding avoids repeated findViewById calls.
     */
    static class ItemViewHolder extends ViewHolder{
        LinearLayout main_ll;
        ImageView icon_iv;
        TextView title_tv;
        TextView money_tv;
        TextView people_tv;
        TextView lilv_tv;
        TextView qixian_tv;
        TextView about_tv;
        TextView tabOne_tv;
        TextView tabTwo_tv;
        TextView tabThree_tv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            main_ll = (LinearLayout) itemView.findViewById(R.id.main_ll);
            icon_iv = (ImageView) itemView.findViewById(R.id.icon_iv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            money_tv = (TextView) itemView.findViewById(R.id.money_tv);
            people_tv = (TextView) itemView.findViewById(R.id.people_tv);
            lilv_tv = (TextView) itemView.findViewById(R.id.lilv_tv);
            qixian_tv = (TextView) itemView.findViewById(R.id.qixian_tv);
            about_tv = (TextView) itemView.findViewById(R.id.about_tv);
            tabOne_tv = (TextView) itemView.findViewById(R.id.tabOne_tv);
            tabTwo_tv = (TextView) itemView.findViewById(R.id.tabTwo_tv);
            tabThree_tv = (TextView) itemView.findViewById(R.id.tabThree_tv);
        }
    }
}
