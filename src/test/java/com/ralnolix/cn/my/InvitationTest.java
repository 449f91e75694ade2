/*
 * Robolectric tests for the invitation screens. One test registers six invitees and checks that a
 * refused second page of the invitee list is asked for again. The other checks that the code is
 * shown one character per box, that sharing reports a failure, and that a new invitee appears in
 * the list opened from the code screen.
 */
package com.ralnolix.cn.my;

import android.content.Intent;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.ui.my.invatation.InvitationActivity;
import com.ralnolix.cn.ui.my.invatation.InvitationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends SignedIn {

    @Test
    public void aRefusedNextPageIsAskedForAgain() throws Exception {
        loginDemo();
        for (int i = 1; i <= 6; i++) {
            // Numbers 13900000011 to 13900000016 register with the demo code; six is one more than
            // the first page of five.
            register("1390000001" + i, "QY2024");
        }
        InvitationActivity invited = start(InvitationActivity.class, new Intent());
        ListView list = (ListView) invited.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> rows(list).size() == 7); // header, 5 invitees, footer
        scrollToEndRefusedThenAgain(invited, list); // a refused page is asked for again
        // Invitees are shown masked: 13900000011 keeps its first three and last four digits,
        // giving 139****0011.
        Wait.until("the first invitee", rowsContain(list, "139****0011"));
    }

    @Test
    public void codeIsShownSharedAndInviteesListed() throws Exception {
        loginDemo();
        InvitationCodeActivity code = start(InvitationCodeActivity.class, new Intent());
        StringBuilder shown = new StringBuilder();
        // Each of the six boxes holds one character, so joined in order they spell the code.
        for (int id : new int[]{R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6}) {
            shown.append(text(code, id));
        }
        assertEquals("QY2024", shown.toString());

        // Sharing goes through the share stand-in, which has no platform: the failure is shown.
        code.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llt_wechat).performClick();
        // Only the "失败" prefix is checked, not the full failure text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));

        register("13900000001", "QY2024");
        code.findViewById(R.id.txt_invitation).performClick();
        InvitationActivity invited = follow(code, InvitationActivity.class);
        // 13900000001 appears masked as 139****0001 once the list loads.
        Wait.until("the invited member", rowsContain((ListView) invited.findViewById(R.id.message_listview), "139****0001"));
    }
}
