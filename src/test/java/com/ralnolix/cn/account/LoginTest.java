/*
 * Account flows driven through the real screens against the BackendServer that AccountTestBase
 * starts for each test. They cover registration in three steps with an SMS code and an invitation
 * code, and login from the My tab. They also cover a session restored after restart() clears
 * StaticValues, a logout that invalidates the token on the server, and a password reset. Screens
 * are chained with open() and close(), which pass intents and results between activities. Outcomes
 * are checked on screen and through direct requests such as loginWhat and call.
 */
package com.ralnolix.cn.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.my.invitation.InvitationPage;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.login.ModifyPwdActivity;
import com.ralnolix.cn.ui.login.RetrievePwdActivity;
import com.ralnolix.cn.ui.login.RetrievePwdSmsActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.my.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** Register, log in, stay logged in, log out, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void registerWithSmsCodeAndInvitation() throws Exception {
        LoginActivity login = build(LoginActivity.class);
        click(login, R.id.txt_regist);
        click(login, R.id.txt_regist); // a second tap stays at step one
        // A tap with no phone only asks for one; the next tap sends the code.
        click(login, R.id.txt_smscode);
        toast("手机号不能为空");
        type(login, R.id.edit_phone, "13900000001");
        // Now that a phone is typed, sms() taps the code label again and reads back the code the
        // server made for that number.
        String code = sms(login, "13900000001");
        // A wrong code keeps the first step.
        type(login, R.id.edit_smscode, wrong(code));
        // The click is not followed by idle, so the verify reply is still pending when the tick is
        // fed straight to loginHandler and the progress dialog must still be showing.
        login.findViewById(R.id.registBtn).performClick();
        login.loginHandler.handleMessage(login.loginHandler.obtainMessage(8, "59")); // a countdown tick
        assertTrue(login.dialog.isShowing());
        // toast() idles the looper until the reply's message appears; step two stays hidden after
        // a wrong code.
        toast("验证码错误");
        assertEquals(View.GONE, login.findViewById(R.id.regist2).getVisibility());
        type(login, R.id.edit_smscode, code);
        click(login, R.id.registBtn);
        Wait.until("step 2", () -> login.findViewById(R.id.regist2).getVisibility() == View.VISIBLE);
        // QY2024 is the code the demo member holds in sessionSurvivesRestart, which ties this
        // registration to the inviter checked at the end.
        type(login, R.id.edit_yqm, "QY2024");
        click(login, R.id.btn2);
        // The back arrow goes back one step at a time.
        click(login, R.id.back);
        assertEquals(View.VISIBLE, login.findViewById(R.id.regist2).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.regist3).getVisibility());
        assertEquals("注册2/3", text(login, R.id.txt_regist));
        click(login, R.id.btn2);
        type(login, R.id.edit_pwd1, "abc123");
        type(login, R.id.edit_pwd2, "abc124");
        click(login, R.id.btn3);
        toast("两次密码不一样");
        type(login, R.id.edit_pwd2, "abc123");
        click(login, R.id.btn3);
        // Registration ends by finishing with 999, and the stored token and StaticValues.nickname
        // show the new member is signed in as well.
        Wait.until("registered", login::isFinishing);
        assertEquals(999, org.robolectric.Shadows.shadowOf(login).getResultCode());
        assertNotNull(app.getSharedPreferences("carshare", Context.MODE_PRIVATE).getString("token", null));
        assertEquals("用户0001", StaticValues.nickname);
        // A fresh login with the new password gets 5, the what code signIn requires.
        assertEquals(5, loginWhat("13900000001", "abc123"));
        // The inviter sees the new member.
        signIn(DEMO, "123456");
        InvitationPage invited = (InvitationPage) call(RequestEntityFactory.getInstance().yqmEntity("0"), 1056).obj;
        assertEquals(1, invited.getContent().size());
    }

    @Test
    public void loginShowsMemberInMyTab() throws Exception {
        MainActivity main = restart();
        assertEquals("登录/注册", text(myTab(main), R.id.txt_name));
        click(myTab(main), R.id.txt_name);
        // open() checks that the tap started LoginActivity and records main as its opener, so
        // close() can hand the result back.
        LoginActivity login = open(main, LoginActivity.class);
        type(login, R.id.edit_username, DEMO);
        click(login, R.id.loginBtn);
        // With no password the message comes from a string resource, so it is read with getString
        // rather than written out.
        toast(login.getString(R.string.password_null));
        type(login, R.id.edit_pwd, "654321");
        click(login, R.id.loginBtn);
        toast("密码错误");
        type(login, R.id.edit_pwd, "123456");
        click(login, R.id.loginBtn);
        // close() waits for result 999 and delivers it to main, after which the My tab shows the
        // member's nickname.
        close(login, 999);
        assertEquals("小栖", text(myTab(main), R.id.txt_name));
    }

    @Test
    public void sessionSurvivesRestart() throws Exception {
        // signIn works through requests alone; restart() then wipes StaticValues, so every value
        // asserted below must have been restored by MainActivity from what was stored.
        signIn(DEMO, "123456");
        String token = StaticValues.token;
        MainActivity main = restart();
        assertEquals("小栖", text(myTab(main), R.id.txt_name));
        assertEquals(token, StaticValues.token);
        assertEquals(DEMO, StaticValues.loginName);
        assertEquals(true, StaticValues.isPhone);
        assertEquals("QY2024", StaticValues.code);
        assertEquals("女", StaticValues.sex);
    }

    @Test
    public void logoutShowsLoggedOutHeader() throws Exception {
        signIn(DEMO, "123456");
        MainActivity main = restart();
        click(myTab(main), R.id.rlt_setting);
        SettingActivity setting = open(main, SettingActivity.class);
        // The token is kept before logout so it can be replayed against the server afterwards.
        String token = StaticValues.token;
        click(setting, R.id.btn_out);
        close(setting, 999);
        assertEquals("登录/注册", text(myTab(main), R.id.txt_name));
        assertNull(app.getSharedPreferences("carshare", Context.MODE_PRIVATE).getString("token", null));
        // The server no longer knows the old token.
        StaticValues.token = token;
        // Replaying the old token gets 60 instead of the 17 that keep() expects from a valid
        // profile request.
        assertEquals(60, call(RequestEntityFactory.getInstance().MemberProfileEntity(), 1006).what);
        // A further restart still shows the logged-out label, so nothing stored brings the session
        // back.
        assertEquals("登录/注册", text(myTab(restart()), R.id.txt_name));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = build(LoginActivity.class);
        click(login, R.id.txt_retrieve_pwd);
        RetrievePwdActivity phone = open(login, RetrievePwdActivity.class);
        // This number is refused on the phone step itself, with a toast and no next screen.
        type(phone, R.id.edit_phone, "12345678901");
        click(phone, R.id.btn_ok);
        toast("请输入正确的手机号码");
        type(phone, R.id.edit_phone, DEMO);
        click(phone, R.id.btn_ok);
        RetrievePwdSmsActivity smsStep = open(phone, RetrievePwdSmsActivity.class);
        String code = sms(smsStep, DEMO);
        type(smsStep, R.id.edit_smscode, wrong(code));
        // A wrong code is not checked on the SMS step: ModifyPwdActivity still opens, the error
        // only comes when the new password is submitted, and back returns to the SMS step.
        click(smsStep, R.id.btn_ok);
        ModifyPwdActivity first = open(smsStep, ModifyPwdActivity.class);
        type(first, R.id.edit_password, "newpw1");
        type(first, R.id.edit_password_again, "newpw1");
        click(first, R.id.btn_ok);
        toast("验证码错误");
        click(first, R.id.back);
        type(smsStep, R.id.edit_smscode, code);
        click(smsStep, R.id.btn_ok);
        ModifyPwdActivity pwd = open(smsStep, ModifyPwdActivity.class);
        type(pwd, R.id.edit_password, "newpw1");
        type(pwd, R.id.edit_password_again, "newpw2");
        click(pwd, R.id.btn_ok);
        toast("两次密码不一样");
        type(pwd, R.id.edit_password_again, "newpw1");
        click(pwd, R.id.btn_ok);
        // The password screen and then the SMS screen each finish with 999, and each result goes
        // to its opener; the phone screen then finishes by itself.
        Activity back = close(close(pwd, 999), 999);
        Wait.until("reset chain closed", back::isFinishing);
        // The new password gets 5 and the old one 9, so the reset reached the server.
        assertEquals(5, loginWhat(DEMO, "newpw1"));
        assertEquals(9, loginWhat(DEMO, "123456"));
    }
}
