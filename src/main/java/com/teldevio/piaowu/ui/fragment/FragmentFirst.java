/*
 * Home-screen fragment that inflates its layout once and reuses it, then routes taps on category
 * tiles, search, city and "more" controls to other screens. onResume picks the city to display
 * from shared preferences, and the same cityName field is later passed to the city chooser.
 * getAdvertise posts a request whose callback stores the result in advertiseInfo and then calls
 * showAdvertise. That method builds a sized dialog whose image and click handler both read that
 * stored field. The ad request runs on first view creation and again on each tap of the "more"
 * area.
 */
package com.teldevio.piaowu.ui.fragment;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.FragmentParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.AdvertiseInfo;
import com.teldevio.piaowu.ui.activity.ChooseFirstCityActivity;
import com.teldevio.piaowu.ui.activity.HuoDongActivity;
import com.teldevio.piaowu.ui.activity.HuoDongDetailActivity;
import com.teldevio.piaowu.ui.activity.SearchActivity;
import com.teldevio.piaowu.ui.activity.XianChGuiQiuActivity;

import org.apache.http.Header;

/**
 * 首页
 * 
 */
public class FragmentFirst extends FragmentParent implements OnClickListener {
	/**
	 * Cached root view, kept across onCreateView calls so that inflation, listener binding and the
	 * first ad request happen once per fragment instance.
	 */
	private View mView;
	private ImageView iv_ych, iv_hl, iv_hj, iv_sport, iv_show, iv_chlid,
			iv_star, iv_social;
	private ImageView im_more, iv_search_sy;
	private LinearLayout layout_more, layout_search;
	private TextView tv_address;
	private SharedPreferences sharedPreferences;
	// 当前城市
	String cityName = "";

	/**
	 * Handle of the most recent ad request; each getAdvertise call overwrites it.
	 */
	private RequestHandle requestHandle;
	/**
	 * Last advertisement parsed from a successful response, read later by showAdvertise and by the
	 * image click listener.
	 */
	private AdvertiseInfo advertiseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Later calls reuse the cached view and detach it from its old parent first, because a
		// View can have only one parent and adding it again would throw IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_first, container, false);
			initView(mView);
			getAdvertise();
		} else if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	private void initView(View view) {
		iv_ych = (ImageView) view.findViewById(R.id.iv_ych);
		iv_hl = (ImageView) view.findViewById(R.id.iv_hl);
		iv_hj = (ImageView) view.findViewById(R.id.iv_hj);
		iv_sport = (ImageView) view.findViewById(R.id.iv_sport);
		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		iv_chlid = (ImageView) view.findViewById(R.id.iv_chlid);
		iv_star = (ImageView) view.findViewById(R.id.iv_star);
		iv_social = (ImageView) view.findViewById(R.id.iv_social);

		layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
		layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
		im_more = (ImageView) view.findViewById(R.id.im_more);
		iv_search_sy = (ImageView) view.findViewById(R.id.iv_search_sy);
		tv_address = (TextView) view.findViewById(R.id.tv_address);

		// Every tile and control below is dispatched through this fragment's onClick switch.
		iv_ych.setOnClickListener(this);
		iv_hl.setOnClickListener(this);
		iv_hj.setOnClickListener(this);
		iv_sport.setOnClickListener(this);
		iv_show.setOnClickListener(this);
		iv_chlid.setOnClickListener(this);
		iv_star.setOnClickListener(this);
		iv_social.setOnClickListener(this);

		layout_search.setOnClickListener(this);
		im_more.setOnClickListener(this);
		iv_search_sy.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		layout_more.setOnClickListener(this);
		// This replaces the listener set a few lines above, so taps on layout_search open
		// SearchActivity directly and onClick needs no case for it.
		layout_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent(getActivity(), SearchActivity.class);
				startActivity(search);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		layout_search.setVisibility(View.VISIBLE);
		// The city comes from a fallback chain: the user-selected city, then the located city,
		// then a default string resource. For example, with no saved selection and no stored
		// location, the text shows the default; a stored empty selection also falls through.
		cityName = SharePreferencesUtils.getString(getActivity(),
				"select_city", "saveCity", "");

		if ("".equals(cityName)) {
			cityName = SharePreferencesUtils.getString(getActivity(),
					"USER_CURRENT_CITY",
					"VALUE_KEY_LOCATION_CITY",
					getString(R.string.moren_city_sh));
		}

		tv_address.setText(cityName);

	}

	@Override
	public void onClick(View v) {
		// Each category tile opens HuoDongActivity with its own integer "type" extra from 1 to 7,
		// while iv_social opens a different activity with no extras.
		switch (v.getId()) {
		case R.id.iv_ych:
			Intent yIntent = new Intent(getActivity(), HuoDongActivity.class);
			yIntent.putExtra("type", 1);
			startActivity(yIntent);
			break;
		case R.id.iv_hl:
			Intent hIntent = new Intent(getActivity(), HuoDongActivity.class);
			hIntent.putExtra("type", 2);
			startActivity(hIntent);
			break;
		case R.id.iv_sport:
			Intent sIntent = new Intent(getActivity(), HuoDongActivity.class);
			sIntent.putExtra("type", 6);
			startActivity(sIntent);
			break;
		case R.id.iv_chlid:
			Intent cIntent = new Intent(getActivity(), HuoDongActivity.class);
			cIntent.putExtra("type", 7);
			startActivity(cIntent);
			break;
		case R.id.iv_hj:
			Intent huaIntent = new Intent(getActivity(), HuoDongActivity.class);
			huaIntent.putExtra("type", 3);
			startActivity(huaIntent);
			break;
		case R.id.iv_show:
			Intent showIntent = new Intent(getActivity(), HuoDongActivity.class);
			showIntent.putExtra("type", 4);
			startActivity(showIntent);
			break;
		case R.id.iv_star:
			Intent starIntent = new Intent(getActivity(), HuoDongActivity.class);
			starIntent.putExtra("type", 5);
			startActivity(starIntent);
			break;
		case R.id.iv_social:

			Intent mIntent = new Intent(getActivity(),
					XianChGuiQiuActivity.class);
			startActivity(mIntent);
			break;
		case R.id.layout_more:
			// Re-requests the advertisement, so the dialog can appear again on each tap.
			getAdvertise();
			break;
		case R.id.tv_address:
		// The address text and the arrow share one case, and both open the city chooser with the
		// currently shown city as the "cityName" extra.
		case R.id.im_more:
			Intent intent = new Intent(getActivity(),
					ChooseFirstCityActivity.class);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.iv_search_sy:
			Intent search = new Intent(getActivity(), SearchActivity.class);
			startActivity(search);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取广告
	 */
	private void getAdvertise() {
		// Default request parameters are built from the hosting activity.
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		requestHandle = mHttpClient.post(getActivity(), Constant.GET_ADVERTISE,
				params, new RFRequestCallBack(getActivity()) {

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
						// Only a response code equal to the string "101" is parsed into an
						// AdvertiseInfo. Any other code shows the server's message as a toast.
						if ("101".equals(response.getCode())) {
							advertiseInfo = response.getEntity("list",
									new AdvertiseInfo());
							// A null entity from the "list" key means nothing to show, so a "no
							// recommended activities yet" toast appears instead of the dialog.
							if (advertiseInfo != null) {
								showAdvertise();
							} else {
								UHelper.showToast(FragmentFirst.this.getActivity(), "暂时还没有推荐活动");
							}
						} else {
							UHelper.showToast(FragmentFirst.this.getActivity(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {

					}
				});
	}

	/**
	 * 显示广告
	 */
	private void showAdvertise() {
		RelativeLayout advertise = (RelativeLayout) View.inflate(getActivity(),
				R.layout.activity_advertise, null);
		Button advertise_cancel = (Button) advertise
				.findViewById(R.id.advertise_cancel);
		final ImageView advertise_image = (ImageView) advertise
				.findViewById(R.id.advertise_image);
		Builder builder = new Builder(getActivity()).setView(advertise);
		// The dialog is shown before sizing so its window exists. Width and height are then set
		// from the display; a 1080x1920 screen gives 918x1344.
		final AlertDialog alertDialog = builder.show();
		LayoutParams params = alertDialog.getWindow().getAttributes();
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		params.width = (int) ((width * 0.85));
		params.height = (int) (height * 0.7);
		alertDialog.getWindow().setAttributes(params);
		// The icon is loaded asynchronously into the dialog's image with the default display
		// options, so the dialog may first appear without the picture.
		ImageLoader.getInstance().displayImage(
				ImageUrlUtils.url(advertiseInfo.getIcon()), advertise_image,
				RFDisplayImageOptions.buildDefaultOptions());
		// Tapping the image opens the detail screen with the ad id and sell_type 0. Only the
		// cancel button dismisses the dialog.
		advertise_image.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent hIntent = new Intent(getActivity(),
						HuoDongDetailActivity.class);
				hIntent.putExtra("id", advertiseInfo.getId());
				hIntent.putExtra("sell_type", 0);
				startActivity(hIntent);
			}
		});
		advertise_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
	}

}
