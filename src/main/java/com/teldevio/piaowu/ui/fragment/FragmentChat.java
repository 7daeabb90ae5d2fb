/*
 * Lets the user top up the wallet: they type an amount, pick one of three payment channels and tap
 * the submit text. createChatOrder first asks the server for a top-up order number, then commit
 * hands that number to the chosen channel's helper, which is SignUtils, WXPayUtils or
 * UnionPayUtils. The choice is kept in zhifu, which stays -1 until a channel row is tapped and is
 * also the type sent to the server. Channel results come back through callbacks set in initView:
 * the WXPayUtils and UnionPayUtils results return to MainActivity, while the SignUtils results
 * only reset a stored flag.
 */
package com.teldevio.piaowu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.FragmentParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.alipay.SignUtils;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.unionpay.UnionPayUtils;
import com.teldevio.piaowu.wxapi.WXPayUtils;

import org.apache.http.Header;

public class FragmentChat extends FragmentParent implements View.OnClickListener
{

	private View view;
	private TextView go_to_chat_tv;
	private ImageView weixin_im, alipay_im,yinl_im;
	private LinearLayout pay_weixin_layout, pay_alipay_layout,pay_yinl_layout;
	private EditText chat_money_et;

	/**
	 * These codes are sent to the server as type and select the branch in commit and setPayType.
	 */
	private final int ZHIFU_WEIXIN = 2;
	private final int ZHIFU_ZHIFUBAO = 0;
	private final int ZHIFU_WANGYIN = 1;
	/**
	 * Stays -1 until a channel row is tapped, and createChatOrder refuses negative values.
	 */
	private int zhifu = -1;

	/**
	 * Order number from the last successful order request; commit reads it, so it has to be set
	 * before commit runs.
	 */
	private String orderId;
	private RequestHandle requestHandle;

	private SignUtils signUtils;
	private WXPayUtils wxPayUtils;
	private UnionPayUtils unionPayUtils;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_chat, container, false);
			initView(view);
		} else
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView(View view)
	{
		go_to_chat_tv = (TextView) view.findViewById(R.id.go_to_chat_tv);
		weixin_im = (ImageView) view.findViewById(R.id.weixin_im);
		alipay_im = (ImageView) view.findViewById(R.id.alipay_im);
		yinl_im = (ImageView) view.findViewById(R.id.yinl_im);

		pay_weixin_layout = (LinearLayout) view.findViewById(R.id.pay_weixin_layout);
		pay_alipay_layout = (LinearLayout) view.findViewById(R.id.pay_alipay_layout);
		pay_yinl_layout = (LinearLayout) view.findViewById(R.id.pay_yinl_layout);
		chat_money_et = (EditText) view.findViewById(R.id.chat_money_et);

		pay_weixin_layout.setOnClickListener(this);
		pay_alipay_layout.setOnClickListener(this);
		pay_yinl_layout.setOnClickListener(this);
		go_to_chat_tv.setOnClickListener(this);
		
		signUtils = new SignUtils(getActivity());
		wxPayUtils = new WXPayUtils(getActivity());
		unionPayUtils = new UnionPayUtils(getActivity());
		
		// Both outcomes clear the chat_type flag that commit sets to true when the SignUtils
		// payment starts.
		signUtils.setChatAliPayCallBackListener(new SignUtils.ChatAliPayCallBack()
		{

			@Override
			public void ChatSuccess()
			{
				SharePreferencesUtils.saveBoolean(getActivity(), "chat_type", "chat_name_key", false);
			}

			@Override
			public void ChatFaild()
			{
				SharePreferencesUtils.saveBoolean(getActivity(), "chat_type", "chat_name_key", false);
			}
		});
		
		// Success and error both go back to MainActivity; FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities stacked above an existing MainActivity.
		wxPayUtils.setOnBuySuccessCallback(new WXPayUtils.OnBuySuccessCallback()
		{
			@Override
			public void onBuySuccess()
			{
				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			@Override
			public void onBuyError()
			{
				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// All three outcomes, cancel included, lead back to MainActivity in the same way.
		unionPayUtils.setUnionPayForTypeCallBackListener(new UnionPayUtils.UnionPayForTypeCallBack()
		{
			@Override
			public void setPayForSuccess()
			{
				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			@Override
			public void setPayForFail()
			{
				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
			@Override
			public void setCancel() 
			{
				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result reaching this fragment is passed to UnionPayUtils, whatever its
		// request code.
		unionPayUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.go_to_chat_tv:
			// Uses the last chosen channel; with none chosen zhifu is -1 and createChatOrder only
			// shows a prompt.
			createChatOrder(zhifu);
			break;
		case R.id.pay_weixin_layout:
		{
			setPayType(ZHIFU_WEIXIN);
			zhifu = ZHIFU_WEIXIN;
		}
			break;
		case R.id.pay_alipay_layout:
		{
			setPayType(ZHIFU_ZHIFUBAO);
			zhifu = ZHIFU_ZHIFUBAO;
		}
			break;
		case R.id.pay_yinl_layout:
		{
			setPayType(ZHIFU_WANGYIN);
			zhifu = ZHIFU_WANGYIN;
		}
			break;

		default:
			break;
		}
	}

	// Marks the selected payment method's icon
	private void setPayType(int type)
	{
		switch (type)
		{
		case ZHIFU_ZHIFUBAO:
		{
			weixin_im.setImageResource(R.drawable.queren_non_click);
			alipay_im.setImageResource(R.drawable.queren_pay_click);
			yinl_im.setImageResource(R.drawable.queren_non_click);
		}
			break;
		case ZHIFU_WANGYIN:
		{
			weixin_im.setImageResource(R.drawable.queren_non_click);
			alipay_im.setImageResource(R.drawable.queren_non_click);
			yinl_im.setImageResource(R.drawable.queren_pay_click);
		}
		break;
		case ZHIFU_WEIXIN:
		{
			weixin_im.setImageResource(R.drawable.queren_pay_click);
			alipay_im.setImageResource(R.drawable.queren_non_click);
			yinl_im.setImageResource(R.drawable.queren_non_click);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current orderId to the helper that matches type; an unknown type does nothing.
	 */
	private void commit(int type)
	{
		switch (type)
		{
		case ZHIFU_ZHIFUBAO:
		{
			String subject = this.getSubject();
			String goodsDetail = this.getGoodsDetail();
			String totalPrice = this.getGoodsPrice();
			// This channel receives subject, description and the typed amount; the flag is set
			// after the call starts and is reset by the callbacks in initView.
			signUtils.checkAlipay(String.valueOf(orderId), subject, goodsDetail, totalPrice);
			SharePreferencesUtils.saveBoolean(getActivity(), "chat_type", "chat_name_key", true);
		}
		break;
		case ZHIFU_WANGYIN:
		{
			unionPayUtils.getTn(String.valueOf(orderId));
		}
		break;
		case ZHIFU_WEIXIN:
		{
			// This channel gets only the description text and the order number; no amount is
			// passed from here.
			String subject = this.getGoodsDetail();
			wxPayUtils.WXPay(subject,String.valueOf(orderId));
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the title by putting the amount between two string resources, so an entry of 50 gives
	 * the prefix, then "50", then the suffix. It returns null when the field is empty.
	 */
	public String getSubject()
	{
		String money = chat_money_et.getText().toString().trim();
		if(TextUtils.isEmpty(money))
		{
			return null;
		}
		else
		{
	 		return String.valueOf(getString(R.string.qianbao_chongzhi) + money + getString(R.string.yuan));
		}
	}

	public String getGoodsDetail()
	{
		return String.valueOf(getString(R.string.to_qianbao_chongzhi));
	}
	
	/**
	 * Returns the trimmed field text as entered, with no numeric check here.
	 */
	public String getGoodsPrice()
	{
		String price =  chat_money_et.getText().toString().trim();
		return price;
	}

	private void createChatOrder(final int type)
	{
		// Checks run in order: an empty amount is reported first, then a missing channel, and only
		// after both is a request sent.
		final String chatMoney = chat_money_et.getText().toString().trim();
		if (TextUtils.isEmpty(chatMoney))
		{
			APPUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.enter_chat_money));
		} else
		{
			if (type < 0)
			{
				APPUtils.showToast(getActivity(),getString(R.string.choose_pay_type));
			}
			 else
			{
				// A new submit cancels an order request that is still pending before the new one
				// is posted.
				if (requestHandle != null)
				{
					requestHandle.cancel(true);
				}

				RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
				params.put("type", type);
				// The amount is sent as the typed text under zongjia, and state is fixed at 1 for
				// this request.
				params.put("zongjia", chatMoney);
				params.put("state", 1);
				requestHandle = mHttpClient.post(getActivity(),Constant.QIANBAO_CHATORTIXIAN,params,new RFRequestCallBack(getActivity())
						{
							@Override
							public void onStart()
							{
								super.onStart();
							}

							@Override
							public void onCancel()
							{
								super.onCancel();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JsonUtils response)
							{
								if (response.getCode().equals("101"))
								{
									// orderId is overwritten even when zy_ddh is empty or missing;
									// in that case a toast is shown and no payment starts.
									orderId = response.getString("zy_ddh");
									if (!TextUtils.isEmpty(orderId))
									{
										commit(type);
									} else
									{
										APPUtils.showToast(getActivity(),getString(R.string.wuxiao_order));
									}

								} else
								{
									APPUtils.showToast(getActivity(),response.getMsg());
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String response,
									Throwable error)
							{
								APPUtils.showToast(getActivity(),getString(R.string.net_error));
							}
						});
			}
		}
	}
}
