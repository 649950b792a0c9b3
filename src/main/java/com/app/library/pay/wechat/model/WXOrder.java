/*
 * Requests a prepay id from the unified order endpoint on a background thread and hands it to a
 * CallBack on the main thread. getPrepayId stores the context and callback in fields, then starts
 * GetPrepayIdTask. The task shows a progress dialog, builds a signed XML order, POSTs it, parses
 * the XML reply into a map and passes on its prepay_id. The fields are shared, so a second call on
 * the same instance overwrites the first call's callback.
 */
package com.app.library.pay.wechat.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.app.library.pay.wechat.util.MD5;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

import timber.log.Timber;

/**
 * 微信订单
 */
public class WXOrder {

    private Context context;
    private CallBack callBack;

    /**
     * context must be able to host the ProgressDialog shown in onPreExecute, and execute has to be
     * called from the main thread, as AsyncTask requires.
     */
    public void getPrepayId(Context context,CallBack callBack) {
        this.context = context;
        this.callBack = callBack;

        new GetPrepayIdTask().execute();
    }

    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "提示", "正在获取预支付订单...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // The progress dialog is dismissed before any early return, so it never stays on
            // screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null map means building, sending or parsing failed, and the callback is then
            // skipped entirely; a reply without prepay_id still calls back, with null.
            if (result == null) {
                return;
            }

            String prepayId = result.get("prepay_id");
            callBack.callback(prepayId);
        }

        @Override
        protected LinkedHashMap<String, String> doInBackground(Void... params) {
            // 请求支付服务器生成订单
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();

            String content = conn(url, entity);

            return decodeXml(content);
        }
    }

    /**
     * Returns the body only for HTTP 200; any other status or any exception gives null, including
     * a null param. writeBytes keeps only the low byte of each char.
     */
    private String conn(String path, String param) {
        String response = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST"); //设置以POST方式
            conn.setConnectTimeout(30 * 1000);
            conn.setDoInput(true);// Read from the connection. Defaultis true.
            conn.setDoOutput(true);// Indicates that theapplication intends to //write data to the URLconnection.
            // 设置请求 [Content-Type] 的内容类型
            conn.setRequestProperty("Content-Type", "application/json; charset=ISO8859-1");
            conn.setRequestProperty("Accept", "application/json");  // 设置接受类型为 JSON // 设置请求 [Accept] 的内容类型
            conn.setRequestProperty("Content-Length", String.valueOf(param.length())); // 设置请求体的大小
            conn.connect();
            // 建立输出流，并写入数据
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            // 获得响应状态
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                response = convertInputStreamToString(new BufferedInputStream(conn.getInputStream()));// 获得服务器响应的结果和状态码
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and decodes with the platform default
     * charset. On IOException it returns a fixed message string instead of null, and decodeXml
     * then tries to parse that string.
     */
    private static String convertInputStreamToString(InputStream inputStream) {
        String result = "";
        try {
            ByteArrayOutputStream result1 = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                result1.write(buffer, 0, length);
            }
            inputStream.close();
            result1.close();

            result = new String(result1.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            result = "获取数据失败。";
        }
        return result;
    }

    /**
     * Keys are put in an order that is also alphabetical, and LinkedHashMap keeps it, so both the
     * signature string and the XML list them that way. sign is added last and so is not part of
     * its own input. Any exception gives null.
     */
    private String genProductArgs() {
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("body", "商品名称");
            params.put("mch_id", "YOUR_MCH_ID");
            params.put("nonce_str", genNonceStr());
            params.put("notify_url", "http://wxpay.wxutil.com/pub_v2/pay/notify.v2.php");
            params.put("out_trade_no", genOutTradNo());
            params.put("spbill_create_ip", "127.0.0.1");
            params.put("total_fee", "1");
            params.put("trade_type", "APP");

            params.put("sign", weChatGenAppSign(params));

            String xmlstring = toXml(params);

            return new String(xmlstring.getBytes(), "ISO8859-1");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws an integer from 0 to 9999 and returns the MD5 digest of its decimal text, so 42 is
     * hashed as the bytes of "42". genOutTradNo uses the same scheme.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Joins the entries as key=value&, appends key= and the API key, then MD5-hashes the result
     * and uppercases it. For example, appid=A and body=B give "appid=A&body=B&key=" followed by
     * the key, before hashing.
     */
    private String weChatGenAppSign(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");


        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Timber.e("orion:%s", appSign);
        return appSign;
    }

    /**
     * Wraps each entry as <key>value</key> inside <xml>, inserting each value as it is.
     */
    private String toXml(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (Map.Entry entry : params.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</xml>");
        return sb.toString();

    }

    /**
     * For each start tag other than the root xml, stores its text via nextText, so a later
     * duplicate key overwrites the earlier value. Nested elements make nextText throw. Any
     * exception, including one from null content, returns null.
     */
    private LinkedHashMap<String, String> decodeXml(String content) {
        try {
            LinkedHashMap<String, String> xml = new LinkedHashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }
            return xml;

        } catch (Exception e) {
            Timber.e("orion:%s", e.toString());
        }

        return null;
    }

    /**
     * Receives the prepay id, which can be null, on the main thread.
     */
    public interface CallBack {
        void callback(String prepayId);
    }

}
