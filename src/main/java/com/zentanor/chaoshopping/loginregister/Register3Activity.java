/*
 * Collects the final registration password, checks it locally and posts it with the resID and code
 * read from the launching intent to the register endpoint. A text watcher enables or disables the
 * finish button as the field changes. onClick validates and calls sendDataFromNet, whose callback
 * hands the body to processSendData; that method parses it with Gson and either returns to
 * LoginActivity or shows the server message. The back button, the system back key and a successful
 * registration each start LoginActivity and finish this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.RegisterFinish;
import com.zentanor.chaoshopping.utils.Constants;

import okhttp3.Call;

/**
 * 注册页面
 */
public class Register3Activity extends Activity implements View.OnClickListener {
    private Button btn_back3;
    private ClearEditText et_register_setpwd;
    private Button btn_register_finish;
    private TextView tv_register_Agreement;
    /**
     * Trimmed password captured on each click; sendDataFromNet reads it from here, so onClick must
     * set it before the request is built.
     */
    private String setPwd;
    /**
     * Read once in onCreate from the intent extras "resID" and "code"; either may be null if the
     * extra is absent.
     */
    private String resID;
    private String code;
    private Drawable mClearDrawable;
    /**
     * Data part of the last parsed register response, overwritten on every response.
     */
    private RegisterFinish.DataBean dataregisterFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        btn_back3 = (Button) findViewById(R.id.btn_back3);
        et_register_setpwd = (ClearEditText) findViewById(R.id.et_register_setpwd);
        btn_register_finish = (Button) findViewById(R.id.btn_register_finish);
        tv_register_Agreement = (TextView) findViewById(R.id.tv_register_Agreement);
        //对录入的输入框进行非空监听
        et_register_setpwd.addTextChangedListener(new TextWatcher() {
            // Holds the CharSequence passed to beforeTextChanged; afterTextChanged reads its
            // length to decide whether the field is empty.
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
                    btn_register_finish.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_finish.setEnabled(false);
                } else {
                    btn_register_finish.setEnabled(true);
                    btn_register_finish.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                }
                // Index 2 of getCompoundDrawables is the right-hand drawable; when the field shows
                // none, the button is disabled even if text is present, overriding the length
                // check above.
                mClearDrawable = et_register_setpwd.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_register_finish.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_register_finish.setEnabled(false);
                }
            }
        });
        resID = getIntent().getStringExtra("resID");
        code = getIntent().getStringExtra("code");
        btn_back3.setOnClickListener(this);
        btn_register_finish.setOnClickListener(this);
        tv_register_Agreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The empty check runs for every clicked view, so tapping back or the agreement link with
        // an empty field also disables the finish button.
        boolean emptyRegTag = true;
        setPwd = et_register_setpwd.getText().toString().trim();
        if (TextUtils.isEmpty(setPwd)) {
            btn_register_finish.setEnabled(false);
            emptyRegTag = false;
        }
        switch (v.getId()) {
            case R.id.btn_back3:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_register_finish:
                // Checks run in order: the trimmed length must be 6 to 20 inclusive, so "abc12" (5
                // chars) gets the length toast while "abc123" passes; then resID and code must
                // both be non-empty before the request is sent.
                if (emptyRegTag) {
                    //密码有效性判断
                    if (TextUtils.isEmpty(setPwd)) {
                        Toast.makeText(Register3Activity.this, "密码不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (setPwd.length() < 6 || setPwd.length() > 20) {
                        Toast.makeText(Register3Activity.this, "密码长度不对，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(resID) || TextUtils.isEmpty(code)) {
                        // Missing resID or code ends the click silently, with no toast and no
                        // request.
                        return;
                    } else {
                        //有效则从服务器获取数据
                        sendDataFromNet();
                    }
                }
                break;
            case R.id.tv_register_Agreement:
                startActivity(new Intent(this, RegAgreementActivity.class));
                break;
        }
    }

    /**
     * Posts Pwd, resID and code; a network error shows a toast.
     */
    private void sendDataFromNet() {
        // The call returns before any response arrives; results reach the activity only through
        // the callback below, which passes the raw body to processSendData.
        OkHttpUtils
                .post()
                .url(Constants.USER_REGISTER)
                .addParams("Pwd", setPwd)
                .addParams("resID", resID)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Register3Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendData(response);
                    }
                });
    }

    //解析获取的数据
    private void processSendData(String response) {
        Gson gson = new Gson();
        // A body that is not valid JSON makes Gson throw.
        RegisterFinish registerFinish = gson.fromJson(response, RegisterFinish.class);
        // Read before the code is checked, so this field also changes on a 500 response.
        dataregisterFinish = registerFinish.getData();
        // Only 200 with state true navigates; 200 with state false or without data does nothing,
        // and any code besides 200 and 500 is ignored.
        if (registerFinish.getCode() == 200) {
            if (dataregisterFinish != null && dataregisterFinish.isState()) {
                Toast.makeText(this, "注册成功!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else if (registerFinish.getCode() == 500) {
            // For 500 the toast text is the server's msg field.
            Toast.makeText(this, registerFinish.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    //点击返回键
    @Override
    public void onBackPressed() {
        // The default super call already finishes the activity; LoginActivity is then started so
        // leaving this screen always lands on login.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
