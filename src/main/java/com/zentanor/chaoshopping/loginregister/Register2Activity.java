/*
 * Second registration step: checks the SMS verification code for the number handed over by the
 * previous screen. onCreate starts a two-minute resend countdown and reads the phoneRegister and
 * resID extras. The resend link restarts the countdown and asks for a new code through
 * sendPhoneFromNet, whose reply replaces resID. The next button posts resID with the typed code
 * through sendDataFromNet, and processSendData moves on to Register3Activity with both values once
 * the server accepts the code. The timer is shared by onCreate, the click handler, the resend
 * error path and onDestroy.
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

public class Register2Activity extends Activity implements View.OnClickListener {

    private Button btn_back2, btn_register_next2;
    private ClearEditText et_register_phone_code;
    private TextView tv_get_phone_code;
    private Drawable mClearDrawable;
    /**
     * resID identifies the sent code on the server. It comes from the intent and is replaced by
     * each successful resend.
     */
    private String code, phoneRegister, resID;
    private YanZhengCode.DataBean sendGetData;
    /**
     * Counts down 120,000 ms in 1,000 ms ticks and keeps the resend link disabled meanwhile. With
     * 95,000 ms left, integer division makes the label show 95. onFinish enables the link again
     * and restores its label.
     */
    private CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_phone_code.setEnabled(false);
            tv_get_phone_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            tv_get_phone_code.setEnabled(true);
            tv_get_phone_code.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        btn_back2 = (Button) findViewById(R.id.btn_back2);
        et_register_phone_code = (ClearEditText) findViewById(R.id.et_register_phone_code);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        btn_register_next2 = (Button) findViewById(R.id.btn_register_next2);

        et_register_phone_code.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Next is enabled whenever the field is non-empty and still has its right-hand
            // compound drawable (index 2); otherwise it is disabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() == 0) {
                    btn_register_next2.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_next2.setEnabled(false);
                } else {
                    btn_register_next2.setEnabled(true);
                    btn_register_next2.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                }
                mClearDrawable = et_register_phone_code.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_register_next2.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_next2.setEnabled(false);
                }
            }
        });

        // Starts the countdown on entry, so the resend link stays disabled for the first two
        // minutes.
        timer.start();
        phoneRegister = getIntent().getStringExtra("phoneRegister");
        resID = getIntent().getStringExtra("resID");
        btn_back2.setOnClickListener(this);
        tv_get_phone_code.setOnClickListener(this);
        btn_register_next2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Evaluated for every click, so an empty code disables the next button even when back or
        // resend was tapped.
        boolean flag = true;
        code = et_register_phone_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            btn_register_next2.setEnabled(false);
            flag = false;
        }
        switch (v.getId()) {
            case R.id.btn_back2:
                // Back returns to the login screen, as the system back key does below.
                startActivity(new Intent(Register2Activity.this, LoginActivity.class));
                finish();
                break;

            case R.id.btn_register_next2:
                if (flag) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(Register2Activity.this, "验证码不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendDataFromNet();
                }
                break;

            case R.id.tv_get_phone_code:
                if (!TextUtils.isEmpty(phoneRegister)) {
                    // start() restarts from the full two minutes, so each resend resets the label.
                    timer.start();
                    sendPhoneFromNet();
                } else {
                    Toast.makeText(Register2Activity.this, "获取手机号为空，请重新开始注册！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * SmsType is sent as the string "1".
     */
    private void sendPhoneFromNet() {
        OkHttpUtils
                .post()
                .url(Constants.MOBLIE_CODE)
                .addParams("Mobile", phoneRegister)
                .addParams("SmsType", Integer.toString(1))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Register2Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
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

    /**
     * Only a 200 reply with data updates resID, so the next check targets the newly sent code. A
     * 500 shows the server's message, and other codes are ignored.
     */
    private void processSendPhoneData(String response) {
        PhoneCode phoneCode = new Gson().fromJson(response, PhoneCode.class);
        if (phoneCode.getCode() == 200) {
            if (phoneCode.getData() != null) {
                resID = phoneCode.getData().getResID();
            }
        } else if (phoneCode.getCode() == 500) {
            Toast.makeText(Register2Activity.this, phoneCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendDataFromNet() {
        // When resID is null nothing is sent and no message appears, so tapping next has no
        // visible effect.
        if (resID != null) {
            OkHttpUtils
                    .post()
                    .url(Constants.COMM_API)
                    .addParams("resID", resID)
                    .addParams("code", code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Register2Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            processSendData(response);
                        }
                    });
        }
    }

    private void processSendData(String response) {
        // The reply is parsed with fastjson. A reply without a data object (a 500) leaves
        // sendGetData null, and only the 200 branch reads it.
        YanZhengCode yanZhengCode = JSON.parseObject(response, YanZhengCode.class);
        sendGetData = yanZhengCode.getData();
        if (yanZhengCode.getCode() == 200) {
            // A true result means the server accepted the code. Both resID and code are passed on
            // to the next step.
            if (sendGetData.isResult()) {
                Intent intent = new Intent(Register2Activity.this, Register3Activity.class);
                intent.putExtra("resID", resID);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(Register2Activity.this, "验证码有误!", Toast.LENGTH_SHORT).show();
            }
        } else if (yanZhengCode.getCode() == 500) {
            Toast.makeText(Register2Activity.this, yanZhengCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the view once the screen is gone.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // super runs first, and then LoginActivity is started explicitly, so back leads to the
        // login screen.
        super.onBackPressed();
        startActivity(new Intent(Register2Activity.this, LoginActivity.class));
        finish();
    }
}
