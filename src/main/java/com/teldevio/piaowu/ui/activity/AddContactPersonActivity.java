/*
 * Collects a new contact's name, phone, zipcode, diqu and street address, checks them, and posts
 * them to Constant.ADD_CONTACT_INFO. On success it offers to make the new contact the default
 * before moving on to ContactPersonActivity. The diqu is not typed: tapping it opens
 * PlaceActivity, and AreaActivity later starts this screen again with isContact false after
 * writing the pick to the "select_contact" preferences. Typed fields are copied to the
 * "add_contact" preferences before leaving, so the restarted screen refills its empty fields from
 * there in onResume. isFirst decides in onDestroy whether those drafts are wiped.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.CheckTelEmail;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class AddContactPersonActivity extends UIParent implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText contact_name_et, contact_phone_et, contact_youb_et, contact_detail_et;
    private TextView contact_diqu_tv, add_but_tv;
    private LinearLayout layout_diqu;
    private int type;
    /**
     * One handle per request kind, so a new submit or default call cancels only the earlier call
     * of the same kind.
     */
    private RequestHandle requestHandle, requestHandleSetMoRen;
    /**
     * Stays true until the diqu picker is opened from this instance; onDestroy clears the saved
     * drafts only while it is still true.
     */
    private boolean isFirst = true;
    /**
     * Read from the intent with a default of true. False marks the instance that AreaActivity
     * starts after a pick, which turns on reading the diqu and refilling drafts from preferences.
     */
    private boolean isContact;
    /**
     * Only passed on to PlaceActivity; this screen does not otherwise read it.
     */
    private boolean isAddressManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_person_activity);
        isContact = getIntent().getBooleanExtra("isContact", true);
        isAddressManager = getIntent().getBooleanExtra("isAddressManager", false);
        initView();
    }

    private void initView() {
        initTop();
        contact_name_et = (EditText) findViewById(R.id.contact_name_et);
        contact_phone_et = (EditText) findViewById(R.id.contact_phone_et);
        contact_youb_et = (EditText) findViewById(R.id.contact_youb_et);
        contact_diqu_tv = (TextView) findViewById(R.id.contact_diqu_tv);
        contact_detail_et = (EditText) findViewById(R.id.contact_detail_et);
        add_but_tv = (TextView) findViewById(R.id.add_but_tv);
        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        //设置监听
        add_but_tv.setOnClickListener(this);
        layout_diqu.setOnClickListener(this);
        contact_diqu_tv.setOnClickListener(this);
    }


    private void initTop() {

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.add_new_contact));

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just on creation, so the label mirrors the last value
        // AreaActivity saved under "select_diqu", or an empty string if none was saved.
        if (!isContact) {
            String diQu = SharePreferencesUtils.getString(this, "select_contact", "select_diqu", "");
            contact_diqu_tv.setText(diQu);
        }


        // Saves whatever is typed and, for an instance started from the picker, fills still-empty
        // fields from the saved drafts.
        saveContactInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drafts are kept when this instance opened the picker, because the instance started after
        // the pick needs them. A picker-started instance that closes without opening the picker
        // again wipes them, so a later form does not pick up stale values.
        if (!isContact && isFirst) {
            deleteContactInfo();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_diqu:
            case R.id.contact_diqu_tv:


                // type 1 is the value AreaActivity routes back to this screen, and isContact true
                // makes it store the pick in preferences rather than send it to the server.
                Intent placeIntent = new Intent(this, PlaceActivity.class);
                placeIntent.putExtra("isContact", true);
                placeIntent.putExtra("type", 1);
                placeIntent.putExtra("isAddressManager",isAddressManager);
                startActivity(placeIntent);


                // Drafts are written in the same click that starts the picker, so they are in
                // preferences before this screen can be replaced. Clearing isFirst keeps onDestroy
                // from erasing them.
                saveContactInfo();
                isFirst = false;


                break;
            case R.id.add_but_tv:

                addContactPerson();
                break;
        }

    }


    /**
     * Checks the form in a fixed order and shows one toast for the first rule that fails; only a
     * fully valid form is posted.
     */
    private void addContactPerson() {
        // A repeated tap cancels the earlier submit if it is still running, so only one add
        // request is live at a time.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String name = contact_name_et.getText().toString().trim();
        String phone = contact_phone_et.getText().toString().trim();
        String youB = contact_youb_et.getText().toString().trim();
        String diQu = contact_diqu_tv.getText().toString().trim();
        String detail = contact_detail_et.getText().toString().trim();


        if (TextUtils.isEmpty(name)) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.enter_contact_name));
        } else if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.enter_contact_phone));
        } else if (TextUtils.isEmpty(youB)) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.enter_contact_youb));
        } else if (TextUtils.isEmpty(diQu)) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.enter_diqu));
        } else if (TextUtils.isEmpty(detail)) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.enter_detail_address));
        } else if (CheckTelEmail.checkTelEmail(phone, this) == 0) {

        } else if (name.length() < 2 || name.length() > 5) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.name_length_wrong));
        } else if (youB.length() != 6) {
            APPUtils.showToast(AddContactPersonActivity.this, getString(R.string.youbian_wrong));
        } else {

            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("lianxiren", name);
            params.put("phone", phone);
            params.put("zipcode", youB);
            params.put("diqu", diQu);
            params.put("address", detail);


            requestHandle = mHttpClient.post(this, Constant.ADD_CONTACT_INFO, params, new RFRequestCallBack(this) {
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

                    // Code "101" is treated as success, and the new record's id from the response
                    // is carried into the default-contact dialog.
                    if (response.getCode().equals("101")) {
                        final int id = response.getInt("id");

                        isSetMoRenDialog(id);

                    } else {

                        // Any other code shows the server's own message and leaves the form filled
                        // for another try.
                        APPUtils.showToast(getApplicationContext(), response.getMsg());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
                }
            });
        }
    }


    /**
     * 设置当前联系人为默认
     */
    private void setMoRenContact(int id) {
        // Cancels an earlier default request, so repeated dialog taps do not stack requests.
        if (requestHandleSetMoRen != null) {
            requestHandleSetMoRen.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("id", id);
        // The contact is addressed by the id returned from the add call, and state is always sent
        // as 0.
        params.put("state", 0);

        requestHandleSetMoRen = mHttpClient.post(this, Constant.MODIFY_CONTACT_INFO, params, new RFRequestCallBack(this) {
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

                if (response.getCode().equals("101")) {


                    APPUtils.showToast(getApplicationContext(), response.getMsg());
                    // CLEAR_TOP goes back to ContactPersonActivity, and finish() closes this form
                    // as well.
                    startActivity(new Intent(AddContactPersonActivity.this, ContactPersonActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    AddContactPersonActivity.this.finish();

                } else {

                    APPUtils.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
            }
        });
    }

    /**
     * Asks whether the just-added contact should become the default. Confirming sends the default
     * request; declining goes straight to ContactPersonActivity.
     */
    private void isSetMoRenDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isset_moren_contact));
        builder.setTitle(getString(R.string.tishi_set));
        builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setMoRenContact(id);
            }
        });
        builder.setNegativeButton(getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Unlike the confirm path, this branch does not call finish() itself.
                Intent intent = new Intent(AddContactPersonActivity.this, ContactPersonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        builder.create().show();
    }


    /**
     * Both saves and restores. Non-empty trimmed fields overwrite their "add_contact" keys, while
     * empty ones leave the old draft in place. When isContact is false, each stored draft is
     * copied into a field that was empty. Example: a typed phone is kept and saved, while an empty
     * zipcode field receives the stored zipcode.
     */
    private void saveContactInfo() {
        String name = contact_name_et.getText().toString().trim();
        String phone = contact_phone_et.getText().toString().trim();
        String youB = contact_youb_et.getText().toString().trim();
        String detail = contact_detail_et.getText().toString().trim();

        {

            if (!TextUtils.isEmpty(name)) {
                SharePreferencesUtils.saveString(this, "add_contact", "select_name", name);
            }
            if (!TextUtils.isEmpty(phone)) {
                SharePreferencesUtils.saveString(this, "add_contact", "select_phone", phone);
            }
            if (!TextUtils.isEmpty(youB)) {
                SharePreferencesUtils.saveString(this, "add_contact", "select_youb", youB);
            }
            if (!TextUtils.isEmpty(detail)) {
                SharePreferencesUtils.saveString(this, "add_contact", "select_address", detail);
            }

        }

        if (!isContact) {

            String contactName = SharePreferencesUtils.getString(this, "add_contact", "select_name", "");
            if (!TextUtils.isEmpty(contactName) && TextUtils.isEmpty(name)) {
                contact_name_et.setText(contactName);
            }
            String contactPhone = SharePreferencesUtils.getString(this, "add_contact", "select_phone", "");
            if (!TextUtils.isEmpty(contactPhone) && TextUtils.isEmpty(phone)) {
                contact_phone_et.setText(contactPhone);
            }
            String contactYouB = SharePreferencesUtils.getString(this, "add_contact", "select_youb", "");
            if (!TextUtils.isEmpty(contactYouB) && TextUtils.isEmpty(youB)) {
                contact_youb_et.setText(contactYouB);
            }
            String contactStreet = SharePreferencesUtils.getString(this, "add_contact", "select_street", "");

            String contactAddress = SharePreferencesUtils.getString(this, "add_contact", "select_address", "");
            if (!TextUtils.isEmpty(contactAddress) && TextUtils.isEmpty(detail)) {
                contact_detail_et.setText(contactAddress);
            }

        }
    }


    /**
     * Writes empty strings instead of removing keys; saveContactInfo treats an empty stored value
     * as nothing to restore.
     */
    private void deleteContactInfo() {
        SharePreferencesUtils.saveString(this, "add_contact", "select_name", "");
        SharePreferencesUtils.saveString(this, "add_contact", "select_phone", "");
        SharePreferencesUtils.saveString(this, "add_contact", "select_youb", "");
        SharePreferencesUtils.saveString(this, "add_contact", "select_street", "");
        SharePreferencesUtils.saveString(this, "add_contact", "select_address", "");
    }


}
