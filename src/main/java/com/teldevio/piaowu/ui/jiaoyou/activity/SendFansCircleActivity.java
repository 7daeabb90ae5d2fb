/*
 * Composes a post with optional text and up to nine photos. The send_type extra picks the
 * endpoint: 1 posts to the fans circle, 2 creates a topic in the star circle given by starId, and
 * 4 sets the user icon with no text. The photo grid is backed by mList, which keeps an "add"
 * placeholder last. Tapping the placeholder opens SelectPhotoActivity and tapping a photo opens
 * PhotoYuLanActivity; both results rebuild mList in onActivityResult. When sending, photos are
 * uploaded first in one request, the returned ids are joined into mImageId, and only then is the
 * type-specific request posted.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.RFLog;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.Photo;
import com.teldevio.piaowu.ui.activity.PhotoYuLanActivity;
import com.teldevio.piaowu.ui.jiaoyou.adapter.SendFansCirclePhotoAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 发送粉丝圈 and star_圈发帖子
 */
public class SendFansCircleActivity extends UIParent {

    private static final String TAG = SendFansCircleActivity.class.getSimpleName();
    private static final String INTENT_PHOTO_PATH = "photo_path";
    public static final int REQ_SELECT_PHOTO = 4101;
    public static final int REQ_PRE_VIEW = 4102;
    /**
     * This limit counts real photos only, not the "add" placeholder; see selectPhoto.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    private EditText et_content;
    private GridView grid_photo;
    private String mContent; 
    private int starId;
    /**
     * Holds comma-separated ids from the upload reply. It is reset to empty on each send, so a
     * post without photos sends an empty icon value.
     */
    private String mImageId = "";

    private ArrayList<Photo> mList;
    private SendFansCirclePhotoAdapter mAdapter;
    private Toolbar toolBar;
    private ProgressDialog progressDialog;
    /** 发送类型 1.发粉丝圈 2.发star_圈 4.发送头像*/
    private int sendType;
    /**
     * Used only by sendStarCircleTopic, which cancels any pending request before starting a new
     * one.
     */
    private RequestHandle requestHandle;

    /**
     * Puts only the photo path. The caller must add the send_type extra, and starId for type 2,
     * because onCreate builds the screen only when send_type is zero or more.
     */
    public static Intent buildIntent(Context context, String photoPath) {

        Intent intent = new Intent(context, SendFansCircleActivity.class);

        intent.putExtra(INTENT_PHOTO_PATH, photoPath);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_fans_circle);
        Intent intent = getIntent();
        // A missing send_type gives -1, which leaves the toolbar, views and listeners unset; a
        // missing starId defaults to 1.
        sendType = intent.getIntExtra("send_type", -1);
        starId = intent.getIntExtra("starId", 1);
        if (sendType >= 0) {
            initToolBar();
            initView();
            setListener();
        }
    }

    private void initToolBar() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only types 1 and 2 get a title here.
        if (1 == sendType) {
            toolBar.setTitle(getString(R.string.send_friends));
        } else if (2 == sendType) {
            toolBar.setTitle(R.string.sen_starcircle_topic);
        }
        toolBar.inflateMenu(R.menu.menu_send);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_send:
                        send();

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initView() {

        // The dialog cannot be cancelled by the user; it is shown from the upload request's
        // onStart.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending));

        Intent intent = getIntent();
        String path = intent.getStringExtra(INTENT_PHOTO_PATH);

        et_content = (EditText) findViewById(R.id.et_content);
        // Type 4 sends only an image, so the text field is hidden and send() skips its
        // empty-content check.
        if (sendType == 4) {
            et_content.setVisibility(View.GONE);
        }
        grid_photo = (GridView) findViewById(R.id.grid_photo);
        mList = new ArrayList<Photo>();
        // A non-empty path from buildIntent becomes the first photo, and the placeholder is
        // appended after it.
        if (!TextUtils.isEmpty(path)) {
            Photo bean = new Photo();
            bean.setImagePath(path);
            mList.add(bean);
        }
        setAddPhotoBean();
        mAdapter = new SendFansCirclePhotoAdapter(this, mList);
        grid_photo.setAdapter(mAdapter);
    }

    private void setListener() {
        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RFLog.d(TAG, "imagePath-----" + mList.get(position).getImagePath());
                // The "add" placeholder opens the picker; every other cell opens the preview at
                // its own index.
                if ("add".equals(mList.get(position).getImagePath())) {
                    selectPhoto();
                } else {
                    preView(position);
                }
            }
        });
    }

    /**
     * Creates mList if it is null, drops any existing "add" entry, and appends a fresh one at the
     * end, so the placeholder is last after each rebuild.
     */
    private void setAddPhotoBean() {
        if (mList == null) {
            mList = new ArrayList<Photo>();
        }
        for (int i = 0; i < mList.size(); i++) {
            if ("add".equals(mList.get(i).getImagePath())) {
                mList.remove(i);
            }
        }
        Photo photo = new Photo();
        photo.setImagePath("add");
        mList.add(mList.size(), photo);
    }

    /**
     * Strips the placeholder before the list is uploaded or previewed, so only real file paths
     * remain in it.
     */
    private void removeAddPhotoBean() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if ("add".equals(mList.get(i).getImagePath())) {
                    mList.remove(i);
                }
            }
        }
    }

    private void selectPhoto() {
        int maxCount = 0;

        if (mList != null) {
            // The placeholder is counted in mList.size(), and the +1 cancels it out. With three
            // photos plus the placeholder, the size is 4, so 9 + 1 - 4 = 6 more photos may be
            // picked.
            maxCount = MAX_PHOTO_COUNT + 1 - mList.size();
        }
        Intent intent = SelectPhotoActivity.buildIntent(this, maxCount,
                true);
        startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    private void preView(int position) {
        // The placeholder is last, so removing it leaves the tapped index pointing at the same
        // photo in the preview list.
        removeAddPhotoBean();
        ArrayList<String> imageList = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            imageList.add(mList.get(i).getImagePath());
        }

        Intent intent = PhotoYuLanActivity.buildIntent(this, position,
                imageList);

        startActivityForResult(intent, REQ_PRE_VIEW);
    }

    private void send() {

        // The content is trimmed, so whitespace-only text counts as empty for types 1 and 2.
        mContent = et_content.getText().toString().trim();
        if (sendType != 4 && TextUtils.isEmpty(mContent)) {
            UHelper.showToast(this, getString(R.string.xyk_qingshurufensiquanneirong));
            return;
        }
        mImageId = "";
        // The list counts as empty when it holds nothing or only the placeholder; in that case the
        // type-specific request goes out directly with an empty mImageId.
        if (mList == null || mList.size() == 0
                || (mList.size() == 1 && "add".equals(mList.get(0).getImagePath()))) {
            // 没有图片时直接发送
            if (sendType == 1) {
                postSend();
            } else if (sendType == 2) {
                sendStarCircleTopic();
            } else if (sendType == 4) {
                sendtoPhoto();
            }
        } else {
            // With photos present, sending goes through uploadImage, which posts the type-specific
            // request only after the upload succeeds.
            uploadImage();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {

        // Removing the placeholder first keeps it out of the upload and makes index i match
        // between files[i] here and id_i in the reply.
        removeAddPhotoBean();

        RFRequestParams params = RequestParamsUtils
                .getDefault(SendFansCircleActivity.this);

        for (int i = 0; i < mList.size(); i++) {
            File file = new File(mList.get(i).getImagePath());
            RFLog.d("test", "path--" + i + "--" + mList.get(i).getImagePath());
            try {
                // A file that cannot be opened stops the whole upload: a toast shows, the
                // placeholder is restored and no request is sent.
                params.put("files[" + i + "]", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                UHelper.showToast(SendFansCircleActivity.this, "图片上传失败");
                setAddPhotoBean();
                mAdapter.notifyDataSetChanged();
                return;
            }

        }

        // All files go in one multipart POST to the upload endpoint.
        mHttpClient.post(this, Constant.URN_FILE_UPLOAD,
                params, new RFRequestCallBack(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The guard avoids showing the dialog twice. It is dismissed on an upload
                        // failure, on a non-"101" upload code, and on a network failure of the
                        // follow-up request.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {

                        // Only the code "101" counts as success. Each photo's id is read from key
                        // id_i; for example, ids 12 and 15 build "12,15," before the trailing
                        // comma is cut below.
                        if ("101".equals(response.getCode())) {
                            for (int i = 0; i < mList.size(); i++) {
                                int id = response.getInt("id_" + i);
                                mImageId += (id + ",");
                            }
                            // 去掉末尾的逗号
                            int lastComma = mImageId.lastIndexOf(",");
                            if (lastComma >= 0) {
                                mImageId = mImageId.substring(0, lastComma);
                            }
                            // The placeholder is put back before the follow-up request, so the
                            // grid is whole again whether or not that request succeeds.
                            setAddPhotoBean();
                            if (sendType == 1) {
                                postSend();
                            } else if (sendType == 2) {
                                sendStarCircleTopic();
                            } else if (sendType == 4) {
                                sendtoPhoto();
                            }
                        } else {
                            // On any other code the server message is shown and the placeholder is
                            // restored, so the user can try again.
                            UHelper.showToast(SendFansCircleActivity.this, response.getMsg());
                            setAddPhotoBean();
                            mAdapter.notifyDataSetChanged();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {

                        UHelper.showToast(SendFansCircleActivity.this, "图片上传失败");
                        setAddPhotoBean();
                        mAdapter.notifyDataSetChanged();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    private void sendtoPhoto() {
        RFRequestParams params = RequestParamsUtils.getDefault(SendFansCircleActivity.this);
        // Type 4 sends only the joined image ids, under "icon".
        params.put("icon", mImageId);
        mHttpClient.post(SendFansCircleActivity.this, Constant.FENSI_ADD_USERICON, params, new RFRequestCallBack(SendFansCircleActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // A "101" reply closes the page; any other code shows the server message and
                // leaves the page open.
                if ("101".equals(response.getCode())) {
                    finish();
                } else {
                    UHelper.showToast(SendFansCircleActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UHelper.showToast(SendFansCircleActivity.this, getString(R.string.net_error));
            }
        });
    }

    private void sendStarCircleTopic() {
        // Cancels any star-topic request still pending, so repeated taps send one topic at a time.
        if (requestHandle != null) requestHandle.cancel(true);
        RFRequestParams params = RequestParamsUtils.getDefault(SendFansCircleActivity.this);
        // star_id comes from the starId extra, which defaults to 1.
        params.put("star_id", starId);
        params.put("miaoshu", mContent);
        params.put("icon", mImageId);
        requestHandle = mHttpClient.post(SendFansCircleActivity.this, Constant.CREATE_STAR_TOPIC, params, new RFRequestCallBack(SendFansCircleActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())) {
                    finish();
                } else {
                    UHelper.showToast(SendFansCircleActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UHelper.showToast(SendFansCircleActivity.this, getString(R.string.net_error));
            }
        });
    }

    private void postSend() {
        RFLog.d(TAG, "imageid----" + mImageId);
        RFRequestParams params = RequestParamsUtils
                .getDefault(SendFansCircleActivity.this);

        // The text goes under miaoshu and the joined ids under icon, the same keys the star-topic
        // request uses.
        params.add("miaoshu", mContent);
        params.add("icon", mImageId);

        mHttpClient.post(SendFansCircleActivity.this, Constant.SEND_FANS_CIRCLE, params,
                new RFRequestCallBack(SendFansCircleActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {
                        if ("101".equals(response.getCode())) {
                            finish();
                        } else {
                            UHelper.showToast(SendFansCircleActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        UHelper.showToast(SendFansCircleActivity.this, getString(R.string.net_error));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        RFLog.d(TAG, "send onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as backing out of the picker, are only logged and leave
        // mList as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECT_PHOTO:
                    if (data != null) {
                        ArrayList<String> photoStrList = data
                                .getStringArrayListExtra(SelectPhotoActivity.INTENT_RESULT_IMAGE_LIST);

                        if (photoStrList != null && photoStrList.size() != 0) {
                            // New paths are appended after the existing photos; the placeholder is
                            // stripped first and re-added afterwards, so it stays at the end.
                            removeAddPhotoBean();
                            for (int i = 0; i < photoStrList.size(); i++) {
                                Photo photo = new Photo();
                                photo.setImagePath(photoStrList.get(i));
                                mList.add(photo);
                            }
                            setAddPhotoBean();
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        RFLog.d(TAG, "data is null");
                    }
                    break;
                case REQ_PRE_VIEW:
                    // The preview returns the full remaining list under "image_list", so mList is
                    // replaced rather than merged; a null list leaves only the placeholder.
                    ArrayList<String> imageList = data
                            .getStringArrayListExtra("image_list");
                    mList = new ArrayList<Photo>();
                    if (imageList != null) {
                        for (int i = 0; i < imageList.size(); i++) {
                            Photo photo = new Photo();
                            photo.setImagePath(imageList.get(i));
                            mList.add(photo);
                        }
                    }
                    setAddPhotoBean();
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            RFLog.d(TAG, "result is wrong-----" + resultCode);
        }
    }

}
