/*
 * Central table of static values shared across the app: server endpoint strings, integer codes for
 * order, payment, seller, contact and content categories, and fixed string keys. BASE_SERVICE_URL
 * is read once from the piaowu.server system property when the class initializes, with a built-in
 * default if the property is absent. Every endpoint constant that appends a path to it is fixed at
 * that same moment, so the property must be set before any code first touches Constant. Because
 * that read is not a compile-time constant, the endpoint strings are resolved at run time. The
 * plain literal ints and strings are instead copied into the classes that use them, so changing
 * one needs those callers recompiled. Many integer codes reuse the same numbers across groups, so
 * a value only has meaning together with the group it belongs to.
 */
package com.project.finals;

/**
 * Holds only static fields, whose initializers run top to bottom. The endpoints refer to
 * Constant.BASE_SERVICE_URL by qualified name, so moving that field below them would still compile
 * but leave them starting with the text null, for example null/user-pcode.
 */
public class Constant {

    /**
     * 后台地址，可由系统属性 piaowu.server 改写
     */
    public static final String BASE_SERVICE_URL = System.getProperty("piaowu.server", "http://www.ticketapp.example/piaowu");
    /**
     * 获取验证码
     */
    public static final String URN_GET_YANZHENGMA = Constant.BASE_SERVICE_URL + "/user-pcode";
    /**
     * 注册登录
     */
    public static final String URN_USER_REGISTER = Constant.BASE_SERVICE_URL + "/user-register";
    /**
     * 登录
     */
    public static final String URN_USER_LOGIN = Constant.BASE_SERVICE_URL + "/user-login";
    /**
     * 找回密码
     */
    public static final String URN_USER_FINDPWD = Constant.BASE_SERVICE_URL + "/user-findpwd";
    /**
     * 获取个人信息
     */
    public static final String URN_USER_INFO = Constant.BASE_SERVICE_URL + "/user-info";
    /**
     * 上传文件
     */
    public static final String URN_FILE_UPLOAD = Constant.BASE_SERVICE_URL + "/file-upload";

    /**
     * 基地址
     */
    public static final String BASE_URL = "";

    /**
     * 是否注册登录
     */
    public static final int USER_REGISTER = 1;
    /**
     * 商户认证
     */
    public static final int SELL_TYPE_SHANGHU = 0;
    /**
     * 个人认证
     */
    public static final int SELL_TYPE_PERSON = 1;
    /**
     * 平台认证
     */
    public static final int SELL_TYPE_PINGTAI = 2;
    /**
     * Holds 2, the same number as SELL_TYPE_PINGTAI, so a check against either constant accepts
     * the same value.
     */
    public static final int SELL_TYPE_COMPANY = 2;
    /**
     * 关注的活动
     */
    public static final int CARE_TYPE_HUODONG_GZ = 1;
    /**
     * Forms a 0/1 pair with CARE_TYPE_HUODONG_GZ_YES; CARE_TYPE_HUODONG_GZ above also holds 1.
     */
    public static final int CARE_TYPE_HUODONG_GZ_NO = 0;
    public static final int CARE_TYPE_HUODONG_GZ_YES = 1;
    /**
     * 关注的平台
     */
    public static final int CARE_TYPE_PINGTAI = 1;
    /**
     * 关注的商户
     */
    public static final int CARE_TYPE_SHANGHU = 0;
    /**
     * 关注和取消关注
     * 0取消1关注2判断是否关注
     */
    public static final int CARE_TYPE_HUODONG_QX = 2;
    /**
     * 支付宝支付成功验证后台
     */
    public static final int TRADE_TYPE_PAY_FOR = 1;
    /**
     * 银联支付成功验证后台
     */
    public static final int TRADE_TYPE_WAXPAY = 3;
    /**
     * Holds 2, while TRADE_TYPE_PAY_FOR holds 1 and TRADE_TYPE_WAXPAY holds 3, so these three
     * payment-check codes are distinct from one another.
     */
    public static final int TRADE_TYPE_YINLIAN = 2;
    /**
     * 可用正常
     */
    public static final int TRADE_TYPE_BAYTICKECT = 0;
    /**
     * 支付失败
     */
    public static final int TRADE_TYPE_OUT = 3;
    /**
     * 支付成功
     */
    public static final int TRADE_TYPE_SUCCESS = 0;
    /**
     * 支付成功0或支付失败1
     */
    public static final int TRADE_TYPE_FAIL = 1;
    /**
     * 支付接口状态1支付宝2银联
     */
    public static final int TRADE_TYPE_INT = 2;
    /**
     * 交易类型4退单5结算
     */
    public static final int TRADE_TYPE_TUIDAN = 4;
    /**
     * Holds 4, the same number as TRADE_TYPE_TUIDAN.
     */
    public static final int TRADE_TYPE_QIANBAO = 4;
    //结算
    public static final int TRADE_TYPE_JIESUAN = 5;
    /**
     * Holds 1, equal to TRADE_TYPE_PAY_FOR and TRADE_TYPE_FAIL.
     */
    public static final int TRADE_TYPE_ALIPAY = 1;
    /**
     * Uses 0 where TRADE_TYPE_ALIPAY uses 1; the two belong to separate numberings.
     */
    public static final int ZHIFU_TYPE_ZHIFUBAO = 0;
    /**
     * 是否有安装微信
     */
    public static final int UN_STATE = 0;
    /**
     * With UN_STATE (0) and STATE_APPLY (2) makes a 0, 1, 2 sequence.
     */
    public static final int STATE = 1;
    public static final int STATE_APPLY = 2;
    /**
     * 其他类型
     */
    public static final int PULL_FROM_START = 1;
    /**
     * The two direction values are +1 and -1, so the sign alone tells them apart.
     */
    public static final int PULL_FROM_END = -1;
    public static final int PICTURE_NO = 0;
    /**
     * 提现
     */
    public static final int QIANBAO_CHAT_TYPE = 1;
    /**
     * Pairs with QIANBAO_CHAT_TYPE, which holds 1.
     */
    public static final int QIANBAO_TIXIAN_TYPE = 2;
    /**
     * Inverted relative to a boolean: WALLET_TYPE_YES is 0 and WALLET_TYPE_NO is 1, so a test such
     * as value == 1 selects the NO case.
     */
    public static final int WALLET_TYPE_NO = 1;
    public static final int WALLET_TYPE_YES = 0;
    /**
     * 获取首页广告
     */
    public static final String GET_ADVERTISE =  BASE_SERVICE_URL + "/advertise-advertise";
    /**
     * 所在的区域列表
     */
    public static final String PROVINCE_AND_CITY = BASE_SERVICE_URL + "/user-arealist";

    /**
     *U盟分享
     */
    public static final String SHARE_SDK_KEY = "YOUR_SHARE_SDK_KEY";
    /**
     * 选择城市
     */
    public static final String CITY_INFO = BASE_SERVICE_URL + "/hpage-citylist";
    /**
     * 版本更新
     */
    public static final String UPDATE = BASE_SERVICE_URL + "/version-update";
    /**
     * A fixed literal that does not start from BASE_SERVICE_URL, so setting piaowu.server leaves
     * this link unchanged.
     */
    public static final String SHARE_ACTION_URL = "http://www.ticketapp.example/installapp.html";
    /**
     * 拍照上传
     */
    public static final String UPLOAD_URL = BASE_SERVICE_URL + "/file-upload";
    /**
     * 我的邀请人
     */
    public static final String MINE_INVITATION = BASE_SERVICE_URL + "/user-owner_fensi";
    /**
     * 我的收藏
     */
    public static final String COLLECT_HUODONG_INFO = BASE_SERVICE_URL + "/user-owner_guanzhu";
    /**
     * Built like the other endpoints, by appending a path to BASE_SERVICE_URL during class
     * initialization.
     */
    public static final String COMMIT_ORDER_TO_SHOPPINGCAR = BASE_SERVICE_URL + "/pay-addgouwuche";
    /**
     * 我的钱包账户
     */
    public static final String USER_CASH_ACCOUNT = BASE_SERVICE_URL + "/wallet-accounts";
    /**
     * 钱包充值和提现
     */
    public static final String QIANBAO_CHATORTIXIAN = BASE_SERVICE_URL + "/wallet-recharge";
    /**
     * 使用钱包支付
     */
    public static final String YAOPIAO_PAYFOR = BASE_SERVICE_URL + "/wallet-pay";
    /**
     *常用联系人添加
     */
    public static final String ADD_CONTACT_INFO = BASE_SERVICE_URL + "/pay-addlianxiren";
    /**
     *常用联系人修改
     */
    public static final String MODIFY_CONTACT_INFO = BASE_SERVICE_URL + "/pay-editlianxiren";
    /**
     * 常用联系人列表
     */
    public static final String CONTACT_PERSON_INFO = BASE_SERVICE_URL + "/pay-lianxirenlist";
    /**
     *常用联系人删除
     */
    public static final String DELECT_CONTACT_INFO = BASE_SERVICE_URL + "/pay-deletelianxiren";
    /**
     *常用联系人信息
     */
    public static final String CKECK_CONTACT_INFO = BASE_SERVICE_URL + "/pay-lianxireninfo";
    /**
     *检查手机验证码
     */
    public static final String CHECK_PHONE_CODE = BASE_SERVICE_URL + "/user-code_yz";
    /**
     * 检查手机号解绑
     */
    public static final String MODIFY_PSW_PHONE = BASE_SERVICE_URL + "/wallet-bangding";
    /**
     * 用户反馈
     */
    public static final String USER_ADVICE = BASE_SERVICE_URL + "/user-fankui";
    /**
     *修改电话表示
     */
    public static final String MODIFY_CONTACT_DIQU = "isContact";
    /**
     *类型 1=注册，2=找回密码，3=修改手机号,4=绑定新的手机号
     */
    public static final int MODIFY_TYPE_CONCACT  = 3;
    /**
     *类型 1=注册，2=找回密码，3=修改手机号
     */
    public static final int CHECK_TYPE_CONCACT = 2;
    /**
     *类型输入的验证码
     */
    public static final int CHECK_TYPE_CONCACT_MOREN = 4;
    /**
     *类型 1=注册，2=找回密码，3=修改手机号
     */
    public static final int ADD_TYPE_CONCACT  = 1;
    /**
     *类型 1=注册，2=找回密码，3=修改手机号
     */
    public static final int MOREN_TYPE_CONCACT  = 0;
    /**
     * Holds 1, the same number as ADD_TYPE_CONCACT.
     */
    public static final int TYPE_CONCACT = 1;
    /**
     * 取票方式：快递或自提
     */
    public static final int TIPIAO_TYPE_KUAIDI = 2;
    /**
     * TIPIAO_TYPE_ZITI is 1 and TIPIAO_TYPE_KUAIDI is 2; neither uses 0.
     */
    public static final int TIPIAO_TYPE_ZITI = 1;
    /**
     *修改常用联系人个数
     * 1为姓名名字2为电话3为邮编4为地址5为街道
     */
    public static final int MODIFY_CONTACT_STREET = 5;
    /**
     * Field numbers run from 1 to 5 and are declared here in descending order, from STREET down to
     * NAME.
     */
    public static final int MODIFY_CONTACT_ADDRESS = 4;
    public static final int MODIFY_CONTACT_YOUB = 3;
    public static final int MODIFY_CONTACT_PHONE = 2;
    public static final int MODIFY_CONTACT_NAME = 1;

    /**
     * 修改个人信息
     */
    public static final String UPDATE_USER = BASE_SERVICE_URL+"/user-editinfo";
    /**
     * 用户列表
     */
    public static final String USER_USERSLIST = BASE_SERVICE_URL + "/user-userslist";
    /**
     * 卖家取消订单
     */
    public static final String ORDER_CANCER = BASE_SERVICE_URL + "/pay-quxiao";
    /**
     * 银联获得参数
     */
    public static final String UNION_PARAMS = BASE_SERVICE_URL + "/yinlian-get_tn";
    /**
     * 微信支付获得参数
     */
    public static final String WXPAY_PARAMS = BASE_SERVICE_URL + "/wxpay-wxpay";

    /**
     * Another endpoint resolved relative to BASE_SERVICE_URL at class initialization.
     */
    public static final String USER_HISTORY_ACCOUNT = BASE_SERVICE_URL + "/wallet-historylist";

    /**
     * Plain string literals, unlike the endpoints above: they are not joined to BASE_SERVICE_URL,
     * and as compile-time constants their text is copied into every class that uses them.
     */
    public static final String USER_SMSCODE = "User.smsCode";

    public static final String USER_LOGIN = "User.login";

    public static final String USER_UPDATE = "User.update";

    public static final String USER_GETUSERINFO = "User.getUserInfo";
    /**
     * Android intent action name for image cropping; it is a fixed literal and is unaffected by
     * the server property.
     */
    public static final String ACTION_CROP_IMG = "com.android.camera.action.CROP";
    /**
     * Request code 2, while REQUEST_CODE_SEARCH and REQUEST_CODE_REGISTER_LOGIIN below use 10000
     * and 10001, so the three codes do not collide.
     */
    public static final int REQUESTCODE_CUTTING = 2;
    public static final int BANG_PHONE = 1;
    public static final String TAG = "ticketapp";
    public static final String CREATE_STAR_TOPIC = BASE_SERVICE_URL + "/star-topic_create";
    public static final String SEND_FANS_CIRCLE = BASE_SERVICE_URL + "/fensi-fensi_create";
    /**
     * USER_FIND_PSD, MODIFY_PSW and SETTING_MODIFY_PSD all hold 2, the same number as
     * CHECK_TYPE_CONCACT.
     */
    public static final int USER_FIND_PSD = 2;
    public static final int MODIFY_PSW = 2;
    /**
     * Holds 4, the same number as CHECK_TYPE_CONCACT_MOREN.
     */
    public static final int BANG_PHONE_TYPE = 4;
    public static final int SETTING_BANG_PHONE = 1;
    public static final int SETTING_MODIFY_PSD = 2;
    public static final String STAR_TOPIC_PL = BASE_SERVICE_URL + "/star-topic_pl";
    public static final String STAR_TOPIC_ZAN = BASE_SERVICE_URL + "/star-topic_zan";//明星话题点赞
    public static final int SEND_TYPE_FENSI = 1;             //用户发表粉丝圈
    public static final int SEND_TYPE_STAR_TOPIC = 2;        //用户发表话题
    public static final String Comment_FANS_CIRCLE = BASE_SERVICE_URL + "/fensi-fensi_pl";
    /**
     * A 1/2 pair; no zero value is defined for it.
     */
    public static final int TYPE_ZAN = 1;
    public static final int TYPE_BU_ZAN = 2;
    public static final String FENSI_ZAN = BASE_SERVICE_URL + "/fensi-fensi_zan";
    /**
     * Holds 1; HUODONG_INFO_TYPE_PIAOSOURCE holds 2.
     */
    public static final int HUODONG_INFO_TYPE_SHELL = 1;
    public static final int HUODONG_INFO_TYPE_PIAOSOURCE = 2;
    public static final String SELLER_LIST = BASE_SERVICE_URL + "/seller-sellerddlist";
    public static final String SELLER_SUMMARY = BASE_SERVICE_URL + "/seller-summary";
    public static final String COMPANY_ATTES = BASE_SERVICE_URL + "/seller-gongsirz";
    public static final String PERSON_ATTES = BASE_SERVICE_URL + "/seller-gerenrz";
    /**
     * Holds 2, the second of the three user types listed below, between USER_TYPE_COMMON (1) and
     * USER_TYPE_COMPANY (3).
     */
    public static final int USER_TYPE_SELLER = 2;
    //用户类型1普通个人用户2实名认证的个人用户3公司用户
    public static final int USER_TYPE_COMMON = 1;
    public static final int USER_TYPE_COMPANY = 3;
    public static final String MINE_HUODONG = BASE_SERVICE_URL + "/fensi-myhuodong";
    /**
     * Declared as double, so dividing an int by it keeps the fraction: 5 / CHAT_SHUOMING_NUM gives
     * 0.05 rather than 0.
     */
    public static final double CHAT_SHUOMING_NUM = 100;
    public static final String SEARCH_FRIENDS = BASE_SERVICE_URL + "/fensi-search_user";
    public static final String FENSI_ADD_USERICON = BASE_SERVICE_URL + "/fensi-add_usericon";
    public static final String FENSI_NEW_FENSI = BASE_SERVICE_URL + "/fensi-new_fensi";
    public static final String FENSI_FRIENDLIST = BASE_SERVICE_URL + "/fensi-friendlist";
    public static final String FENSI_FRIEND_EDIT = BASE_SERVICE_URL + "/fensi-friend_edit";
    public static final String FENSI_FENSILIST = BASE_SERVICE_URL + "/fensi-fensilist";
    public static final String PIAOWU_USERDELETE_GUANZHU = BASE_SERVICE_URL + "/user-delete_guanzhu";
    public static final String FENSI_OWER_FRIENDLIST = BASE_SERVICE_URL + "/fensi-ower_friendlist";
    public static final String HUODONG_GUANZHU = BASE_SERVICE_URL + "/huodong-huodong_guanzhu";
    public static final String HUODONG_SEARCH = BASE_SERVICE_URL + "/seller-huodong_sousuo";
    /**
     * Holds 4; SEND_TYPE_FENSI and SEND_TYPE_STAR_TOPIC hold 1 and 2.
     */
    public static final int SEND_TYPE_PHOTO = 4;
    public static final String USER_PHOTO = BASE_SERVICE_URL + "/fensi-user_picture";
    public static final String ZAN_CAI = BASE_SERVICE_URL + "/fensi-zancai";
    /**
     * Gender codes are 2, 1 and 0, with GENDER_SECTET as 0.
     */
    public static final int GENDER_WOMAN = 2;
    public static final int GENDER_MAN = 1;
    public static final int GENDER_SECTET = 0;
    /**
     * Paging starts at 1, not 0; PAGE_SIZE below sets the page length to 20.
     */
    public static final int PAGE_INDEX = 1;
    public static final String STAR_LIST = BASE_SERVICE_URL + "/star-starlist";
    public static final String STAR_TOPIC = BASE_SERVICE_URL + "/star-topiclist";
    public static final int PAGE_SIZE = 20;
    /**
     * Category codes 1 through 9, each used once but declared out of order: TYPE_YCH is 1 and
     * TYPE_HL is 2.
     */
    public static final int TYPE_HL = 2;
    public static final int TYPE_HJ = 3;
    public static final int TYPE_YCH = 1;
    public static final int TYPE_JQYC = 4;
    public static final int TYPE_STAR = 5;
    public static final int TYPE_SPORT = 6;
    public static final int TYPE_CHILD = 7;
    public static final int TYPE_XIANCH = 8;
    public static final int TYPE_MORE = 9;
    public static final String QIANGPIAO = BASE_SERVICE_URL + "/huodong-qiangpiaolist";
    public static final String ACTIVITY_INFO = BASE_SERVICE_URL + "/huodong-huodonglist";
    public static final String ACTIVITY_DETAIL_INFO = BASE_SERVICE_URL + "/huodong-huodonginfo";
    public static final String CHUDAN_DETAIL = BASE_SERVICE_URL + "/seller-chudaninfo";
    public static final String QIANGPIAO_DETAIL = BASE_SERVICE_URL + "/huodong-qiangpiaoinfo";
    public static final String SURE_SELL_PIAO = BASE_SERVICE_URL + "/seller-ticketing";
    public static final String DELETE_CHUDAN = BASE_SERVICE_URL + "/seller-delchudan";
    /**
     * 0x0004 is decimal 4.
     */
    public static final int DELETE_SELLER_ORDER = 0x0004;
    public static final String ZITI_ADDRESS_INFO = BASE_SERVICE_URL + "/huodong-zitilist";
    public static final String PIAO_INFO = BASE_SERVICE_URL + "/huodong-piaoinfo";
    public static final int PIAO_TYPE_WAIT = 1;
    public static final int PIAO_TYPE_SELLED = 2;
    public static final String HUODONG_SEAT_SHANGHULIST = BASE_SERVICE_URL + "/huodong-huodong_seat_shanghulist";
    public static final String HUODONG_CANYU = BASE_SERVICE_URL + "/fensi-huodongcanyu";
    public static final String HUODONG_SOUSOU = BASE_SERVICE_URL + "/huodong-huodong_sousuo";
    /**
     * 0x2710 and 0x2711 are decimal 10000 and 10001.
     */
    public static final int REQUEST_CODE_SEARCH = 0x2710;
    public static final int REQUEST_CODE_REGISTER_LOGIIN = 0x2711;
    /**
     * Seller order states numbered 0 through 8 consecutively, in declaration order.
     */
    public static final int SELLPIAO_CHUDAN_STATE_SELLING = 0;
    public static final int SELLPIAO_CHUDAN_STATE_WAIT_PAY = 1;
    public static final int SELLPIAO_CHUDAN_STATE_SURE_SELL = 2;
    public static final int SELLPIAO_CHUDAN_STATE_CANELED = 3;
    public static final int SELLPIAO_CHUDAN_STATE_TRADE_FINISH = 4;
    public static final int SELLPIAO_CHUDAN_STATE_PAST_DATE = 5;
    public static final int SELLPIAO_CHUDAN_STATE_PIAO_EXITING = 6;
    public static final int SELLPIAO_CHUDAN_STATE_EXITPIAO_SUCCEED = 7;
    public static final int SELLPIAO_CHUDAN_STATE_ALREADY_SUAN = 8;
    /**
     * A separate 0 to 2 state set; the same numbers name different states in the
     * SELLPIAO_CHUDAN_STATE_ group above.
     */
    public static final int CHUDAN_STATE_SELLING = 0;
    public static final int CHUDAN_STATE_SELLED = 1;
    public static final int CHUDAN_STATE_SELL_FINISH = 2;
    public static final String GET_DATE_HUODONG = BASE_SERVICE_URL + "/huodong-riqilist";
    public static final String XIANCHANG_USER_INFO = BASE_SERVICE_URL + "/user-piao_userlist";
    public static final String SHOUYE_TUIJIAN_HUODONG = BASE_SERVICE_URL + "/hpage-tuijian";
    public static final String PIAO_SOURCE_INFO = BASE_SERVICE_URL + "/user-piaoyuaninfo";
    /**
     * ORDER_TYPE_NOPAY and ORDER_TYPE_CANCEL both hold 1, and ORDER_TYPE_DELETE and ORDER_TYPE_ALL
     * both hold 2.
     */
    public static final int ORDER_TYPE_NOPAY = 1;
    public static final int ORDER_TYPE_CANCEL = 1;
    public static final int ORDER_TYPE_DELETE = 2;
    public static final int ORDER_TYPE_ALL = 0x0002;
    public static final int ORDER_TYPE_SURE = 0x0003;
    public static final int ORDER_TYPE_TUI = 0x0004;
    /**
     * With ORDER_TYPE_SURE_GET_PIAO (1), ORDER_TYPE_PAY_OUT_DATE (5), ORDER_TYPE_TUI_KUAN (6) and
     * ORDER_TYPE_TUI_KUAN_SECCESS (7) below, these values fill 0 through 7 with one name per
     * number.
     */
    public static final int ORDER_TYPE_PAY_NO = 0x0000;
    public static final int ORDER_TYPE_PAY_CANCER = 0x0002;
    public static final int ORDER_TYPE_PAY_DELETE = 0x0003;
    public static final int ORDER_TYPE_PAY_COMPLETE = 0x0004;
    /**
     * Despite the ORDER_TYPE_ prefix, this is an endpoint string, not an integer code.
     */
    public static final String ORDER_TYPE_NOPAR = Constant.BASE_SERVICE_URL + "/pay-dingdanlist";
    public static final String CREAT_ORDER = Constant.BASE_SERVICE_URL + "/pay-prebuy";
    public static final int ORDER_TYPE_SURE_GET_PIAO = 0x0001;
    public static final String ORDER_DETAIL = BASE_SERVICE_URL + "/pay-dingdaninfo";
    public static final int ORDER_TYPE_TUI_KUAN = 0x0006;
    public static final int ORDER_TYPE_TUI_KUAN_SECCESS = 0x0007;
    public static final int ORDER_TYPE_PAY_OUT_DATE = 0x0005;
    /**
     * 用户退票
     */
    public static final String ORDER_TUI = Constant.BASE_SERVICE_URL + "/pay-tuipiao";
}
