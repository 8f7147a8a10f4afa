/*
 * Asks for the phone number at the first step of a password reset, validates it, and posts it to
 * request an SMS code with SmsType 2. A text watcher enables the next button only while the field
 * has text and a right-hand compound drawable. On click, all whitespace is stripped from the
 * number, which must then be 11 characters matching 1, then one of 3, 4, 5, 7 or 8, then nine
 * digits. A 200 reply with data passes the phone and the returned resID to ForgetPwd2Activity and
 * closes this screen, while a 500 reply shows the server message. Back navigation reopens
 * LoginActivity.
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
import android.widget.ImageView;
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

/*
 * 功能: 忘记密码界面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener{

    private ImageView btn_back;
    private ClearEditText et_forget_phone;
    private Button btn_fotget_next;
    private Drawable mClearDrawable;
    /**
     * Whitespace-free phone text from the last click, reused as the Mobile parameter and the
     * getPhone extra.
     */
    private String getPhone;
    /**
     * Resource id from a successful reply, forwarded under the resID key, which is the same key
     * ForgetPwd3Activity reads.
     */
    private String mResID;
    private PhoneCode.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();

        et_forget_phone.addTextChangedListener(new TextWatcher() {
            // Holds the text reference passed to beforeTextChanged, whose length afterTextChanged
            // then tests.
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
                    btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_fotget_next.setEnabled(false);
                } else {
                    btn_fotget_next.setEnabled(true);
                    btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                }
                // Index 2 is the right-hand compound drawable; without it the button is disabled
                // even when text exists, overriding the branch above.
                mClearDrawable = et_forget_phone.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_fotget_next.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_fotget_next.setEnabled(false);
                }
            }
        });
    }

    private void initView() {

        btn_back = (ImageView) findViewById(R.id.btn_back);
        et_forget_phone = (ClearEditText) findViewById(R.id.et_forget_phone);
        btn_fotget_next = (Button) findViewById(R.id.btn_fotget_next);

        btn_back.setOnClickListener(this);
        btn_fotget_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean flag = true;

        // Trimming plus removing every whitespace run means a number typed in spaced 3-4-4 groups
        // becomes one 11-digit string before validation.
        getPhone = et_forget_phone.getText().toString().trim().replaceAll("\\s*","");
        if(TextUtils.isEmpty(getPhone)){
            btn_fotget_next.setEnabled(false);
            flag = false;
        }

        // matches() requires the whole string to fit, so this pattern alone also enforces exactly
        // 11 characters; a wrong length is still caught first by the explicit length check, which
        // shows its own message.
        Pattern pattern = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
        Matcher matcher = pattern.matcher(getPhone);

        // The pattern and matcher are built before the switch, so they are created on back clicks
        // too, though only the next branch uses them.
        switch (v.getId()){
            case R.id.btn_back:
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.btn_fotget_next:
                // An empty number has already disabled the button above, so this click ends
                // silently.
                if(flag == false){
                    return;
                }else{
                    if(TextUtils.isEmpty(getPhone)){
                        Toast.makeText(ForgetPwdActivity.this,"输入的手机号不能为空！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断手机号是否输入正确
                    if(getPhone.length() != 11){
                        Toast.makeText(ForgetPwdActivity.this,"手机号码长度不对，请重新输入！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: an 11-digit string starting with 12 passes the length check but
                    // fails here, because the second digit must be 3, 4, 5, 7 or 8.
                    if(!matcher.matches()){
                        Toast.makeText(ForgetPwdActivity.this,"您输入的手机号码不合法！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    /*
                     * 发送手机号，并且获取资源id
                     */
                    sendPhoneFromNet();
                }
                break;
            default:
                break;
        }
    }

    // 发送手机号到网络
    private void sendPhoneFromNet() {
        // Mobile carries the cleaned number and SmsType is sent as the string form of 2.
        OkHttpUtils.post()
                .url(Constants.MOBLIE_CODE)
                .addParams("Mobile",getPhone)
                .addParams("SmsType", Integer.toString(2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the entered number stays in the
                        // field so the user can retry.
                        Toast.makeText(ForgetPwdActivity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendPhoneData(response);
                    }
                });
    }

    // 解析返回的json数据
    private void processSendPhoneData(String json) {
        Gson gson = new Gson();
        PhoneCode resPwd = gson.fromJson(json,PhoneCode.class);

        // Both a 200 code and non-null data are required; a 200 without data falls through and,
        // not being 500, shows nothing.
        if(resPwd.getCode() == 200 && resPwd.getData()!= null){
            //获取资源id
            mResID = resPwd.getData().getResID();

            // 将资源id和手机号传入第二步
            Intent it = new Intent(this,ForgetPwd2Activity.class);
            it.putExtra("getPhone",getPhone);
            it.putExtra("resID",mResID);
            startActivity(it);
            finish();
        }else if(resPwd.getCode() == 500){
            Toast.makeText(this,resPwd.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then LoginActivity is started and this activity is
        // finished explicitly.
        super.onBackPressed();
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
}
