/*
 * Binds each BorrowBean into one row layout, whose id the caller passes to the constructor. The
 * constructor builds a single DisplayImageOptions that every row reuses. convert fills in the
 * name, success count, success rate, daily rate and amount range. It then formats the period range
 * from two unit codes and loads the logo through the shared ImageLoader.
 */
package com.talvavia.qmwallet.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<BorrowBean> {

    private String baseUrl =CommonUrl.baseUrl();
    private DisplayImageOptions options;

    public HomeAdapter(int layoutResId, List<BorrowBean> data) {
        super(layoutResId, data);

        // Built once and reused for every row: images are cached in memory and on disk and decoded
        // as RGB_565, and the logo placeholder covers loading, failure and empty URIs;
        // resetViewBeforeLoading clears a recycled view so the previous row's image does not
        // linger.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.mipmap.item_qm_logo)
                .showImageOnFail(R.mipmap.item_qm_logo)
                .showImageOnLoading(R.mipmap.item_qm_logo)
                .build();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BorrowBean borrowBean) {
        baseViewHolder.setText(R.id.title_name, borrowBean.getBusinessName());
        // For example, a count of 120 shows as "120人借款成功", and the amounts render as min then
        // "~max".
        baseViewHolder.setText(R.id.num_apply, borrowBean.getCount() + "人借款成功");
        baseViewHolder.setText(R.id.succeed_apply, "成功率" + borrowBean.getSuccessRate() + "%");
        baseViewHolder.setText(R.id.percent_interest, borrowBean.getRateDay() + "%");
        baseViewHolder.setText(R.id.loan_amount, "" + borrowBean.getMinAmounts());
        baseViewHolder.setText(R.id.loan_amount_next, "~" + borrowBean.getMaxAmounts());

        // Periods and units become strings, so the units are compared as text: unit "0" means 天,
        // "1" means 个月, and any other value falls through to 年.
        String minPeriod = borrowBean.getMinPeriod() + "";
        String maxPeriod = borrowBean.getMaxPeriod() + "";
        String minUnit = borrowBean.getPeriodUnitForMin() + "";
        String maxUnit = borrowBean.getPeriodUnitForMax() + "";
        if (minUnit.equals("0")) {
            // For example, minPeriod 7 with unit 0 gives "期限范围:7天~", and maxPeriod 3 with unit 1
            // then gives "3个月", together reading as a range.
            baseViewHolder.setText(R.id.time_limit, "期限范围:" + minPeriod + "天" + "~");
        } else if (minUnit.equals("1")) {
            baseViewHolder.setText(R.id.time_limit, "期限范围:" + minPeriod + "个月" + "~");
        } else {
            baseViewHolder.setText(R.id.time_limit, "期限范围:" + minPeriod + "年" + "~");
        }
        if (maxUnit.equals("0")) {
            baseViewHolder.setText(R.id.time_max_linit, maxPeriod + "天");
        } else if (maxUnit.equals("1")) {
            baseViewHolder.setText(R.id.time_max_linit, maxPeriod + "个月");
        } else {
            baseViewHolder.setText(R.id.time_max_linit, maxPeriod + "年");
        }

        ImageView imageView = baseViewHolder.getView(R.id.merchant_icon);
        // The logo URL is used as-is; a missing or failing URL shows the placeholder set in
        // options.
        ImageLoader.getInstance().displayImage(borrowBean.getLogo(), imageView, options);

    }
}
