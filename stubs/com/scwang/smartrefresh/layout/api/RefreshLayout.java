// Stand-in for SmartRefreshLayout 1.0's com.scwang.smartrefresh.layout.api.RefreshLayout: the
// interface of a pull-to-refresh / pull-to-load-more container, as the app calls it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** The view shown above the content while refreshing. */
    RefreshLayout setRefreshHeader(View header);

    /** The view shown below the content while loading more. */
    RefreshLayout setRefreshFooter(View footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends a running refresh (hides the header). */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load-more (hides the footer). */
    RefreshLayout finishLoadmore(boolean success);

    /** Whether pulling up at the end of the content starts a load-more. */
    RefreshLayout setEnableLoadmore(boolean enable);
}
