/*
 * Shows a user's profile and a paged list of PiaoSourceInfo entries. The data comes from posting
 * user_id, page_index and page_size to Constant.PIAO_SOURCE_INFO. onCreate reads the user id from
 * the intent, and initView wires the views; only for a non-negative id does it request page one
 * and attach the pull handlers. Pulling down reloads from page one, and pulling up requests the
 * next page. Each successful response fills the profile header from the returned SellUser,
 * replaces or extends hList, picks the pull mode based on whether a full page arrived, and toggles
 * the empty-state text. Tapping the contact area or phone icon asks for confirmation before
 * calling the user's number.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DialogUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PiaoSourceInfoAdapter;
import com.teldevio.piaowu.entity.PiaoSourceInfo;
import com.teldevio.piaowu.entity.SellUser;

import java.util.ArrayList;

import org.apache.http.Header;

public class PiaoSourceInfoActivity extends UIParent implements View.OnClickListener {

    private CircleImageView cv_tx_detail;
    private TextView tv_user_name;
    private TextView tv_grade;
    private TextView tv_check;
    private ImageView call_phone_iv;
    private TextView tv_location;
    private LinearLayout contact_layout;
    private TextView data_no_tv;
    private PullToRefreshListView lv;
    private PiaoSourceInfoAdapter adapter;
    private Toolbar toolBar;
    private RelativeLayout user_info_layout;

    private ProgressDialog dialog;
    private RequestHandle requestHandle;

    /**
     * Read from the "id" extra; -1 when the extra is missing, in which case initView loads nothing
     * and attaches no list listeners.
     */
    private int UserId;
    private ArrayList<PiaoSourceInfo> hList;

    /**
     * One-based page counter, reset to 1 on refresh and incremented before a load-more request;
     * onFailure undoes that increment so the next pull-up asks for the same page again.
     */
    private int page_index = 1;
    /**
     * Also serves as the "more pages" test: a response with fewer than 20 entries turns pull-up
     * off.
     */
    private int page_size = 20;
    /**
     * Last SellUser returned by the server; stays null until a successful response carries one,
     * and the call confirmation checks it before dialing.
     */
    private SellUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piao_source_info_activity);
        Intent intent = getIntent();
        UserId = intent.getIntExtra("id", -1);
        initView();
    }

    private void initView() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitle(getString(R.string.piao_source));
        lv = (PullToRefreshListView) findViewById(R.id.listView);
        cv_tx_detail = (CircleImageView) findViewById(R.id.cv_tx_detail);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_check = (TextView) findViewById(R.id.tv_check);
        call_phone_iv = (ImageView) findViewById(R.id.call_phone_iv);
        tv_location = (TextView) findViewById(R.id.tv_location);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        data_no_tv = (TextView) findViewById(R.id.data_no_tv);
        user_info_layout = (RelativeLayout) findViewById(R.id.user_info_layout);


        // Created before any request is sent, because the request callbacks call
        // dialog.isShowing() without a null check.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        contact_layout.setOnClickListener(this);
        call_phone_iv.setOnClickListener(this);
        setData();
        // A missing id leaves the list without data, refresh handlers or item clicks.
        if (UserId >= 0) {
            getPiaoSourceUserInfo(false);
            lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    getPiaoSourceUserInfo(false);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    getPiaoSourceUserInfo(true);
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up hList by the row id the list reports rather than by position, so
                    // this relies on the adapter's item ids matching indexes into hList.
                    PiaoSourceInfo piaoSourceInfo = hList.get((int)id);
                    if (piaoSourceInfo != null) {
                        Intent intent = new Intent(PiaoSourceInfoActivity.this, PiaoSourceActivity.class);
                        intent.putExtra("id",UserId);
                        intent.putExtra("PiaoSourceInfo",piaoSourceInfo);
                        startActivity(intent);
                    }
                }
            });
        }


    }

    /**
     * The adapter is only attached to the list later, on the first successful refresh that returns
     * a non-null list.
     */
    private void setData() {
        hList = new ArrayList<>();
        adapter = new PiaoSourceInfoAdapter(this);

    }

    private void getPiaoSourceUserInfo(final boolean isloadMore) {
        if (isloadMore) {
            page_index += 1;
        } else {
            page_index = 1;
        }
        // Cancels any request still in flight, so a refresh and a load-more never both apply their
        // results; only the latest request updates the list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("user_id", UserId);
        params.put("page_index", page_index);
        params.put("page_size", page_size);
        // mHttpClient comes from UIParent; the returned handle is kept so the next call can cancel
        // this request.
        requestHandle = mHttpClient.post(this, Constant.PIAO_SOURCE_INFO, params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.show();
                }
                super.onStart();
            }

            @Override
            public void onCancel() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onCancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                lv.onRefreshComplete();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only code "101" counts as success; any other code just shows the server message,
                // leaving the list and pull mode as they were.
                if ("101".equals(jsonUtils.getCode())) {
                    user_info_layout.setVisibility(View.VISIBLE);
                    ArrayList<PiaoSourceInfo> data = (ArrayList<PiaoSourceInfo>) jsonUtils.getEntityList("piaoyuaninfo", new PiaoSourceInfo());
                    user = jsonUtils.getEntity("user",new SellUser());
                    if (user!=null){
                        tv_user_name.setText(user.getNickName());
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(user.getAvatar()), cv_tx_detail, RFDisplayImageOptions.buildDefaultOptions());
                        // State values other than 0 or 1 leave tv_check showing its previous text.
                        if (user.getState()==0){
                            tv_check.setText(getString(R.string.check_no));
                        }else if(user.getState()==1){
                            tv_check.setText(getString(R.string.check_yes));
                        }
                        String address = user.getAddress();
                        // Only an exactly empty address is replaced by the placeholder string.
                        if ("".equals(address)){
                            address = getString(R.string.get_address_no);
                        }
                        tv_location.setText(address);
                        tv_grade.setText(user.getXingJi()+" 分");

                    }

                    if (data != null) {
                        // fewer items than a full page: nothing more to load
                        if (data.size() < page_size) {
                            // With page_size 20, a response of 12 entries sets PULL_FROM_START so
                            // pull-up is unavailable, while a response of exactly 20 sets BOTH so
                            // pull-up can fetch page 2.
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (isloadMore) {
                            // Appends to the same list object the adapter received on the last
                            // refresh, so notifyDataSetChanged is enough to show the new rows.
                            hList.addAll(data);
                        } else {
                            // Empties the old list before hList is pointed at the response list,
                            // which is then handed to the adapter and reattached.
                            hList.clear();
                            hList = data;
                            adapter.setLiset(hList);
                            lv.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        setEmpty();
                    } else {
                        // A null list on load-more keeps the rows already shown; on refresh it
                        // clears them. Either way pull-up is switched off.
                        if (isloadMore) {
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            hList.clear();
                        }
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        adapter.notifyDataSetChanged();
                        setEmpty();
                    }
                }else{
                    UHelper.showToast(getApplicationContext(), jsonUtils.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    str, Throwable throwable) {
                // Rolls back the increment made before the request; a failed refresh leaves
                // page_index at 1.
                if (isloadMore) {
                    page_index -= 1;
                }
                lv.onRefreshComplete();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the contact layout and the phone icon lead to the same confirmation dialog.
        switch (v.getId()){
            case R.id.contact_layout:
            case R.id.call_phone_iv:
                getCallPhoneReminder();
                break;
        }
    }

    private void getCallPhoneReminder() {
        // The listener is registered just after the dialog is shown, and its choice callback
        // receives the user's answer.
        DialogUtils.choiceDialog(this,getString(R.string.is_call_phone));
        DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {
            @Override
            public void choice(Boolean choice) {
               if (choice){
                   // Declining does nothing; confirming with no loaded user or an empty phone
                   // number shows a toast instead of dialing.
                   if (user == null || TextUtils.isEmpty(user.getPhone())){
                       APPUtils.showToast(getApplicationContext(),getString(R.string.not_phone));
                   }else{
                       // ACTION_CALL places the call directly rather than opening the dialer,
                       // which requires the CALL_PHONE permission on Android.
                       Intent intent = new Intent(Intent.ACTION_CALL);
                       intent.setData(Uri.parse("tel:"+user.getPhone()));
                       startActivity(intent);
                   }
               }
            }
        });
    }
    /**
     * Switches between the empty-state text and the list based on the adapter's item count, and
     * does nothing if the adapter does not exist yet.
     */
    private void setEmpty() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                data_no_tv.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                data_no_tv.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
        }
    }
}
