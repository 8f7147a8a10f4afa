/*
 * Signs a user in with a phone number and password, or starts WeChat authorization, and then moves
 * to the next screen. Two text watchers keep the login button enabled only while both fields hold
 * text. onClick checks the input and calls sendDataFromNet, whose reply goes to processSendData;
 * that method stores the returned token with LitePal and picks the destination from the backUrl
 * and intentbuttom extras. The WeiXinEvent subscriber depends on the EventBus registration made in
 * onCreate and released in onDestroy. The phone and pwd fields are shared by the watchers, onClick
 * and the request.
 */
package com.zentanor.chaoshopping.loginregister;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zentanor.chaoshopping.MainActivity;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.domain.LoginUserBean;
import com.zentanor.chaoshopping.event.WeiXinEvent;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.utils.ToastUtil;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class LoginActivity extends Activity implements View.OnClickListener {

    private ImageView btn_finish_left;
    private ClearEditText et_phone, et_pwd;
    private Button btn_login;
    private TextView tv_forget, tv_register;
    private Drawable mClearDrawable;
    /**
     * The watchers and onClick rewrite phone and pwd, and the request reads them later.
     * intentbuttom names the tab to return to after login, and phoneCache is the number saved by
     * an earlier successful login.
     */
    private String phone, pwd, intentbuttom, phoneCache;
    private ImageView mIvWechatLogin;
    /**
     * Holds the data of the last reply that carried any, so a later reply without data leaves the
     * earlier value in place.
     */
    private LoginUserBean.DataBean mLoginData;
    /**
     * Created on the first WeChat tap and reused after that.
     */
    private IWXAPI mWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btn_finish_left = (ImageView) findViewById(R.id.btn_finish_left);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_pwd = (ClearEditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_register = (TextView) findViewById(R.id.tv_register);
        mIvWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);

        intentbuttom = getIntent().getStringExtra("intentbuttom");
        // Prefills the phone field with the number processSendData stored after an earlier
        // successful login.
        phoneCache = CacheUtils.getString(this, "phoneCache");
        if (!TextUtils.isEmpty(phoneCache))
            et_phone.setText(phoneCache);

        // The WeiXinEvent subscriber below needs this registration, and onDestroy undoes it.
        EventBus.getDefault().register(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The login button is enabled only when this field (seen through temp) is non-empty,
            // the password field is non-empty, and this field still shows its right-hand compound
            // drawable. Any other case leaves it disabled.
            @Override
            public void afterTextChanged(Editable s) {
                pwd = et_pwd.getText().toString().trim();
                if (temp.length() == 0) {
                    btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_login.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(pwd))
                        btn_login.setEnabled(false);
                    else {
                        btn_login.setEnabled(true);
                        btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                    }
                }
                // Index 2 of getCompoundDrawables is the right-hand drawable. When it is absent
                // the button is disabled even if both fields have text.
                mClearDrawable = et_phone.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_login.setEnabled(false);
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Works like the phone watcher with the roles swapped: the password text decides
            // through temp and the phone text is read again.
            @Override
            public void afterTextChanged(Editable s) {
                phone = et_phone.getText().toString().trim();
                if (temp.length() == 0) {
                    btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_login.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(phone))
                        btn_login.setEnabled(false);
                    else {
                        btn_login.setEnabled(true);
                        btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                    }
                }
                mClearDrawable = et_pwd.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_login.setEnabled(false);
                }
            }
        });
        btn_finish_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        mIvWechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, not just login. Whitespace is removed from the number, so "138
        // 1234 5678" becomes "13812345678", and an empty field disables the login button before
        // the switch.
        phone = et_phone.getText().toString().trim().replaceAll("\\s*", "");
        pwd = et_pwd.getText().toString().trim();
        boolean flag_login = true;
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            btn_login.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
            btn_login.setEnabled(false);
            flag_login = false;
        }
        // matches() needs the whole string, so only 11 digits pass: a 1, then one of 3, 4, 5, 7 or
        // 8, then nine more. "13812345678" passes and "12812345678" fails.
        Pattern p = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
        Matcher m = p.matcher(phone);

        switch (v.getId()) {
            case R.id.btn_finish_left:
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("homeflag", 1);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                finish();
                break;

            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;

            case R.id.btn_login:
                if (flag_login) {
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                        Toast.makeText(LoginActivity.this, "手机号或密码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The length is checked before the pattern so that a wrong digit count gets
                    // its own message.
                    if (phone.length() != 11) {
                        Toast.makeText(LoginActivity.this, "手机号码长度不对，请重新输入！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!m.matches()) {
                        Toast.makeText(LoginActivity.this, "您输入的手机号码不合法！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passwords of 6 to 20 characters inclusive are sent. A length of 5 or 21
                    // shows a toast and sends nothing.
                    if (pwd.length() < 6 || pwd.length() > 20) {
                        Toast.makeText(LoginActivity.this, "密码长度不对，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else {
                        sendDataFromNet();
                    }
                }
                break;

            case R.id.iv_wechat_login:
                if (null == mWXAPI)
                    mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                // Without the WeChat app installed, the click ends here and no request is sent.
                if (!mWXAPI.isWXAppInstalled()) {
                    ToastUtil.show("您未安装微信，请先安装微信再使用微信登录！");
                    return;
                }
                mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "cbh_wechat_sdk_yiwanhao";
                // This method handles no reply. The only WeChat handling in this class is the
                // WeiXinEvent subscriber below.
                mWXAPI.sendReq(req);
                break;
        }
    }

    /**
     * Maps intentbuttom to the homeflag extra for MainActivity: fenlei gives 2, erweima 3,
     * shoppingcart 4 and user 5. Any other value shows the toast but starts nothing and leaves
     * this screen open. Only processSendData calls it, after checking that intentbuttom is
     * non-empty.
     */
    private void finishIntent() {
        Log.e("登录成功====", "登录成功登录成功登录成功");
        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
        if (intentbuttom.equals("fenlei")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 2);
            startActivity(intent);
            finish();
        } else if (intentbuttom.equals("erweima")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 3);
            startActivity(intent);
            finish();
        } else if (intentbuttom.equals("shoppingcart")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 4);
            startActivity(intent);
            finish();
        } else if (intentbuttom.equals("user")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 5);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posts the phone and password as form fields. The reply is handed to processSendData, and a
     * failed request shows a toast.
     */
    private void sendDataFromNet() {
        OkHttpUtils
                .post()
                .url(Constants.USER_LOGIN)
                .addParams("UserName", phone)
                .addParams("Pwd", pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendData(response);
                    }
                });
    }

    /**
     * Parses the reply with Gson. Only code 200 with login data stores the token and navigates. A
     * 500 shows the server's message, and any other code does nothing.
     */
    private void processSendData(String response) {
        LoginUserBean loginUserBean = new Gson().fromJson(response, LoginUserBean.class);
        if (null != loginUserBean.getData()) mLoginData = loginUserBean.getData();
        if (loginUserBean.getCode() == 200) {
            if (mLoginData != null) {
                CacheUtils.putString(this, "phoneCache", phone);
                // The token table is treated as one record. If any rows exist, the Token column of
                // every row is overwritten; otherwise a single row is saved with state 1 and the
                // current time.
                List<UserToKenModel> userToKenModels_all = DataSupport.findAll(UserToKenModel.class);
                try {
                    if (userToKenModels_all != null && userToKenModels_all.size() != 0) {
                        ContentValues values = new ContentValues();
                        values.put("Token", mLoginData.getToken());
                        DataSupport.updateAll(UserToKenModel.class, values);
                    } else {
                        UserToKenModel userToKenModel = new UserToKenModel();
                        userToKenModel.setState(1);
                        userToKenModel.setToken(mLoginData.getToken());
                        userToKenModel.setStartDate(new Date());
                        userToKenModel.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Destinations are tried in order. A backUrl extra reopens the web view at that
                // address, otherwise a non-empty intentbuttom goes through finishIntent, otherwise
                // MainActivity opens with homeflag 1.
                String backUrl = getIntent().getStringExtra("backUrl");
                if (!TextUtils.isEmpty(backUrl)) {
                    Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    Intent intentBack = new Intent(LoginActivity.this, ShopsWebViewActivity.class);
                    intentBack.putExtra("path_url", backUrl);
                    startActivity(intentBack);
                    // Each branch calls finish after starting the next screen, so this screen is
                    // removed once login succeeds.
                    finish();
                } else if (!TextUtils.isEmpty(intentbuttom)) {
                    finishIntent();
                } else {
                    Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("homeflag", 1);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (loginUserBean.getCode() == 500) {
            Toast.makeText(LoginActivity.this, loginUserBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, and then back also starts MainActivity with homeflag 1 before
        // finishing.
        super.onBackPressed();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("homeflag", 1);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes "0" under the sign key every time this screen pauses, including when it leaves
        // after a login.
        CacheUtils.putString(LoginActivity.this, "sign", "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only type 1 events are handled: the event's code is cached
     * with a weixinLogin flag of "1", and MainActivity is opened with a weixin extra of 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(WeiXinEvent event) {
        if (event.getType() == 1) {
            CacheUtils.putString(LoginActivity.this, "weixinCode", event.getCode());
            CacheUtils.putString(LoginActivity.this, "weixinLogin", "1");
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("weixin", 1);
            startActivity(intent);
            finish();
        }
    }
}
