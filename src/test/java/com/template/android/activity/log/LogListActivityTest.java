/*
 * Checks the log list screen under Robolectric. Files placed in the log directory are listed
 * newest first, capped at fifty. The title bar's right button empties both the list and the
 * directory. Tapping an entry opens a detail screen that shows the log as formatted JSON and
 * copies the raw text to the clipboard.
 */
package com.template.android.activity.log;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.template.android.TestSupport;
import com.template.android.adapter.LogListAdapter;
import com.template.android.util.FileUtil;
import com.template.android.util.JsonUtil;
import com.template.android.util.LogCatHelper;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void newestFiftyListedFirstAndClearEmptiesThem() {
        String dir = LogCatHelper.getFileDir(null);
        // File i gets a modification time of 1,000,000 × (i + 1) ms, so log-51 is the newest and
        // log-0 the oldest. Writing 52 files, two over the cap, means log-0 and log-1 must be left
        // out.
        for (int i = 0; i < 52; i++) {
            FileUtil.createFile(dir, "log-" + i).setLastModified(1_000_000L * (i + 1));
        }
        LogListActivity activity = Robolectric.buildActivity(LogListActivity.class).setup().get();
        LogListAdapter adapter = (LogListAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(50, adapter.getItemCount());
        assertEquals("log-51", adapter.getItem(0).getName());
        // Position 49 is the fiftieth newest file: 51 − 49 = 2, so log-2.
        assertEquals("log-2", adapter.getItem(49).getName());

        activity.findViewById(R.id.title_bar_right_layout).performClick();
        // The adapter is empty straight after the click, but the files are only awaited with
        // waitFor, so their deletion may finish later.
        assertEquals(0, adapter.getItemCount());
        TestSupport.waitFor(() -> FileUtil.getAllFile(dir).isEmpty());
    }

    @Test
    public void logOpensFormattedInDetailAndCopies() {
        String log = "{\"msg\":\"boom\",\"code\":500}";
        LogCatHelper.writeToFile("RN-error", log);
        // The file must exist before the activity is set up, because the list is read from the
        // directory at that point.
        TestSupport.waitForLogFile();
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        // Idling the main looper lets the RecyclerView lay out its first row, so that
        // getChildAt(0) has a view to click.
        TestSupport.idle();
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();

        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail activity from it by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class, intent).setup().get();
        assertEquals(JsonUtil.formatJson(log), ((TextView) detail.findViewById(R.id.textView)).getText().toString());
        detail.findViewById(R.id.title_bar_right_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the raw log string, not the formatted text the screen shows.
        assertEquals(log, clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
