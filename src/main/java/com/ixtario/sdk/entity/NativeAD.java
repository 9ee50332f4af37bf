/*
 * A plain holder that pairs an ad's title, description and image URLs with an Android View; fields
 * start null, and setters store the given references without copying or checks.
 */
package com.ixtario.sdk.entity;

import android.view.View;

import java.util.List;

public class NativeAD
{
  private String desc;
  private List<String> imageUrls;
  /**
   * Holding this object keeps the View, and through it the View's Context, reachable.
   */
  private View nativeView;
  private String title;
  
  public String getDesc()
  {
    return this.desc;
  }
  
  public List<String> getImageUrls()
  {
    return this.imageUrls;
  }
  
  public View getNativeView()
  {
    return this.nativeView;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
  
  public void setImageUrls(List<String> imageUrls)
  {
    this.imageUrls = imageUrls;
  }
  
  public void setNativeView(View nativeView)
  {
    this.nativeView = nativeView;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
