/*
 * Builds its WebView in code, places it in tw_webview_layout, and keeps the title, progress bar
 * and back and forward buttons in step with it through the two clients. The URL loads on the first
 * showing only. Back first moves through the page history and leaves the page only when there is
 * none.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

/**
 * 论坛网页（TwChangeCenterView 编号 601）：打开 601 数据中的 "home_bbs_url"。
 * 返回（标题栏左侧或返回键）先在网页历史中后退，没有历史时关闭本页。
 */
public class TwInnerWebView extends TwFrameInnerView implements View.OnClickListener {

    private WebView mWebView;
    private ProgressBar mProgress;
    private TextView mTitle;
    private View mGoBack, mGoForward;

    public TwInnerWebView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        return inflater.inflate(RR.layout.tw_webview_frame, null);
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        view.findViewById(RR.id.tw_title_bar_button_left).setOnClickListener(this);
        view.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
        mTitle = (TextView) view.findViewById(RR.id.tw_title_bar_title);
        mTitle.setText(RR.string.tw_bbs);
        mProgress = (ProgressBar) view.findViewById(RR.id.tw_web_load_progress);
        mGoBack = view.findViewById(RR.id.tw_webview_goBack);
        mGoForward = view.findViewById(RR.id.tw_webview_goForward);
        mGoBack.setOnClickListener(this);
        mGoForward.setOnClickListener(this);

        // Created here instead of in the layout, with JavaScript turned on for the loaded pages.
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在本页内打开
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The history has changed once a page finishes, so the buttons are enabled from
                // canGoBack and canGoForward at that point.
                updateButtons();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar shows while loading and hides at 100: visible at 40, gone when the page
                // completes.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the title set in initChildView.
                mTitle.setText(title);
            }
        });
        ((FrameLayout) view.findViewById(RR.id.tw_webview_layout)).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both buttons start disabled, because a new WebView has no history.
        updateButtons();
    }

    @Override
    protected void resume(boolean isFirstTime, int requestCode) {
        // Later showings, after a covering page closes, keep the page and history the user had.
        if (!isFirstTime) {
            return;
        }
        TwTransferInfo info = TwChangeCenterView.getTransferInfo(601);
        // Missing info or a missing key leaves the WebView blank.
        Object url = info == null ? null : info.getValueByKey("home_bbs_url");
        if (url != null) {
            mWebView.loadUrl(url.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mGoForward) {
            mWebView.goForward();
        } else if (v == mGoBack) {
            mWebView.goBack();
        } else {
            // Any other view is the title bar's left button, the only other view given this
            // listener.
            goBackOrClose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Replaces the base behaviour, which would leave the page at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrClose() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            TwChangeCenterView.back(getContext());
        }
    }

    private void updateButtons() {
        mGoBack.setEnabled(mWebView.canGoBack());
        mGoForward.setEnabled(mWebView.canGoForward());
    }
}
