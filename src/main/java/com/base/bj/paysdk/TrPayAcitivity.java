package com.base.bj.paysdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.zalvatra.anzenbokusu.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayDialog;
import unnamed.PayRequestSigner;
import unnamed.LoadingDialog;
import unnamed.PayUiHelper;
import unnamed.PayChannel;
import unnamed.AlipayResult;
import unnamed.PayParam;
import unnamed.PayResultCode;

public class TrPayAcitivity extends Activity implements View.OnClickListener{

    /**
     * Package-private so the order threads can read it; filled in onCreate from the "PayParam"
     * extra.
     */
    PayParam payParam;
    /**
     * Written on the main thread in orderHandler case 1 before the pay thread starts, then read by
     * that thread.
     */
    private String orderInfo;
    private TextView tvGoodName;
    private TextView tvGoodPrice;
    private LinearLayout llAlipay;
    private LinearLayout llWeixin;
    private LinearLayout llUnion;
    private LinearLayout trLayout;
    private LoadingDialog progressDialog = new LoadingDialog();
    private WebView webView;
    /**
     * Becomes true only when a page whose URL ends in pay/wxpay.jsp finishes loading; orderHandler
     * case 6 waits on it.
     */
    private boolean pageLoaded = false;





    @Override
    public void onClick(View v) {
        // Both order routes show the loading dialog here; orderHandler dismisses it on message 1,
        // 2 or 4.
        if (v.getId() == R.id.ll_alipay){
            progressDialog.show(this, "请稍候...");
            new TrPayAcitivity$AlipayOrderThread(this).start();
        }else if(v.getId() == R.id.ll_weixin){
            progressDialog.show(this, "请稍候...");
            new TrPayAcitivity$WxOrderThread(this).start();
        }else if(v.getId() == R.id.ll_union){
            Intent intent = new Intent(this, TrPayUnionAcitivity.class);
            // Same extra key that onCreate reads, so the union activity receives the identical
            // parameters.
            intent.putExtra("PayParam", payParam);
            startActivity(intent);
        }else if(v.getId() == R.id.back_bt){
            finish();
        }

    }

    /**
     * Main-thread receiver for order replies: 1 is the Alipay order JSON, 2 the weixin order JSON,
     * 4 an order failure, and 6 pushes the order fields into the loaded pay page.
     */
    Handler orderHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    progressDialog.dismiss();//结束跳转动画
                    JSONObject jsStr = (JSONObject)msg.obj;
                    try{
                        // Any status other than -1 takes the success path, where a missing result
                        // or orderinfo key throws JSONException and shows the generic failure
                        // toast.
                        if (jsStr.getInt("status") == -1){//错误码等于-1表示错误
                            Toast.makeText(TrPayAcitivity.this, jsStr.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        }else{
                            orderInfo = jsStr.getJSONObject("result").getString("orderinfo");
                            if (TextUtils.isEmpty(orderInfo)){
                                Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                                // Leaves the switch directly, so no pay thread starts for an empty
                                // orderinfo.
                                break;
                            }
                            // payV2 returns the result map directly, so it is called on its own
                            // thread and the map is posted to paymentHandler as SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(TrPayAcitivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    result.toString();
                                    Message message = new Message();
                                    message.what = SDK_PAY_FLAG;
                                    message.obj = result;
                                    paymentHandler.sendMessage(message);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }catch (Exception e){
                        Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    progressDialog.dismiss();//结束跳转动画
                    JSONObject wxjsStr = (JSONObject)msg.obj;
                    try{
                        if (wxjsStr.getInt("status") == -1){//错误码等于-1表示错误
                            Toast.makeText(TrPayAcitivity.this, wxjsStr.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        }else{
                            // The server must supply result.wxpayurl; an empty value stops here
                            // with a failure toast.
                            String wxPayUrl = wxjsStr.getJSONObject("result").getString("wxpayurl");
                            if (TextUtils.isEmpty(wxPayUrl)){
                                Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                                break;
                            }else{
                                Map<String, String>extraHeaders = new HashMap<>();
                                // The same Referer header is attached to ordinary links in
                                // shouldOverrideUrlLoading.
                                extraHeaders.put("Referer","https://checkout.example");
                                webView.loadUrl(wxPayUrl, extraHeaders);
                                break;
                            }
                        }
                    }catch (Exception e){
                        Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    progressDialog.dismiss();//结束跳转动画
                    Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    // Re-posts message 6 every 1000 ms until onPageFinished sets pageLoaded, so
                    // the script only runs once the pay page exists.
                    if(!pageLoaded){
                        orderHandler.sendEmptyMessageDelayed(6, 1000);
                        return;
                    }
                    progressDialog.dismiss();//结束跳转动画
                    // If any put throws, the remaining fields are skipped, but the script below
                    // still runs with whatever was added.
                    JSONObject jsStr6 = new JSONObject();
                    try{
                        jsStr6.put("tradename", payParam.tradeName);
                        jsStr6.put("outtradeno", payParam.outTradeNo);
                        jsStr6.put("amount", payParam.amount);
                        jsStr6.put("backparams", payParam.backParams);
                        jsStr6.put("channel", payParam.channel);
                        jsStr6.put("appkey", payParam.appKey);
                        jsStr6.put("notifyurl", payParam.notifyUrl);
                        jsStr6.put("payuserid", payParam.payUserId);
                        jsStr6.put("payType", 2);
                        // time and sign come together from PayRequestSigner so the page receives a
                        // matching pair.
                        Map<String, String> baseParams = PayRequestSigner.getSignParams();
                        jsStr6.put("time", baseParams.get("time"));
                        jsStr6.put("sign", baseParams.get("sign"));
                        jsStr6.put("packagename", payParam.packageName);
                        jsStr6.put("systemos","andorid");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // 以转义后的 JS 字符串传参，防止参数中的引号破坏脚本
                    webView.loadUrl("javascript:window.batchOrder("+ JSONObject.quote(jsStr6.toString()) +")",null);
                    break;
            }
        }
    };

    /**
     * Tags Alipay results inside paymentHandler; its value matches orderHandler's code 1, but the
     * two handlers never share messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Dismisses the loading dialog for every message. It handles SDK_PAY_FLAG (the Alipay result
     * map), 2 (weixin query JSON) and 5 (weixin query failure).
     */
    private Handler paymentHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();//结束跳转动画
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported with the Alipay channel code plus the order number,
                        // amount and trade name from payParam.
                        PayUiHelper.getInstance(TrPayAcitivity.this).notifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, PayResultCode.RESULT_CODE_SUCC.getCode(), "支付成功", PayChannel.TR_PAY_TYPE_ALIPAY.code, payParam.amount, payParam.tradeName);
                    } else {
                        // memo supplies the failure text shown to the caller, falling back to a
                        // default when it is empty.
                        String tipInfo = payResult.memo;
                        if (TextUtils.isEmpty(tipInfo)){//获取不到返回值按默认提示显示
                            tipInfo = "支付失败";
                        }
                        PayUiHelper.getInstance(TrPayAcitivity.this).notifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, PayResultCode.RESULT_CODE_FAIL.getCode(), tipInfo, PayChannel.TR_PAY_TYPE_ALIPAY.code,
                                payParam.amount, payParam.tradeName);
                    }
                    break;
                }
                case 5://支付结果查询异常
                    Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                    break;
                case 2://处理微信支付结果
                    JSONObject jObject = (JSONObject)msg.obj;
                    try{
                        if (jObject.getInt("status") == -1){//错误码等于-1表示错误
                            Toast.makeText(TrPayAcitivity.this, jObject.getString("tipMsg"), Toast.LENGTH_LONG).show();
                            break;
                        }
                        // "SUCCESS" reports success and any other non-empty state reports failure;
                        // an empty state only shows a toast and sends no notification.
                        String trade_state = jObject.getJSONObject("result").getString("trade_state");
                        if(TextUtils.isEmpty(trade_state)){
                            Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                        }else{

                            if(trade_state.equals("SUCCESS")){
                                PayUiHelper.getInstance(TrPayAcitivity.this).notifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, PayResultCode.RESULT_CODE_SUCC.getCode(), "支付成功", PayChannel.TR_PAY_TYPE_WEIXIN.code, payParam.amount, payParam.tradeName);
                            }else{
                                PayUiHelper.getInstance(TrPayAcitivity.this).notifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, PayResultCode.RESULT_CODE_FAIL.getCode(), "支付失败", PayChannel.TR_PAY_TYPE_WEIXIN.code, payParam.amount, payParam.tradeName);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Waits 2000 ms on a Handler bound to the calling thread, then POSTs the order number, app key
     * and package name to queryWxOrder on a new thread. Its parsed reply goes to paymentHandler as
     * 2 and any exception as 5. Each call starts its own query.
     */
    public final void queryWxOrder() {
        //延时2S查订单
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(){  // 耗时请求放到子线程
                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL("https://checkout.example/app/payorder/queryWxOrder");
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");//设置请求类型为post类型
                            conn.setDoOutput(true);
                            conn.connect();
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
                            // Unlike the order body, no field here is URL-encoded.
                            String params = PayRequestSigner.getBaseParams() + "&"+"payType="+2+"&"+"outtradeno="+payParam.outTradeNo+"&"+"appkey="+payParam.appKey+"&"+"packagename="+payParam.packageName+"&"+"sdkversion="+PayUiHelper.sdkVersion;
                            writer.write(params);
                            writer.flush();
                            writer.close();
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            String resultData = "";
                            String currentLine = "";
                            while((currentLine = in.readLine()) != null) {
                                resultData += currentLine;
                            }
                            in.close();
                            JSONObject jObject = new JSONObject(resultData);
                            Message msg = paymentHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = jObject;
                            paymentHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = paymentHandler.obtainMessage();
                            msg.what = 5;
                            paymentHandler.sendMessage(msg);
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }

                }.start(); // 别忘了开启线程
            }
        }, 2000);   // 延时2000毫秒

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_pay_activity);
        webView = (WebView)findViewById(R.id.tr_webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹窗
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("trpayapp")){
                    url = url.replace("trpayapp://", "");
                    String[] tuples = url.split("&");
                    Map<String, String>map = new HashMap<>();
                    for (int i = 0; i < tuples.length; i++) {
                        map.put(tuples[i].split("@@")[0], tuples[i].split("@@")[1]);
                    }
                    if(map.get("action").equals("tip")){
                        progressDialog.dismiss();//结束跳转动画
                        // A code of 1 only dismisses the dialog; the page continues the flow
                        // itself.
                        if(!map.get("code").equals("1")){//code 不为 1 表示下单失败
                            Message msg = orderHandler.obtainMessage();
                            msg.what = 4;
                            orderHandler.sendMessage(msg);
                        }
                    }
                    return true;//拦截自定义协议，不交给 WebView 加载
                }else if(url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    Handler uiHandler = new Handler();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 弹框让用户确认是否支付完成，随后查询订单
                            PayDialog.showConfirm("支付提示：", "请确认，是否支付完成?", "支付失败", "支付完成", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressDialog.showDefault(TrPayAcitivity.this);
                                    queryWxOrder();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressDialog.showDefault(TrPayAcitivity.this);
                                    queryWxOrder();
                                }
                            }, TrPayAcitivity.this);
                        }
                    },2500);
                    return true;
                }else{
                    // Reloads every other link in this WebView with the Referer header; returning
                    // true stops the WebView from also loading it without the header.
                    Map<String, String>extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer","https://checkout.example");
                    view.loadUrl(url,extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(url.endsWith("pay/wxpay.jsp")){
                    pageLoaded = true;
                }
            }

            /**
             * SSL 证书错误时交由系统默认处理，取消加载
             */
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError){
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        payParam = (PayParam)getIntent().getSerializableExtra("PayParam");
        // Returning here skips the listener setup, so none of the pay rows respond.
        if (payParam == null) {
            Toast.makeText(this, "支付参数不全！", Toast.LENGTH_LONG).show();
            return;
        }
        pageLoaded = false;
        tvGoodName = findViewById(R.id.tr_tv_good_name);
        tvGoodPrice = findViewById(R.id.tr_tv_good_price);
        llAlipay = findViewById(R.id.ll_alipay);
        llWeixin = findViewById(R.id.ll_weixin);
        llUnion = findViewById(R.id.ll_union);
        trLayout = findViewById(R.id.tr_layout);

        findViewById(R.id.back_bt).setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llUnion.setOnClickListener(this);

        tvGoodName.setText(payParam.tradeName);
        // amount is shown divided by 100; for example, 1999 becomes "￥19.99" and 100 becomes
        // "￥1.0".
        tvGoodPrice.setText("￥" + payParam.amount.longValue() / 100.0);
        // A weak reference lets PayUiHelper reach this activity without keeping it alive after it
        // finishes.
        PayUiHelper.getInstance(this).activityRef = new WeakReference<>(this);
    }
}
