// Stand-in for the WeChat pay SDK (billing, not rebuilt): request/response type ids.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
