/*
 * Robolectric tests for the login, register and password-reset screens, run against the fake
 * ShopApiServer from TestSupport.server. Each test opens a screen with open, fills ClearEditText
 * fields through type, and clicks the screen's button. It then waits either for a toast or for the
 * next Activity the screen starts, and passes that Intent to open the following step. Saved tokens
 * are read back through LitePal's DataSupport. The server's lastSmsCode supplies the verification
 * codes that the register and reset flows ask for.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.loginregister.ClearEditText;
import com.zentanor.chaoshopping.loginregister.ForgetPwd2Activity;
import com.zentanor.chaoshopping.loginregister.ForgetPwd3Activity;
import com.zentanor.chaoshopping.loginregister.ForgetPwdActivity;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.loginregister.RegAgreementActivity;
import com.zentanor.chaoshopping.loginregister.Register2Activity;
import com.zentanor.chaoshopping.loginregister.Register3Activity;
import com.zentanor.chaoshopping.loginregister.RegisterActivity;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopapi.ShopApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Kept so tests can read the SMS code the fake server issued for a number.
     */
    private ShopApiServer server;

    @Before
    public void setUp() {
        // This runs before every test. The tests below rely on numbers the server already knows:
        // 13800138000 and 13700137000, both with password 123456.
        server = TestSupport.server();
    }

    /** Focuses the field and types the text into it, replacing what was there. */
    private static void type(Activity activity, int field, String text) {
        ClearEditText edit = (ClearEditText) activity.findViewById(field);
        // Focus comes first because ClearEditText shows its clear icon only on the focused field,
        // as the first test checks.
        edit.requestFocus();
        edit.getText().replace(0, edit.length(), text);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Sets the component on the caller's own Intent, so extras already on it reach the screen.
        // Setup then runs the full create, start and resume lifecycle before the instance is
        // returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Intent waitForNext(Activity activity, Class<?> screen) {
        // Each call passes a new empty list to TestSupport.waitForStart. The Intent returned is
        // what the tests read extras from and hand to the next step.
        return TestSupport.waitForStart(activity, screen, new java.util.ArrayList<>());
    }

    /**
     * Fills both fields and clicks without waiting, so each caller decides whether to wait for a
     * toast, for the next screen, or for nothing.
     */
    private static LoginActivity login(Intent intent, String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void clearEditTextShowsItsIconWhileFocusedWithTextAndClearsOnTap() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ClearEditText phone = (ClearEditText) login.findViewById(R.id.et_phone);
        ClearEditText pwd = (ClearEditText) login.findViewById(R.id.et_pwd);
        phone.setText("138");
        // Index 2 is the right drawable in left, top, right, bottom order; text without focus
        // shows none.
        assertNull(phone.getCompoundDrawables()[2]);
        phone.requestFocus();
        assertNotNull(phone.getCompoundDrawables()[2]);
        type(login, R.id.et_pwd, "123456");
        // Moving focus to the password field hides the phone field's icon, although that field
        // still holds 138.
        assertNull(phone.getCompoundDrawables()[2]);
        assertNotNull(pwd.getCompoundDrawables()[2]);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        long t = SystemClock.uptimeMillis();
        // x lies 2 px left of the right padding edge, inside the area where the end drawable is
        // drawn; only ACTION_UP is sent, so the clear happens on release.
        float x = pwd.getWidth() - pwd.getPaddingRight() - 2;
        pwd.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, pwd.getHeight() / 2f, 0));
        assertEquals("", pwd.getText().toString());
        assertNull(pwd.getCompoundDrawables()[2]);
        // An emptied password disables the login button again.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginChecksTheFieldsBeforeSendingAnything() {
        // Each case is phone, password and expected toast: a 10-digit number, an 11-digit number
        // starting with 12, a 5-character password, and a 21-character one.
        String[][] cases = {
                {"1380013800", "123456", "手机号码长度不对，请重新输入！"},
                {"12800138000", "123456", "您输入的手机号码不合法！"},
                {"13800138000", "12345", "密码长度不对，请重新输入！"},
                {"13800138000", "123456789012345678901", "密码长度不对，请重新输入！"},
        };
        for (String[] c : cases) {
            LoginActivity login = login(new Intent(), c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            TestSupport.waitFor("nothing sent", () -> true);
            // A rejected field must not start any screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // Toasts shown earlier in this test are still recorded, so the list is reset before the
        // empty-password case, which must raise none.
        ShadowToast.reset();
        LoginActivity empty = login(new Intent(), "13800138000", "");
        // An empty password leaves the button disabled, so the click does nothing at all.
        assertFalse(empty.findViewById(R.id.btn_login).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheTokenAndGoesBackToThePage() {
        // The phone is typed with spaces but is cached as 13800138000, so login strips the spaces.
        // The backUrl extra sends the user back to the web page.
        LoginActivity login = login(new Intent().putExtra("backUrl", "http://pages.test/cart"), "138 0013 8000", "123456");
        Intent back = waitForNext(login, ShopsWebViewActivity.class);
        // The page address is passed on as the path_url extra.
        assertEquals("http://pages.test/cart", back.getStringExtra("path_url"));
        List<UserToKenModel> tokens = DataSupport.findAll(UserToKenModel.class);
        assertEquals(1, tokens.size());
        assertEquals(1, tokens.get(0).getState());
        // The token has 32 characters and a start date less than a minute old.
        assertEquals(32, tokens.get(0).getToken().length());
        assertTrue(System.currentTimeMillis() - tokens.get(0).getStartDate().getTime() < 60000);
        assertEquals("13800138000", CacheUtils.getString(login, "phoneCache"));
        String first = tokens.get(0).getToken();

        LoginActivity again = login(new Intent().putExtra("intentbuttom", "fenlei"), "13800138000", "123456");
        // An intentbuttom value of fenlei sends login to MainActivity with homeflag 2.
        assertEquals(2, waitForNext(again, MainActivity.class).getIntExtra("homeflag", 0));
        assertEquals("13800138000", ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        tokens = DataSupport.findAll(UserToKenModel.class);
        assertEquals(1, tokens.size());
        // Logging in again keeps a single row but stores a new token value, so the row is replaced
        // rather than appended.
        assertFalse(first.equals(tokens.get(0).getToken()));

        LoginActivity plain = login(new Intent(), "13800138000", "123456");
        // With no extras, login falls back to MainActivity with homeflag 1.
        assertEquals(1, waitForNext(plain, MainActivity.class).getIntExtra("homeflag", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndBackGoesHome() {
        LoginActivity login = login(new Intent(), "13800138000", "wrong-pass");
        // The toast text is the server's refusal, and no token row is saved.
        TestSupport.waitFor("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataSupport.findAll(UserToKenModel.class).isEmpty());
        // Back from login starts MainActivity with homeflag 1.
        login.onBackPressed();
        assertEquals(1, waitForNext(login, MainActivity.class).getIntExtra("homeflag", 0));
    }

    @Test
    public void registerInThreeSteps() {
        RegisterActivity step1 = open(RegisterActivity.class, new Intent());
        type(step1, R.id.et_register_phone, "13900000002");
        step1.findViewById(R.id.btn_register_next).performClick();
        Intent toStep2 = waitForNext(step1, Register2Activity.class);

        Register2Activity step2 = open(Register2Activity.class, toStep2);
        // The fake server records the code it sent, and the test reads it in place of an SMS.
        String code = server.lastSmsCode("13900000002");
        // Picks a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(step2, R.id.et_register_phone_code, code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.btn_register_next2).performClick();
        TestSupport.waitFor("wrong code", () -> "验证码有误!".equals(ShadowToast.getTextOfLatestToast()));
        type(step2, R.id.et_register_phone_code, code);
        step2.findViewById(R.id.btn_register_next2).performClick();
        Intent toStep3 = waitForNext(step2, Register3Activity.class);
        // The verified code travels on to step 3 as the code extra.
        assertEquals(code, toStep3.getStringExtra("code"));

        Register3Activity step3 = open(Register3Activity.class, toStep3);
        type(step3, R.id.et_register_setpwd, "abcdef");
        step3.findViewById(R.id.btn_register_finish).performClick();
        // Finishing registration opens LoginActivity with a success toast, and the new password
        // then logs in.
        waitForNext(step3, LoginActivity.class);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());

        LoginActivity login = login(new Intent(), "13900000002", "abcdef");
        waitForNext(login, MainActivity.class);
    }

    @Test
    public void registerRefusesAKnownNumberAndAnExpiredRequest() {
        RegisterActivity step1 = open(RegisterActivity.class, new Intent());
        type(step1, R.id.et_register_phone, "13800138000");
        step1.findViewById(R.id.btn_register_next).performClick();
        // A number that is already registered is refused at step 1 with the server's message.
        TestSupport.waitFor("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // Step 2 is opened directly with a resID that the server answers as expired. After the
        // refusal the screen stays open.
        Register2Activity step2 = open(Register2Activity.class, new Intent().putExtra("phoneRegister", "13900000003").putExtra("resID", "expired"));
        type(step2, R.id.et_register_phone_code, "123456");
        step2.findViewById(R.id.btn_register_next2).performClick();
        TestSupport.waitFor("server message", () -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
    }

    @Test
    public void lastStepsStayPutOnASuccessReplyWithoutData() {
        String reset = Constants.RESET_PWD;
        String register = Constants.USER_REGISTER;
        // Both endpoints point at a TestSupport URL that replies with code 200 and no data. The
        // originals are put back in finally because these static Constants fields are shared by
        // later tests.
        Constants.RESET_PWD = Constants.USER_REGISTER = TestSupport.replying("{\"code\":200,\"msg\":\"成功\"}");
        try {
            Intent request = new Intent().putExtra("resID", "r").putExtra("code", "123456");
            ForgetPwd3Activity resetStep = open(ForgetPwd3Activity.class, request);
            type(resetStep, R.id.et_forget_phone_settingpwd, "654321");
            resetStep.findViewById(R.id.btn_fotget_finish).performClick();
            Register3Activity registerStep = open(Register3Activity.class, request);
            type(registerStep, R.id.et_register_setpwd, "abcdef");
            registerStep.findViewById(R.id.btn_register_finish).performClick();
            // Neither last step finishes on that reply, so a 200 code without data does not move
            // on.
            TestSupport.settle();
            assertFalse(resetStep.isFinishing());
            assertFalse(registerStep.isFinishing());
        } finally {
            Constants.RESET_PWD = reset;
            Constants.USER_REGISTER = register;
        }
    }

    @Test
    public void resendWaitsOutItsCountdown() {
        Register2Activity step2 = open(Register2Activity.class, new Intent().putExtra("phoneRegister", "13900000004").putExtra("resID", "r"));
        TextView resend = (TextView) step2.findViewById(R.id.tv_get_phone_code);
        // Opening step 2 starts a countdown label with 110 to 129 seconds left, which is what
        // 1[12]\d matches, and the link is disabled while it runs.
        assertTrue(resend.getText().toString().matches("重新发送\\(1[12]\\d\\)"));
        assertFalse(resend.isEnabled());
        // Moving the main looper on 121 seconds runs the countdown out and restores the label. A
        // click then asks for a new code and disables the link again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(121, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", resend.getText().toString());
        resend.performClick();
        TestSupport.waitFor("new code sent", () -> server.lastSmsCode("13900000004") != null);
        assertFalse(resend.isEnabled());
    }

    @Test
    public void agreementLinkShowsTheAgreementPage() {
        Register3Activity step3 = open(Register3Activity.class, new Intent());
        step3.findViewById(R.id.tv_register_Agreement).performClick();
        Intent agreement = shadowOf(step3).getNextStartedActivity();
        RegAgreementActivity page = Robolectric.buildActivity(RegAgreementActivity.class, agreement).setup().get();
        // The com.tencent.smtt WebView wraps a platform WebView; getView unwraps it so the
        // Robolectric shadow can report the last loaded URL.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        String expected = TestSupport.serverUrl("/page/agreement");
        TestSupport.waitFor("agreement page", () -> expected.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void resetPasswordInThreeSteps() {
        ForgetPwdActivity step1 = open(ForgetPwdActivity.class, new Intent());
        type(step1, R.id.et_forget_phone, "13900000009");
        step1.findViewById(R.id.btn_fotget_next).performClick();
        // An unregistered number is refused at step 1 with the server's message.
        TestSupport.waitFor("unknown number", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(step1, R.id.et_forget_phone, "13700137000");
        step1.findViewById(R.id.btn_fotget_next).performClick();
        Intent toStep2 = waitForNext(step1, ForgetPwd2Activity.class);

        ForgetPwd2Activity step2 = open(ForgetPwd2Activity.class, toStep2);
        // Step 2 names the number the code was sent to.
        assertEquals("请输入13700137000收到的短信验证码", ((TextView) step2.findViewById(R.id.tv_get_forget_number)).getText().toString());
        type(step2, R.id.et_forget_phone_code, server.lastSmsCode("13700137000"));
        step2.findViewById(R.id.btn_fotget_next).performClick();
        Intent toStep3 = waitForNext(step2, ForgetPwd3Activity.class);

        ForgetPwd3Activity step3 = open(ForgetPwd3Activity.class, toStep3);
        type(step3, R.id.et_forget_phone_settingpwd, "654321");
        step3.findViewById(R.id.btn_fotget_finish).performClick();
        waitForNext(step3, LoginActivity.class);
        assertEquals("找回密码成功!", ShadowToast.getTextOfLatestToast());

        // After the reset the old password 123456 is refused and the new one, 654321, logs in.
        login(new Intent(), "13700137000", "123456");
        TestSupport.waitFor("old password refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        waitForNext(login(new Intent(), "13700137000", "654321"), MainActivity.class);
    }
}
