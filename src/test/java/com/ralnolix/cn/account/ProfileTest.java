/*
 * Signs in, restarts, and edits nickname, sex and birthday on MyInfomationActivity, then checks
 * the new values on that screen, in the My tab, in StaticValues after another restart and on the
 * server.
 */
package com.ralnolix.cn.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.EditText;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.login.ProfileData;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.my.MyInfomationActivity;
import com.ralnolix.cn.ui.my.SexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: nickname, sex and birthday reach the server and survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

    @Test
    public void profileEditsShowInMyTabAfterRestart() throws Exception {
        signIn(DEMO, "123456");
        MainActivity main = restart();
        click(myTab(main), R.id.txt_name);
        MyInfomationActivity info = open(main, MyInfomationActivity.class);
        assertEquals("小栖", text(info, R.id.txt_nickname));
        assertEquals("女", text(info, R.id.txt_sex));
        assertEquals("1992-06-18", text(info, R.id.txt_birth));
        // A blank nickname and one of 21 characters are each refused with a toast before a valid
        // one is sent.
        nickname(info, " ");
        toast("昵称不能为空");
        nickname(info, "一二三四五六七八九十一二三四五六七八九十一");
        toast("昵称为1-20个字");
        nickname(info, "栖客");
        Wait.until("new nickname", () -> text(info, R.id.txt_nickname).equals("栖客"));
        click(info, R.id.rlt_sex);
        SexActivity sex = open(info, SexActivity.class);
        // The first option closes SexActivity with 999; close() delivers that result so the info
        // screen shows the new sex.
        click(sex, R.id.rlt_n1);
        close(sex, 999);
        assertEquals("男", text(info, R.id.txt_sex));
        click(info, R.id.rlt_birth);
        // updateDate takes a zero-based month, so 4 becomes May and the field reads 1990-05-20.
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1990, 4, 20);
        birth.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Wait.until("new birthday", () -> text(info, R.id.txt_birth).equals("1990-05-20"));
        click(info, R.id.back);
        // Back from the info screen gives 998, not 999, and the My tab still picks up the new
        // nickname.
        close(info, 998);
        assertEquals("栖客", text(myTab(main), R.id.txt_name));

        assertEquals("栖客", text(myTab(restart()), R.id.txt_name));
        assertEquals("男", StaticValues.sex);
        assertEquals("1990-05-20", StaticValues.brith);
        // serverProfile asks the server directly, showing the edits were sent and not only stored
        // locally.
        ProfileData held = serverProfile().getResult();
        assertEquals("栖客", held.getNickname());
        assertEquals("男", held.getSex());
        assertEquals("1990-05-20", held.getBirth());
    }

    /**
     * Opens the nickname dialog, types into its EditText view and confirms; the idle lets the
     * validation toast or the request run.
     */
    private static void nickname(MyInfomationActivity info, String text) {
        click(info, R.id.rlt_nickname);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
