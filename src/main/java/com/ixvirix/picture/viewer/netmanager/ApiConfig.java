/*
 * Holds the server root address and relative endpoint paths; baseUrl ends with a slash and no path
 * starts with one, so concatenating baseUrl with a path gives a full URL.
 */
package com.ixvirix.picture.viewer.netmanager;

public class ApiConfig {

    //接口根地址
    public static final String baseUrl = "https://203.0.113.10/m/";

    //根据key查询配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
    //注册
    public static final String register = "api/doRegister";

    //根据key查询vip价格
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";


    //登录
    public static final String login = "api/dologin";
    //修改密码
    public static final String modifyPw = "api/updatePsw";
    //修改会员
    public static final String modifyVip = "api/updateVip";

}
