/*
 * Shows the user's wallet figures, namely total, available, withdrawable and frozen amounts,
 * fetched from the account endpoint with only the default request parameters. The fetch runs when
 * the view is first built and again on every resume, and each new call cancels the one still in
 * flight. Two text buttons open the security settings screen and the withdrawal screen.
 */
package com.teldevio.piaowu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.FragmentParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.AccountInfo;
import com.teldevio.piaowu.ui.activity.CashActivity;
import com.teldevio.piaowu.ui.activity.QianBaoSafeSetActivity;

import org.apache.http.Header;

public class FragmentCash extends FragmentParent implements View.OnClickListener
{
	/**
	 * Inflated once and reused; onCreateView detaches it from any earlier parent before returning
	 * it, because a View may have only one parent.
	 */
	private View view;
	private TextView total_money_tv, useful_money_tv, tixian_money_tv,
			unuseful_noney_tv, safe_set_tv, tixian_tv;
	/**
	 * Last account object parsed from a 101 answer; it is left unchanged when an answer lacks one.
	 */
	private AccountInfo accountInfo;

	private RequestHandle requestHandle;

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
			view = inflater.inflate(R.layout.fragment_cash, container, false);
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
		total_money_tv = (TextView) view.findViewById(R.id.total_money_tv);
		useful_money_tv = (TextView) view.findViewById(R.id.useful_money_tv);
		tixian_money_tv = (TextView) view.findViewById(R.id.tixian_money_tv);
		unuseful_noney_tv = (TextView) view.findViewById(R.id.unuseful_noney_tv);
		safe_set_tv = (TextView) view.findViewById(R.id.safe_set_tv);
		tixian_tv = (TextView) view.findViewById(R.id.tixian_tv);

		safe_set_tv.setOnClickListener(this);
		tixian_tv.setOnClickListener(this);
		// This first load is normally cancelled by the one in onResume, which follows view
		// creation.
		getCashAccount();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getCashAccount();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each button only opens its screen; the figures refresh through onResume when the user
		// comes back.
		case R.id.safe_set_tv:
		{
			Intent safeSetIntent = new Intent(getActivity(),QianBaoSafeSetActivity.class);
			startActivity(safeSetIntent);
		}
			break;
		case R.id.tixian_tv:
		{
			Intent tIntent = new Intent(getActivity(),CashActivity.class);
			startActivity(tIntent);
		}
			break;

		default:
			break;
		}
	}

	private void getCashAccount()
	{
		// Cancelling the earlier request keeps an older answer from overwriting newer figures.
		if (requestHandle != null)
		{
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		requestHandle = mHttpClient.post(getActivity(),
				Constant.USER_CASH_ACCOUNT, params,
				new RFRequestCallBack(getActivity())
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
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response)
					{
						// Only code 101 with an accounts entry updates the four fields; any other
						// code shows the server's message and keeps the old figures.
						if (response.getCode().equals("101"))
						{
							accountInfo = response.getEntity("accounts", new AccountInfo());
							if (accountInfo != null)
							{
								total_money_tv.setText(accountInfo.getTotalMoney());
								useful_money_tv.setText(accountInfo.getUsefulMoney());
								tixian_money_tv.setText(accountInfo.getTiXianMoney());
								unuseful_noney_tv.setText(accountInfo.getFreezeMoney());
							}

						} else
						{
							APPUtils.showToast(getActivity(),
									response.getMsg());
						}
					}

					// On failure the network error is shown and the previous figures stay.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error)
					{
						APPUtils.showToast(getActivity(), getString(R.string.net_error));
					}
				});
	}

}
