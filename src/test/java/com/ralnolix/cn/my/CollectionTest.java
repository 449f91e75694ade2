/*
 * Robolectric tests for the favourites list, building on SignedIn's login, request and screen
 * helpers. One test draws a favourite row directly through both CollectionAdapter constructors.
 * The others add favourites through request 1021 and check that the list pages, that it asks again
 * for a refused page, and that tapping a row opens that house.
 */
package com.ralnolix.cn.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.HouseData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.my.collection.CollectionActivity;
import com.ralnolix.cn.ui.my.collection.CollectionAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends SignedIn {

    @Test
    public void rowWithTagsAndNoPhotosIsDrawn() {
        HouseSearchData house = new HouseSearchData();
        // Two comma-separated tags are expected to become two views in the tag flow layout.
        house.setTags("江景,露台");
        // An empty photo list is the case under test: the row must still draw its tags.
        house.setPhotos(new ArrayList<Photos>());
        HouseData row = new HouseData();
        row.setHouse(house);
        List<HouseData> rows = Arrays.asList(row);
        Context app = RuntimeEnvironment.getApplication();
        // Both constructors are checked, the second with its boolean argument set to true.
        for (CollectionAdapter adapter : new CollectionAdapter[]{new CollectionAdapter(app, rows),
                new CollectionAdapter(app, rows, true)}) {
            View view = adapter.getView(0, null, new ListView(app));
            assertEquals(2, ((TagFlowLayout) view.findViewById(R.id.flowlayout_historical_ms)).getChildCount());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        loginDemo();
        // Six favourites are one more than the first page of five, so the first load shows header,
        // 5 houses and footer (7 rows), and the second shows header and 6 houses (also 7).
        for (int i = 1; i <= 6; i++) {
            send(RequestEntityFactory.getInstance().CollectAddEntity("h" + i), 1021);
        }
        CollectionActivity screen = start(CollectionActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> list.getFooterViewsCount() == 1);
        assertEquals(7, rows(list).size()); // header, 5 houses, footer
        scrollToEndRefusedThenAgain(screen, list); // a refused page is asked for again
        Wait.until("the second page", () -> list.getFooterViewsCount() == 0);
        assertEquals(7, rows(list).size()); // header, 6 houses
    }

    @Test
    public void favouritesListOpensTheHouse() throws Exception {
        loginDemo();
        assertEquals(30, send(RequestEntityFactory.getInstance().CollectAddEntity("h4"), 1021).what);
        CollectionActivity screen = start(CollectionActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("the favourite house", rowsContain(list, "外滩·云上老洋房"));
        assertEquals(2, rows(list).size()); // the pull header and the house

        // The tap must start the house screen with a search row carrying the house id, as a search
        // result row does.
        row(list, "外滩·云上老洋房").performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("h4", ((HouseSearchData) open.getSerializableExtra("houseSearchData")).getId());
    }
}
