package com.ixtario.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad model parsed from long-keyed JSON. Unlike AdBean, parsing never throws; errors are printed
 * and reported as null.
 */
public final class AdInfo
{
  private String describe;
  private AdEvent event;
  private String id;
  private List<String> image;
  private String imageSize;
  private String reserved;
  private String sizeId;
  private String title;
  private int type;
  
  /**
   * Returns null if any present field has the wrong type, for example "type" holding a non-numeric
   * string, so callers must check. One bad field discards the whole object, not just that field.
   */
  public static AdInfo fromJson(JSONObject paramJSONObject)
  {
    try
    {
      AdInfo localAdInfo = new AdInfo();
      if (paramJSONObject.has("id")) {
        localAdInfo.id = paramJSONObject.getString("id");
      }
      if (paramJSONObject.has("title")) {
        localAdInfo.title = paramJSONObject.getString("title");
      }
      if (paramJSONObject.has("image_size")) {
        localAdInfo.imageSize = paramJSONObject.getString("image_size");
      }
      if (paramJSONObject.has("type")) {
        localAdInfo.type = paramJSONObject.getInt("type");
      }
      if (paramJSONObject.has("describe")) {
        localAdInfo.describe = paramJSONObject.getString("describe");
      }
      if (paramJSONObject.has("event")) {
        // "event" must be a JSON object, or the whole AdInfo is discarded. Inside it, bad arrays
        // are not fatal.
        localAdInfo.event = AdEvent.fromJson(paramJSONObject.getJSONObject("event"));
      }
      // "image" stays null when the key is missing. It becomes an empty list when the key holds an
      // empty array or a value that is not an array.
      if (paramJSONObject.has("image")) {
        localAdInfo.image = getStringArray(paramJSONObject, "image");
      }
      if (paramJSONObject.has("size_id")) {
        localAdInfo.sizeId = paramJSONObject.getString("size_id");
      }
      return localAdInfo;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return null;
  }
  
  /**
   * Never returns null. A missing key, or a value that is not an array, gives an empty list. If
   * reading an element fails, the elements read so far are returned: a failure at index 2 of 5
   * yields a list of 2.
   */
  public static ArrayList<String> getStringArray(JSONObject paramJSONObject, String paramString)
  {
    ArrayList<String> localArrayList = new ArrayList<>();
    if (paramJSONObject.has(paramString)) {
      try
      {
        JSONArray localJSONArray = paramJSONObject.getJSONArray(paramString);
        for (int i = 0; i < localJSONArray.length(); i++) {
          localArrayList.add(localJSONArray.getString(i));
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localArrayList;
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
  
  public final void setDescribe(String paramString)
  {
    this.describe = paramString;
  }
  
  public final void setEvent(AdEvent paramAdEvent)
  {
    this.event = paramAdEvent;
  }
  
  public final void setId(String paramString)
  {
    this.id = paramString;
  }
  
  public final void setImage(List<String> paramList)
  {
    this.image = paramList;
  }
  
  public final void setImage_size(String paramString)
  {
    this.imageSize = paramString;
  }
  
  public final void setSize_id(String paramString)
  {
    this.sizeId = paramString;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final void setType(int paramInt)
  {
    this.type = paramInt;
  }
  
  /**
   * Event tracking lists of one ad. fromJson always sets every field, so after parsing none is
   * null and a missing key gives an empty list. The setters can still store null.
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
     * Never throws. Each key is read on its own, so one bad array empties only its own field.
     */
    public static AdEvent fromJson(JSONObject paramJSONObject)
    {
      AdEvent localAdEvent = new AdEvent();
      localAdEvent.url = AdInfo.getStringArray(paramJSONObject, "url");
      localAdEvent.display = AdInfo.getStringArray(paramJSONObject, "display");
      localAdEvent.click = AdInfo.getStringArray(paramJSONObject, "click");
      localAdEvent.downloadStart = AdInfo.getStringArray(paramJSONObject, "downloadStart");
      localAdEvent.downloadEnd = AdInfo.getStringArray(paramJSONObject, "downloadEnd");
      localAdEvent.installStart = AdInfo.getStringArray(paramJSONObject, "installStart");
      localAdEvent.installEnd = AdInfo.getStringArray(paramJSONObject, "installEnd");
      localAdEvent.weappLink = AdInfo.getStringArray(paramJSONObject, "weappLink");
      localAdEvent.originalId = AdInfo.getStringArray(paramJSONObject, "originalId");
      localAdEvent.mediaId = AdInfo.getStringArray(paramJSONObject, "mediaId");
      localAdEvent.packageName = AdInfo.getStringArray(paramJSONObject, "packageName");
      localAdEvent.dlink = AdInfo.getStringArray(paramJSONObject, "dlink");
      localAdEvent.urlSuccess = AdInfo.getStringArray(paramJSONObject, "urlSuccess");
      return localAdEvent;
    }
    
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
    
    public final void setClick(ArrayList<String> paramArrayList)
    {
      this.click = paramArrayList;
    }
    
    public final void setDisplay(ArrayList<String> paramArrayList)
    {
      this.display = paramArrayList;
    }
    
    public final void setDlink(List<String> paramList)
    {
      this.dlink = paramList;
    }
    
    public final void setDownloadEnd(ArrayList<String> paramArrayList)
    {
      this.downloadEnd = paramArrayList;
    }
    
    public final void setDownloadStart(ArrayList<String> paramArrayList)
    {
      this.downloadStart = paramArrayList;
    }
    
    public final void setInstallEnd(ArrayList<String> paramArrayList)
    {
      this.installEnd = paramArrayList;
    }
    
    public final void setInstallStart(ArrayList<String> paramArrayList)
    {
      this.installStart = paramArrayList;
    }
    
    public final void setMediaId(ArrayList<String> paramArrayList)
    {
      this.mediaId = paramArrayList;
    }
    
    public final void setOriginalId(ArrayList<String> paramArrayList)
    {
      this.originalId = paramArrayList;
    }
    
    public final void setPackageName(List<String> paramList)
    {
      this.packageName = paramList;
    }
    
    public final void setUrl(ArrayList<String> paramArrayList)
    {
      this.url = paramArrayList;
    }
    
    public final void setUrlSuccess(ArrayList<String> paramArrayList)
    {
      this.urlSuccess = paramArrayList;
    }
    
    public final void setWeappLink(ArrayList<String> paramArrayList)
    {
      this.weappLink = paramArrayList;
    }
  }
}
