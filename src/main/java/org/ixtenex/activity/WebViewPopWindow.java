/*
 * Popup window that inflates a layout holding a WebView and loads the given URL with JavaScript
 * enabled and UTF-8 as the default text encoding. The window spans the full width, and its height
 * fits its content. A WebViewClient keeps link navigation inside this popup, and focus plus a
 * transparent background drawable complete the window setup.
 */
package org.ixtenex.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.light.studio.games.R;

public class WebViewPopWindow extends PopupWindow{
    /**
     * Package-private, so code in the same package can reach the view after construction.
     */
    WebView webView;
    private View contentView;

    public WebViewPopWindow(Context context, String url) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // 引入窗口配置文件
        contentView = inflater.inflate(R.layout.webview_layout, null);
        Log.i("WebView", "context");

        webView = (WebView) contentView.findViewById(R.id.webView1);

        // 加载需要显示的网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);

        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps every navigation in this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
