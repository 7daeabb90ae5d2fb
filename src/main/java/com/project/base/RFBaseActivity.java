/*
 * Base activity that gives each screen its own HTTP client and cancels that screen's requests in
 * onDestroy before the framework teardown. The two test methods show the calling pattern: build
 * default params, add fields or a file, then post with an RFRequestCallBack, and display an image
 * with the default options.
 */
package com.project.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.RFLog;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class RFBaseActivity extends FragmentActivity {

    /**
     * Requests are posted with the activity as context, which is what cancelRequests in onDestroy
     * uses to find them.
     */
    protected RFHttpClient mHttpClient = new RFHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The true flag lets running requests be interrupted, so this activity's pending callbacks
        // are stopped before it is destroyed.
        mHttpClient.cancelRequests(this, true);
        super.onDestroy();
    }

    public void testPost() {
        RFRequestParams params = RequestParamsUtils
                .getDefault(RFBaseActivity.this);
        params.put("username", "username");

        try {
            // Adding a File throws FileNotFoundException when the file is absent; the method then
            // logs and returns without sending anything.
            params.put("file", new File("/sccard/XXX.JPG"));
        } catch (FileNotFoundException e) {
            RFLog.d("", "无法找到文件");
            return;
        }
        mHttpClient.post(this, "url", params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {

            }
        });
    }

    public void testImageLoad() {
        // 加载图片
        ImageLoader.getInstance().displayImage("http://xxxx.jpg", new ImageView(RFBaseActivity.this),
                RFDisplayImageOptions.getDefault());

    }
}
