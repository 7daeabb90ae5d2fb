/*
 * Builds the "mine" tab, which has a toolbar, a profile header and a set of menu rows whose
 * targets depend on whether the application object reports a logged-in user. On view creation and
 * on every resume, refreshUserInfo posts the stored user's id to the user-info endpoint. A "101"
 * reply is merged with the locally held secret, saved back to the application and kept in
 * updateUser, which the sell and wallet rows later read to decide where to go. initUser separately
 * switches the header between its logged-in and logged-out forms from local state. Both network
 * calls share one requestHandle, so starting either one cancels whichever request is still
 * pending.
 */
package com.teldevio.piaowu.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.FragmentParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.AccountInfo;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.ApplyAttestActivity;
import com.teldevio.piaowu.ui.activity.CollectHuoDongActivity;
import com.teldevio.piaowu.ui.activity.ContactPersonManagerActivity;
import com.teldevio.piaowu.ui.activity.CreatQianBaoActivity;
import com.teldevio.piaowu.ui.activity.PersonInfoActivity;
import com.teldevio.piaowu.ui.activity.PurseActivity;
import com.teldevio.piaowu.ui.activity.RegisterPhoneActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoChatActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoRegActivity;
import com.teldevio.piaowu.ui.activity.SettingActivity;
import com.teldevio.piaowu.ui.activity.UserLoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;

public class FragmentFive extends FragmentParent implements View.OnClickListener {
	/**
	 * Local copy of the application's stored user, re-read from ClientApp before each use rather
	 * than kept in sync.
	 */
	private User user;
	/**
	 * Latest user fetched from the server. It stays null until a refresh succeeds, and while it is
	 * null the sell and wallet rows do nothing for a logged-in user.
	 */
	private User updateUser;
	/**
	 * Single in-flight request shared by refreshUserInfo and getCashAccount; each cancels it
	 * before posting its own.
	 */
	private RequestHandle requestHandle;
	private View view;
	/**
	 * layout_about is bound to the layout_setting id, so its clicks are handled by that case in
	 * onClick.
	 */
	private RelativeLayout layout_person_info, layout_mine_care,
			layout_address_manager, layout_sell_piao, layout_yaopiao_money,
			layout_about;
	private Toolbar toolbar;
	private TextView tv_user_name, tv_account_name, tv_login, tv_register,
			tv_user_renzheng;
	private CircleImageView iv_toux;
	private RelativeLayout person_info;
	private LinearLayout layout_login_register;
	private ImageView iv_xia;
	private AccountInfo accountInfo;
	private final String TAG = "FragmentFive";

	/**
	 * Request code passed with every launch of the login screen from this fragment.
	 */
	public final int LOGIN_SUCCESEE = 1;
	public final int CHAT_FORCE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_five, container, false);

		initView(view);
		// Starts a fetch right away. onResume follows and calls refreshUserInfo again, which
		// cancels this request through requestHandle and issues a new one.
		refreshUserInfo();
		return view;
	}

	private void initView(View view) {
		setCenterTitle(view);
		layout_person_info = (RelativeLayout) view
				.findViewById(R.id.layout_person_info);
		iv_toux = (CircleImageView) view.findViewById(R.id.iv_toux);
		layout_mine_care = (RelativeLayout) view
				.findViewById(R.id.layout_mine_care);
		layout_address_manager = (RelativeLayout) view
				.findViewById(R.id.layout_address_manager);
		layout_sell_piao = (RelativeLayout) view
				.findViewById(R.id.layout_sell_piao);
		layout_yaopiao_money = (RelativeLayout) view
				.findViewById(R.id.layout_yaopiao_money);
		layout_about = (RelativeLayout) view.findViewById(R.id.layout_setting);

		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
		tv_login = (TextView) view.findViewById(R.id.tv_login);
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		tv_user_renzheng = (TextView) view.findViewById(R.id.tv_user_renzheng);

		iv_xia = (ImageView) view.findViewById(R.id.iv_xia);
		person_info = (RelativeLayout) view.findViewById(R.id.person_info);
		layout_login_register = (LinearLayout) view
				.findViewById(R.id.layout_login_register);

		// Sets listeners on every row except layout_person_info, which initUser attaches only when
		// a user is logged in.
		setListener();
	}

	private void setListener() {

		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		layout_mine_care.setOnClickListener(this);
		layout_address_manager.setOnClickListener(this);
		layout_sell_piao.setOnClickListener(this);
		layout_yaopiao_money.setOnClickListener(this);
		layout_about.setOnClickListener(this);
	}

	private void setCenterTitle(View view) {
		toolbar = (Toolbar) view.findViewById(R.id.toolBar);
		toolbar.setTitle(getResources().getString(R.string.mine));
	}

	// 初始化用户信息
	private void initUser() {
		// Login state is read from the application object, so changes made on other screens show
		// up when onResume calls this method.
		boolean isLogin = ((ClientApp) getActivity().getApplication())
				.isLogin();

		if (isLogin) {
			person_info.setVisibility(View.VISIBLE);
			iv_xia.setVisibility(View.VISIBLE);
			layout_login_register.setVisibility(View.GONE);
			// user can be null even when isLogin is true; the header is then made visible without
			// setting the avatar or the name texts.
			user = ((ClientApp) getActivity().getApplication()).getUser_2();
			layout_person_info.setOnClickListener(this);
			if (user != null) {
				ImageLoader
						.getInstance()
						.displayImage(
								ImageUrlUtils.url(user.getAvatar()),
								iv_toux,
								RFDisplayImageOptions
										.buildDefaultLoginUserface());
				tv_user_name.setText(user.getNickname());
				tv_account_name.setText(user.getPhone());
			}
		} else {
			person_info.setVisibility(View.GONE);
			iv_xia.setVisibility(View.GONE);
			layout_login_register.setVisibility(View.VISIBLE);
			// The logged-out branch resets only the avatar to the bundled default and hides the
			// name area.
			iv_toux.setImageResource(R.drawable.default_avatar);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 请求用户信息
		refreshUserInfo();
		// The request above is asynchronous, so this first fills the header from stored data; a
		// later successful reply then overwrites the avatar and nickname.
		initUser();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 更新用户信息
	private void refreshUserInfo() {
		user = ((ClientApp) getActivity().getApplication()).getUser_2();
		if (user != null) {
			// The id sent as "targetid" is the stored user's own id, so the request asks for the
			// current user's profile. With no stored user, nothing is sent.
			int targetId = user.getUserId();
			// Cancelling first keeps only one request in flight, so a slow earlier reply cannot
			// arrive after a newer one.
			if (requestHandle != null) {
				requestHandle.cancel(true);
			}
			RFRequestParams params = RequestParamsUtils
					.getDefault(getActivity());
			params.put("targetid", targetId);
			requestHandle = mHttpClient.post(getActivity(),
					Constant.URN_USER_INFO,
					params, new RFRequestCallBack(getActivity()) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JsonUtils response) {
							// "101" is the success code. Any other code shows the server's message
							// as a toast and leaves the header as it is.
							if ("101".equals(response.getCode())) {

								// This must run before the UI updates below, because they read
								// updateUser, which this call assigns.
								saveUpdateInfo(response);

								ImageLoader.getInstance().displayImage(
										ImageUrlUtils.url(updateUser.getAvatar()),
										iv_toux,
										RFDisplayImageOptions
												.buildDefaultLoginUserface());
								tv_user_name.setText(updateUser.getNickname());

								// State 1 shows the verification badge; every other value hides
								// it.
								if (updateUser.getState() == 1) {
									tv_user_renzheng.setVisibility(View.VISIBLE);
								} else {
									tv_user_renzheng.setVisibility(View.GONE);
								}

							} else {
								UHelper.showToast(getActivity(),
										response.getMsg());
							}
						}

						// Failures are ignored here, so the header keeps the locally stored
						// values.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String response, Throwable error) {

						}
					});
		}
	}

	// 保存更新后的用户信息,保留原有的secret
	private void saveUpdateInfo(JsonUtils res) {
		// Reads the "user" object of the reply into updateUser.
		updateUser = res.getEntity("user", new User());
		user = ((ClientApp) getActivity().getApplication()).getUser_2();
		if (user != null) {
			// The secret is copied from the stored user before saving, so replacing the stored
			// user with the fetched one keeps the locally held secret.
			String secret = user.getSecret();
			updateUser.setSecret(secret);
		}
		((ClientApp) getActivity().getApplication()).saveLoginUser(updateUser);
	}

	@Override
	public void onClick(View v) {
		// Every row except the avatar and register opens UserLoginActivity for a result when no
		// user is logged in.
		switch (v.getId()) {
		// 点击头像
		case R.id.layout_person_info:
			Intent personIntent = new Intent(getActivity(),
					PersonInfoActivity.class);
			startActivity(personIntent);
			break;
		case R.id.tv_login:
			Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivityForResult(intent, LOGIN_SUCCESEE);
			break;
		// 注册
		case R.id.tv_register:
			Intent registerIntent = new Intent(getActivity(),
					RegisterPhoneActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.layout_mine_care:
			boolean isLog = ((ClientApp) getActivity().getApplication())
					.isLogin();
			if (!isLog) {
				Intent LogIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivityForResult(LogIntent, LOGIN_SUCCESEE);
			} else {
				Intent cIntent = new Intent(getActivity(),
						CollectHuoDongActivity.class);
				startActivity(cIntent);
			}
			break;
		case R.id.layout_address_manager:
			boolean isLogin = ((ClientApp) getActivity().getApplication())
					.isLogin();
			if (!isLogin) {
				Intent LoginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivityForResult(LoginIntent, LOGIN_SUCCESEE);
			} else {
				Intent cIntent = new Intent(getActivity(),
						ContactPersonManagerActivity.class);
				startActivity(cIntent);
			}
			break;
		case R.id.layout_sell_piao:// 卖Piao
			boolean is = ((ClientApp) getActivity().getApplication())
					.isLogin();
			if (!is) {
				Intent LoginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivityForResult(LoginIntent, LOGIN_SUCCESEE);
			} else {
				// Selling path: wallet 1 prompts wallet creation. Otherwise state 1 checks the
				// cash account, 0 opens SellPiaoRegActivity and 2 opens ApplyAttestActivity. Any
				// other state, or no updateUser yet, does nothing.
				if (updateUser != null) {
					// 如果没有创建钱包
					if (updateUser.getWallet() == 1) {
						CreatQianBaoDialog();
					} else {
						// 判断用户是否已经认证通过
						if (updateUser.getState() == 1) {
							getCashAccount();
						} else if (updateUser.getState() == 0) {// 尚未认证,跳转到申请页面
							Intent sellRegIntent = new Intent(getActivity(),
									SellPiaoRegActivity.class);
							startActivity(sellRegIntent);
						} else if (updateUser.getState() == 2) {
							Intent applyIntent = new Intent(getActivity(),
									ApplyAttestActivity.class);
							startActivity(applyIntent);
						}

					}
				}

			}
			break;
		case R.id.layout_yaopiao_money:// 钱包
			boolean isLogged = ((ClientApp) getActivity().getApplication())
					.isLogin();
			if (!isLogged) {
				Intent LoginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivityForResult(LoginIntent, LOGIN_SUCCESEE);
			} else {
				// Wallet 1 prompts wallet creation; any other value opens PurseActivity.
				if (updateUser != null) {

					// 如果需要创建钱包
					if (updateUser.getWallet() == 1) {
						CreatQianBaoDialog();
					} else {
						Intent sellIntent = new Intent(getActivity(),
								PurseActivity.class);
						startActivity(sellIntent);
					}
				}
			}
			break;
		case R.id.layout_setting:
			boolean isLoged = ((ClientApp) getActivity().getApplication())
			.isLogin();
	if (!isLoged) {
		Intent LoginIntent = new Intent(getActivity(),
				UserLoginActivity.class);
		startActivityForResult(LoginIntent, LOGIN_SUCCESEE);
	} else {
		Intent intent4 = new Intent(getActivity(),
				SettingActivity.class);
		startActivity(intent4);
	}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On confirm, clears the stored login user and loads a fixed remote image into the avatar. The
	 * header's visibility is switched by the next initUser call, not here.
	 */
	private void isExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.isExit);
		builder.setTitle(getString(R.string.wx_tip));
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						((ClientApp) getActivity().getApplication())
								.clearLoginUser();
						ImageLoader
								.getInstance()
								.displayImage(
										"http://images.example/UpLoadImages/Chartlet/55.png",
										iv_toux,
										RFDisplayImageOptions
												.buildDefaultLoginUserface());
					}
				});

		builder.setNegativeButton(R.string.cancer,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	// 创建钱包
	private void CreatQianBaoDialog() {
		// The positive button opens CreatQianBaoActivity; the negative one only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.no_wallet));
		builder.setTitle(getString(R.string.wx_tip));
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(getActivity(),
								CreatQianBaoActivity.class);
						startActivity(intent);
					}
				});

		builder.setNegativeButton(R.string.cancer,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Posts only the default params to the cash-account endpoint and picks the sell screen from
	 * the returned balance.
	 */
	private void getCashAccount() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils
				.getDefault(getActivity());
		requestHandle = mHttpClient.post(getActivity(),
				Constant.USER_CASH_ACCOUNT, params,
				new RFRequestCallBack(getActivity()) {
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
						if (response.getCode().equals("101")) {
							accountInfo = response.getEntity("accounts",
									new AccountInfo());
							if (accountInfo != null) {
								// The balance is compared as a double. For example, 99.5 opens
								// SellPiaoChatActivity, while 100 or more opens SellPiaoActivity.
								if (Double.valueOf(accountInfo.getTotalMoney()) < 100) {
									Intent intent = new Intent(getActivity(),
											SellPiaoChatActivity.class);
									startActivity(intent);

								} else {
									Intent attesIntent = new Intent(getActivity(),
											SellPiaoActivity.class);
									startActivity(attesIntent);
									
								}

							}
						} else {
							APPUtils.showToast(getActivity(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						// Any transport failure shows the generic network-error toast.
						APPUtils.showToast(getActivity(), getString(R.string.net_error));
					}
				});
	}

}
