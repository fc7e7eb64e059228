/*
 * A multi-type list adapter that registers two item types, 1 for home_list_item and 2 for
 * item_banner. The layout for each row is chosen from BorrowBean.getItemType. convert fills in
 * data only for type 1 rows, using the same binding as HomeAdapter: texts, the period range from
 * unit codes, and the logo through one shared DisplayImageOptions. Type 2 rows are inflated, but
 * nothing in them is set here.
 */
package com.talvavia.qmwallet.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class HomeAdapter1 extends BaseMultiItemQuickAdapter<BorrowBean> {

    private String baseUrl = CommonUrl.baseUrl();
    private DisplayImageOptions options;

    public HomeAdapter1(List<BorrowBean> data) {
        super(data);
        // These type numbers must match what BorrowBean.getItemType returns for each bean; type 1
        // is the loan row and type 2 is the banner layout.
        addItemType(1, R.layout.home_list_item);
        addItemType(2, R.layout.item_banner);


        // Created once per adapter and shared by all rows: memory and disk caching, RGB_565
        // decoding, a reset of recycled views before loading, and the logo placeholder for
        // loading, failure and empty URIs.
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

        // Only case 1 is bound; a type 2 row keeps whatever item_banner defines, and any other
        // type is skipped.
        switch (borrowBean.getItemType()){
            case 1:

                baseViewHolder.setText(R.id.title_name, borrowBean.getBusinessName());
                baseViewHolder.setText(R.id.num_apply, borrowBean.getCount() + "人借款成功");
                baseViewHolder.setText(R.id.succeed_apply, "成功率" + borrowBean.getSuccessRate() + "%");
                baseViewHolder.setText(R.id.percent_interest, borrowBean.getRateDay() + "%");
                baseViewHolder.setText(R.id.loan_amount, "" + borrowBean.getMinAmounts());
                baseViewHolder.setText(R.id.loan_amount_next, "~" + borrowBean.getMaxAmounts());

                // The units are compared as strings: "0" gives 天, "1" gives 个月 and anything else
                // gives 年. For example, min 30 with unit 0 and max 12 with unit 1 read "期限范围:30天~"
                // and "12个月".
                String minPeriod = borrowBean.getMinPeriod() + "";
                String maxPeriod = borrowBean.getMaxPeriod() + "";
                String minUnit = borrowBean.getPeriodUnitForMin() + "";
                String maxUnit = borrowBean.getPeriodUnitForMax() + "";
                if (minUnit.equals("0")) {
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
                // The image is loaded through the shared ImageLoader instance, and the placeholder
                // logo appears while it loads or if it fails.
                ImageLoader.getInstance().displayImage(borrowBean.getLogo(), imageView, options);
                break;
        }
    }
}
