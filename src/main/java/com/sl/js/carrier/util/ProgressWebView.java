/*
 * WebView that draws a thin horizontal progress bar over its content while a page loads, and
 * enables zoom controls. Its own WebChromeClient drives the bar from page progress, and
 * onScrollChanged keeps the bar at the top of the visible area.
 */
package com.sl.js.carrier.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sl.js.carrier.R;

public class ProgressWebView extends WebView {

    /**
     * 具体的进度条
     */
    private ProgressBar progressBar;

    /**
     * 初始化进度条和一些属性
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The bar is laid out with AbsoluteLayout parameters, full width and 10 px high at 0,0, so
        // onScrollChanged can move it by x and y.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 10, 0, 0));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));

        addView(progressBar);

        // The bar depends on this client; a different WebChromeClient set later would stop it from
        // updating.
        setWebChromeClient(new ProgressChromeClient());

        WebSettings settings = getSettings();

        // 允许缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the scroll offset keeps it pinned at the top of the visible area
        // instead of scrolling away with the page.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, so the next load brings it
            // back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
