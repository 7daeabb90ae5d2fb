/*
 * String names for saved settings: constants ending in XML_NAME name a storage file, and those
 * ending in KEY or KEY_NAME name an entry within it. They are mostly declared in pairs, such as
 * QIANBAO_CHAT_XML_NAME with QIANBAO_CHAT_KEY_NAME. Every value here is a distinct literal. As
 * compile-time constants they are copied into the classes that use them, so a changed value needs
 * those callers recompiled and no longer equals text written under the old one.
 */
package com.project.finals;

public class SharePrefKeys {
    
    /**
     * 保存用户基本信息
     */
    public static final String XML_NAME_USER_INFO = "xml_userinfo";
    
    /**
     * Entry key whose text differs from the file name held in XML_NAME_USER_INFO.
     */
    public static final String SP_KEY_USER = "key_userinfo";

    /**
     * The stored text is USER_CURRENT_CITY, so lookups go by that string rather than by the field
     * name.
     */
    public static final String USER_CURRENT_ADDRESS = "USER_CURRENT_CITY";
    
    /**
     * 默认第一次进入演出列表
     */
    public static final String USER_FIRST_ENTER_XC = "isFirst";
    
    /**
     * Each of the three location keys holds the same text as its own field name.
     */
    public static final String VALUE_KEY_LOCATION_PROVINCE = "VALUE_KEY_LOCATION_PROVINCE";
    
    public static final String VALUE_KEY_LOCATION_CITY = "VALUE_KEY_LOCATION_CITY";
    
    public static final String VALUE_KEY_LOCATION_DISTRICT = "VALUE_KEY_LOCATION_DISTRICT";

    /**
     * 用户选择的城市
     */
    public static final String USER_SELECT_CITY = "select_city";

    /**
     * 用户选择的城市的key
     */
    public static final String USER_SELECT_CITY_KEY = "saveCity";
    /**
     * 用户选择的日期
     */
    public static final String USER_SELECT_DATE = "select_date";
    /**
     * 用户选择的日期的key
     */
    public static final String USER_SELECT_DATE_KEY = "saveDate";
    /**
     * 保存城市的名字
     */
    public static final String CITY_NAME_KEY = "city_save_key";
    /**
     * File and key names come in pairs here: chat_type with chat_name_key, and creat_type with
     * creat_name_key.
     */
    public static final String QIANBAO_CHAT_XML_NAME = "chat_type";
    public static final String QIANBAO_CHAT_KEY_NAME = "chat_name_key";
    public static final String CREAT_QIANBAO_XML_NAME = "creat_type";
    public static final String CREAT_QIANBAO_KEY_NAME = "creat_name_key";
    /**
     * 联系人信息
     */
    public static final String USER_ADD_CONTACT_INFO = "add_contact";
    public static final String USER_SELECT_CONTACT_NAME = "select_name";
    public static final String USER_SELECT_CONTACT_ADDRESS = "select_address";
    public static final String USER_SELECT_CONTACT_DIQU = "select_diqu";
    public static final String ALIPAY_FAIL_XML_NAME = "alipay_name";
    public static final String ALIPAY_FAIL_KEY_NAME = "alipay_KEY";
    public static final String USER_MODIFY_CONTACT_DIQU = "modify_diqu";
    public static final String USER_SELECT_CONTACT_INFO = "select_contact";
    public static final String USER_SELECT_CONTACT_PHONE = "select_phone";
    public static final String USER_SELECT_CONTACT_YOUB = "select_youb";
    public static final String USER_SELECT_CONTACT_STREET = "select_street";
    public static final String USER_SELECT_CONTACT_ID = "select_id";
    /**
     * The JPUSH_ and DINGWEI_ pairs differ only by the jpush_ prefix, as in jpush_close_key versus
     * close_key, so swapping the constants would read the other setting.
     */
    public static final String JPUSH_KEY_NAME_CLOSE = "jpush_close_key";
    public static final String JPUSH_XML_NAME_OPEN = "jpush_open_type";
    public static final String DINGWEI_KEY_NAME_CLOSE = "close_key";
    public static final String DINGWEI_XML_NAME_OPEN = "open_type";
    /**
     * The GUIDE_, ORDER_PRICE_ and HUODONG_TYPE_ constants follow the same pairing of file name
     * and key.
     */
    public static final String GUIDE_KEY_NAME ="guide_name_key";
    public static final String GUIDE_XML_NAME = "guide_type";
    public static final String ORDER_PRICE_XML_NAME = "order_price";
    public static final String ORDER_PRICE_KEY_NAME = "order_price_name_key";
    public static final String HUODONG_TYPE_KEY_NAME ="huodong_key";
    public static final String HUODONG_TYPE_XML_NAME ="huodong_type";
}
