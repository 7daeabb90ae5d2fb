/*
 * Shows the logged-in user's profile and lets the user change the avatar or open separate screens
 * for nickname, sex, region and signature. The cached user from the application object fills the
 * views at creation. Every resume posts a user-info request whose reply replaces that cached user
 * and redraws the fields. An avatar change runs as two requests in order: the picked photo is
 * uploaded first, and only a successful upload's returned id is then posted as the user's avatar.
 * Each request kind keeps its own handle, so a new call cancels the earlier one of the same kind.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.CropPhotoUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.LocalPhotoUtils;
import com.project.utils.PickPhotoUtils;
import com.project.utils.TakePhotoUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.apache.http.Header;

/**
 * 个人信息
 */
public class PersonInfoActivity extends UIParent implements View.OnClickListener {

    /**
     * Tag passed to the photo picker and compared with the first entry of its result, so only
     * picks started from the avatar row lead to an upload.
     */
    private static final String PHOTOUTILS_INTENT_AVATAR = "photoutils_intent_avatar";

    private RelativeLayout layout_mine_headImg;//头像
    private RelativeLayout layout_mine_account;//用户名
    private RelativeLayout layout_mine_phone;//手机号
    private RelativeLayout layout_mine_sex;//性别
    private RelativeLayout layout_mine_place;//地区
    private RelativeLayout layout_mine_contactInfo;//联系方式
    private RelativeLayout layout_mine_qianming;//签名
    private CircleImageView iv_headImg;//用户头像
    private TextView tv_account;//用户名
    private TextView tv_phone;//手机号
    private TextView tv_sex;//性别
    private TextView tv_place;//地区
    private TextView tv_qianming;//签名
    /**
     * Non-cancelable dialog shown while the avatar file uploads; it is dismissed on both success
     * and failure.
     */
    private ProgressDialog progress;

    /**
     * Latest user parsed from the user-info reply; it is saved as the login user and drives the
     * text fields.
     */
    private User addUser;
    /**
     * Reread from the application object at each use, because the user-info reply can replace the
     * saved login user between calls.
     */
    private User user;

    /**
     * One handle per request kind (upload, avatar update, user info); each is cancelled before its
     * kind is sent again, so a repeated call replaces the earlier one instead of overlapping it.
     */
    private RequestHandle requestHandle;
    private RequestHandle requestHandleChange;
    private RequestHandle requestHandleUser;

    private Toolbar toolBar;
    private LocalPhotoUtils photoUtils;
    private final String TAG = "PersonInfoActivity";

    private String[] items = new String[]{"拍照", "选择本地图片"};

    // 拍照获取相片路径
    private TakePhotoUtils mTakePhotoUtils;

    // 本地相册获取照片路径
    private PickPhotoUtils mPickPhotoUtils;

    // 裁剪图像
    private CropPhotoUtils mCropPhotoUtils;

    // 照片所在目录路径
    private String mPhotoDirPath = null;
    // 照片路径
    private String mPhotoPath = null;

    private static final int TAKE_PHOTO = 0;
    private static final int LOCAL_IMG = 1;

    public PersonInfoActivity() {
        // Created at construction, so it exists before any click or activity result reaches it.
        photoUtils = new LocalPhotoUtils(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        initView();
    }

    // 初始化控件
    private void initView() {
        setTopTitle();

        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.uploadding));

        layout_mine_headImg = (RelativeLayout) findViewById(R.id.layout_mine_headImg);
        layout_mine_account = (RelativeLayout) findViewById(R.id.layout_mine_account);
        layout_mine_phone = (RelativeLayout) findViewById(R.id.layout_mine_phone);
        layout_mine_sex = (RelativeLayout) findViewById(R.id.layout_mine_sex);
        layout_mine_place = (RelativeLayout) findViewById(R.id.layout_mine_place);
        layout_mine_qianming = (RelativeLayout) findViewById(R.id.layout_mine_qianming);

        iv_headImg = (CircleImageView) findViewById(R.id.iv_headImg);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_qianming = (TextView) findViewById(R.id.tv_qianming);

        // The views must be looked up above before initUserInfo writes into them and
        // setClickListener attaches to them.
        initUserInfo();
        initPhotoView();
        setClickListener();
    }



    private void initPhotoView() {
        mTakePhotoUtils = TakePhotoUtils.getInstance(this);
        mPickPhotoUtils = PickPhotoUtils.getInstance(this);
        mCropPhotoUtils = CropPhotoUtils.getInstance(this);

        // Photos go in an image folder inside the application's file directory.
        mPhotoDirPath = ((ClientApp) getApplication()).getAppFileDirPath()
                + File.separator + "image";//存储图片的目录路径

        File dir = new File(mPhotoDirPath);
        // mkdirs also creates any missing parent folders.
        if (dir == null || !dir.isDirectory()) {//如果目录不存在的话就在此路径创建目录
            dir.mkdirs();
        }

        // Built once per screen creation from the current time in milliseconds, giving a path of
        // the form <dir>/image/<millis>.jpg.
        mPhotoPath = mPhotoDirPath + File.separator + System.currentTimeMillis() + ".jpg";//图片名字带有创建的时间保证不会重复

    }

    private void initUserInfo() {
        // Fills the views from the locally cached user so the screen shows data before any network
        // reply; region and signature stay empty until personInfoDetail answers.
        user = ((ClientApp) getApplication()).getUser_2();
        if (user != null) {
            // The avatar value is turned into an image address by ImageUrlUtils.url and loaded
            // with the default login-face display options.
            ImageLoader
                    .getInstance()
                    .displayImage(ImageUrlUtils.url(user.getAvatar()), iv_headImg,
                            RFDisplayImageOptions.buildDefaultLoginUserface());
            tv_account.setText(user.getNickname());//用户名
            tv_phone.setText(user.getPhone());//手机号
            select_sex(user.getSex());
        }
    }

    // 设置性别
    private void select_sex(int gender) {
        // Both 0 and 1 show the male label and 2 shows the female label. Any other value leaves
        // the earlier text in place; for example, a refresh returning 3 keeps whatever was shown
        // before.
        switch (gender) {
            case 1: // 男
            case 0:
                tv_sex.setText(R.string.update_sex_man);
                break;
            case 2:// 女
                tv_sex.setText(R.string.update_sex_woman);
                break;
            default:
                break;
        }
    }

    private void setClickListener() {
        layout_mine_headImg.setOnClickListener(this);
        layout_mine_account.setOnClickListener(this);
        layout_mine_phone.setOnClickListener(this);
        layout_mine_sex.setOnClickListener(this);
        layout_mine_place.setOnClickListener(this);
        layout_mine_qianming.setOnClickListener(this);

    }

    private void setTopTitle() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitle(R.string.person_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mine_headImg://头像
                // 弹出对话框选择头像
                photoUtils.show(PHOTOUTILS_INTENT_AVATAR);
                break;
            case R.id.layout_mine_account://昵称
            {
                // Each editor gets the displayed value, trimmed, as its starting text. The
                // nickname travels inside a nested bundle under the key bundle; the others go as
                // plain extras.
                Intent intent = new Intent(this, UpdateNameActivity.class);
                Bundle bundle = new Bundle();
                String nickName = tv_account.getText().toString().trim();
                bundle.putString("tv_account", nickName);
                intent.putExtra("bundle", bundle);
                // No result is awaited; the edited value appears when onResume fetches the profile
                // again.
                startActivity(intent);
            }
            break;
            case R.id.layout_mine_sex://点击性别
            {
                Intent intent = new Intent(PersonInfoActivity.this, UpdateSexActivity.class);
                String genner = tv_sex.getText().toString().trim();
                intent.putExtra("tv_sex", genner);
                startActivity(intent);
            }
            break;
            case R.id.layout_mine_place://点击地区
            {
                Intent placeIntent = new Intent(PersonInfoActivity.this, PlaceActivity.class);
                String place = tv_place.getText().toString().trim();
                placeIntent.putExtra("diqu", place);
                startActivity(placeIntent);
            }
            break;
            case R.id.layout_mine_qianming://点击修改签名
            {
                Intent intent = new Intent(PersonInfoActivity.this, SignerActivity.class);
                String signature = tv_qianming.getText().toString().trim();
                intent.putExtra("signature", signature);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refetches on every resume, including the return from the edit screens opened in onClick,
        // so changes made there show up here.
        personInfoDetail();
        super.onResume();
    }

    /**
     * 上传图片
     */

    private void UploadImg(final String photoPath) {

        // Cancels an upload still running before a new pick is uploaded.
        if (requestHandle != null)
            requestHandle.cancel(true);

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        File file = new File(photoPath);

        try {

            // The file is sent under the field files[]; the reply's id identifies the stored file.
            params.put("files[]", file);

            requestHandle = mHttpClient.post(this,
                    Constant.URN_FILE_UPLOAD, params, new RFRequestCallBack(this) {

                        @Override
                        public void onStart() {
                            super.onStart();
                            if (!progress.isShowing()) {
                                progress.show();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JsonUtils response) {

                            // Only code 101 counts as success. The new avatar is shown from the
                            // local file instead of being downloaded, and the cached user's avatar
                            // id is set before the server record is changed.
                            if ("101".equals(response.getCode())) {
                                int avatarId = response.getInt("id");
                                Bitmap photo = BitmapFactory.decodeFile(photoPath);
                                iv_headImg.setImageBitmap(photo);

                                user = ((ClientApp) getApplication()).getUser_2();
                                if (user != null) {
                                    user.setAvatar(avatarId);// 设置头像id
                                }
                                // The upload alone does not change the profile; this second
                                // request binds the new file id to the user.
                                updateAvatarId(avatarId);
                            } else {
                                UHelper.showToast(PersonInfoActivity.this,
                                        response.getMsg());
                            }

                            // Runs after both branches, so the dialog closes whether or not the
                            // code was 101.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String response, Throwable error) {
                            UHelper.showToast(PersonInfoActivity.this, "上传失败");
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                    });

        } catch (Exception e) {
            // Errors from attaching the file or starting the post are only printed, and no message
            // reaches the user.
            e.printStackTrace();
        }


    }

    /**
     * 更新用户的头像id
     */
    private void updateAvatarId(int avatarId) {
        // Cancels any earlier avatar update before the new id is posted.
        if (requestHandleChange != null)
            requestHandleChange.cancel(true);

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("avatar", avatarId);

        requestHandleChange = mHttpClient.post(this,
                Constant.UPDATE_USER, params, new RFRequestCallBack(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {

                        if ("101".equals(response.getCode())) {
                            // The success toast appears only here, after both the upload and the
                            // update returned 101.
                            UHelper.showToast(PersonInfoActivity.this, "上传成功");
                        } else {
                            UHelper.showToast(PersonInfoActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {
                        // The failure toast shows the raw response text.
                        UHelper.showToast(PersonInfoActivity.this, response);
                    }

                });
    }

    /**
     * 获取用户信息
     */
    private void personInfoDetail() {
        user = ((ClientApp) getApplication()).getUser_2();
        // The id is taken from the cached login user, so a logged-in user must be present when the
        // screen resumes.
        int targetId = user.getUserId();
        if (requestHandleUser != null)
            requestHandleUser.cancel(true);

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // targetid selects whose profile is returned; here it is the user's own id.
        params.put("targetid", targetId);

        requestHandleUser = mHttpClient.post(this, Constant.URN_USER_INFO, params, new RFRequestCallBack(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())) {
                    // The reply's user object is parsed into a fresh User, which then replaces the
                    // saved login user.
                    addUser = response.getEntity("user", new User());
                    user = ((ClientApp) getApplication()).getUser_2();
                    if (user != null) {
                        // The secret is copied from the previously cached user before saving, so
                        // the saved user keeps the locally held value instead of whatever the
                        // reply carries.
                        String secret = user.getSecret();
                        addUser.setSecret(secret);
                    }
                    ((ClientApp) getApplication()).saveLoginUser(addUser);


                    //用后台返回的数据重新赋值
                    tv_account.setText(addUser.getNickname());//用户名

                    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(addUser.getAvatar()), iv_headImg,
                            RFDisplayImageOptions.buildDefaultLoginUserface());//用户头像
                    select_sex(addUser.getSex());//性别
                    tv_qianming.setText(addUser.getSignature());//用户签名
                    tv_place.setText(addUser.getDiqu());//地址
                } else {
                    UHelper.showToast(PersonInfoActivity.this, response.getMsg());
                }
            }

            // Failures are ignored; the fields keep what initUserInfo or an earlier reply set.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoUtils returns null for results it does not handle. Otherwise index 0 is the tag
        // given to show and index 1 is the chosen image path.
        String[] resultArrays = photoUtils.onActivityResult(requestCode, resultCode, data);
        if (resultArrays != null) {
            String intentType = resultArrays[0];

            if (PHOTOUTILS_INTENT_AVATAR.equals(intentType)) {

                String mAavtarPath = resultArrays[1];
                // A matching result starts the upload-then-update chain.
                UploadImg(mAavtarPath);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
