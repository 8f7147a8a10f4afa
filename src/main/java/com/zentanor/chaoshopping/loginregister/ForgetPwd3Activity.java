/*
 * Collects a new password for a reset, checks it locally, and posts it along with the resID and
 * code values received as Intent extras. A text watcher on the input field enables the finish
 * button only while the field has text and a right-hand compound drawable. A finish click
 * re-checks the trimmed text for emptiness and for a length of 6 to 20 before sending. The
 * server's JSON reply is parsed with Gson: code 200 with a true state returns to LoginActivity,
 * code 500 shows the server message, and any other outcome leaves the screen as it is. Leaving by
 * the back arrow or the system back key also opens LoginActivity.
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
import com.zentanor.chaoshopping.domain.ResPwdFinish;
import com.zentanor.chaoshopping.utils.Constants;

import okhttp3.Call;

/*
 * 功能: 填写新的密码界面
 */
public class ForgetPwd3Activity extends Activity implements View.OnClickListener{

    private ImageView btn_back;
    private ClearEditText et_forget_phone_settingpwd;
    private Button btn_fotget_finish;
    /**
     * Set by the text watcher from the field's right-hand compound drawable; it is read again on
     * every edit just before it is checked, so an older value never decides the button state.
     */
    private Drawable mClearDrawable;
    /**
     * Trimmed password read from the field on each click and sent as the Pwd parameter.
     */
    private String resetPwd;
    /**
     * Filled from the Intent extras of the same names in onCreate; both must be non-empty, or a
     * finish click sends nothing.
     */
    private String resID,code;
    /**
     * Payload of the last reply, checked only inside processSendData.
     */
    private ResPwdFinish.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd3);
        initView();

        et_forget_phone_settingpwd.addTextChangedListener(new TextWatcher() {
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

                // An empty field greys out and disables the button, and any text enables it,
                // unless the drawable check below overrides this.
                if (temp.length() == 0) {
                    btn_fotget_finish.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_fotget_finish.setEnabled(false);
                } else {
                    btn_fotget_finish.setEnabled(true);
                    btn_fotget_finish.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                }
                // Index 2 of getCompoundDrawables is the right-hand drawable; when none is set the
                // button is disabled again even with text present, so this check must stay after
                // the length check for it to take effect.
                mClearDrawable = et_forget_phone_settingpwd.getCompoundDrawables()[2];
                if (mClearDrawable == null) {
                    btn_fotget_finish.setBackgroundColor(getResources().getColor(R.color.buttonColorStart));
                    btn_fotget_finish.setEnabled(false);
                }
            }
        });

        // A missing extra leaves the field null, which later stops sending at the isEmpty check.
        resID = getIntent().getStringExtra("resID");
        code = getIntent().getStringExtra("code");
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        et_forget_phone_settingpwd = (ClearEditText) findViewById(R.id.et_forget_phone_settingpwd);
        btn_fotget_finish = (Button) findViewById(R.id.btn_fotget_finish);

        btn_back.setOnClickListener(this);
        btn_fotget_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean flag = true;

        // Runs on every click, including the back arrow, so an empty field disables the finish
        // button even when the user is leaving.
        resetPwd = et_forget_phone_settingpwd.getText().toString().trim();
        if(TextUtils.isEmpty(resetPwd)){
            btn_fotget_finish.setEnabled(false);
            flag = false;
        }

        switch(v.getId()){
            case R.id.btn_back:
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.btn_fotget_finish:
                if(flag == false){
                    return;
                }else{
                    if(TextUtils.isEmpty(resetPwd)){
                        Toast.makeText(ForgetPwd3Activity.this,"密码不能为空，" +
                                "请重新输入！",Toast.LENGTH_SHORT).show();
                    }else if(resetPwd.length()<6 || resetPwd.length()>20){
                        // Reached when the trimmed length is outside 6 to 20 inclusive: 5 or 21
                        // characters land here, while 6 and 20 go on to the send step.
                        Toast.makeText(ForgetPwd3Activity.this,"密码长度不对，请重新输入！",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        // If either extra is missing, the click ends here with no message.
                        if(!TextUtils.isEmpty(resID) && !TextUtils.isEmpty(code)){
                            sendDataFromNet();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 推送密码数据到网络
    private void sendDataFromNet() {
        // Posts resID, code and the new password as form parameters; the callback methods handle
        // the reply.
        OkHttpUtils.post()
                .url(Constants.RESET_PWD)
                .addParams("resID",resID)
                .addParams("code",code)
                .addParams("Pwd",resetPwd)
                .build()
                .execute(new StringCallback() {
                    // A network failure shows a toast, and the screen stays as it is.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ForgetPwd3Activity.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processSendData(response);
                    }
                });
    }

    // 处理返回的数据
    private void processSendData(String json) {
        Gson gson = new Gson();
        ResPwdFinish resPwdFinish = gson.fromJson(json, ResPwdFinish.class);
        // data is read before the code check, but it is only used on the 200 branch; a 200 without
        // data stays on this screen.
        data = resPwdFinish.getData();
        // Only codes 200 and 500 are handled; any other code is ignored without feedback.
        if(resPwdFinish.getCode() == 200){
            if(data != null && data.isState() == true){
                Toast.makeText(ForgetPwd3Activity.this,"找回密码成功!",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            }
        }else if(resPwdFinish.getCode() == 500){
            Toast.makeText(this,resPwdFinish.getMsg(),Toast.LENGTH_SHORT).show();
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
