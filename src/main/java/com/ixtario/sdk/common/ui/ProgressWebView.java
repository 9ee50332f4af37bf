package com.ixtario.sdk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A WebView that draws its own progress bar as a child view. Updates come only from the chrome
 * client set here, so calling setWebChromeClient with another client stops them.
 */
public class ProgressWebView extends WebView
{
  private ProgressBar progressBar;
  
  public ProgressWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.progressBar = new ProgressBar(paramContext, null, 16842872);
    this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, 8));
    addView(this.progressBar);
    setWebChromeClient(new ProgressChromeClient());
  }
  
  protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Keep the progress bar pinned to the visible top edge while scrolling
    AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.progressBar.getLayoutParams();
    // These are the new scroll offsets. Scrolled to (0, 240), the bar is placed at content y 240,
    // which is the visible top.
    localLayoutParams.x = paramInt1;
    localLayoutParams.y = paramInt2;
    this.progressBar.setLayoutParams(localLayoutParams);
    super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public final class ProgressChromeClient
    extends WebChromeClient
  {
    public final void onProgressChanged(WebView paramWebView, int paramInt)
    {
      // Only 100 takes the first branch. A lower value restores the bar first, so a load after a
      // finished one shows progress again.
      if (paramInt == 100) {
        ProgressWebView.this.progressBar.setVisibility(8);
      } else {
        if (ProgressWebView.this.progressBar.getVisibility() == 8) {
          ProgressWebView.this.progressBar.setVisibility(0);
        }
        ProgressWebView.this.progressBar.setProgress(paramInt);
      }
      super.onProgressChanged(paramWebView, paramInt);
    }
  }
}
