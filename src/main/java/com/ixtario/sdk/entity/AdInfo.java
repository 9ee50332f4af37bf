/*
 * Parses an ad description from an already parsed JSONObject into AdInfo and its nested AdEvent,
 * whose fields are lists of strings. AdInfo.fromJson reads the scalar keys directly and hands the
 * event object to AdEvent.fromJson, and both use getStringArray to turn a JSON array into an
 * ArrayList of strings. Errors are swallowed rather than thrown: AdInfo.fromJson returns null for
 * an object it cannot read, and getStringArray returns what it had collected before the error.
 */
package com.ixtario.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInfo
{
  private String describe;
  private AdEvent event;
  /**
   * id is stored as a string; getString turns a numeric id such as 7 into "7".
   */
  private String id;
  private List<String> image;
  private String imageSize;
  private String reserved;
  private String sizeId;
  private String title;
  private int type;
  
  /**
   * Sets only the keys that are present, leaving absent strings null and type 0. Any
   * JSONException, from the event or from any field, is printed and the whole result becomes null.
   * So {"id":"7","type":"x"} returns null, while {"id":"7","type":2} returns id 7, type 2, and a
   * null image and event. A null json throws NullPointerException, which this catch does not
   * handle.
   */
  public static AdInfo fromJson(JSONObject json)
  {
    try
    {
      AdInfo adInfo = new AdInfo();
      if (json.has("id")) {
        adInfo.id = json.getString("id");
      }
      if (json.has("title")) {
        adInfo.title = json.getString("title");
      }
      if (json.has("image_size")) {
        adInfo.imageSize = json.getString("image_size");
      }
      if (json.has("type")) {
        adInfo.type = json.getInt("type");
      }
      if (json.has("describe")) {
        adInfo.describe = json.getString("describe");
      }
      if (json.has("event")) {
        adInfo.event = AdEvent.fromJson(json.getJSONObject("event"));
      }
      // The has check keeps image null when the key is missing; getStringArray alone would return
      // an empty list.
      if (json.has("image")) {
        adInfo.image = getStringArray(json, "image");
      }
      if (json.has("size_id")) {
        adInfo.sizeId = json.getString("size_id");
      }
      return adInfo;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns a new list on every call, empty when the key is missing. If the value is not an array,
   * or an element cannot be read, the exception is printed and the list holds only the elements
   * added before it. A caller therefore cannot tell a failed read from a short array.
   */
  public static ArrayList<String> getStringArray(JSONObject json, String key)
  {
    ArrayList<String> list = new ArrayList<>();
    if (json.has(key)) {
      try
      {
        JSONArray array = json.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
          list.add(array.getString(i));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return list;
  }
  
  public final String getDescribe()
  {
    return this.describe;
  }
  
  public final AdEvent getEvent()
  {
    return this.event;
  }
  
  public final String getId()
  {
    return this.id;
  }
  
  public final List<String> getImage()
  {
    return this.image;
  }
  
  public final String getImage_size()
  {
    return this.imageSize;
  }
  
  public final String getSize_id()
  {
    return this.sizeId;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final int getType()
  {
    return this.type;
  }
  
  public final void setDescribe(String describe)
  {
    this.describe = describe;
  }
  
  public final void setEvent(AdEvent event)
  {
    this.event = event;
  }
  
  public final void setId(String id)
  {
    this.id = id;
  }
  
  /**
   * Stores the list as given, without copying; getImage may return null when image was absent or
   * set to null.
   */
  public final void setImage(List<String> image)
  {
    this.image = image;
  }
  
  public final void setImage_size(String imageSize)
  {
    this.imageSize = imageSize;
  }
  
  public final void setSize_id(String sizeId)
  {
    this.sizeId = sizeId;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final void setType(int type)
  {
    this.type = type;
  }
  
  /**
   * Groups the event lists of one ad; every field parsed by fromJson is an ArrayList, even where
   * the declared type is List.
   */
  public static final class AdEvent
  {
    private ArrayList<String> click;
    private ArrayList<String> display;
    private List<String> dlink;
    private ArrayList<String> downloadEnd;
    private ArrayList<String> downloadStart;
    private ArrayList<String> installEnd;
    private ArrayList<String> installStart;
    private ArrayList<String> mediaId;
    private ArrayList<String> originalId;
    private List<String> packageName;
    private ArrayList<String> url;
    private ArrayList<String> urlSuccess;
    private ArrayList<String> weappLink;
    
    /**
     * Calls getStringArray for all thirteen fields without has checks, so after parsing no field
     * is null and a missing key gives an empty list. For {"click":["a","b"]}, click holds a and b
     * and the other twelve lists are empty.
     */
    public static AdEvent fromJson(JSONObject json)
    {
      AdEvent event = new AdEvent();
      event.url = AdInfo.getStringArray(json, "url");
      event.display = AdInfo.getStringArray(json, "display");
      event.click = AdInfo.getStringArray(json, "click");
      event.downloadStart = AdInfo.getStringArray(json, "downloadStart");
      event.downloadEnd = AdInfo.getStringArray(json, "downloadEnd");
      event.installStart = AdInfo.getStringArray(json, "installStart");
      event.installEnd = AdInfo.getStringArray(json, "installEnd");
      event.weappLink = AdInfo.getStringArray(json, "weappLink");
      event.originalId = AdInfo.getStringArray(json, "originalId");
      event.mediaId = AdInfo.getStringArray(json, "mediaId");
      event.packageName = AdInfo.getStringArray(json, "packageName");
      event.dlink = AdInfo.getStringArray(json, "dlink");
      event.urlSuccess = AdInfo.getStringArray(json, "urlSuccess");
      return event;
    }
    
    /**
     * Returns the stored list, so changes the caller makes show up in this event; a setter can
     * still make a field null.
     */
    public final ArrayList<String> getClick()
    {
      return this.click;
    }
    
    public final ArrayList<String> getDisplay()
    {
      return this.display;
    }
    
    public final List<String> getDlink()
    {
      return this.dlink;
    }
    
    public final ArrayList<String> getDownloadEnd()
    {
      return this.downloadEnd;
    }
    
    public final ArrayList<String> getDownloadStart()
    {
      return this.downloadStart;
    }
    
    public final ArrayList<String> getInstallEnd()
    {
      return this.installEnd;
    }
    
    public final ArrayList<String> getInstallStart()
    {
      return this.installStart;
    }
    
    public final ArrayList<String> getMediaId()
    {
      return this.mediaId;
    }
    
    public final ArrayList<String> getOriginalId()
    {
      return this.originalId;
    }
    
    public final List<String> getPackageName()
    {
      return this.packageName;
    }
    
    public final ArrayList<String> getUrl()
    {
      return this.url;
    }
    
    public final ArrayList<String> getUrlSuccess()
    {
      return this.urlSuccess;
    }
    
    public final ArrayList<String> getWeappLink()
    {
      return this.weappLink;
    }
    
    public final void setClick(ArrayList<String> click)
    {
      this.click = click;
    }
    
    public final void setDisplay(ArrayList<String> display)
    {
      this.display = display;
    }
    
    public final void setDlink(List<String> dlink)
    {
      this.dlink = dlink;
    }
    
    public final void setDownloadEnd(ArrayList<String> downloadEnd)
    {
      this.downloadEnd = downloadEnd;
    }
    
    public final void setDownloadStart(ArrayList<String> downloadStart)
    {
      this.downloadStart = downloadStart;
    }
    
    public final void setInstallEnd(ArrayList<String> installEnd)
    {
      this.installEnd = installEnd;
    }
    
    public final void setInstallStart(ArrayList<String> installStart)
    {
      this.installStart = installStart;
    }
    
    public final void setMediaId(ArrayList<String> mediaId)
    {
      this.mediaId = mediaId;
    }
    
    public final void setOriginalId(ArrayList<String> originalId)
    {
      this.originalId = originalId;
    }
    
    public final void setPackageName(List<String> packageName)
    {
      this.packageName = packageName;
    }
    
    public final void setUrl(ArrayList<String> url)
    {
      this.url = url;
    }
    
    public final void setUrlSuccess(ArrayList<String> urlSuccess)
    {
      this.urlSuccess = urlSuccess;
    }
    
    public final void setWeappLink(ArrayList<String> weappLink)
    {
      this.weappLink = weappLink;
    }
  }
}
