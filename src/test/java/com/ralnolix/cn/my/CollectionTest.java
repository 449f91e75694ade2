package com.ralnolix.cn.my;

import android.content.Intent;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.my.collection.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends SignedIn {

    @Test
    public void favouritesListOpensTheHouse() throws Exception {
        loginDemo();
        assertEquals(30, send(RequestEntityFactory.getInstance().CollectAddEntity("h4"), 1021).what);
        CollectionActivity screen = start(CollectionActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("the favourite house", rowsContain(list, "外滩·云上老洋房"));
        assertEquals(2, rows(list).size()); // the pull header and the house

        row(list, "外滩·云上老洋房").performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("h4", ((HouseSearchData) open.getSerializableExtra("houseSearchData")).getId());
    }
}
