/*
 * Requests a WeChat Pay unified order for one app order and delivers the reply fields to a
 * Handler. The constructor fills and signs the parameter map. On a worker thread, doInBackground
 * writes that map as an XML body, posts it and flattens the XML reply into a map. onPostExecute
 * then hands that map to the handler as message 0 on the main thread. Failures do not throw; they
 * come back as return_code FAIL in the same map.
 */
package com.velvolor.owner.utils.wechatpay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Xml;

import com.velvolor.owner.web.AppHttpRequest;

import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Places a WeChat Pay unified order (trade type APP) for an order of the app and sends its answer,
 * the fields of WeChat's XML reply (prepay_id among them), to the handler as message 0.
 */
public class PrePayIdAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

    private static final String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * This address goes through AppHttpRequest.toServerUrl before signing, so the server setting
     * also rewrites the notify address WeChat is given.
     */
    private static final String NOTIFY_URL = "http://203.0.113.10:9080/aibilin/wei/notify";

    private final Handler mHandler;
    /**
     * The TreeMap keeps the names sorted, so the XML elements go out in name order.
     */
    private final Map<String, String> mParams = new TreeMap<>();

    /** @param price in fen */
    public PrePayIdAsyncTask(Context context, Handler handler, String orderNo, String title, String desc, int price) {
        mHandler = handler;
        mParams.put("appid", WechatUtils.APP_ID);
        mParams.put("mch_id", WechatUtils.MCH_ID);
        mParams.put("nonce_str", WechatUtils.nonce());
        mParams.put("body", title);
        mParams.put("detail", desc);
        mParams.put("out_trade_no", orderNo);
        mParams.put("total_fee", String.valueOf(price));
        mParams.put("spbill_create_ip", "127.0.0.1");
        mParams.put("notify_url", AppHttpRequest.toServerUrl(NOTIFY_URL));
        mParams.put("trade_type", "APP");
        // The signature is added last, so the sign entry is not part of its own input; any entry
        // put after this would not be covered by the signature.
        mParams.put("sign", WechatUtils.sign(mParams));
    }

    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        Map<String, String> result = new HashMap<>();
        try {
            StringBuilder xml = new StringBuilder("<xml>");
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each value is wrapped in CDATA, so characters such as < or & in the title or
                // description need no escaping.
                xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                        .append("]]></").append(entry.getKey()).append('>');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHttpRequest.toServerUrl(UNIFIED_ORDER)).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(xml.append("</xml>").toString().getBytes("UTF-8"));
                out.close();
                // The \A delimiter makes the whole response a single token; an empty body gives ""
                // and an empty map.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(scanner.hasNext() ? scanner.next() : ""));
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        // Depth 2 means the direct children of the root xml element, such as
                        // return_code or prepay_id, and each is stored under its tag name.
                        if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                            result.put(parser.getName(), parser.nextText());
                        }
                    }
                } finally {
                    scanner.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // This overwrites any return_code already parsed before the exception.
            result.put("return_code", "FAIL");
            result.put("return_msg", String.valueOf(e));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        mHandler.obtainMessage(0, result).sendToTarget();
    }
}
