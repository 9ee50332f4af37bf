/*
 * Shows page-load progress on a WebView. The constructor adds a thin horizontal ProgressBar as a
 * child and installs an inner WebChromeClient that drives it. The client sets the bar's value
 * below 100, hides it at 100, and shows it again when a later load reports less. Scroll callbacks
 * move the bar to the current scroll offset.
 */
package com.ixtario.sdk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView
{
  private ProgressBar progressBar;
  
  public ProgressWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    // The height of 8 is in raw pixels, because layout params take pixels, not dp.
    this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
    addView(this.progressBar);
    // A WebView holds only one chrome client, so a later setWebChromeClient call on this view
    // replaces this one and the bar stops updating.
    setWebChromeClient(new ProgressChromeClient());
  }
  
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    // Keep the progress bar pinned to the visible top edge while scrolling
    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)this.progressBar.getLayoutParams();
    layoutParams.x = l;
    layoutParams.y = t;
    this.progressBar.setLayoutParams(layoutParams);
    super.onScrollChanged(l, t, oldl, oldt);
  }
  
  public final class ProgressChromeClient
    extends WebChromeClient
  {
    public final void onProgressChanged(WebView view, int newProgress)
    {
      if (newProgress == 100) {
        ProgressWebView.this.progressBar.setVisibility(View.GONE);
      } else {
        // The bar is only hidden with GONE, so checking for GONE is enough to bring it back when a
        // new load starts after one has finished.
        if (ProgressWebView.this.progressBar.getVisibility() == View.GONE) {
          ProgressWebView.this.progressBar.setVisibility(View.VISIBLE);
        }
        ProgressWebView.this.progressBar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
    }
  }
}
