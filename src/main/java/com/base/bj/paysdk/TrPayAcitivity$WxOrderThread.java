/*
 * Does the same order-creation request on a background thread, but for the weixin route (payType
 * 2). The parsed JSON reply goes to the activity's orderHandler as message 2. Any exception
 * produces message 4, so both order threads share the one failure branch.
 */
package com.base.bj.paysdk;

import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.PayRequestSigner;
import unnamed.PayUiHelper;

final class TrPayAcitivity$WxOrderThread extends Thread {
    /**
     * Activity whose payParam fields fill the request and whose orderHandler is told the result.
     */
    final TrPayAcitivity activity;

    TrPayAcitivity$WxOrderThread(TrPayAcitivity trPayAcitivity){
        super();
        activity = trPayAcitivity;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try{
            URL url = new URL("https://checkout.example/app/payorder/createOrder");
            conn=(HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");//设置请求类型为post类型
            conn.setDoOutput(true);
            conn.connect();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
            // Defaults to empty; if URLEncoder throws, for example on a null backParams, the
            // request proceeds without that value.
            String encodeBack = "";
            try {
                encodeBack = URLEncoder.encode(activity.payParam.backParams, "utf-8");
            }catch (Exception e){}
            // Differs from the Alipay body only in payType=2; tradename and notifyurl go through
            // String.valueOf and URL encoding, while the other fields are concatenated raw.
            String params = PayRequestSigner.getBaseParams() + "&payType=2&tradename=" + URLEncoder.encode(String.valueOf(activity.payParam.tradeName), "utf-8") + "&outtradeno="+activity.payParam.outTradeNo+"&amount="+activity.payParam.amount+"&backparams="+encodeBack+"&channel="+activity.payParam.channel+"&appkey="+activity.payParam.appKey+"&notifyurl="+URLEncoder.encode(String.valueOf(activity.payParam.notifyUrl), "utf-8")+"&payuserid="+activity.payParam.payUserId+"&packagename="+activity.payParam.packageName+"&sdkversion="+PayUiHelper.sdkVersion;
            writer.write(params);
            writer.flush();
            writer.close();
            // An HTTP status of 400 or above makes getInputStream throw, which leads to message 4.
            InputStream inputStream = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String resultData = "";
            String currentLine = "";
            // Lines are concatenated without separators, which leaves JSON content intact.
            while((currentLine = in.readLine()) != null) {
                resultData += currentLine;
            }
            in.close();
            // Malformed or non-object JSON throws here and is reported as message 4.
            JSONObject jObject = new JSONObject(resultData);
            Message msg = activity.orderHandler.obtainMessage();
            msg.what = 2;
            msg.obj = jObject;
            activity.orderHandler.sendMessage(msg);
        }catch (Exception e) {
            e.printStackTrace();
            Message msg = activity.orderHandler.obtainMessage();
            msg.what = 4;
            activity.orderHandler.sendMessage(msg);
        } finally {
            // The null check covers failures before openConnection returned, such as a malformed
            // URL.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
