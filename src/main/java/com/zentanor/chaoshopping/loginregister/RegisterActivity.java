/*
 * Takes a phone number as the first registration step, validates it locally and posts it with
 * SmsType 1 to the mobile-code endpoint. A text watcher toggles the next button. onClick strips
 * whitespace and validates in a fixed order, and sendPhoneFromNet hands the response to
 * processSendPhoneData. On code 200 with a data payload, the phone number and returned resID go to
 * Register2Activity and this screen finishes; on 500 the server message is shown. The back button
 * and back key return to LoginActivity.
 */
package com.zentanor.chaoshopping.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.PhoneCode;
import com.zentanor.chaoshopping.utils.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 注册第一页：输入手机号
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private Button btn_back;
    private ClearEditText et_register_phone;
    private Button btn_register_next;
    private Drawable mClearDrawable;
    /**
     * Data payload of the last 200 response that had one; its resID is forwarded to the next
     * screen.
     */
    private PhoneCode.DataBean data;
    /**
     * Normalised phone number from the last click, read by sendPhoneFromNet and put into the next
     * screen's intent.
     */
    private String phoneRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        btn_back = (Button) findViewById(R.id.btn_back);
        et_register_phone = (ClearEditText) findViewById(R.id.et_register_phone);
        btn_register_next = (Button) findViewById(R.id.btn_register_next);
        //对录入的输入框进行非空监听
        et_register_phone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() == 0) {
                    btn_register_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_next.setEnabled(false);
                } else {
                    btn_register_next.setEnabled(true);
                    btn_register_next.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                }
                // With no right-hand compound drawable the next button stays disabled whatever the
                // text length.
                mClearDrawable = et_register_phone.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_register_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_next.setEnabled(false);
                }
            }
        });
        btn_back.setOnClickListener(this);
        btn_register_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean emptyRegTag = true;
        // replaceAll("\\s*", "") removes every whitespace run, including inner spaces, so "130
        // 0000 0000" becomes "13000000000" before validation.
        phoneRegister = et_register_phone.getText().toString().trim().replaceAll("\\s*", "");
        if (TextUtils.isEmpty(phoneRegister)) {
            btn_register_next.setEnabled(false);
            emptyRegTag = false;
        }
        //表达式： "^1(3|5|7|8|4)\d{9}"
        Pattern pattern = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
        Matcher matcher = pattern.matcher(phoneRegister);
        // Empty input leaves emptyRegTag false, so the next case does nothing beyond the button
        // already having been disabled.
        switch (v.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_register_next:
                if (emptyRegTag) {
                    if (TextUtils.isEmpty(phoneRegister)) {
                        Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (phoneRegister.length() != 11) {
                        Toast.makeText(this, "手机号码长度不对，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (!(matcher.matches())) {
                        Toast.makeText(this, "您输入的手机号码不合法！", Toast.LENGTH_SHORT).show();
                    } else {
                        sendPhoneFromNet();
                    }
                    break;
                }
        }

    }

    private void sendPhoneFromNet() {
        // SmsType is sent as the string "1"; the call returns at once and the response is handled
        // only in the callback.
        OkHttpUtils
                .post()
                .url(Constants.MOBLIE_CODE)
                .addParams("Mobile", phoneRegister)
                .addParams("SmsType", Integer.toString(1))
                .build()
                .execute(new StringCallback() {
                    // A request failure shows a toast; the screen stays as is.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RegisterActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendPhoneData(response);
                    }

                });
    }

    //解析数据
    private void processSendPhoneData(String response) {
        Gson gson = new Gson();
        // A body that is not valid JSON makes Gson throw here.
        PhoneCode phoneCode = gson.fromJson(response, PhoneCode.class);
        // A 200 without data does nothing, and codes other than 200 and 500 are ignored, leaving
        // the user on this screen with no message.
        if (phoneCode.getCode() == 200) {
            if (phoneCode.getData() != null) {
                data = phoneCode.getData();
                Intent intent = new Intent(this, Register2Activity.class);
                // The next screen receives the extras "phoneRegister" and "resID".
                intent.putExtra("phoneRegister", phoneRegister);
                intent.putExtra("resID", data.getResID());
                startActivity(intent);
                finish();
            }
        } else if (phoneCode.getCode() == 500) {
            Toast.makeText(this, phoneCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    //点击返回键
    @Override
    public void onBackPressed() {
        // super finishes this activity by default; LoginActivity is then started so leaving always
        // goes to login.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
