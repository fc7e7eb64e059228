/*
 * Binds the profile views in onCreate and refreshes the shown name each time the screen resumes.
 * Changing the avatar is a round trip. onClick opens the image picker, and onActivityResult turns
 * the chosen file into a Base64 JPEG string for UploadHeadUrlPresenter. The activity passes itself
 * to the presenter as the UploadHeadUrlView and gets the outcome in uploadUserImgResult. The
 * waiting dialog is shown just before the upload and hidden in that callback. The presenter is
 * created in onCreate and handed onDestroy when the screen ends.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.HeadUrlBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.UploadHeadUrlPresenter;
import com.talvavia.qmwallet.activity.view.UploadHeadUrlView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.myutils.TestUpload;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;

import java.util.List;

import javax.annotation.Nullable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Profile: avatar, user name and masked phone from LoginInfo. A tap on the avatar picks a picture
 * and uploads it; a tap on the name opens UserNameActivity, which saves the new name in LoginInfo.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UploadHeadUrlView {

    private ImageView head_iv;
    private TextView name_tv, phone_tv;
    /**
     * Request code that links the picker started in onClick to its result in onActivityResult;
     * results with any other code are ignored there.
     */
    private int REQUEST_IMAGE = 10087;
    private UploadHeadUrlPresenter mUploadHeadUrlPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.title_text)).setText("个人信息");
        head_iv = (ImageView) findViewById(R.id.head_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.head_rl).setOnClickListener(this);
        findViewById(R.id.name_rl).setOnClickListener(this);
        mUploadHeadUrlPresenter = new UploadHeadUrlPresenter(this);
        // The avatar is loaded once here from the stored address; it is loaded again only after a
        // successful upload, not on resume.
        ImageLoaderUtil.getInstance().getRadiusImgFromNetByUrl(LoginInfo.getHeadUrl(), head_iv, R.mipmap.bitmap, 500);
        phone_tv.setText(StringUtils.getHidePhone(LoginInfo.getMobile()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a name saved in UserNameActivity shows on return. As in
        // the mine tab, a blank name or one equal to the mobile number counts as unset.
        String userName = LoginInfo.getUserName();
        // The literal text "null" also counts as unset, so a name stored as that string shows the
        // prompt.
        if (StringUtils.isTrimEmpty(userName) || "null".equals(userName) || userName.equals(LoginInfo.getMobile())) {
            name_tv.setText("请设置昵称");
        } else {
            name_tv.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.head_rl:
                // Opens the picker for a single picture with no camera entry;
                // MultiImageSelectorActivity reads these extras under these keys.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.name_rl:
                startActivity(new Intent(this, UserNameActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so the avatar and LoginInfo stay as they
        // are.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Scaled and sent as Base64, as the identity photos are.
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // Only the first path is read, which matches the one-picture limit set in onClick.
            Bitmap bitmap = TestUpload.compressScale(TestUpload.pathToBitmap(path.get(0)));
            // The waiting dialog stays up until uploadUserImgResult runs.
            showWaiting();
            mUploadHeadUrlPresenter.uploadUserImg(TestUpload.bitmapToBase64(bitmap), "jpg");
        }
    }

    @Override
    public void uploadUserImgResult(Boolean aBoolean, HeadUrlBean backInfo) {
        // The dialog is hidden before the result is checked, so it closes on success and on
        // failure alike.
        hideWaiting();
        // Success is shown only with the new address.
        if (backInfo != null && !StringUtils.isTrimEmpty(backInfo.getHeadUrl())) {
            // The new address is stored in LoginInfo before the reload, so this view and later
            // readers of LoginInfo.getHeadUrl, such as the mine tab's onResume, show the new
            // picture.
            LoginInfo.setHeadUrl(backInfo.getHeadUrl());
            ImageLoaderUtil.getInstance().getRadiusImgFromNetByUrl(LoginInfo.getHeadUrl(), head_iv, R.mipmap.bitmap, 500);
            Toast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the end of the screen's life on to the presenter made in onCreate; the presenter
        // is not made again, so no upload can start afterwards.
        mUploadHeadUrlPresenter.onDestroy();
    }
}
