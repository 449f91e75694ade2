/*
 * Drives the occupant screens against the backend server as the signed-in demo member, then checks
 * both the rows shown and the names the server returns. Each test that uses the `submit` helper
 * first sets `screen`, then taps the add button or a row icon, and only then calls `submit`.
 * `submit` opens the form that tap started, fills and taps it, waits for it to close, and hands
 * its result back to the list by hand. The tests cover adding, editing and deleting, recovering
 * after a failed first load, picking after a deletion, and the form's field checks.
 */
package com.ralnolix.cn.my;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.my.occupant.OccupantData;
import com.ralnolix.cn.ui.my.occupant.OccupantActivity;
import com.ralnolix.cn.ui.my.occupant.OccupantAddActivity;
import com.ralnolix.cn.ui.my.occupant.OccupantSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OccupantTest extends SignedIn {

    /**
     * A single identity number shared by the form fills and the direct add requests, so the
     * refusal of a duplicate in the last test can reuse it.
     */
    private static final String ID = "11010519491231002X";
    /**
     * The list screen that `submit` follows and feeds results into, so each test that calls
     * `submit` must assign it first.
     */
    private OccupantActivity screen;

    /** The server's occupant names (1014). */
    private List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        // Sends the list request through the app's own request path with a null argument; the
        // posted message's `obj` is the occupant list, read straight from the server rather than
        // from the screen.
        for (Object o : (List<?>) send(RequestEntityFactory.getInstance().OccupantListEntity(null), 1014).obj) {
            names.add(((OccupantData) o).getRealname());
        }
        return names;
    }

    /**
     * Only sets the two fields; it taps nothing, so a caller can refill the same form and tap
     * again.
     */
    private static void fill(OccupantAddActivity form, String name, String id) {
        ((EditText) form.findViewById(R.id.edit_username)).setText(name);
        ((EditText) form.findViewById(R.id.edit_user_id)).setText(id);
    }

    /** Opens the form the list asked for, taps the button, and hands the form's result back. */
    private OccupantAddActivity submit(String name, int button) throws Exception {
        // Fails unless the last screen the list started is the add form, so the tap that opens it
        // must come just before this call.
        OccupantAddActivity form = follow(screen, OccupantAddActivity.class);
        // A null name leaves the fields as the form loaded them, which the delete path uses.
        if (name != null) {
            fill(form, name, ID);
        }
        form.findViewById(button).performClick();
        // The form closes only once the server has answered, so its result code and intent are
        // final after this wait.
        Wait.until("the form to close", form::isFinishing);
        // Robolectric does not deliver results between activities, so the form's own start intent,
        // result code and result intent go to the list's result handler here.
        shadowOf(screen).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    @Test
    public void addEditDelete() throws Exception {
        loginDemo();
        screen = start(OccupantActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.lv_occupant);
        // Waits for the first load, which shows the occupant the demo member already holds, before
        // any add is tried.
        Wait.until("the member's occupant", rowsContain(list, "王小栖"));

        screen.findViewById(R.id.llt_add_occupant).performClick();
        submit("李四", R.id.txt_title_right);
        // Each row reads as its texts joined by `|` in view order, so a row like "李四|" followed by
        // the ID and a trailing `|` is one name-and-number row.
        assertEquals("[王小栖|330106199206180029|, 李四|" + ID + "|]", rows(list).toString());

        // Tapping a row's image opens the same form in edit mode for that occupant.
        row(list, "李四|").findViewById(R.id.img).performClick();
        submit("李四海", R.id.txt_title_right);
        assertEquals("[王小栖|330106199206180029|, 李四海|" + ID + "|]", rows(list).toString());
        // Checks that the rename reached the server, not just the adapter.
        assertEquals("[王小栖, 李四海]", names().toString());

        row(list, "李四海|").findViewById(R.id.img).performClick();
        // In edit mode `btn_ok` removes the occupant, leaving one row on screen and one name on
        // the server.
        submit(null, R.id.btn_ok);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[王小栖]", names().toString());
    }

    @Test
    public void addAfterAFailedLoad() throws Exception {
        loginDemo();
        // Stopping the server before either screen starts makes both first loads fail.
        server.stop();
        screen = start(OccupantActivity.class, new Intent());
        OccupantSelectActivity select = start(OccupantSelectActivity.class, new Intent());
        Wait.until("the network error", () -> screen.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the restart the base address is set again so the later requests reach the running
        // server.
        server.start();
        RequestURL.base = server.getBaseUrl();
        screen.findViewById(R.id.llt_add_occupant).performClick();
        OccupantAddActivity form = submit("李四", R.id.txt_title_right);
        ListView list = (ListView) screen.findViewById(R.id.lv_occupant);
        assertEquals("[李四|" + ID + "|]", rows(list).toString());
        // The pick screen, whose load failed too, takes the new occupant as well.
        select.findViewById(R.id.txt_title_right).performClick();
        // The pick screen gets the add form's result intent directly, under a made-up result code,
        // and its list grows to the one new occupant.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), 999, shadowOf(form).getResultIntent());
        assertEquals(1, ((ListView) select.findViewById(R.id.lv_occupant)).getAdapter().getCount());

        // A reply without a list
        screen.loginHandler.handleMessage(screen.loginHandler.obtainMessage(23, null));
        select.loginHandler.handleMessage(select.loginHandler.obtainMessage(23, null));
        // A sum of zero proves that both adapters emptied on the reply whose `obj` is null.
        assertEquals(0, list.getAdapter().getCount() + ((ListView) select.findViewById(R.id.lv_occupant)).getAdapter().getCount());
    }

    @Test
    public void pickAfterADeletion() throws Exception {
        loginDemo();
        RequestEntityFactory f = RequestEntityFactory.getInstance();
        // Takes the id of the first listed occupant and deletes it, so the member starts with
        // none.
        String held = ((OccupantData) ((List<?>) send(f.OccupantListEntity(null), 1014).obj).get(0)).getId();
        send(f.OccupantDeleteEntity(held), 1017);
        OccupantSelectActivity none = start(OccupantSelectActivity.class, new Intent());
        Wait.until("no occupants", () -> ((ListView) none.findViewById(R.id.lv_occupant)).getAdapter() != null);
        none.findViewById(R.id.btn_ok).performClick();
        // Confirming with nothing to pick keeps the pick screen open.
        assertFalse(none.isFinishing());

        send(f.OccupantAddEntity(null, "李四", ID), 1015);
        send(f.OccupantAddEntity(null, "王二", "110101199001011234"), 1015);
        OccupantSelectActivity select = start(OccupantSelectActivity.class, new Intent());
        ListView list = (ListView) select.findViewById(R.id.lv_occupant);
        Wait.until("the occupants", rowsContain(list, "王二"));
        // Picks one occupant, then deletes the other from the pick screen's edit form; the
        // confirmed result must still carry the picked one.
        row(list, "王二").performClick();
        row(list, "李四").findViewById(R.id.img_edit).performClick();
        OccupantAddActivity form = follow(select, OccupantAddActivity.class);
        form.findViewById(R.id.btn_ok).performClick();
        Wait.until("the deletion", form::isFinishing);
        shadowOf(select).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        select.findViewById(R.id.btn_ok).performClick();
        assertEquals("王二", ((OccupantData) shadowOf(select).getResultIntent().getSerializableExtra("occupantData")).getRealname());
    }

    @Test
    public void emptyOrBadFieldsAreRefused() throws Exception {
        loginDemo();
        screen = start(OccupantActivity.class, new Intent());
        screen.findViewById(R.id.llt_add_occupant).performClick();
        OccupantAddActivity form = follow(screen, OccupantAddActivity.class);
        // Each case is a name, a number and the toast expected; `fill` overwrites both fields, so
        // one form serves every case.
        String[][] cases = {{"", ID, "姓名不能为空"}, {"李四", "", "身份证不能为空"},
                {"李四", "110105194912310021", "身份证不正确"}, {"李四", "11010519491331002X", "身份证不正确"},
                {"李四", "33010619920618002", "身份证不正确"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1]);
            form.findViewById(R.id.txt_title_right).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // A number the member already has passes the check but the server refuses it.
        send(RequestEntityFactory.getInstance().OccupantAddEntity(null, "李四", ID), 1015);
        fill(form, "王二", ID);
        form.findViewById(R.id.txt_title_right).performClick();
        // The server's refusal shows as this request-error toast, and the form stays open.
        String refused = form.getString(R.string.network_error_reuqest);
        Wait.until("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("[王小栖, 李四]", names().toString());
    }
}
