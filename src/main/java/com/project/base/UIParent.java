package com.project.base;

/**
 * 各页面的基类；HTTP 客户端 mHttpClient 来自 RFBaseActivity。
 */
public class UIParent extends RFBaseActivity {
}
