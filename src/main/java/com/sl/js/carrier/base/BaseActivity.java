/*
 * Base screen that runs a fixed setup sequence in onCreate and offers helpers for the loading
 * dialog, request bodies and navigation. Subclasses supply the layout id and the presenter, and
 * override the empty hooks they need.
 */
package com.sl.js.carrier.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.RequestPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.SharedPrefs;

public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    public SharedPrefs helper;
    protected BasePresenter presenter;

    /**
     * Called in onCreate before the layout exists, so it must not touch views.
     */
    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    public void preInit() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = SharedPrefs.getInstance(this);
        presenter = createPresenter();
        // preInit runs before setContentView, so no view exists yet. ButterKnife.bind must follow
        // setContentView for bound views to resolve. initView, initData and initListeners then run
        // in that order, on the bound views.
        preInit();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
        initListeners();
    }

    public void showLoading() {
        AppUtil.showProgress(this);
    }

    public void showProgressDialog(Context context) {
        AppUtil.showProgress(context);
    }

    public void hideLoading() {
        AppUtil.dismissProgress();
    }

    public String toRequestBody(String data) {
        // Wraps data in the envelope with an empty token and a fresh user model, then serializes
        // it with Gson. data goes in as a JSON string value, so JSON text passed here arrives
        // escaped inside Data.
        return new Gson().toJson(new RequestPublic("", new UserModelBean(), data));
    }

    public void clearTopActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing cls instance in the task and
        // finishes the screens above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityAndFinish(Class<?> cls) {
        gotoActivity(cls);
        // The target is started first and this screen is finished right after.
        finish();
    }
}
