/*
 * Holds one shared explicit Intent naming the sync-time service by package and class, for starting
 * or stopping it.
 */
package com.velvonex.plugin.jhlogin;

import android.content.Intent;

public class JHLoginPlugin {

    //时间同步服务，它本身不在本源码中
    public static Intent mSyncTimeService = new Intent().setClassName("com.velvonex.sdk.mkt", "com.velvonex.plugin.jhlogin.SyncTimeService");
}
