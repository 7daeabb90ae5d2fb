/*
 * Builds one sell form per seat tier, with a face price, a ticket count with plus and minus
 * buttons, a sale price, a note, and a sell button that opens a confirm dialog and posts the sale.
 * Text the user types is stored per row in strlist by text watchers and written back on each bind,
 * so a recycled row shows its own draft instead of another row's. index and index1 hold the row
 * whose price field or note field was last touched, so that focus and the cursor return to that
 * field after a redraw. setList must run before the list is shown so strlist has an entry per row,
 * and setUser supplies the user type sent with the sale and the phone shown in the dialog.
 */
package com.teldevio.piaowu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.SellPiao;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 出售模块
 * 商品listView中的item适配器
 * */
public class SellPiaoItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SeatListInfo> list;
    /**
     * Shared HTTP client used for every sale post made from this adapter's rows.
     */
    protected RFHttpClient mHttpClient = new RFHttpClient();
    /**
     * Checked before each sale post and cancelled if it is non-null.
     */
    private RequestHandle requestHandle;

    /**
     * Row whose price field last received a touch release; -1 means none yet. index1 does the same
     * for the note field.
     */
    int index=-1;
    int index1 = -1;
    private int userType;
    private String mobile_phone;
    /**
     * Activity id set through setList and sent as huodong_id with each sale.
     */
    private int huodongId;
    /**
     * Set from the tapped row when sell is pressed, then read when confirm is tapped, so it holds
     * the tier of the row whose dialog is open.
     */
    private int piaoId;


    /**
     * Draft inputs kept in parallel with list, where entry i holds the count, price and note typed
     * in row i.
     */
    ArrayList<SellPiao> strlist = new ArrayList<SellPiao>();

    public SellPiaoItemAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<SeatListInfo>();
    }

    /**
     * list must be non-null, because a null list throws at list.size(). One empty SellPiao is
     * appended per seat so that strlist.get(position) is valid for every row.
     */
    public void setList(ArrayList<SeatListInfo> list, int huodongId) {
        this.list = list;
        this.huodongId = huodongId;
        for (int i = 0 ; i<list.size(); i++){
            SellPiao sellPiao = new SellPiao();
            strlist.add(sellPiao);
        }
    }

    /**
     * Stores the user type sent as "type" and the phone number shown in the confirm dialog.
     */
    public void setUser(int userType, String mobile_phone) {
        this.userType = userType;
        this.mobile_phone = mobile_phone;
    }
    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sell_piao_item1, null);

            holder.piao_mian_price = (TextView) convertView.findViewById(R.id.piao_mian_price);
            holder.piao_add = (Button) convertView.findViewById(R.id.sell_count_add);
            holder.piao_sub = (Button) convertView.findViewById(R.id.sell_count_sub);
            holder.sell = (Button) convertView.findViewById(R.id.bt_next);
            holder.piao_count = (EditText) convertView.findViewById(R.id.sell_count_edit);
            holder.beizhu = (EditText) convertView.findViewById(R.id.beizhu_edit);
            holder.sell_price = (EditText) convertView.findViewById(R.id.piao_price);
            convertView.setTag(holder);
        } else {
            if (list.get(position).getMinPrice() == ((ViewHolder) convertView.getTag()).piao_mian_price.getText().toString().trim()) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // In this branch the recycled view is dropped, and a new row and holder are built
                // in the same way as for a null convertView.
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.sell_piao_item1, null);

                holder.piao_mian_price = (TextView) convertView.findViewById(R.id.piao_mian_price);
                holder.piao_add = (Button) convertView.findViewById(R.id.sell_count_add);
                holder.piao_sub = (Button) convertView.findViewById(R.id.sell_count_sub);
                holder.sell = (Button) convertView.findViewById(R.id.bt_next);
                holder.piao_count = (EditText) convertView.findViewById(R.id.sell_count_edit);
                holder.beizhu = (EditText) convertView.findViewById(R.id.beizhu_edit);
                holder.sell_price = (EditText) convertView.findViewById(R.id.piao_price);
                convertView.setTag(holder);
            }
        }
        SeatListInfo seatListInfo = list.get(position);
        if (seatListInfo != null) {
            // A touch release on the price field records this row, so the focus code below can put
            // focus back on it at the next bind.
            holder.sell_price.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction()== MotionEvent.ACTION_UP){
                        index = position;
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and places the cursor.
                    return false;
                }
            });

            holder.beizhu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction()== MotionEvent.ACTION_UP){
                        index1 = position;
                    }
                    return false;
                }
            });
            // Final copy of the holder, so the anonymous listeners below can reach this row's
            // views.
            final ViewHolder  holder1 = holder;
            holder.beizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change to the note copies the trimmed text into this row's draft, so
                    // the text survives recycling.
                    strlist.get(position).setBeizhu(holder1.beizhu.getText().toString().trim());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            holder.piao_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the draft count in step with the count field, including changes made
                    // by the plus and minus buttons.
                    strlist.get(position).setSell_count(holder1.piao_count.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // setOnTouchListener keeps a single listener, so this replaces the note listener set
            // above with one that has the same effect.
            holder.beizhu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        index1 = position;
                    }
                    return false;
                }
            });
            holder.sell_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the draft price in step with the price field for this row.
                    strlist.get(position).setSell_price(holder1.sell_price.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Puts this row's saved draft back into the fields. These setText calls fire the
            // watchers, which write the same values back into strlist.
            holder.beizhu.setText(strlist.get(position).getBeizhu());
            holder.piao_count.setText(strlist.get(position).getSell_count());
            holder.sell_price.setText(strlist.get(position).getSell_price());


            // Focus and cursors are cleared on every bind, then restored below only on the row
            // that was last touched, so a recycled view does not keep focus from another row.
            holder.sell_price.clearFocus();
            holder.sell_price.setCursorVisible(false);
            holder.beizhu.clearFocus();
            holder.beizhu.setCursorVisible(false);
            if (index != -1){
                if (index == position){
                    holder.sell_price.requestFocus();
                    holder.sell_price.setCursorVisible(true);
                }
            }
            if (index1 != -1){
                if (index1 == position){
                    holder.beizhu.requestFocus();
                    holder.beizhu.setCursorVisible(true);
                }
            }
            // Shows the face price as given, with no currency prefix, unlike the dialog.
            holder.piao_mian_price.setText(seatListInfo.getMinPrice());
            holder.piao_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count field must hold an integer; empty or non-digit text is ignored.
                    int cunt;
                    try {
                        cunt = Integer.parseInt(holder1.piao_count.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Adds one to the parsed count; for example, "2" becomes "3", and the count
                    // watcher then stores "3" in the draft.
                    holder1.piao_count.setText((cunt + 1) + "");
                }
            });
            holder.piao_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int cunt;
                    try {
                        cunt = Integer.parseInt(holder1.piao_count.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A count of 1 is not lowered and shows a toast instead; for example, "3"
                    // becomes "2", while "1" stays "1".
                    if (cunt != 1) {
                        holder1.piao_count.setText((cunt - 1) + "");
                    } else {
                        UHelper.showToast(mContext, "出售的票数不能小于0");
                    }

                }
            });
            holder.sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty price stops the sale before any dialog is built.
                    if (TextUtils.isEmpty(holder1.sell_price.getText().toString())) {
                        UHelper.showToast(mContext, "售价不能为空，请重新填写");
                        return;
                    }

                    // The count must be non-empty and greater than 0. The price was only
                    // checked for emptiness, so non-numeric text is rejected when parsed below.
                    if (!TextUtils.isEmpty(holder1.piao_count.getText().toString()) && Integer.parseInt(holder1.piao_count.getText().toString()) > 0) {
                        // Records the tier id for the confirm handler, which reads this field when
                        // it sends the request.
                        piaoId = list.get(position).getPiaoId();
                        LinearLayout sell_message = (LinearLayout) View.inflate(mContext, R.layout.sell_piao_message1, null);
                        final Button btn_queding = (Button) sell_message.findViewById(R.id.btn_queding);
                        final Button btn_quxiao = (Button) sell_message.findViewById(R.id.btn_quxiao);
                        final TextView tv_piao_mian_price = (TextView) sell_message.findViewById(R.id.tv_piao_mian_price);
                        final TextView tv_sell_count = (TextView) sell_message.findViewById(R.id.tv_sell_count);
                        final TextView tv__sell_price = (TextView) sell_message.findViewById(R.id.tv_sell_price);
                        final TextView tv_sell_total_price = (TextView) sell_message.findViewById(R.id.tv_sell_total_price);
                        final TextView tv_mobile_phone = (TextView) sell_message.findViewById(R.id.tv_mobile_phone);
                        final TextView tv_beizhu = (TextView) sell_message.findViewById(R.id.tv_beizhu);
                        // The dialog repeats the face price and the sale price with the RMB
                        // prefix, along with the count and the note as they are at this moment.
                        tv_piao_mian_price.setText(mContext.getString(R.string.yw_RMB) + holder1.piao_mian_price.getText());
                        tv_sell_count.setText(holder1.piao_count.getText());
                        tv__sell_price.setText(mContext.getString(R.string.yw_RMB) + holder1.sell_price.getText());
                        BigDecimal price_value;
                        try {
                            price_value = new BigDecimal(holder1.sell_price.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            UHelper.showToast(mContext, "售价无效，请重新填写");
                            return;
                        }
                        // The count already passed Integer.parseInt above, so this BigDecimal
                        // conversion accepts the same text.
                        BigDecimal count_value = new BigDecimal(holder1.piao_count.getText().toString().trim());
                        // Total is price times count in exact decimal. For example, 12.5 * 3 shows
                        // as the RMB prefix plus "37.5".
                        tv_sell_total_price.setText(mContext.getString(R.string.yw_RMB) + price_value.multiply(count_value).doubleValue());
                        tv_mobile_phone.setText(mobile_phone);
                        tv_beizhu.setText(holder1.beizhu.getText());

                        //设置弹框，使button生效
                        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext).setView(sell_message);
                        // show() builds and displays the dialog and returns it, so both buttons
                        // can dismiss it.
                        final AlertDialog alertDialog = mDialog.show();
                        btn_queding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();

                                // Any earlier sale request still held is cancelled before a new
                                // one is posted.
                                if (requestHandle != null)
                                    requestHandle.cancel(true);

                                // Starts from the app's default parameters and adds the sale
                                // fields.
                                RFRequestParams params = RequestParamsUtils.getDefault(mContext);
                                params.put("type",userType);
                                params.put("huodong_id", huodongId);
                                params.put("piao_id",piaoId);
                                params.put("price",holder1.sell_price.getText().toString().trim());
                                // The count comes from the dialog's copy, while the price is read
                                // again from the row field when confirm is tapped.
                                params.put("nums",tv_sell_count.getText().toString().trim());
                                params.put("beizhu",tv_beizhu.getText().toString().trim());
                                mHttpClient.post(mContext, Constant.SURE_SELL_PIAO, params,
                                        new RFRequestCallBack<JsonUtils>(mContext) {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                                                // Only the code "101" counts as success; any other
                                                // code shows the server's message.
                                                if ("101".equals(response.getCode())){
                                                    UHelper.showToast(mContext, R.string.commit_succssed);
                                                    // Resets the row to a count of 1 with an empty note
                                                    // and price. The watchers copy these values into
                                                    // strlist, so the saved draft is cleared too.
                                                    holder1.piao_count.setText("1");
                                                    holder1.beizhu.setText("");
                                                    holder1.sell_price.setText("");
                                                } else {
                                                    UHelper.showToast(mContext, response.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                                                // Shows the raw failure response text as the toast.
                                                UHelper.showToast(mContext, response);
                                            }
                                        });
                            }
                        });
                        btn_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog; no request is sent and the row's
                                // input is kept.
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        // Reached when the count is empty or not above 0.
                        UHelper.showToast(mContext, "请有效的售票数量");
                    }

                }
            });
        }

        return convertView;
    }

    /**
     * Static holder for one form row's views, reused through the view tag.
     */
    private static class ViewHolder {
        private TextView piao_mian_price;
        private Button piao_add;
        private Button piao_sub;
        private EditText piao_count;
        private Button sell;
        private EditText beizhu;
        private EditText sell_price;
    }


}
