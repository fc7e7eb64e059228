/*
 * Shows images from local file paths in RecyclerView rows using Universal Image Loader, in one of
 * two modes. When type equals ONE, the check overlay is hidden; any other value shows it, marked
 * from PhotoBean.isSelect. Taps on the image or on the check area go through the ViewHolder to the
 * OnRecyclerItemListener. onBindViewHolder copies the current listener into each holder, so a
 * listener set later reaches a row only when that row is bound again.
 */
package com.talvavia.qmwallet.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.bean.PhotoBean;
import com.talvavia.qmwallet.view.OnRecyclerItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only ONE is compared against type; MORE and any other value get the check overlay.
     */
    public static final  int ONE=1;
    public static final  int MORE=2;
    private  ArrayList<PhotoBean> imgList;
    private  ArrayList<String> list;

    private DisplayImageOptions options;
    private int type;

    public PhotoAdapter(ArrayList<PhotoBean> imgList, int type) {
        this.imgList = imgList;
        this.type=type;
        // Images are cached on disk but not in memory and decoded as RGB_565, which uses 2 bytes
        // per pixel instead of 4. resetViewBeforeLoading clears a recycled ImageView so it does
        // not show the previous photo while the new one loads, and considerExifParams applies the
        // file's orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }
    //这个类是继承RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private  ImageView item_img;
        private  TextView is_check_text;
        private RelativeLayout check_rl;
        //自定义的点击监听接口
        public OnRecyclerItemListener mOnRecyclerItemListener;

        /**
         * Both the image and the check area send their taps to the same onClick; the listener
         * receives the tapped view, so it can tell the two apart by id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            item_img=(ImageView)itemView.findViewById(R.id.item_img);
            is_check_text=(TextView)itemView.findViewById(R.id.is_check_text);
            check_rl=(RelativeLayout)itemView.findViewById(R.id.check_rl);
            item_img.setOnClickListener(this);
            check_rl.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(mOnRecyclerItemListener!=null){
                //通过getPosition获取position
                mOnRecyclerItemListener.onItemClick(v,getPosition());
            }
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(parent.getContext(),R.layout.item_photo,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder =  (ViewHolder) holder;
        mHolder.mOnRecyclerItemListener=mOnRecyclerItemListener;//把监听传给ViewHolder
        PhotoBean photoBean=imgList.get(position);

        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoBean.getImgPath()), mHolder.item_img,options);
        // The check overlay is hidden for ONE; otherwise it is shown and is_check_text's selected
        // state mirrors the bean, so rebinding after changing isSelect updates the mark.
        if(type==ONE){
            mHolder.check_rl.setVisibility(View.GONE);
        }else {
            mHolder.check_rl.setVisibility(View.VISIBLE);
            mHolder.is_check_text.setSelected(photoBean.isSelect());
        }
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return imgList==null?0:imgList.size();
    }
    private OnRecyclerItemListener mOnRecyclerItemListener;

    /**
     * Holders that are already bound keep the previous listener until they are bound again.
     */
    public void setmOnRecyclerItemListener(OnRecyclerItemListener mOnRecyclerItemListener) {
        this.mOnRecyclerItemListener = mOnRecyclerItemListener;
    }
}
