/*
 * Second step of password recovery: the user enters the SMS code sent to the phone number passed
 * in the intent. A 120-second countdown keeps the resend link disabled. The intent also carries a
 * resID, which a successful resend replaces, and the next button posts resID with the entered code
 * for checking. A positive result opens ForgetPwd3Activity with both values and finishes this
 * screen. Back, from either the on-screen button or the system key, returns to LoginActivity.
 */
package com.zentanor.chaoshopping.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.PhoneCode;
import com.zentanor.chaoshopping.domain.YanZhengCode;
import com.zentanor.chaoshopping.utils.Constants;

import okhttp3.Call;

public class ForgetPwd2Activity extends Activity implements View.OnClickListener {
    private ImageView btn_back;
    private ClearEditText et_forget_phone_code;
    private Drawable mClearDrawable;
    private Button btn_fotget_next;
    /**
     * Phone number from the intent, shown in the prompt and sent again on resend.
     */
    private String getPhone;
    private TextView tv_get_forget_number;
    private LinearLayout ll_get_phone_code;
    private TextView tv_get_phone_code;
    /**
     * Starts as the intent's value and is replaced by each successful resend; sent with the code
     * during verification.
     */
    private String resID;
    private String code;
    private YanZhengCode.DataBean sendGetData;
    /**
     * Set true on the timer's first tick and never reset, so the next step can run only after the
     * countdown has begun.
     */
    private boolean isStartTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd2);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_get_forget_number = (TextView) findViewById(R.id.tv_get_forget_number);
        et_forget_phone_code = (ClearEditText) findViewById(R.id.et_forget_phone_code);
        ll_get_phone_code = (LinearLayout) findViewById(R.id.ll_get_phone_code);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        btn_fotget_next = (Button) findViewById(R.id.btn_fotget_next);


        et_forget_phone_code.addTextChangedListener(new TextWatcher() {

                                                         @Override
                                                         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                         }

                                                         @Override
                                                         public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                         }

                                                         @Override
                                                         public void afterTextChanged(Editable s) {//输入为空不让点击下一步
                                                             // Empty text disables the next button and shows the
                                                             // start color; any text enables it.
                                                             if (s.length() == 0) {
                                                                 btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                                                                 btn_fotget_next.setEnabled(false);

                                                             } else {
                                                                 btn_fotget_next.setEnabled(true);
                                                                 btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                                                             }

                                                             // Index 2 is the right-hand compound drawable. If
                                                             // the field shows none, the button is disabled again
                                                             // even though text is present.
                                                             mClearDrawable = et_forget_phone_code.getCompoundDrawables()[2];
                                                             if (mClearDrawable == null) {//输入为空不让点击下一步
                                                                 btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                                                                 btn_fotget_next.setEnabled(false);
                                                             }
                                                         }


                                                     }

        );
        // The intent's resID is used unless a resend supplies a new one.
        getPhone = getIntent().getStringExtra("getPhone");
        resID = getIntent().getStringExtra("resID");
        tv_get_forget_number.setText("请输入" + getPhone + "收到的短信验证码");
        // Starting the countdown here blocks an immediate resend, and its first tick sets
        // isStartTime.
        timer.start();
        btn_back.setOnClickListener(this);
        ll_get_phone_code.setOnClickListener(this);
        btn_fotget_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The code is read on every click, and an empty field disables the next button whichever
        // view was clicked.
        code = et_forget_phone_code.getText().toString().trim();
        boolean codeFlag = true;
        if (TextUtils.isEmpty(code)) {
            codeFlag = false;
            btn_fotget_next.setEnabled(false);
        }
        switch (view.getId()) {
            case R.id.ll_get_phone_code://获取验证码
                // The countdown restarts before the request, even when the phone number turns out
                // to be empty.
                timer.start();
                if (!TextUtils.isEmpty(getPhone)) {
                    sendPhoneFromNet();
                } else {
                    Toast.makeText(this, "获取手机号为空，请重新开始执行！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_fotget_next://下一步
                if (codeFlag) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Until the timer has ticked once, pressing next does nothing.
                    if (isStartTime) {
                        sendDataFromNet();
                    }
                }
                break;
            case R.id.btn_back:
                Intent backIntent = new Intent(this, LoginActivity.class);
                startActivity(backIntent);
                finish();
                break;
        }
    }

    private void sendPhoneFromNet() {
        // Requests a new SMS code with SmsType 2 for the stored phone number; the reply goes to
        // processSendPhoneData.
        OkHttpUtils
                .post()
                .url(Constants.MOBLIE_CODE)
                .addParams("Mobile", getPhone) //手机号
                .addParams("SmsType", Integer.toString(2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ForgetPwd2Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                        // The resend link is offered again at once.
                        timer.cancel();
                        timer.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendPhoneData(response);
                    }

                });
    }

    private void processSendPhoneData(String response) {
        PhoneCode phoneCode = new Gson().fromJson(response, PhoneCode.class);
        // On 200 with data, the new resID replaces the old one. On 500 the server message is
        // shown. Other codes are ignored.
        if (phoneCode.getCode() == 200) {
            if (phoneCode.getData() != null) {
                resID = phoneCode.getData().getResID();
            }
        } else if (phoneCode.getCode() == 500) {
            Toast.makeText(this, phoneCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendDataFromNet() {//进行下一步验证

        // With no resID, nothing is sent and nothing is shown.
        if (resID != null) {
            // Posts resID and the entered code; the reply is checked in processSendData.
            OkHttpUtils
                    .post()
                    .url(Constants.COMM_API)
                    .addParams("resID", resID)
                    .addParams("code", code)//验证码
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ForgetPwd2Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            processSendData(response);
                        }
                    });
        }

    }

    private void processSendData(String response) {//进行下一步
        YanZhengCode yanZhengCode = JSON.parseObject(response, YanZhengCode.class);
        // Only 200 with data whose result is true advances. A false result shows a wrong-code
        // message, 500 shows the server message, and 200 with null data does nothing.
        if (yanZhengCode.getCode() == 200) {
            if (yanZhengCode.getData() != null) {
                sendGetData = yanZhengCode.getData();
                if (sendGetData.isResult()) {
                    // ForgetPwd3Activity receives the same resID and code that were just accepted,
                    // and this screen finishes so back cannot return to it.
                    Intent nextIntent = new Intent(this, ForgetPwd3Activity.class);
                    nextIntent.putExtra("resID", resID);
                    nextIntent.putExtra("code", code);
                    startActivity(nextIntent);
                    finish();
                } else {
                    Toast.makeText(this, "验证码有误!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (yanZhengCode.getCode() == 500) {
            Toast.makeText(this, yanZhengCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 倒计时
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        // Counts down 120000 ms in 1000 ms steps. Each tick disables the resend link and shows
        // whole seconds left, e.g. 119400 ms / 1000 = 119 by integer division, shown as (119).
        @Override
        public void onTick(long millisUntilFinished) {
            ll_get_phone_code.setEnabled(false);
            tv_get_phone_code.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
            isStartTime = true;
        }

        @Override
        public void onFinish() {
            // Runs at the end of the countdown, or directly after a failed resend request, to
            // reopen the resend link.
            ll_get_phone_code.setEnabled(true);
            tv_get_phone_code.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the views of a destroyed activity.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes this screen, the login screen opens, matching the
        // on-screen back button.
        Intent backIntent = new Intent(this, LoginActivity.class);
        startActivity(backIntent);
        finish();
    }
}
