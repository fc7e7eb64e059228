/*
 * Lets the user pick three emergency contacts (family, friend and colleague, per the prompts) from
 * the system contact picker, fill the matching on-screen slot with each contact's name and phone
 * number, and submit all three. Tapping a slot's add icon stores the slot number in whichOne, asks
 * for contact permissions through RxPermissions, and opens the picker with request code 222.
 * onActivityResult then reads the picked contact and writes it into the slot named by whichOne.
 * The next button validates the three slots and calls OtherInfoPersener.addContact. On success,
 * QuotaPersenter fetches the auth status list, and getUserAuthInfoResult opens the next unfinished
 * step before finishing.
 */
package com.talvavia.qmwallet.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.persenter.OtherInfoPersener;
import com.talvavia.qmwallet.activity.persenter.QuotaPersenter;
import com.talvavia.qmwallet.activity.view.OtherInfoView;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.popup.MailPermissionWindow;
import com.talvavia.qmwallet.utils.Constants;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import javax.annotation.Nullable;

import rx.functions.Action1;

public class OtherInfoActivity extends BaseActivity implements View.OnClickListener, OtherInfoView, QuotaView {
    private ImageView mBackIv, mAddOneIv, mAddTwoIv, mAddThreeIv;
    private TextView mHideOneTv, mNameOneTv, mPhoneOneTv, mHideTwoTv, mNameTwoTv, mPhoneTwoTv, mHideThreeTv, mNameThreeTv, mPhoneThreeTv;
    private Button next_btn;
    /**
     * Time of the last accepted next-button tap, used to drop taps that come within 1000 ms of it.
     */
    private long lastClickTime = 0l;

    /**
     * Pick intent built in onCreate and reused for every slot, since all three slots use the same
     * picker.
     */
    private Intent mContentIntent;
    /**
     * Values that will be submitted; null until the matching slot is filled, and overwritten if
     * the same slot is picked again.
     */
    private String mNameOne, mPhoneOne, mNameTwo, mPhoneTwo, mNameThree, mPhoneThree;
    private MailPermissionWindow mPermissionWindow;
    private RxPermissions mRxPermissions;
    /**
     * Slot (1, 2 or 3) that the next picker result fills; onClick sets it just before opening the
     * picker.
     */
    private int whichOne = 1;

    private OtherInfoPersener mOtherInfoPersener;

    private QuotaPersenter mQuotaPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_info);
        initUI();
        initListener();
        initPermission();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // ACTION_PICK on the Contacts URI returns a single-contact URI in the result data, which
        // getPhoneContacts queries.
        mContentIntent = new Intent(Intent.ACTION_PICK, uri);

        mOtherInfoPersener = new OtherInfoPersener(this);

        mQuotaPersenter = new QuotaPersenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOtherInfoPersener.onDestroy();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("其他信息");

        mBackIv = (ImageView) findViewById(R.id.back_iv);

        mHideOneTv = (TextView) findViewById(R.id.hide_one_tv);
        mNameOneTv = (TextView) findViewById(R.id.name_one_tv);
        mPhoneOneTv = (TextView) findViewById(R.id.phone_one_tv);
        mAddOneIv = (ImageView) findViewById(R.id.add_one_iv);

        mHideTwoTv = (TextView) findViewById(R.id.hide_two_tv);
        mNameTwoTv = (TextView) findViewById(R.id.name_two_tv);
        mPhoneTwoTv = (TextView) findViewById(R.id.phone_two_tv);
        mAddTwoIv = (ImageView) findViewById(R.id.add_two_iv);

        mHideThreeTv = (TextView) findViewById(R.id.hide_three_tv);
        mNameThreeTv = (TextView) findViewById(R.id.name_three_tv);
        mPhoneThreeTv = (TextView) findViewById(R.id.phone_three_tv);
        mAddThreeIv = (ImageView) findViewById(R.id.add_three_iv);

        next_btn = (Button) findViewById(R.id.next_btn);

        mPermissionWindow = new MailPermissionWindow(this);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);

        mAddOneIv.setOnClickListener(this);
        mAddTwoIv.setOnClickListener(this);
        mAddThreeIv.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        // Confirming the permission popup opens this app's system settings page so the user can
        // grant contact access there.
        mPermissionWindow.setOnNextClickListener(new MailPermissionWindow.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                getAppDetailSettingIntent();
            }
        });
    }

    private void initPermission() {
        // Asks for READ_CONTACTS once on entry with request code 666; the picker itself is still
        // gated by the RxPermissions check in toMailList.
        if (ContextCompat.checkSelfPermission(App.newInstance(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 666);
        }

        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_one_iv:
                whichOne = 1;
                toMailList();
                break;
            case R.id.add_two_iv:
                whichOne = 2;
                toMailList();
                break;
            case R.id.add_three_iv:
                whichOne = 3;
                toMailList();
                break;
            case R.id.next_btn:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Debounce, for example: a tap at 5400 ms after an accepted tap at 5000 ms gives
                // 400, which is not over 1000, so it is ignored. lastClickTime is updated before
                // validation, so a tap that fails validation still blocks the next second.
                if (currentTime - lastClickTime > 1000l) {
                    // 设置点击的时间
                    lastClickTime = currentTime;

                    // A slot counts as empty only when both its name and its phone are blank after
                    // trimming.
                    if (StringUtils.isTrimEmpty(mNameOne) && StringUtils.isTrimEmpty(mPhoneOne)) {
                        Toast.makeText(this, "请选择家人手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (StringUtils.isTrimEmpty(mNameTwo) && StringUtils.isTrimEmpty(mPhoneTwo)) {
                        Toast.makeText(this, "请选择朋友手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (StringUtils.isTrimEmpty(mNameThree) && StringUtils.isTrimEmpty(mPhoneThree)) {
                        Toast.makeText(this, "请选择同事手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Requires three pairwise different numbers by exact string match, so "1234"
                    // and "12 34" count as different.
                    if (!mPhoneOne.equals(mPhoneTwo) && !mPhoneTwo.equals(mPhoneThree) && !mPhoneOne.equals(mPhoneThree)) {
                        mOtherInfoPersener.addContact(mNameOne, mPhoneOne, mNameTwo, mPhoneTwo, mNameThree, mPhoneThree);

                        // Analytics event with the release channel and the login mobile, sent once
                        // the submit request has been issued and before its result is known.
                        ArrayMap<String,String> arrayMap = new ArrayMap<>();
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        arrayMap.put("电话号码", LoginInfo.getMobile());
                        MobclickAgent.onEventValue(this,"telephone_book_submit",arrayMap,9);
                    } else {
                        Toast.makeText(this, "请不要选择相同手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the picker opened in toMailList; resultCode is not checked, and nothing
            // happens when no data comes back.
            case 222://通讯录
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    // A null result means the contact query gave no row, and this is handled the
                    // same way as missing permission, by showing the permission popup.
                    if (contacts == null) {
                        mPermissionWindow.showAtLocation(mBackIv, Gravity.CENTER, 0, 0);
                        super.onActivityResult(requestCode, resultCode, data);
                    } else {
                        switch (whichOne) {
                            case 1:
                                mHideOneTv.setVisibility(View.GONE);
                                mNameOneTv.setVisibility(View.VISIBLE);
                                mPhoneOneTv.setVisibility(View.VISIBLE);

                                // Emoji are stripped before display and storage, so the shown name
                                // and the submitted name match.
                                if (StringUtils.containsEmoji(contacts[0])) {
                                    mNameOneTv.setText(StringUtils.filterEmoji(contacts[0], ""));
                                    mNameOne = StringUtils.filterEmoji(contacts[0], "");
                                } else {
                                    mNameOneTv.setText(contacts[0]);
                                    mNameOne = contacts[0];
                                }
                                mPhoneOneTv.setText(contacts[1]);
                                // Stored exactly as the contacts provider returns it, formatting
                                // included; an empty string if the contact has no phone row.
                                mPhoneOne = contacts[1];

                                // The icon changes to mark the slot as filled; tapping it again
                                // reopens the picker and replaces the slot's values.
                                mAddOneIv.setImageDrawable(getResources().getDrawable(R.mipmap.gegnhua));
                                super.onActivityResult(requestCode, resultCode, data);
                                break;
                            case 2:
                                mHideTwoTv.setVisibility(View.GONE);
                                mNameTwoTv.setVisibility(View.VISIBLE);
                                mPhoneTwoTv.setVisibility(View.VISIBLE);

                                if (StringUtils.containsEmoji(contacts[0])) {
                                    mNameTwoTv.setText(StringUtils.filterEmoji(contacts[0], ""));
                                    mNameTwo = StringUtils.filterEmoji(contacts[0], "");
                                } else {
                                    mNameTwoTv.setText(contacts[0]);
                                    mNameTwo = contacts[0];
                                }
                                mPhoneTwoTv.setText(contacts[1]);
                                mPhoneTwo = contacts[1];

                                mAddTwoIv.setImageDrawable(getResources().getDrawable(R.mipmap.gegnhua));
                                super.onActivityResult(requestCode, resultCode, data);
                                break;
                            case 3:
                                mHideThreeTv.setVisibility(View.GONE);
                                mNameThreeTv.setVisibility(View.VISIBLE);
                                mPhoneThreeTv.setVisibility(View.VISIBLE);

                                if (StringUtils.containsEmoji(contacts[0])) {
                                    mNameThreeTv.setText(StringUtils.filterEmoji(contacts[0], ""));
                                    mNameThree = StringUtils.filterEmoji(contacts[0], "");
                                } else {
                                    mNameThreeTv.setText(contacts[0]);
                                    mNameThree = contacts[0];
                                }
                                mPhoneThreeTv.setText(contacts[1]);
                                mPhoneThree = contacts[1];

                                mAddThreeIv.setImageDrawable(getResources().getDrawable(R.mipmap.gegnhua));
                                super.onActivityResult(requestCode, resultCode, data);
                                break;
                            default:
                                super.onActivityResult(requestCode, resultCode, data);
                                break;
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Returns {display name, phone number} for the picked contact, or null when the contact query
     * is null or returns no row. Only the first phone row of the contact is read; a contact with no
     * phone row gets an empty number.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The Contacts row holds no number, so phone rows are looked up in the Phone table by
            // the contact's ID.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                // DATA1 is the phone-number column of a Phone row; when a contact has several
                // numbers, only the first row returned is used.
                contact[1] = phone.moveToFirst() ? phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)) : "";
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    private void toMailList() {
        // RxPermissions emits a single true only when both permissions are granted; if either is
        // denied, the popup is shown instead of the picker.
        mRxPermissions.request(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    startActivityForResult(mContentIntent, 222);
                } else {
                    mPermissionWindow.showAtLocation(mBackIv, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Builds an intent for this app's details page in system settings so the user can change its
     * permissions.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two branches split at GINGERBREAD, so every API level gets one of them: newer levels
        // use the details-settings action with a package URI, and FROYO or older open the settings
        // component directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 666:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限
                } else {
                    //拒绝权限
                }
                break;
        }
    }

    @Override
    public void addContactResult(Boolean succes, String message) {
        // The waiting indicator stays up on success until getUserAuthInfoResult hides it; on
        // failure it is hidden right away. The server message is shown in both cases.
        showWaiting();
        if (succes) {
            mQuotaPersenter.getUserAuthInfo();
        } else {
            hideWaiting();
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserAuthInfoResult(boolean chenggong, UserAuthInfoBean authInfoBean) {
        if (chenggong) {
            for (int i = 0; i < authInfoBean.getAuthInfos().size(); i++) {
                switch (authInfoBean.getAuthInfos().get(i).getAuthCode()) {
                    //个人认证
                    case "AUTH_IDCARD":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, IdentityActivity.class));
                            // Setting i to the list size ends the loop, so at most one follow-up
                            // screen is started.
                            i = authInfoBean.getAuthInfos().size();
                        }
                        break;
                    //运营商认证
                    case "AUTH_MOBILE":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, PhonePwdActivity.class));
                            i = authInfoBean.getAuthInfos().size();
                        }
                        break;
                }
            }
        }
        hideWaiting();
        // This screen closes whether or not the lookup succeeded and whether or not a next step
        // was opened.
        finish();
    }

}
