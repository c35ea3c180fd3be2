/*
 * Builds the order string handed to Alipay: the integer amount becomes two-decimal text,
 * OrderInfoUtil builds and encodes the parameter map, and the signature over that same map is
 * appended after an ampersand.
 */
package com.velvolor.owner.utils.alipay;

import java.util.Map;

public class AlipayUtil {
    //支付宝支付业务首先要拼接待签名的字符串
    public static String createOrderInfo(String orderNo, String body, String subject, int payMoney) {
        //商户订单号作为参数传进来
        String money = String.valueOf(payMoney / 100);
        // Pads the remainder to two digits, e.g. payMoney 1205 gives "12" plus ".05", so money
        // becomes "12.05"; 1230 gives "12.30".
        String m = "." + (payMoney % 100 > 9 ? payMoney % 100 : "0" + payMoney % 100);
        money = money + m;
        boolean rsa2 = (PRIVATE_RSA2.length() > 0);
        Map<String, String> params = OrderInfoUtil.buildOrderParamMap(APPID, rsa2, body, subject, money, orderNo);
        String orderParam = OrderInfoUtil.buildOrderParam(params);

        String sign = OrderInfoUtil.getSign(params, rsa2 ? PRIVATE_RSA2 : "", rsa2);


        final String orderInfo = orderParam + "&" + sign;
        return orderInfo;
    }

    //商户在支付宝开放平台注册的应用APPID
    public static final String APPID = "YOUR_ALIPAY_APP_ID";

    //签名方式RSA2的商户私钥
    public static final String PRIVATE_RSA2 = "YOUR_RSA2_PRIVATE_KEY";

}
