/*
 * Binds LoanBean.LoadResultBean items through BaseQuickAdapter. Each row loads an image from the
 * server base URL joined with the item's relative imgUrl into imageView2 and shows the item name
 * in tv_name. The name "全部" is shown as "借款大全" instead.
 */
package com.talvavia.qmwallet.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<LoanBean.LoadResultBean> {
    public TypeAdapter(int layoutResId, List<LoanBean.LoadResultBean> data) {
        super(layoutResId, data);
    }
    /**
     * Caches both in memory and on disk, and uses the same home_daqo_icon image while loading, on
     * failure and for an empty URI.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .showImageOnLoading(R.mipmap.home_daqo_icon)
            .showImageOnFail(R.mipmap.home_daqo_icon)
            .showImageForEmptyUri(R.mipmap.home_daqo_icon)
            .build();



    @Override
    protected void convert(BaseViewHolder baseViewHolder, LoanBean.LoadResultBean loadResultBean) {

        ImageView imageView=baseViewHolder.getView(R.id.imageView2);
        // Logs the full image URL at error level on every bind.
        Log.e("手机评测url",CommonUrl.baseUrl()+loadResultBean.getImgUrl());
        // The base URL and imgUrl are joined with no separator added, so any slash between them
        // has to come from one of the two strings.
        ImageLoader.getInstance().displayImage(CommonUrl.baseUrl()+loadResultBean.getImgUrl(),imageView,
                options);


        baseViewHolder.setText(R.id.tv_name,loadResultBean.getItemName());

// Replaces the text set just above only for the "全部" item; a null item name throws here.
if(loadResultBean.getItemName().equals("全部")){
    baseViewHolder.setText(R.id.tv_name,"借款大全");
}
    }
}
