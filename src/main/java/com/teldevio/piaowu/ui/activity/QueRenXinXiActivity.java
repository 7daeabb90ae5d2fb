/*
 * Confirms and pays for a ticket purchase. A post with the chudan_id and seller_type loads the
 * ticket and fills the screen. The user then picks a quantity, self-pickup (with a list of pickup
 * points) or express delivery (which adds a fee), and a payment method. On submit, the order is
 * posted to the shopping cart endpoint, then to the create-order endpoint, and then its details
 * are fetched and handed to the chosen payment helper. The piao, TiPiao_Type, kuaiDi, orderMoney,
 * zhifu and orderId fields carry state between these steps. The price and pickup handlers read
 * piaoInfo, so they depend on the first request having succeeded.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CustomListView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.AppManagerUtils;
import com.project.utils.CheckTelEmail;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.ZiTiDianAdapter;
import com.teldevio.piaowu.alipay.SignUtils;
import com.teldevio.piaowu.entity.ContactInfo;
import com.teldevio.piaowu.entity.OrderDetail;
import com.teldevio.piaowu.entity.PiaoDetail;
import com.teldevio.piaowu.entity.PiaoInfo;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.entity.ZiTiDianInfo;
import com.teldevio.piaowu.unionpay.UnionPayUtils;
import com.teldevio.piaowu.wxapi.WXPayUtils;
import com.teldevio.piaowu.yaopiaopay.YaoPiaoPay;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 确认信息：选择提票方式（自提或快递）、购买数量和支付方式，提交订单并支付
 */
public class QueRenXinXiActivity extends UIParent implements View.OnClickListener {

	// 票详情
	private PiaoDetail piaoDetail;
	/**
	 * Set only by a successful getPiaoInfo response; it stays null before that, and the price,
	 * pickup and order methods all dereference it.
	 */
	private PiaoInfo piaoInfo;
	/**
	 * Replaced by refreshUserInfo on every onResume with the server's copy of the current user.
	 */
	private User user;

	private Toolbar toolbar;
	private ImageView im_backgroud;

	/**
	 * The views on this line and the next are declared but never looked up in initView.
	 */
	private ImageView im_back, im_search, im_groud, im_date, im_more;
	private TextView iv_title;
	// 加减
	private ImageView jian, jia;
	/**
	 * number shows the chosen quantity, and money shows the total whose trimmed text becomes
	 * orderMoney.
	 */
	private TextView number, money;
	// 快递方式
	private ImageView ziti, kuaidi;
	private ImageView huod_pic;
	private TextView tv_info_name;
	private TextView tv_info_address;
	private TextView tv_stime;
	private TextView tv_etime;
	/**
	 * Shows the ticket's region from getQuYu.
	 */
	private TextView piao_address_tv;// 票地址
	/**
	 * Shows the ticket provider, or the yaopiaoma string when the provider is "0".
	 */
	private TextView private_tv;// 票来源

	private TextView tv_date;
	private TextView tv_address;
	private TextView tv_register;
	private EditText input_name, input_phone;
	// 动态View
	private LinearLayout people_detailmessage;
	/**
	 * Made visible once a delivery method has been chosen.
	 */
	private LinearLayout order_detail_layout;
	/**
	 * The "fill in contact" prompt, shown for express delivery while isFirst is true; it is
	 * replaced by layout_contact_info once a contact has been returned.
	 */
	private LinearLayout people_message;
	private CustomListView customListView;
	private LinearLayout layout_parent, layout_but;

	// 价格
	private TextView goods_price_tv;
	private TextView money_tv;

	/**
	 * ziti_info_layout holds the pickup point list, and layout_contact_info shows the chosen
	 * express contact; the two are toggled against each other.
	 */
	private LinearLayout ziti_info_layout, layout_contact_info;
	/**
	 * yunfei_layout shows the shipping fee row, and it is visible only while express delivery is
	 * selected.
	 */
	private RelativeLayout ziti_layout, kuaidi_layout, yunfei_layout;

	private TextView contact_name_tv, contact_phone_tv, contact_address_tv;

	private TextView tijiao;

	/**
	 * Renders zList and reports the pickup contact name and phone typed into its rows back through
	 * callbacks.
	 */
	private ZiTiDianAdapter zAdapter;
	/**
	 * Created empty in initTop and replaced wholesale by each pickup list response.
	 */
	private ArrayList<ZiTiDianInfo> zList;

	/**
	 * A single progress dialog shared by the ticket info and create-order requests.
	 */
	private ProgressDialog dialog;
	/**
	 * One handle per request kind; each method cancels its previous handle before posting again,
	 * so at most one request of each kind is in flight.
	 */
	private RequestHandle requestHandle,requestHandleZiTi,requestHandleOrder,requestHandleCreate,requestHandleDetail,requestHandleUser;

	/**
	 * Read from the "piaoinfo" intent extra; -1 when missing, which stops initView from running.
	 */
	private int PiaoId;// 传递的参数Id，作为chudan_id传给服务器
	/**
	 * Upper limit for piao, taken from the server's total ticket count.
	 */
	private int piaoNum;// 票总数
	/**
	 * Starts at 1. It is clamped to at least 1 and at most piaoNum, except that it becomes 0 when
	 * piaoNum is 0.
	 */
	private int piao = 1;// 默认数量
	/**
	 * 0.0 for self-pickup and 10.0 for express; it is added to the total only while TiPiao_Type is
	 * 2.
	 */
	private double kuaiDi;// 快递费用
	private boolean isOK = true;
	private boolean isXuan = true;

	private String name;
	private String phone;
	/**
	 * Filled from the adapter's name callback and required when submitting a self-pickup order.
	 */
	private String contactNameZiTi;
	/**
	 * Filled from the adapter's phone callback and checked with CheckTelEmail before a self-pickup
	 * order is submitted.
	 */
	private String contactPhoneZiTi;
	/**
	 * Time and address of the currently selected pickup point, which defaults to the first item of
	 * each loaded list.
	 */
	private String ziTiDate;
	private String ziTiAddress;

	/**
	 * Chosen by clickZiTiInfo (1) or setKuaiDiInfo (2). While it is still -1,
	 * CommitOrderToShoppingCar refuses to submit.
	 */
	private int TiPiao_Type = -1;// 提取电子票的类型 1是自提，2是快递 -1未设置
	/**
	 * From the "sell_type" extra. A value of 2 locks the quantity at 1: piaoNumJian does nothing
	 * and addNumJia only shows a toast.
	 */
	private int sellType = -1;// 出售类型

	/**
	 * 联系人信息获取请求码
	 */
	private static int GET_CONTACT_INFO = 2002;
	/**
	 * 是否是默认状态
	 */
	private boolean isFirst = true;

	/**
	 * Built from the contact picker's result and required for express orders; null until a contact
	 * has been returned.
	 */
	private ContactInfo contactInfo;

	private LinearLayout pay_weixin_layout, pay_alipay_layout,
			pay_yinl_layout, pay_qianb_layout;
	private ImageView weixin_im, alipay_im, yinl_im, qianb_im;

	/**
	 * Payment method codes shared by setPayType, commiteInfo and commit; zhifu stays -1 until a
	 * method is tapped.
	 */
	private final int ZHIFU_WEIXIN = 1;
	private final int ZHIFU_ZHIFUBAO = 2;
	private final int ZHIFU_WANGYIN = 3;
	private final int ZHIFU_QIANB = 4;
	private int zhifu = -1;

	/**
	 * Order details fetched after creation; commit reads its trade number from here.
	 */
	private OrderDetail order;

	private UnionPayUtils unionPayUtils;

	private YaoPiaoPay yaoPiaoPay;

	// 订单号、金额
	private int orderId;
	/**
	 * The displayed total as text, sent as zongjia and saved to preferences so onActivityResult
	 * can restore the money view.
	 */
	private String orderMoney;
	private boolean isOpen;

	private SignUtils signUtils;

	private WXPayUtils wxPayUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both intent extras must be non-negative; otherwise initView never runs, so no listeners
		// are set and no request is sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queren);
		PiaoId = getIntent().getIntExtra("piaoinfo", -1);
		sellType = getIntent().getIntExtra("sell_type", -1);
		if (PiaoId >= 0 && sellType >= 0) {
			initView();
		}

	}

	// 初始化控件
	private void initView() {

		people_message = (LinearLayout) findViewById(R.id.people_message);
		order_detail_layout = (LinearLayout) findViewById(R.id.order_detail_layout);
		customListView = (CustomListView) findViewById(R.id.customlistView);
		// 提票包括自提和快递
		ziti = (ImageView) findViewById(R.id.ziti);// 自提/选择
		kuaidi = (ImageView) findViewById(R.id.kuaidi);// 快递／选择

		ziti_layout = (RelativeLayout) findViewById(R.id.ziti_layout);
		kuaidi_layout = (RelativeLayout) findViewById(R.id.kuaidi_layout);
		// 联系人信息
		layout_contact_info = (LinearLayout) findViewById(R.id.layout_contact_info);
		contact_name_tv = (TextView) findViewById(R.id.contact_name_tv);
		contact_phone_tv = (TextView) findViewById(R.id.contact_phone_tv);
		contact_address_tv = (TextView) findViewById(R.id.contact_address_tv);

		ziti_info_layout = (LinearLayout) findViewById(R.id.ziti_info_layout);
		// 加减
		jian = (ImageView) findViewById(R.id.jian);
		jia = (ImageView) findViewById(R.id.jia);
		number = (TextView) findViewById(R.id.number);
		money = (TextView) findViewById(R.id.money);
		goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);

		// piaInfo
		huod_pic = (ImageView) findViewById(R.id.huod_pic);
		tv_info_name = (TextView) findViewById(R.id.tv_info_name);
		tv_info_address = (TextView) findViewById(R.id.tv_info_address);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_etime = (TextView) findViewById(R.id.tv_etime);

		money_tv = (TextView) findViewById(R.id.money_tv);// 金额
		// 快递单独显示
		yunfei_layout = (RelativeLayout) findViewById(R.id.yunfei_layout);

		tijiao = (TextView) findViewById(R.id.tijiao);

		// 支付方式
		pay_weixin_layout = (LinearLayout) findViewById(R.id.pay_weixin_layout);
		pay_alipay_layout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
		pay_yinl_layout = (LinearLayout) findViewById(R.id.pay_yinl_layout);
		pay_qianb_layout = (LinearLayout) findViewById(R.id.pay_qianb_layout);
		weixin_im = (ImageView) findViewById(R.id.weixin_im);
		alipay_im = (ImageView) findViewById(R.id.alipay_im);
		yinl_im = (ImageView) findViewById(R.id.yinl_im);
		qianb_im = (ImageView) findViewById(R.id.qianb_im);

		piao_address_tv = (TextView) findViewById(R.id.piao_address_tv);
		private_tv = (TextView) findViewById(R.id.private_tv);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		layout_but = (LinearLayout) findViewById(R.id.layout_but);
		// 初始化支付工具
		signUtils = new SignUtils(this);
		wxPayUtils = new WXPayUtils(this);
		unionPayUtils = new UnionPayUtils(this);

		yaoPiaoPay = new YaoPiaoPay(this);
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.waiting_for_minutes));
		// 点击设置
		initSetViewClick();
		// 初始化top
		initTop();
		// 获取piaoinfo信息的填充
		initPiaoInfo();
		// 设置自提点的点击事件//设置数据显示
		zAdapter = new ZiTiDianAdapter(this);
		// The row id is used as the index into zList. Each item whose id differs from the tapped
		// one is cleared, and the matching item is selected and its time and address recorded.
		customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				ZiTiDianInfo info = zList.get((int) id);
				if (info != null) {
					for (int i = 0; i < zList.size(); i++) {
						ZiTiDianInfo ziTiDian = zList.get(i);
						if (info.getId() != ziTiDian.getId()) {
							ziTiDian.setSelect(false);
						} else {
							info.setSelect(true);
							ziTiDate = info.getTime();
							ziTiAddress = info.getAddress();
						}
					}
					zAdapter.notifyDataSetChanged();

				}
			}
		});

		// 设置姓名点击回调
		zAdapter.setCantactNameCallBackListener(new ZiTiDianAdapter.CantactNameCallBackListener() {

			@Override
			public void CantactName(String name) {
				if (!TextUtils.isEmpty(name)) {
					contactNameZiTi = name;
				}
			}
		});
		// Like the name callback, an empty phone keeps the previous value.
		zAdapter.setCantactPhoneCallBackListener(new ZiTiDianAdapter.CantactPhoneCallBackListener() {

			@Override
			public void CantactPhone(String phone) {
				if (!TextUtils.isEmpty(phone)) {
					contactPhoneZiTi = phone;
				}
			}
		});
		// 设置支付回调
		setPayForCallBack();
	}

	/**
	 * 获取票信息并显示数量
	 */
	private void initPiaoInfo() {
		// The request is asynchronous, so number first shows the default 1 and may later be set to
		// 0 by the response.
		getPiaoInfo();
		number.setText(piao + "");
	}

	/**
	 * 自提点改为listveiw 默认数据
	 */
	private void setMoRenZiTiD() {
		// 数据集合
		for (int i = 0; i < zList.size(); i++) {
			// 默认第一项
			if (i == 0) {
				ZiTiDianInfo info = zList.get(i);
				info.setSelect(true);
				ziTiDate = info.getTime();
				ziTiAddress = info.getAddress();
			}

		}
		zAdapter.setList(zList);
		customListView.setAdapter(zAdapter);
		zAdapter.notifyDataSetChanged();

	}

	/**
	 * 标题栏设置
	 */

	private void initTop() {
		// Back navigation simply finishes this screen; the title comes from the querenxinxi
		// string.
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		// Setting Navigation Icon
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Setting toolbar title
		toolbar.setTitle(getResources().getString(R.string.querenxinxi));
		zList = new ArrayList<>();
	}

	/**
	 * 设置点击事件
	 */

	private void initSetViewClick() {
		// All selection, quantity, submit and payment views share this activity's onClick.
		jian.setOnClickListener(this);
		jia.setOnClickListener(this);
		ziti.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		people_message.setOnClickListener(this);

		ziti_layout.setOnClickListener(this);
		kuaidi_layout.setOnClickListener(this);
		layout_contact_info.setOnClickListener(this);
		// 支付
		pay_weixin_layout.setOnClickListener(this);
		pay_alipay_layout.setOnClickListener(this);
		pay_yinl_layout.setOnClickListener(this);
		pay_qianb_layout.setOnClickListener(this);
	}

	/**
	 * 获取自提点默认
	 */
	private void getZiTiDianInfo() {

		// Reads the first list item directly, so zList must hold at least one entry.
		ZiTiDianInfo info = zList.get(0);
		if (info != null) {
			ziTiDate = info.getTime();
			ziTiAddress = info.getAddress();
		}

	}

	/**
	 * 设置支付成功回调
	 */
	private void setPayForCallBack() {

		// Every outcome of every payment helper, including errors and cancellation, leads to
		// setIntent, so the screen is left whatever the payment result.
		wxPayUtils.setOnBuySuccessCallback(new WXPayUtils.OnBuySuccessCallback() {
			@Override
			public void onBuySuccess() {
				setIntent();
			}

			@Override
			public void onBuyError() {
				setIntent();
			}
		});

		unionPayUtils.setUnionPayForTypeCallBackListener(new UnionPayUtils.UnionPayForTypeCallBack() {

			@Override
			public void setPayForSuccess() {
				setIntent();
			}

			@Override
			public void setPayForFail() {
				setIntent();
			}

			@Override
			public void setCancel() {
				setIntent();
			}
		});

		signUtils.setAliPayCallBackListener(new SignUtils.AliPayCallBack() {

			@Override
			public void PayForSuccess() {
				setIntent();
			}

			@Override
			public void PayForFaild() {
				setIntent();
			}
		});

		yaoPiaoPay.setYaoPiaoPayCallBackListener(new YaoPiaoPay.YaoPiaoPayForCallBack() {

			@Override
			public void PayForSuccess() {

				setIntent();
			}

			@Override
			public void PayForFaild() {

				setIntent();
			}
		});
	}

	/**
	 * 设置支付成功或者失败，回调跳转
	 */
	private void setIntent() {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and closes
		// the activities above it, this one included.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Stores a true flag under the alipay_name preferences after any payment outcome.
		SharePreferencesUtils.saveBoolean(this, "alipay_name", "alipay_KEY",
				true);
	}

	/**
	 * 返回界面时刷新用户信息
	 */
	@Override
	protected void onResume() {
		// Runs on every return to this screen, for example after the contact picker or wallet
		// creation.
		super.onResume();
		refreshUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();

	};

	// 创建的点击事件
	@Override
	public void onClick(View v) {
		// The payment cases highlight the chosen icon with setPayType and then record the choice
		// in zhifu for commiteInfo.
		switch (v.getId()) {
			// 确认提票
			case R.id.tijiao:
				commiteInfo();
				break;
			// 获取联系人数据
			case R.id.layout_contact_info:
				// Both contact entry points use the same request code, which onActivityResult
				// compares against the result code.
				Intent cIntent1 = new Intent(this, ContactPersonActivity.class);
				startActivityForResult(cIntent1, GET_CONTACT_INFO);

				break;
			case R.id.ziti_layout:
			case R.id.ziti:
				clickZiTiInfo();
				break;
			case R.id.kuaidi_layout:
			case R.id.kuaidi:
				// 快递
				setKuaiDiInfo();
				break;

			// 支付方式

			case R.id.pay_weixin_layout:
				setPayType(ZHIFU_WEIXIN);
				zhifu = ZHIFU_WEIXIN;
				break;
			case R.id.pay_alipay_layout:
				setPayType(ZHIFU_ZHIFUBAO);
				zhifu = ZHIFU_ZHIFUBAO;
				break;
			case R.id.pay_yinl_layout:
				setPayType(ZHIFU_WANGYIN);
				zhifu = ZHIFU_WANGYIN;
				break;
			case R.id.jian:
				piaoNumJian();
				break;

			case R.id.jia:
				addNumJia();
				break;

			// 去填写定单
			case R.id.people_message:
				// 填充地址信息
				Intent cIntent = new Intent(this, ContactPersonActivity.class);
				// isFirst is cleared so later delivery toggles swap against layout_contact_info
				// instead of this prompt. orderMoney is saved so onActivityResult can restore the
				// total.
				startActivityForResult(cIntent, GET_CONTACT_INFO);
				isFirst = false;
				// 保存订单金额
				SharePreferencesUtils.saveString(this, "order_price",
						"order_price_name_key", orderMoney);

				break;
			// No break here: control falls into default, which only breaks.
			case R.id.pay_qianb_layout:
				setPayType(ZHIFU_QIANB);
				zhifu = ZHIFU_QIANB;
			default:
				break;

		}

	}

	/**
	 * 减少数量
	 */
	private void piaoNumJian() {
		// For sellType 2 the quantity is fixed, so the tap is ignored. If piaoNum is 0, piao
		// becomes 0; otherwise it drops by one but never below 1 (3 becomes 2, 1 stays 1).
		if (sellType != 2) {
			if (piaoNum == 0) {
				piao = piaoNum;
			} else {
				if (piao <= 1) {
					piao = 1;
				} else {
					--piao;
				}
			}
			number.setText(piao + "");
			if (TiPiao_Type == 1) {// 自提
				// Self-pickup total is the minimum price times the quantity, for example "25.5" ×
				// 2 formats as 51.00.
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(mon * piao) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon * piao) + "");
				orderMoney = money.getText().toString().trim();
			} else if (TiPiao_Type == 2) {// 快递
				// Express adds the fee to the total only. With "25.5" × 2 and kuaiDi 10,
				// goods_price_tv shows 51.00 and money shows 61.00.
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				mon = mon * piao;
				Double total = mon + kuaiDi;
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(total) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon) + "");
				orderMoney = money.getText().toString().trim();
			} else {// 默认显示
				// No delivery method has been chosen yet, so no fee is added.
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(mon * piao) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon * piao) + "");
				orderMoney = money.getText().toString().trim();
			}

		}
	}

	/**
	 * 添加数量
	 */
	private void addNumJia() {
		// Increments first and then clamps. With piaoNum 3 and piao 3, piao becomes 4 and is reset
		// to 3 with a toast. If piaoNum is 0, piao ends at 0.
		if (sellType != 2) {
			piao++;
			if (piao > piaoNum) {
				piao = piaoNum;
				APPUtils.showToast(getApplicationContext(), getString(R.string.piao_num_total));
			}
			number.setText(piao + "");
			if (TiPiao_Type == 1) { // 自提
				// The totals are recomputed exactly as in piaoNumJian, so orderMoney always
				// follows the latest quantity and delivery choice.
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(mon * piao) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon * piao) + "");
				orderMoney = money.getText().toString().trim();
			} else if (TiPiao_Type == 2) { // 快递
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				mon = mon * piao;
				Double total = mon + kuaiDi;
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(total) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon) + "");
				orderMoney = money.getText().toString().trim();
			} else {// 默认显示
				Double mon = Double.parseDouble(piaoInfo.getMinPrice());
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				money.setText(decimalFormat.format(mon * piao) + "");// format
				// 返回的是字符串
				goods_price_tv.setText(decimalFormat.format(mon * piao) + "");
				orderMoney = money.getText().toString().trim();
			}
		} else {
			// For sellType 2 only a toast explains that the quantity is fixed at one.
			APPUtils.showToast(getApplicationContext(), getString(R.string.num_one));
		}
	}

	/**
	 * 自提信息,跟快递进行显示隐藏
	 */
	private void clickZiTiInfo() {
		// Clearing the fee matters because the quantity handlers add kuaiDi whenever TiPiao_Type
		// is 2; here it returns to 0 for pickup.
		kuaiDi = 0.0;// 这个值对money有关系
		money.clearComposingText();
		// 获取自提点列表并显示默认信息
		getZiTiDianList();
		ziti.setImageResource(R.drawable.kuaidi_clcik);
		order_detail_layout.setVisibility(View.VISIBLE);
		yunfei_layout.setVisibility(View.GONE);// 快递显示或者隐藏
		// While isFirst is true, the panel swapped out is the "fill in contact" prompt; after a
		// contact has been picked it is the contact summary.
		if (isFirst) {
			ziti_info_layout.setVisibility(View.VISIBLE);
			if (people_message.getVisibility() == View.VISIBLE) {
				people_message.setVisibility(View.GONE);
				kuaidi.setImageResource(R.drawable.ziti_moren);
			}
		} else {
			// 设置设置显示和隐藏
			ziti_info_layout.setVisibility(View.VISIBLE);
			if (layout_contact_info.getVisibility() == View.VISIBLE) {
				layout_contact_info.setVisibility(View.GONE);
				kuaidi.setImageResource(R.drawable.ziti_moren);
			}
		}
		// 显示金额的变化
		TiPiao_Type = 1;
		// money
		Double mon = Double.parseDouble(piaoInfo.getMinPrice());
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		money.setText(decimalFormat.format(mon * piao) + "");// format
		// 返回的是字符串
		orderMoney = money.getText().toString().trim();
	}

	/**
	 * 快递信息和自提进行显示隐藏
	 */
	private void setKuaiDiInfo() {

		// The fixed 10.0 fee is the kuaiDi that the quantity handlers add while express is
		// selected.
		kuaiDi = 10.0;// 快递费10元
		money.clearComposingText();
		kuaidi.setImageResource(R.drawable.xuanzhong1);
		order_detail_layout.setVisibility(View.VISIBLE);
		yunfei_layout.setVisibility(View.VISIBLE);// 快递显示或者隐藏
		// isFirst decides whether the prompt or the picked contact summary is shown for express.
		if (isFirst) {// 默认情况下快递
			people_message.setVisibility(View.VISIBLE);
			// 隐藏ziti
			if (ziti_info_layout.getVisibility() == View.VISIBLE) {
				ziti_info_layout.setVisibility(View.GONE);
				ziti.setImageResource(R.drawable.weixuanzhong3);
			}
		} else {
			layout_contact_info.setVisibility(View.VISIBLE);
			if (ziti_info_layout.getVisibility() == View.VISIBLE) {
				ziti_info_layout.setVisibility(View.GONE);
				ziti.setImageResource(R.drawable.weixuanzhong3);
			}
		}
		// 价格的变化情况
		TiPiao_Type = 2;
		// money
		Double mon = Double.parseDouble(piaoInfo.getMinPrice());
		mon = mon * piao + kuaiDi;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		money.setText(decimalFormat.format(mon) + "");// format
		// 返回的是字符串
		orderMoney = money.getText().toString().trim();
	}

	/**
	 * 确认相关信息
	 */

	private void commiteInfo() {
		// A payment method must be chosen first.
		if (zhifu < 0) {
			APPUtils.showToast(getApplicationContext(), getString(R.string.choose_pay_type));
			return;
		}
		// WeChat and Alipay need their app installed. With orderId 0, the full cart and create
		// chain runs; once an order exists (orderId > 0), only its details are fetched and paid,
		// so tapping again does not create a second order.
		if (zhifu == ZHIFU_WEIXIN) {// 微信
			if (!AppManagerUtils.isInstalledWXPay(this)) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.not_install_wxpay));
			}
			// 调用微信
			else {
				if (orderId == 0) {
					CommitOrderToShoppingCar(TiPiao_Type, ziTiDate, ziTiAddress);
				} else if (orderId > 0) {
					getOrderDetail(orderId);
				}
			}
		} else if (zhifu == ZHIFU_ZHIFUBAO) {// 支付宝
			if (!AppManagerUtils.isInstalledAlipay(this)) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.not_install_alipay));
			} else {

				// 支付宝支付
				if (orderId == 0) {
					CommitOrderToShoppingCar(TiPiao_Type, ziTiDate, ziTiAddress);
				} else if (orderId > 0) {
					getOrderDetail(orderId);
				}

			}

		} else if (zhifu == ZHIFU_WANGYIN) {// 银联支付
			// UnionPay always runs the cart and create chain, even if orderId is already set.
			CommitOrderToShoppingCar(TiPiao_Type, ziTiDate, ziTiAddress);
		} else if (zhifu == ZHIFU_QIANB) {// 钱包
			// Uses the user cached in the application, not the refreshed user field. A wallet
			// value of 1 shows the create-wallet dialog, and a null user does nothing.
			User user = ((ClientApp) getApplication()).getUser_2();
			if (user != null) {
				if (user.getWallet() == 1) {
					// 提醒创建钱包
					CreatQianBaoDialog();
				} else {
					// 创建订单，钱包支付
					CommitOrderToShoppingCar(TiPiao_Type, ziTiDate, ziTiAddress);
				}
			}

		}
	}

	/**
	 * 设置支付方式setPayType
	 *
	 * @param i 支付方式
	 */
	private void setPayType(int i) {
		// Exactly one of the four icons shows the selected drawable; unknown values leave all
		// icons unchanged.
		switch (i) {
			case ZHIFU_WEIXIN:// 微信
				weixin_im.setImageResource(R.drawable.queren_pay_click);
				alipay_im.setImageResource(R.drawable.queren_non_click);
				yinl_im.setImageResource(R.drawable.queren_non_click);
				qianb_im.setImageResource(R.drawable.queren_non_click);
				break;
			case ZHIFU_ZHIFUBAO:// 支付宝
				weixin_im.setImageResource(R.drawable.queren_non_click);
				alipay_im.setImageResource(R.drawable.queren_pay_click);
				yinl_im.setImageResource(R.drawable.queren_non_click);
				qianb_im.setImageResource(R.drawable.queren_non_click);
				break;
			case ZHIFU_WANGYIN:// 网银
				weixin_im.setImageResource(R.drawable.queren_non_click);
				alipay_im.setImageResource(R.drawable.queren_non_click);
				yinl_im.setImageResource(R.drawable.queren_pay_click);
				qianb_im.setImageResource(R.drawable.queren_non_click);
				break;
			case ZHIFU_QIANB:// 钱包
				weixin_im.setImageResource(R.drawable.queren_non_click);
				alipay_im.setImageResource(R.drawable.queren_non_click);
				yinl_im.setImageResource(R.drawable.queren_non_click);
				qianb_im.setImageResource(R.drawable.queren_pay_click);
				break;

			default:
				break;
		}
	}

	/**
	 * 处理返回数据设置联系人信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Contact data is loaded only when the result code equals GET_CONTACT_INFO (2002). Any
		// other result restores isFirst, so the prompt path is used again.
		if (resultCode == GET_CONTACT_INFO) {
			setContacterData();
		} else {
			isFirst = true;
		}
		// The saved price is used only when orderMoney is empty.
		String price = SharePreferencesUtils.getString(this, "order_price",
				"order_price_name_key", "");
		money.setText(TextUtils.isEmpty(orderMoney) ? price : orderMoney);
		// Every activity result is also passed to the UnionPay helper so it can handle its own
		// payment result.
		unionPayUtils.onActivityResult(requestCode, requestCode, data);

	}

	/**
	 * 从shared中读取联系人姓名、电话、邮编和地址并显示
	 */
	private void setContacterData() {

		// 显示layout
		layout_contact_info.setVisibility(View.VISIBLE);
		// Swaps the prompt for the contact summary, then reads the picked contact from the
		// select_contact preferences, where missing keys give empty strings.
		people_message.setVisibility(View.GONE);
		// 获取联系人信息
		String contactName = SharePreferencesUtils.getString(this,
				"select_contact", "select_name", "");
		String contactPhone = SharePreferencesUtils.getString(this,
				"select_contact", "select_phone", "");
		String contactYouB = SharePreferencesUtils.getString(this,
				"select_contact", "select_youb", "");
		String contactAddress = SharePreferencesUtils.getString(this,
				"select_contact", "select_address", "");
		contact_name_tv.setText(contactName);
		contact_phone_tv.setText(contactPhone);
		contact_address_tv.setText(contactAddress);
		contactInfo = saveContactInfo(contactName, contactPhone, contactYouB,
				contactAddress);
	}

	/**
	 * 保存联系人信息
	 *
	 * @param name     名字
	 * @param phone    电话
	 * @param youB     邮编
	 * @param address  地址
	 * @return 联系人信息对象
	 *
	 */
	private ContactInfo saveContactInfo(String name, String phone, String youB,
										String address) {
		// Only builds the object that express orders read; nothing is stored.
		ContactInfo info = new ContactInfo();
		info.setName(name);
		info.setPhone(phone);
		info.setZipCode(youB);
		info.setAddress(address);

		return info;
	}

	/**
	 * 获取请求piaoInfo的信息
	 */

	private void getPiaoInfo() {

		// Posts the chudan_id and seller_type and shows the shared progress dialog until the
		// response arrives. Across this screen the server code "101" means success; any other code
		// shows the server's message.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("chudan_id", PiaoId);
		params.put("seller_type", sellType);
		requestHandle = mHttpClient.post(this, Constant.PIAO_INFO, params,
				new RFRequestCallBack(this) {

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
					public void onSuccess(int statusCode, Header[] headers,
										  JsonUtils response) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						String code = response.getCode();
						if (code.equals("101")) {
							// The main content and bottom bar appear only after a successful load.
							layout_parent.setVisibility(View.VISIBLE);
							layout_but.setVisibility(View.VISIBLE);
							piaoInfo = response.getEntity("piaoinfo",
									new PiaoInfo());
							if (piaoInfo != null) {
								money.setText(piaoInfo.getMinPrice());
								tv_info_name.setText(piaoInfo.getName());
								tv_info_address.setText(piaoInfo.getAddress());
								ImageLoader.getInstance().displayImage(
										ImageUrlUtils.url(piaoInfo
												.getPicture()),
										huod_pic, RFDisplayImageOptions.buildDefaultOptions());
								String statTime = piaoInfo.getTime();
								String endTime = piaoInfo.getYouXiaoTime();
								// Keeps the part before the first space and swaps hyphens for
								// dots, so a "YYYY-MM-DD hh:mm" value shows as "YYYY.MM.DD".
								statTime = statTime.split(" ")[0].replace(
										"-", ".");
								endTime = endTime.split(" ")[0].replace("-",
										".");
								tv_stime.setText(String.valueOf(statTime));
								tv_etime.setText(String.valueOf(endTime));
								money_tv.setText(piaoInfo.getMinPrice());
								// orderMoney starts as the raw minimum price text, before any
								// quantity or delivery changes.
								orderMoney = money.getText().toString().trim();
								// 票地址
								piao_address_tv
										.setText(piaoInfo.getQuYu());

								// 设置商品价格
								Double mon = Double.parseDouble(piaoInfo
										.getMinPrice());
								DecimalFormat decimalFormat = new DecimalFormat(
										"0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
								goods_price_tv.setText(decimalFormat
										.format(mon * piao) + "");
								// 票来源
								String provide = piaoInfo
										.getPiaoProvide();
								// A provider of "0" shows the yaopiaoma string instead of the raw
								// value.
								if ("0".equals(provide)) {
									private_tv
											.setText(getString(R.string.yaopiaoma));
								} else {
									private_tv.setText(provide);
								}
								// 票的总数量
								piaoNum = piaoInfo.getPiaoTotalNum();
								// With no tickets left, the quantity is forced to 0, so submitting
								// later stops at the no_piao check.
								if (piaoNum == 0) {
									number.setText(piaoNum + "");
									piao = piaoNum;
								}
							}

						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}

				});

	}

	/**
	 * 获取自提点列表
	 */
	private void getZiTiDianList() {
		// Requests only the first page, up to 20 pickup points, for the ticket's huodong_id; this
		// runs on every tap of self-pickup.
		if (requestHandleZiTi != null) {
			requestHandleZiTi.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodong_id", piaoInfo.getHuodong_id());
		params.put("page_index", 1);
		params.put("page_size", 20);
		requestHandleZiTi = mHttpClient.post(this, Constant.ZITI_ADDRESS_INFO, params,
				new RFRequestCallBack(this) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JsonUtils response) {
						String code = response.getCode();
						if (code.equals("101")) {
							// Replaces zList with the new response, so earlier selections are
							// dropped and the first item becomes the default.
							zList = (ArrayList<ZiTiDianInfo>) response
									.getEntityList("zitilist", new ZiTiDianInfo());
							if (zList != null) {
								for (int i = 0; i < zList.size(); i++) {
									// 默认第一项
									if (i == 0) {
										ZiTiDianInfo info = zList.get(i);
										info.setSelect(true);
										ziTiDate = info.getTime();
										ziTiAddress = info.getAddress();
									}
								}
								zAdapter.setList(zList);
								customListView.setAdapter(zAdapter);
								zAdapter.notifyDataSetChanged();
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}
				});
	}

	// 提交订单到购物车
	private void CommitOrderToShoppingCar(final int type, final String date,
										  final String address) {
		// The previous cart request is cancelled before validation, so a rejected tap still
		// cancels one already in flight.
		if (requestHandleOrder != null) {
			requestHandleOrder.cancel(true);
		}
		// A quantity of 0, which happens when piaoNum is 0, is rejected before anything is posted.
		if (piao < 0 || piao == 0) {
			APPUtils.showToast(getApplicationContext(), getString(R.string.no_piao));
			return;
		}

		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodong_id", piaoInfo.getHuodong_id());
		params.put("piao_id", piaoInfo.getPiao_id());
		// nums goes to the cart endpoint as a string, while CreatOrder sends it as an int.
		params.put("nums", piao + "");
		if (type < 0) {
			APPUtils.showToast(getApplicationContext(), getString(R.string.choose_get_piao_type));
			return;
		}
		// Self-pickup requires a selected point, a contact name, and a phone that CheckTelEmail
		// does not rate 0.
		if (type == 1) {
			if (TextUtils.isEmpty(date) || TextUtils.isEmpty(address)) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.no_choose_ziti));
				return;
			}
			if (TextUtils.isEmpty(contactNameZiTi)) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.enter_qupiao_name));
				return;
			}
			if (TextUtils.isEmpty(contactPhoneZiTi)
					|| CheckTelEmail.checkTelEmail(contactPhoneZiTi, this) == 0) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.qupiao_phone));
				return;
			}
			params.put("tipiao_riqi", date);
			params.put("tipiao_address", address);
			params.put("lianxiren", contactNameZiTi);
			params.put("phone", contactPhoneZiTi);
		} else if (type == 2) {
			if (contactInfo == null) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.please_choose_contact));
				return;
			}
			params.put("lianxiren", contactInfo.getName());
			params.put("phone", contactInfo.getPhone());
			params.put("zipcode", contactInfo.getZipCode());
			params.put("address", contactInfo.getAddress());
		}

		params.put("qupiao_type", type + "");
		// zongjia is the displayed total text, so it reflects the last quantity and delivery
		// choice.
		params.put("zongjia", orderMoney);
		requestHandleOrder = mHttpClient.post(this, Constant.COMMIT_ORDER_TO_SHOPPINGCAR, params,
				new RFRequestCallBack(this) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JsonUtils response) {
						String code = response.getCode();
						if (code.equals("101")) {
							// Order creation runs only after the cart accepts the item, using the
							// same type, date and address.
							CreatOrder(type, date, address);
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}
				});

	}

	/**
	 * 创建订单，在提交购物车成功后调用
	 */
	private void CreatOrder(int type, String date, String address) {

		// Sends the same total, quantity and contact data as the cart step, together with the
		// seller id and seller type.
		if (requestHandleCreate != null) {
			requestHandleCreate.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("zongjia", orderMoney);
		params.put("piao_id", piaoInfo.getPiao_id());
		params.put("nums", piao);
		params.put("seller_id", piaoInfo.getChuDanId());
		params.put("seller_type", sellType);
		if (type == 1) {
			params.put("tipiao_riqi", date);
			params.put("tipiao_address", address);
			params.put("lianxiren", contactNameZiTi);
			params.put("phone", contactPhoneZiTi);
		} else if (type == 2) {
			// contactInfo is non-null here because this method is reached only after the express
			// check in CommitOrderToShoppingCar. Contact fields are sent when either the name or
			// the phone is non-empty.
			if (!TextUtils.isEmpty(contactInfo.getName())
					|| !TextUtils.isEmpty(contactInfo.getPhone())) {
				params.put("lianxiren", contactInfo.getName());
				params.put("phone", contactInfo.getPhone());
				params.put("address", contactInfo.getAddress());
			}
		}

		params.put("qupiao_type", type);
		requestHandleCreate = mHttpClient.post(this, Constant.CREAT_ORDER, params, new RFRequestCallBack(QueRenXinXiActivity.this) {
					@Override
					public void onStart() {
						super.onStart();
						// Submit is disabled while the create request runs, and re-enabled on
						// cancel, success, failure or a non-success code.
						tijiao.setEnabled(false);
						if (dialog != null) {
							dialog.show();
						}
					}

					@Override
					public void onCancel() {
						super.onCancel();
						tijiao.setEnabled(true);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						String code = response.getCode();
						if (code.equals("101")) {
							APPUtils.showToast(getApplicationContext(), response.getMsg());
							// Keeping the new order id lets later WeChat or Alipay taps skip
							// creation and go straight to getOrderDetail.
							orderId = response.getInt("id");
							getOrderDetail(orderId);
						} else {
							APPUtils.showToast(getApplicationContext(), response.getMsg());
						}
						tijiao.setEnabled(true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						tijiao.setEnabled(true);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

					}

				}
		);
	}

	/**
	 * Dispatches the fetched order to the helper for the chosen method. Every path uses the
	 * order's trade number from getZy_ddh, so order must already be set by getOrderDetail.
	 */
	private void commit(int type) {
		if (type < 0) {
			APPUtils.showToast(getApplicationContext(), getString(R.string.choose_pay_type));
			return;
		} else {
			switch (type) {
				case ZHIFU_WEIXIN:// 微信
					// 商品名称、交易单号
					String subject = signUtils.getSubject(order);
					String tradeNum = String.valueOf(order.getZy_ddh());
					wxPayUtils.WXPay(subject, tradeNum);

					break;
				case ZHIFU_ZHIFUBAO:// 支付宝
					// 交易单号
					String orderNum = String.valueOf(order.getZy_ddh());
					// 订单名称
					String object = signUtils.getSubject(order);
					// 订单详情
					String goodsDetail = signUtils.getGoodsDetail(order);
					// 总价格
					String totalPrice = signUtils.getGoodsPrice(order);
					signUtils.checkAlipay(orderNum, object, goodsDetail,
							totalPrice);

					break;
				case ZHIFU_WANGYIN:
					String tradeid = String.valueOf(order.getZy_ddh());
					// UnionPay first obtains a transaction number for this trade id; its result
					// comes back through onActivityResult.
					unionPayUtils.getTn(tradeid);
					break;
				case ZHIFU_QIANB:
					// 钱包密码支付
					Intent pIntent = new Intent(this,
							VerificatZhiFuActivity.class);
					pIntent.putExtra("id", order.getZy_ddh());
					pIntent.putExtra("isPayFor", true);
					startActivity(pIntent);

					break;

				default:
					break;
			}
		}

	}

	// 获取订单信息
	private void getOrderDetail(int id) {
		// Fetches the order by id. If it parses, it is paid with the current zhifu; if no order
		// comes back, an invalid-order toast is shown and the screen closes.
		if (requestHandleDetail != null) {
			requestHandleDetail.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("dingdan_id", id);
		requestHandleDetail = mHttpClient.post(this, Constant.ORDER_DETAIL, params,
				new RFRequestCallBack(this) {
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
						String code = response.getCode();
						if (code.equals("101")) {
							order = response.getEntity("dingdan", new OrderDetail());
							if (order != null) {
								commit(zhifu);// 获取订单然后支付
							} else {
								APPUtils.showToast(QueRenXinXiActivity.this, getString(R.string.wuxiao_order));
								finish();
							}
						} else {
							APPUtils.showToast(QueRenXinXiActivity.this, response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}

				});

	}

	/**
	 * 创建钱包的对话框
	 */
	private void CreatQianBaoDialog() {
		// The positive button opens wallet creation and leaves this screen in place, so the user
		// can retry the wallet payment afterwards.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.no_wallet));
		builder.setTitle(getString(R.string.wx_tip));
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// 跳转创建钱包

						Intent intent = new Intent(QueRenXinXiActivity.this,
								CreatQianBaoActivity.class);
						startActivity(intent);

					}
				});
		builder.setNegativeButton(R.string.cancer,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 刷新用户信息
	private void refreshUserInfo() {
		// Needs the user cached in the application to supply the target id. The response replaces
		// only this activity's user field, and failures are silently ignored.
		user = ((ClientApp) getApplication()).getUser_2();
		if (user != null) {
			int targetId = user.getUserId();
			if (requestHandleUser != null) {
				requestHandleUser.cancel(true);
			}
			RFRequestParams params = RequestParamsUtils
					.getDefault(QueRenXinXiActivity.this);
			params.put("targetid", targetId);
			requestHandleUser = mHttpClient.post(QueRenXinXiActivity.this,
					Constant.URN_USER_INFO, params,
					new RFRequestCallBack(QueRenXinXiActivity.this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
							String code = response.getCode();
							if ("101".equals(code)) {
								user = response.getEntity("user", new User());
							} else {
								UHelper.showToast(QueRenXinXiActivity.this, response.getMsg());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

						}
					});
		}
	}
}
