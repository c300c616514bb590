/*
 * Robolectric tests of the account screens, run against the local server that AppTest starts. Each
 * test registers the test user directly on the server, drives a screen by typing into fields and
 * clicking buttons, and waits through waitFor for the HTTP answers that arrive on other threads.
 * It then checks toasts, stored preferences or the server's records. Password tests end by calling
 * server.login with the password that should now be current.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.javabean.UserInfoBean;
import hlhj.fhp.supreme.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset and change the password, change the nickname, read the agreement. */
public class AccountTest extends AppTest {

    @Test
    public void forgetResetsThePasswordWithTheSmsCode() {
        server.register(MOBILE, PASSWORD, "tester");
        ForgetAty a = start(ForgetAty.class);
        type(a, R.id.etPhone, MOBILE);
        click(a, R.id.btSms);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the send button turns into a seconds countdown label.
        assertEquals("59 s", ((TextView) a.findViewById(R.id.btSms)).getText().toString());

        // The code is read from the server's record for the number, not from an SMS.
        type(a, R.id.etYzm, server.smsCode(MOBILE));
        type(a, R.id.etPwd, "newpass");
        click(a, R.id.btCommit);
        waitFor(a::isFinishing);
        // Logging in with the new password checks that the reset reached the server.
        server.login(MOBILE, "newpass");
    }

    @Test
    public void forgetRefusesAShortPhoneAndAWrongCode() {
        server.register(MOBILE, PASSWORD, "tester");
        ForgetAty a = start(ForgetAty.class);
        type(a, R.id.etPhone, "1380000");
        click(a, R.id.btSms);
        // A seven-digit number is refused on the device: the toast appears at once and the server
        // records no code for it.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380000"));

        click(a, R.id.btCommit);
        // Committing with the code field empty is refused before any request is made.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etPhone, MOBILE);
        type(a, R.id.etYzm, "0000");
        type(a, R.id.etPwd, "newpass");
        click(a, R.id.btCommit);
        // Three toasts in all: the phone message, the empty-code message, and the answer to the
        // wrong code.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(a.isFinishing());
        // The old password still logs in, so the refused reset changed nothing on the server.
        server.login(MOBILE, PASSWORD);
    }

    @Test
    public void changePasswordAsksForACodeThenSavesTheLogin() {
        server.register(MOBILE, PASSWORD, "tester");
        ChangePwdAty a = start(ChangePwdAty.class);
        type(a, R.id.etPhone, MOBILE);
        click(a, R.id.btSendSMS);
        // This polls the server's record, not a toast, until a code exists for the number.
        waitFor(() -> server.smsCode(MOBILE) != null);

        type(a, R.id.etYzm, server.smsCode(MOBILE));
        type(a, R.id.et_pwd, "newpass");
        type(a, R.id.et_pwd2, "other");
        click(a, R.id.btCommit);
        // Mismatched passwords are caught on the device, before any request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_pwd2, "newpass");
        click(a, R.id.btCommit);
        waitFor(a::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // After success, the new password and the logged-in flag are kept in preferences.
        assertEquals("newpass", SPHelper.INSTANCE.getPwd(a));
        assertTrue(SPHelper.INSTANCE.getLoginStatus(a));
        server.login(MOBILE, "newpass");
    }

    @Test
    public void changeNickSendsTheNewName() {
        // The saved user supplies the current nickname, which the screen shows as the hint of its
        // empty field.
        UserInfoBean.DataBean user = new UserInfoBean.DataBean();
        user.setUser_nickname("tester");
        Application app = RuntimeEnvironment.getApplication();
        server.register(MOBILE, PASSWORD, "tester");
        SPHelper.INSTANCE.saveToken(app, server.login(MOBILE, PASSWORD));
        SPHelper.INSTANCE.saveUser(app, user);

        ChangeNickAty a = start(ChangeNickAty.class);
        assertEquals("tester", ((EditText) a.findViewById(R.id.etNick)).getHint().toString());
        click(a, R.id.btCommit);
        // Submitting the field with no new name is refused with a toast.
        assertEquals("请修改您的昵称", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etNick, "小明");
        click(a, R.id.btCommit);
        waitFor(a::isFinishing);
        // The server's user record holds the new nickname once the screen has closed.
        assertEquals("小明", server.user(MOBILE).get("user_nickname"));
    }

    @Test
    public void ruleShowsTheAgreementFromTheServer() {
        RuleAty a = start(RuleAty.class);
        // This waits until the WebView has received HTML through loadDataWithBaseURL, which
        // happens only after the agreement request answers.
        waitFor(() -> shadowOf(a.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(a.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("协议"));
    }
}
