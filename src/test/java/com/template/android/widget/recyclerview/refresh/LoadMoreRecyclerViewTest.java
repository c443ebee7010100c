/*
 * Checks that LoadMoreRecyclerView calls its load-more listener once when the list is scrolled to
 * its end, not again while the adapter still reports the same item count, and again after more
 * items arrive. The adapter reads itemCount, so raising it and notifying the adapter stands for a
 * second page arriving.
 */
package com.template.android.widget.recyclerview.refresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.template.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    /**
     * The adapter's item count; 20 is the first page, and the test raises it to 40 for page 2.
     */
    private int itemCount = 20;
    /**
     * Counts calls to the load-more listener.
     */
    private int loads;

    /** The user scrolls to the end of the list and lets go. */
    private void scrollToEnd(LoadMoreRecyclerView list) {
        list.scrollToPosition(itemCount - 1);
        // Measuring and laying out at 100x200 makes the list place its children at the scrolled
        // position; with 50px items only four fit, so the last item is at the bottom edge.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        list.smoothScrollBy(0, 10);
        // Stopping the small scroll at once puts the list back to idle, and idle then runs pending
        // work so the listener has fired before the caller asserts.
        list.stopScroll();
        TestSupport.idle();
    }

    @Test
    public void loadsTheNextPageEachTimeTheEndIsReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Fixed 100x50 items let 20 of them overflow the 200px list, so there is an end to
                // scroll to.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return itemCount;
            }
        });
        list.setOnLoadMoreListener(() -> loads++);
        activity.setContentView(list, new ViewGroup.LayoutParams(100, 200));

        scrollToEnd(list);
        assertEquals(1, loads);
        // The item count has not changed, so reaching the end again must not request another load.
        scrollToEnd(list); // page 2 not here yet
        assertEquals(1, loads);

        itemCount = 40; // page 2 arrived
        // Without the notify the list keeps laying out the old 20 items and the end would not
        // move.
        list.getAdapter().notifyDataSetChanged();
        scrollToEnd(list);
        assertEquals(2, loads);
    }
}
