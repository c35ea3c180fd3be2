package com.velvolor.owner.utils.alipay;

import android.util.Base64;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds and signs the order string of an Alipay app payment (alipay.trade.app.pay), the string
 * PayTask.payV2 takes.
 */
public class OrderInfoUtil {

    /** The request parameters; money is in yuan with two decimals. */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String body,
            String subject, String money, String orderNo) {
        Map<String, String> map = new TreeMap<>();
        try {
            map.put("biz_content", new JSONObject().put("timeout_express", "30m")
                    .put("product_code", "QUICK_MSECURITY_PAY").put("total_amount", money)
                    .put("subject", subject).put("body", body).put("out_trade_no", orderNo).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        map.put("app_id", appId);
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /** "k1=v1&k2=v2…" with the values URL-encoded. */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * "sign=…": the parameters sorted and joined unencoded, signed SHA256withRSA (RSA2) or
     * SHA1withRSA with the PKCS#8 private key (Base64); empty when the key cannot sign.
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        String sign = "";
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(join(map, false).getBytes("UTF-8"));
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            // no usable key: the order goes unsigned and Alipay refuses it
        }
        return "sign=" + sign;
    }

    private static String join(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            try {
                String value = encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue();
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(value);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
