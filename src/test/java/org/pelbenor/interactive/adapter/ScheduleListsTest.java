/*
 * Lays the two schedule adapters out in a real RecyclerView and checks the rows they bind.
 * DateListAdapter gives seven weekday rows even for an empty APKResult, with 1-based tags and the
 * shared focus listener. ProgramListAdapter gives one row per schedule, with 0-based tags and a
 * text colour chosen by position. The private show helper does the measuring and layout that makes
 * the list create its children.
 */
package org.pelbenor.interactive.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbenor.interactive.R;
import org.pelbenor.interactive.entity.APKResult;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListsTest {
    /**
     * ARGB ints compared with getCurrentTextColor, so each needs a full 0xff alpha to match.
     */
    private static final int WHITE = 0xffffffff;
    private static final int YELLOW = 0xffffff00;
    private static final int GREY = 0xff888888;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theDateListShowsTheWeekTaggedOneToSeven() {
        // An empty listener; only its identity matters, since each row must hold this very object.
        View.OnFocusChangeListener focus = (view, hasFocus) -> { };
        List<Integer> bound = new ArrayList<>();
        DateListAdapter adapter =
                new DateListAdapter(context, new APKResult(), R.layout.item_date, focus);
        // Records the position reported for each bound row; the adapter reports 1 to 7 rather than
        // 0 to 6.
        adapter.setOnBindListener((view, position) -> bound.add(position));
        RecyclerView list = show(adapter);

        // Monday to Sunday, in the order the seven rows must appear.
        List<String> days = Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日");
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getChildAt(i);
            assertEquals(days.get(i), text(row, R.id.date).getText().toString());
            // Tags are 1-based weekday numbers: row 0, Monday, carries 1.
            assertEquals(i + 1, row.getTag());
            // assertSame checks identity, so a wrapping or copied listener would fail.
            assertSame(focus, row.getOnFocusChangeListener());
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), bound);
    }

    @Test
    public void theProgramListShowsEachScheduleAndMarksTheLastThree() {
        // Gson's fromJson on a String parses leniently, which is what accepts the unquoted keys
        // and single-quoted values.
        APKResult schedules = new Gson().fromJson("{contentList:["
                + "{scheduleName:'News',startTime:'08:00',startDate:'12-18'},"
                + "{scheduleName:'Film',startTime:'10:00',startDate:'12-18'},"
                + "{scheduleName:'Sport',startTime:'12:00',startDate:'12-19'},"
                + "{scheduleName:'Music',startTime:'14:00',startDate:'12-19'}]}", APKResult.class);
        RecyclerView list = show(new ProgramListAdapter(context, schedules, R.layout.item_program));

        assertEquals(4, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("News", text(first, R.id.title).getText().toString());
        assertEquals("08:00", text(first, R.id.startTime).getText().toString());
        assertEquals("12-18", text(first, R.id.startDate).getText().toString());
        // Expected colour by row position: row 0 white, row 1 yellow, rows 2 and 3 grey.
        int[] colours = {WHITE, YELLOW, GREY, GREY};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            // Program rows carry their 0-based position as the tag, unlike the 1-based date rows.
            assertEquals(i, row.getTag());
            // All three text views of a row must share that row's colour.
            for (int id : new int[] {R.id.title, R.id.startTime, R.id.startDate}) {
                assertEquals(colours[i], text(row, id).getCurrentTextColor());
            }
        }
    }

    /**
     * A detached RecyclerView creates no children until it is measured and laid out. An exact 1000
     * by 4000 pass does both here, and it is tall enough for all seven date rows.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }
}
