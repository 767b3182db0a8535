/*
 * Shows a confirmation screen titled for a photo check, with back, no and yes controls. The layout
 * comes from getLayoutId, and the set-up hooks override those of BaseActivity. createPresenter
 * returns null, so this screen works without a presenter. Back and no close the screen without
 * setting a result, and yes closes it with RESULT_OK for the calling activity.
 */
package com.sl.js.carrier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sl.js.carrier.base.BaseActivity;
import com.sl.js.carrier.base.BasePresenter;
import com.sl.js.carrier.util.AppUtil;

public class TipAddressActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    RelativeLayout toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_showTip)
    TextView tvShowTip;
    @BindView(R.id.bt_check_no)
    Button btCheckNo;
    @BindView(R.id.bt_check_yes)
    Button btCheckYes;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {
        super.initView();
        // The title is set in code, replacing whatever text the toolbar title has in the layout.
        toolbarTitle.setText("拍照检测");

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    @SuppressLint("NewApi")
    public void initListeners() {
        super.initListeners();
        toolbarBack.setOnClickListener(view -> {
            if (!AppUtil.isFastClick()) {
                finish();
            }
        });
        btCheckNo.setOnClickListener(view -> {
            if (!AppUtil.isFastClick()) {
                finish();
            }
        });

        // Unlike the other two controls, yes is not gated by isFastClick, and it sets RESULT_OK
        // before finishing; the empty Intent carries no extras.
        btCheckYes.setOnClickListener(view -> {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK,intent);//返回值
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    public void finish() {
        // Every child of the decor view is removed, clearing the screen's content right before the
        // normal finish runs.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }
}
