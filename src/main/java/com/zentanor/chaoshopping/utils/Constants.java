/*
 * Holds the server endpoint URLs as static strings, each built by appending an endpoint name to
 * BASE_URL. BASE_URL comes from the system property "shop.api.url" when it is set, otherwise from
 * the built-in default.
 */
package com.zentanor.chaoshopping.utils;

/**
 * The derived URLs are computed once in the static initialiser from the BASE_URL value at class
 * load, so reassigning BASE_URL afterwards leaves them unchanged; APPUPDATA keeps the literal text
 * {OSTYPE}, and nothing here substitutes it.
 */
public class Constants {
    //域名
    public static String BASE_URL = System.getProperty("shop.api.url", "https://api.shop-service.example/api/CommApi/");
    //首页图文
    public static String HOME_IMGTXT = BASE_URL + "GetHomeAdImage";
    //快速导航
    public static String FAST_TEXT = BASE_URL + "GetIndexNews";
    //获取图形验证码
    public static String IMG_CODE = BASE_URL + "GetImageCode";
    //获取短信验证码
    public static String MOBLIE_CODE = BASE_URL + "GetMobileCode";
    //核对验证码
    public static String COMM_API = BASE_URL + "VerifyCode";
    //首页推荐和销量最佳
    public static String HOME_RECOMMEND = BASE_URL + "GetIndexRecommondPro";
    //首页秒杀商品
    public static String HOME_SECKILL = BASE_URL + "GetIndexSalePro";
    //注册
    public static String USER_REGISTER = BASE_URL + "Register";
    //登陆
    public static String USER_LOGIN = BASE_URL + "Login";
    //找回密码
    public static String RESET_PWD = BASE_URL + "ResetPwd";
    //注册协议
    public static String USER_XIEYI = BASE_URL + "GetRegisterProtoclUrl";
    //欢迎页图片
    public static String WELCOM_IMG = BASE_URL + "GetWelcomAdImage";
    //底部导航
    public static String BUTTOM_URL = BASE_URL + "GetUrlList";
    //app检查更新
    public static final String APPUPDATA = BASE_URL + "GetAppUpdate?OSTYPE={OSTYPE}";
    //热销爆款
    public static String HotShop = BASE_URL + "GetHotShop";
    //微信ID
    public static final String WX_APPID = "YOUR_WX_APPID";
}
