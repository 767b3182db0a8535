/*
 * Shows one message in a centered window. onCreate records the screen size, inflates the layout,
 * binds views and calls showMessage, which reads the MessageBean passed as the "bean" extra. For
 * an unread message, the stored unread counter is lowered, never below zero, and the matching
 * entry in the stored message list is marked read and saved back. Title and content are then
 * shown, a five second NotifyCountDownTimer starts, and tapping the notify view closes the window.
 * onAttachedToWindow sizes the window to five sixths of the screen width.
 */
package com.sl.js.carrier;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sl.js.carrier.base.MessageBean;
import com.sl.js.carrier.util.SharedPrefs;

import java.util.List;

public class MessageNotifyActivity extends Activity {
    @BindView(R.id.tv_notify_title)
    TextView tvNotifyTitle;
    @BindView(R.id.tv_notify_content)
    TextView tvContent;
    @BindView(R.id.tv_notify)
    TextView tvNotify;

    /**
     * While false the back key is ignored; only when it is true does back close the window.
     */
    boolean finishOnBack =false;
    private  CountDownTimer countDownTimer;

    private int screenWidth;
    private int screenHeight;
    public void showMessage(){
      MessageBean bean = (MessageBean) getIntent().getSerializableExtra("bean");
        int count = SharedPrefs.getInstance(this).getInt("un_read_count",0);
        if (bean.getReadState()==0){
            if (count>0){
                count--;
                SharedPrefs.getInstance(this).putInt("un_read_count",count);
            }
            List<MessageBean> beans = SharedPrefs.getInstance(this).getList("message",MessageBean.class);
            // Matches by id and marks only the first match; if none matches, the list is saved
            // back unchanged.
            for (MessageBean bean1:beans){
                if (bean1.getId()==bean.getId()){
                    bean1.setReadState(1);
                    break;
                }
            }
            SharedPrefs.getInstance(this).putList("message",beans);
        }
        tvNotifyTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        tvNotify.setBackgroundResource(R.drawable.shape_corner_gray_circle);
        tvNotify.setTextColor(getResources().getColor(R.color.black_9));
         // 5000 ms total with 1000 ms intervals, so the timer ticks about once a second for five
         // seconds.
         countDownTimer = new NotifyCountDownTimer(this,5000,1000);
        countDownTimer.start();
        tvNotify.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = this.getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision, e.g. width 1080 gives 1080*5/6 =
        // 900 pixels.
        lp.width = screenWidth*5/6;
        this.getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void onBackPressed() {
        if (finishOnBack){
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.activity_message_notify);
        // Touches outside the window do not close it, in line with the ignored back key.
        setFinishOnTouchOutside(false);
        ButterKnife.bind(this);
        showMessage();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.onFinish();
        // Cancelling stops any remaining ticks once the activity is destroyed.
        countDownTimer.cancel();

    }
}
