package com.template.android.activity.log;

import androidx.recyclerview.widget.RecyclerView;

import com.template.android.TestSupport;
import com.template.android.util.FileUtil;
import com.template.android.util.LogCatHelper;
import com.ynjkeji.boxgo.mhdr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void logWrittenByLogCatHelperIsListed() {
        LogCatHelper.writeToFile("RN-error", "{\"msg\":\"boom\"}");
        TestSupport.waitFor(() -> FileUtil.getAllFile(LogCatHelper.getFileDir(null)).size() == 1);

        LogListActivity activity = Robolectric.buildActivity(LogListActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
