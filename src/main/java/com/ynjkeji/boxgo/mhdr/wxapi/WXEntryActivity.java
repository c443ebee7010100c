/*
 * Adds nothing; all behaviour comes from BaseWXEntryActivity, placed in the wxapi package.
 */
package com.ynjkeji.boxgo.mhdr.wxapi;

import com.template.android.third.wx.base.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
