/*
 * Shows the stored message list newest first. initView sets up the RecyclerView with an adapter
 * over the messages list, and every onResume refills that same list from the value stored under
 * "message", reverses it, toggles the empty-state image and refreshes the adapter. The toolbar
 * back button and the Back key both return to MainActivity through clearTopActivity.
 */
package com.sl.js.carrier;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sl.js.carrier.base.BaseActivity;
import com.sl.js.carrier.base.BasePresenter;
import com.sl.js.carrier.base.MessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @BindView(R.id.toolbar_back)
    RelativeLayout toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_message_no)
    ImageView ivMessageNo;
    /**
     * Shared by reference with MessageAdapter, so onResume refills it in place and
     * notifyDataSetChanged shows the new contents.
     */
    List<MessageBean> messages = new ArrayList<>();

    @Override
    public void initListeners() {
        super.initListeners();
        toolbarBack.setOnClickListener(view -> clearTopActivity(MainActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        toolbarTitle.setText("消息列表");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(15, 0, 0, 0));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageAdapter(messages, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
    }

    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onBackPressed() {
        // Runs default Back handling first, then brings MainActivity forward with
        // clearTopActivity.
        super.onBackPressed();
        clearTopActivity(MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messages.clear();
        List<MessageBean> list = helper.getList("message", MessageBean.class);
        messages.addAll(list);
        // Reversal puts the last stored message first; stored [a, b, c] shows as c, b, a.
        Collections.reverse(messages);

        // The placeholder image shows only when there are no messages.
        ivMessageNo.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
        // Covers a resume before initView has created the adapter.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
