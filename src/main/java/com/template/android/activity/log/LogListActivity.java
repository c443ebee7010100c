/*
 * Lists saved log files, newest first, and opens one in LogDetailActivity when tapped. onInitView
 * wires the title bar, RecyclerView and adapter. onInit then fills the adapter through getData,
 * which needs listAdapter to exist already. The clear action deletes the log files through
 * LogCatHelper and empties the adapter without reading the directory again.
 */
package com.template.android.activity.log;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.template.android.adapter.LogListAdapter;
import com.template.android.base.BaseActivity;
import com.template.android.util.FileUtil;
import com.template.android.util.LogCatHelper;
import com.template.android.widget.TitleBar;
import com.ynjkeji.boxgo.mhdr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogListActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private LogListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activtity_log_list;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleBar.setTitle("日志列表").setBackOnClickListener(v -> finish());
        // The files are deleted first and then the adapter is emptied in place; the directory is
        // not reread.
        titleBar.setRightText("清空").setRightOnClickListener(v -> {
            LogCatHelper.cleanAllLogFile();
            listAdapter.clearAndNotifyDataSetChanged();
        });

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置适配器
        listAdapter = new LogListAdapter();
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(position -> {
            // The position indexes the adapter's current list, which holds at most 50 files.
            File file = listAdapter.getItem(position);
            LogDetailActivity.startActivity(mActivity, file.getAbsolutePath());
        });
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status bar text colour is set again on every resume, not only once at creation.
        changeStatusBarTextColor(true);
    }

    private void getData() {
        List<File> fileList = new ArrayList<>();
        // A null result skips the block, so the adapter is still reset to an empty list.
        List<String> list = FileUtil.getAllFile(LogCatHelper.getFileDir(null));

        if (list != null) {
            // 根据修改日期倒序排序
            Collections.sort(list, new Comparator<String>() {
                // Sorts by modification time, descending: for times 100 and 300, s1 is older, so
                // compare returns 1 and the newer file comes first. File.lastModified returns 0
                // for a missing file, so such entries sort last.
                @Override
                public int compare(String s1, String s2) {
                    File file1 = new File(s1);
                    File file2 = new File(s2);
                    if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    } else if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            int listLength = list.size();
            // 最多只返回50个日志文件
            if (listLength > 50) {
                listLength = 50;
            }

            for (int i = 0; i < listLength; i++) {
                String logPath = list.get(i);
                // Empty paths are skipped, so fileList can hold fewer entries than listLength.
                if (!TextUtils.isEmpty(logPath)) {
                    fileList.add(new File(logPath));
                }
            }
        }

        listAdapter.setListAndNotifyDataSetChanged(fileList);
    }
}
