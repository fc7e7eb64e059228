/*
 * Single-choice list built on BaseQuickAdapter, where each row's tv_type shows the item name and
 * is drawn selected only when the row's layout position equals selectedPosition.
 */
package com.talvavia.qmwallet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.bean.SelectLoanBean;

import java.util.List;

public class SelectLoanAdapter extends BaseQuickAdapter<SelectLoanBean> {


    public SelectLoanAdapter(int layoutResId, List<SelectLoanBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectLoanBean selectLoanBean) {
        TextView type = baseViewHolder.getView(R.id.tv_type);
        baseViewHolder.setText(R.id.tv_type,selectLoanBean.getItemName());

        // The comparison uses the holder's layout position in the RecyclerView, so the stored
        // index has to be in that same numbering.
        if(selectedPosition==baseViewHolder.getLayoutPosition()){
            type.setSelected(true);

        }else {
            type.setSelected(false);
        }
    }
    /**
     * Starts at -1, which matches no row, so nothing is selected until a position is set.
     */
    private int selectedPosition=-1;
    /**
     * Only stores the index; rows keep their old look until the caller refreshes the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    
}
