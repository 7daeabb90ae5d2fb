/*
 * Builds the base UTF-8 parameter set attached to requests: a client UUID, system, device and app
 * version fields, plus credentials when a user is logged in.
 */
package com.project.request;

import android.content.Context;

import com.project.base.ClientApp;
import com.project.utils.APPUtils;
import com.project.utils.DeviceUtils;
import com.teldevio.piaowu.entity.User;

public class RequestParamsUtils {

	public static RFRequestParams getDefault(Context context){
		
		Context mContext = context.getApplicationContext();
		RFRequestParams params = new RFRequestParams();
		
		params.setContentEncoding("UTF-8");
		String clientUUID = APPUtils.getUniqueID(mContext);
		
		params.put("clientUUID", clientUUID);
		User user = ClientApp.getInstance().getUser_2();
		// Credentials are added only for a logged-in user; concatenating with "" turns a null
		// secret or phone into the text "null".
		if(user != null){
			params.put("secret", user.getSecret()+"");
			params.put("username", user.getPhone()+"");
		}
		
		params.put("system_version", APPUtils.getSystemVersion());
		params.put("device_type", "2");
		params.put("device_info", DeviceUtils.getDeviceModel());
		// Joins the results of getAppVersionInfo for arguments 1 and 2 with an underscore.
		params.put("app_version", APPUtils.getAppVersionInfo(mContext, 1) + "_" + APPUtils.getAppVersionInfo(mContext, 2));
		
		return params;
	}

	
}
