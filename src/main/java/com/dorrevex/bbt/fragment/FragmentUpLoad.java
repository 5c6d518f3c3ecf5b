/*
 * Fault list tab that pages through server results with pull-to-refresh and load-more. page and
 * mRequest are shared state: getData copies page into the request, the success listener advances
 * page only after a good answer, and a refresh resets it to 1 so the next answer replaces the
 * list. Tapping a row opens QuestDetailsActivity with that row's gzxh, and the title_right "+"
 * opens UpLoadActivity. Fields annotated with @BindView are filled by ButterKnife.bind, so they
 * cannot be used before onCreateView has run it.
 */
package com.dorrevex.bbt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.MainActivity;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.dorrevex.bbt.activity.UpLoadActivity;
import com.dorrevex.bbt.adapter.ErrorListAdapter;
import com.dorrevex.bbt.requestbean.FaultListResquest;
import com.dorrevex.bbt.responsebean.FaultListResponse;

import java.util.ArrayList;
import java.util.List;

public class FragmentUpLoad extends Fragment implements View.OnClickListener {
    @BindView(R.id.error_listview)
    ListView mListview;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.title_right)
    TextView titleRight;
    /**
     * The adapter holds this list, so it is only cleared and appended to, never replaced.
     */
    private List<FaultListResponse.Flist> dataList = new ArrayList<>();
    private ErrorListAdapter mAdapter;
    private FaultListResponse mResponse = new FaultListResponse();
    private FaultListResquest mRequest = new FaultListResquest();
    /**
     * Next page to request, starting at 1; it grows by one with each successful response.
     */
    private int page = 1;
    @BindView(R.id.title_left)
    TextView titleLeft;
    TextView mTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        // mTitle has no @BindView, so it is looked up by hand.
        mTitle = (TextView) view.findViewById(R.id.title);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle.setText("故障列表");
        titleLeft.setVisibility(View.GONE);
        titleRight.setText("+");
        titleRight.setTextSize(30);

        //给空适配器添加view
        View listEmptyView = View.inflate(getActivity(), R.layout.empty_message_layout, null);
        listEmptyView.setVisibility(View.GONE);
        ((ViewGroup) mListview.getParent()).addView(listEmptyView);
        mListview.setEmptyView(listEmptyView);

        mAdapter = new ErrorListAdapter(getActivity(), R.layout.item_list_repair_error, dataList);
        mListview.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));//刷新样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the listener clear dataList before adding, so a refresh
                // replaces the list rather than appending to it.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses the current page, which the last success has already advanced.
                getData();
            }
        });
        titleRight.setOnClickListener(this);
        ((MainActivity) getActivity()).showProgressDialog(getActivity());
        getData();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QuestDetailsActivity.class);
                intent.putExtra(QuestDetailsActivity.Param_gzxh, dataList.get(position).gzxh);
                getActivity().startActivity(intent);
            }
        });
    }

    public void getData() {
        // page becomes its decimal string, so page 3 is sent as "3", and the page size is fixed at
        // 10.
        mRequest.page = "" + page;
        mRequest.pageSize = "10";
        App.getInstance().requestJsonDataGet(mRequest, new listener(), new errorListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(getActivity(), UpLoadActivity.class));
                break;
            default:
                break;
        }
    }

    class listener implements Response.Listener<FaultListResponse> {

        @Override
        public void onResponse(FaultListResponse response) {
            // An answer that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).dismissProgressDialog();
            if (response.code.contains("1")) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(response.data.flist);
                mAdapter.notifyDataSetChanged();
                page++;
                // Load-more is turned off when a page comes back empty or the list has reached
                // toalcount. With toalcount 25 and pages of 10, the list grows to 10, 20, then 25,
                // and only the third answer disables it.
                if (response.data.flist.size() == 0 || dataList.size() >= response.data.toalcount) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                }
            } else {
                // page is not advanced on failure, so the next attempt asks for the same page
                // again.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // An answer that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).dismissProgressDialog();
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadmore(false);
        }
    }

}
