package com.ixtario.sdk.entity;

import android.view.View;

import java.util.List;

/**
 * Plain holder for a native ad's title, description, image URLs and view. Holding an instance
 * keeps the View, and through it its Context, reachable.
 */
public class NativeAD
{
  private String desc;
  private List<String> imageUrls;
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
  
  public void setDesc(String paramString)
  {
    this.desc = paramString;
  }
  
  public void setImageUrls(List<String> paramList)
  {
    this.imageUrls = paramList;
  }
  
  public void setNativeView(View paramView)
  {
    this.nativeView = paramView;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
}
