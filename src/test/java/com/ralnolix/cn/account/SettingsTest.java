/*
 * Settings flows after a sign-in made through requests alone. They cover a password change behind
 * a password check, moving the bound phone to a new number by SMS, and binding a first phone and
 * password for a member made by a third-party login. They also check that third-party sign-in and
 * linking fail while the apps are not installed, and drive the about screen's call, copy, share
 * and feedback actions. Results are checked on screen and, for credentials, by logging in again
 * through loginWhat.
 */
package com.ralnolix.cn.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.login.SplashActivity;
import com.ralnolix.cn.ui.my.AboutActivity;
import com.ralnolix.cn.ui.my.AccountAssociationActivity;
import com.ralnolix.cn.ui.my.BindingMailboxSmsActivity;
import com.ralnolix.cn.ui.my.BindingPasswordActivity;
import com.ralnolix.cn.ui.my.BindingPhoneActivity;
import com.ralnolix.cn.ui.my.BindingPhoneSmsActivity;
import com.ralnolix.cn.ui.my.ModifyPasswordActivity;
import com.ralnolix.cn.ui.my.SettingActivity;
import com.ralnolix.cn.ui.my.TcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and phone changes, linked accounts, about and feedback, all from SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void changePassword() throws Exception {
        signIn(DEMO, "123456");
        // Built directly, SettingActivity has no opener, so each close() chain ends by returning
        // it.
        SettingActivity setting = build(SettingActivity.class);
        click(setting, R.id.rlt_password);
        BindingPasswordActivity check = open(setting, BindingPasswordActivity.class);
        // The check screen asks the server to verify the current password before the change screen
        // may open.
        type(check, R.id.edit_password, "654321");
        click(check, R.id.btn_ok);
        toast("密码错误");
        type(check, R.id.edit_password, "123456");
        click(check, R.id.btn_ok);
        ModifyPasswordActivity change = open(check, ModifyPasswordActivity.class);
        // The length check comes before the two entries are compared: abc against abcdef gets the
        // length message, not a mismatch.
        type(change, R.id.edit_password, "abc");
        type(change, R.id.edit_password_again, "abcdef");
        click(change, R.id.btn_ok);
        toast("密码长度不能小于6");
        type(change, R.id.edit_password, "abcdef");
        click(change, R.id.btn_ok);
        toast("密码修改成功");
        // close() hands the change screen's 999 to the check screen, which then finishes by
        // itself.
        Activity back = close(change, 999);
        Wait.until("password check closed", back::isFinishing);
        assertEquals(5, loginWhat(DEMO, "abcdef"));
        assertEquals(9, loginWhat(DEMO, "123456"));
    }

    @Test
    public void changeBoundPhone() throws Exception {
        signIn(DEMO, "123456");
        SettingActivity setting = build(SettingActivity.class);
        // The bound phone is shown masked, keeping the first three and the last four digits.
        assertEquals("138****0000", text(setting, R.id.txt_phone));
        click(setting, R.id.rlt_binding_phone);
        BindingPasswordActivity check = open(setting, BindingPasswordActivity.class);
        type(check, R.id.edit_password, "123456");
        click(check, R.id.btn_ok);
        BindingPhoneActivity phone = open(check, BindingPhoneActivity.class);
        type(phone, R.id.edit_phone, DEMO);
        // The number already bound is refused before any SMS step opens.
        click(phone, R.id.btn_ok);
        toast("该手机号已绑定当前账号");
        type(phone, R.id.edit_phone, "13900000002");
        click(phone, R.id.btn_ok);
        BindingPhoneSmsActivity sms = open(phone, BindingPhoneSmsActivity.class);
        String code = sms(sms, "13900000002");
        type(sms, R.id.edit_smscode, wrong(code));
        // As in registration, the click is not idled, so the dialog is checked while the verify
        // reply is still pending.
        sms.findViewById(R.id.btn_ok).performClick();
        sms.loginHandler.handleMessage(sms.loginHandler.obtainMessage(8, "59")); // a countdown tick
        assertTrue(sms.dialog.isShowing());
        toast("验证码错误");
        type(sms, R.id.edit_smscode, code);
        click(sms, R.id.btn_ok);
        // Three closes unwind the SMS, phone and password-check screens in turn, each with 999,
        // and land on the same SettingActivity.
        assertEquals(setting, close(close(close(sms, 999), 999), 999));
        assertEquals("139****0002", text(setting, R.id.txt_phone));
        // The password is unchanged but now logs in only with the new number; the old number gets
        // 9.
        assertEquals(5, loginWhat("13900000002", "123456"));
        assertEquals(9, loginWhat(DEMO, "123456"));
    }

    @Test
    public void bindFirstPhoneWithPassword() throws Exception {
        // A third-party member has no phone, so the phone row opens BindingPhoneActivity without a
        // password check, and after the SMS code a password must be set.
        signInThirdParty("qq-1", "QQ友");
        assertFalse(StaticValues.isPhone);
        SettingActivity setting = build(SettingActivity.class);
        click(setting, R.id.rlt_binding_phone);
        BindingPhoneActivity phone = open(setting, BindingPhoneActivity.class);
        type(phone, R.id.edit_phone, "13900000003");
        click(phone, R.id.btn_ok);
        BindingPhoneSmsActivity sms = open(phone, BindingPhoneSmsActivity.class);
        type(sms, R.id.edit_smscode, sms(sms, "13900000003"));
        click(sms, R.id.btn_ok);
        ModifyPasswordActivity password = open(sms, ModifyPasswordActivity.class);
        type(password, R.id.edit_password, "pw1234");
        type(password, R.id.edit_password_again, "pw1234");
        click(password, R.id.btn_ok);
        // After the three closes the member counts as having a phone, and the new number shows
        // masked.
        assertEquals(setting, close(close(close(password, 999), 999), 999));
        assertTrue(StaticValues.isPhone);
        assertEquals("139****0003", text(setting, R.id.txt_phone));
        assertEquals(5, loginWhat("13900000003", "pw1234"));
    }

    @Test
    public void thirdPartySignInUnavailableLinksFromServer() throws Exception {
        LoginActivity login = build(LoginActivity.class);
        // This sign-in fails with a not-installed toast and LoginActivity stays open.
        click(login, R.id.img_wb);
        toast("失败：SINA 不可用（未安装）");
        assertFalse(login.isFinishing());
        signInThirdParty("qq-2", "QQ友");
        SettingActivity setting = build(SettingActivity.class);
        click(setting, R.id.rlt_account_Association);
        AccountAssociationActivity links = open(setting, AccountAssociationActivity.class);
        // The linked-account list stays hidden until the server's reply arrives; llt becoming
        // visible marks that.
        Wait.until("linked accounts", () -> links.findViewById(R.id.llt).getVisibility() == View.VISIBLE);
        assertEquals("QQ友", text(links, R.id.txt_sq_qq));
        // Linking another provider fails the same way and leaves its label unchanged.
        String unlinked = text(links, R.id.txt_sq_wx);
        click(links, R.id.txt_sq_wx);
        toast("失败：WEIXIN 不可用（未安装）");
        assertEquals(unlinked, text(links, R.id.txt_sq_wx));
    }

    @Test
    public void aboutAndFeedback() throws Exception {
        // appInfoData is static, so it is cleared and SplashActivity is built to fetch it again
        // from this test's server.
        StaticValues.appInfoData = null;
        build(SplashActivity.class);
        Wait.until("app info", () -> StaticValues.appInfoData != null);
        signIn(DEMO, "123456");
        SettingActivity setting = build(SettingActivity.class);
        click(setting, R.id.rlt_email);
        assertEquals("绑定邮箱", text(open(setting, BindingMailboxSmsActivity.class), R.id.title));
        click(setting, R.id.rlt_about);
        AboutActivity about = open(setting, AboutActivity.class);
        assertEquals("400-000-0000", text(about, R.id.txt_dh));
        // The first confirmed call asks for CALL_PHONE because it is not yet granted; after it is
        // granted, the same tap starts an ACTION_CALL intent with a tel: URI.
        click(about, R.id.rlt_dh);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about, R.id.rlt_dh);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // The email row copies the address shown to the clipboard instead of starting anything.
        click(about, R.id.rlt_yx);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@lodging.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(about, R.id.rlt_fx);
        // The share dialog's option fails with a not-installed toast, as sign-in did.
        ShadowDialog.getLatestDialog().findViewById(R.id.llt_wechat).performClick();
        toast("失败WEIXIN 不可用（未安装）");
        click(about, R.id.rlt_tc);
        TcActivity tc = open(about, TcActivity.class);
        // The feedback form comes prefilled with the signed-in member's phone, and sending with no
        // content is refused.
        assertEquals(DEMO, text(tc, R.id.edit_phone));
        click(tc, R.id.btn_ok);
        toast("内容不能为空");
        click(tc, R.id.img1);
        type(tc, R.id.edit_content, "入住很愉快");
        click(tc, R.id.btn_ok);
        // With content typed, the feedback is sent and the screen finishes.
        Wait.until("feedback sent", tc::isFinishing);
    }
}
