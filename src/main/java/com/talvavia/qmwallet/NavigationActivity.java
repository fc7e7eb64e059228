/*
 * First-run guide made of three swipeable pages, with three bottom radio buttons marking the
 * current page. The first two pages are plain images and the third is inflated from a layout whose
 * button opens MainNewActivity and finishes the guide; the back key does the same. onStart stores
 * FIRST_INTO as "1", which WelcomeActivity reads to go straight to MainNewActivity on later
 * launches.
 */
package com.talvavia.qmwallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavia.qmwallet.activity.MainNewActivity;
import com.talvavia.qmwallet.adapter.NaviagtionPagerAdapter;
import com.talvavia.qmwallet.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NavigationActivity extends BaseActivity implements OnPageChangeListener {
    private ViewPager navigation_viewpager;
    private NaviagtionPagerAdapter adapter;
    /**
     * Index equals page position, so onPageSelected can check btnList[position] directly; both the
     * page list and this array hold three items.
     */
    private RadioButton[] btnList;// 引导页底部图片
    private ArrayList<View> list;// viewpager List集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.navigation_layout);
        navigation_viewpager = (ViewPager) findViewById(R.id.navigation_viewpager);
        btnList = new RadioButton[3];
        btnList[0] = (RadioButton) findViewById(R.id.btn1);// 引导页底部图片
        btnList[1] = (RadioButton) findViewById(R.id.btn2);// 引导页底部图片
        btnList[2] = (RadioButton) findViewById(R.id.btn3);// 引导页底部图片
        // UIL获取图片不做缓存
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        list = new ArrayList<>();
        ImageView img1 = new ImageView(this);
        img1.setScaleType(ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.ic_bg_navigation_1, img1, options);
        list.add(img1);

        ImageView img2 = new ImageView(this);
        img2.setScaleType(ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.ic_bg_navigation_2, img2, options);
        list.add(img2);

        // The third page holds its image and the start button that leaves the guide.
        View view = LayoutInflater.from(this).inflate(R.layout.navigation_item, null);


        ImageView navigation_img = (ImageView) view.findViewById(R.id.navigation_img);
        ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.ic_bg_navigation_3, navigation_img, options);
        TextView start_btn = (TextView) view.findViewById(R.id.experience_btn);
        start_btn.setOnClickListener(new mOnClickListener());
        list.add(view);

        // The order in list sets the page positions 0, 1 and 2.
        adapter = new NaviagtionPagerAdapter(list);
        navigation_viewpager.setAdapter(adapter);
        navigation_viewpager.setOnPageChangeListener(this);
        // 初次启动默认选中第一个RadioButton（原点）
        btnList[0].setChecked(true);
    }

    @Override
    public void onDestroy() {
        // Drops the page views before the superclass teardown.
        list.clear();
        list = null;
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back event the guide is skipped exactly as the start button does:
        // MainNewActivity opens and this activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent(NavigationActivity.this, MainNewActivity.class);
            startActivity(intent);
            finish();
        }

        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position runs 0 to 2, matching the three buttons.
        btnList[position].setChecked(true);
    }

    private class mOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationActivity.this, MainNewActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; commit writes at once and returns whether it succeeded, which is
        // logged.
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("FIRST_INTO", "1");
        if (editor.commit()) {
            Log.d("SHARED_PREF_TAG", "第一次进入软件保存数据成成功");
        } else {
            Log.e("SHARED_PREF_TAG", "第一次进入软件保存数据失败");
        }
    }
}
