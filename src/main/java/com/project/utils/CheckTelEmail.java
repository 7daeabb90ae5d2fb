/*
 * Checks a phone-or-email input, shows a toast naming the failing case, and returns 1 for valid
 * input or 0 otherwise.
 */
package com.project.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldevio.piaowu.R;

public class CheckTelEmail 
{
	/**
	 * 返回1表示手机号或邮箱格式正确，0表示有错误
	 */
	public static int checkTelEmail(String tel_email,Context context)
	{
		int falg=1;
		if (!TextUtils.isEmpty(tel_email))
		{
			// All-digit input is treated as a phone number: "13800000000" passes, while
			// "23800000000" or a 10-digit number shows phone_wrong and returns 0.
			if (StringUtils.isNumeric(tel_email)) 
			{
				String str=tel_email.substring(0, 1);
				if (tel_email.length()==11&&Integer.parseInt(str)==1) 
				{
					falg=1;
				}else {
					UHelper.showToast(context, context.getString(R.string.phone_wrong));
					falg=0;
				}
			}else {
				if (StringUtils.isEmail(tel_email)) 
				{
					falg=1;
				}else {
					UHelper.showToast(context, context.getString(R.string.youx_wrong));
					falg=0;
				}
			}
		}else {
			UHelper.showToast(context, context.getString(R.string.phoneoryoux_wrong));
			falg=0;
		}
		return falg;
	}
}
