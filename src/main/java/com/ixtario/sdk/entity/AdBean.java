package com.ixtario.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad model parsed from short-keyed JSON and passed on as a Parcelable. A key absent from the JSON
 * leaves its field at the default: 0 for ints, null for strings and lists.
 */
public class AdBean
  implements Parcelable
{
  public static final Parcelable.Creator<AdBean> CREATOR = new Parcelable.Creator()
  {
    public final AdBean createFromParcel(Parcel paramAnonymousParcel)
    {
      return new AdBean(paramAnonymousParcel);
    }
    
    public final AdBean[] newArray(int paramAnonymousInt)
    {
      return new AdBean[paramAnonymousInt];
    }
  };
  private List<String> active;
  private int adSourceNum;
  private int adType;
  private int category;
  private int code;
  private List<String> ctck;
  private String currency;
  private String data;
  private String deeplink;
  private String deeplinkPackage;
  private ArrayList<String> downstart;
  private ArrayList<String> downsucc;
  private List<String> extck;
  private ArrayList<String> inststart;
  private ArrayList<String> instsucc;
  private List<McsBean> mcs;
  private int price;
  private List<TcsBean> tcs;
  private XcxInfo xcxinfo;
  
  public AdBean() {}
  
  /**
   * Reads fields in exactly the order writeToParcel writes them. A change to one method must be
   * mirrored in the other, or every later field is read from the wrong bytes. A null list comes
   * back null and an empty one comes back empty.
   */
  protected AdBean(Parcel paramParcel)
  {
    this.code = paramParcel.readInt();
    this.data = paramParcel.readString();
    this.adType = paramParcel.readInt();
    this.adSourceNum = paramParcel.readInt();
    this.price = paramParcel.readInt();
    this.category = paramParcel.readInt();
    this.currency = paramParcel.readString();
    this.deeplink = paramParcel.readString();
    this.deeplinkPackage = paramParcel.readString();
    // Typed lists are rebuilt through the nested classes' own CREATOR, so their parcel layouts are
    // part of this one.
    this.mcs = paramParcel.createTypedArrayList(McsBean.CREATOR);
    this.tcs = paramParcel.createTypedArrayList(TcsBean.CREATOR);
    this.extck = paramParcel.createStringArrayList();
    this.ctck = paramParcel.createStringArrayList();
    // Read with XcxInfo's class loader so the nested type can be found when unmarshalling. Null
    // round-trips as null.
    this.xcxinfo = ((XcxInfo)paramParcel.readParcelable(XcxInfo.class.getClassLoader()));
    this.downstart = paramParcel.createStringArrayList();
    this.downsucc = paramParcel.createStringArrayList();
    this.inststart = paramParcel.createStringArrayList();
    this.instsucc = paramParcel.createStringArrayList();
    this.active = paramParcel.createStringArrayList();
  }
  
  /**
   * Parses one ad from a JSON string. Throws JSONException if the text is not an object, or if a
   * key is present with the wrong type, for example "mcs" holding a string instead of an array.
   * Any throw discards the whole ad.
   */
  public static AdBean fromJson(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject1 = new JSONObject(paramString);
    AdBean localAdBean = new AdBean();
    if (localJSONObject1.has("c")) {
      localAdBean.code = localJSONObject1.getInt("c");
    }
    if (localJSONObject1.has("d")) localAdBean.data = localJSONObject1.getString("d");
    if (localJSONObject1.has("adt")) localAdBean.adType = localJSONObject1.getInt("adt");
    if (localJSONObject1.has("asn")) localAdBean.adSourceNum = localJSONObject1.getInt("asn");
    // getInt truncates a fractional number, so a price of 12.7 is stored as 12.
    if (localJSONObject1.has("price")) localAdBean.price = localJSONObject1.getInt("price");
    if (localJSONObject1.has("cat")) localAdBean.category = localJSONObject1.getInt("cat");
    if (localJSONObject1.has("cu")) localAdBean.currency = localJSONObject1.getString("cu");
    if (localJSONObject1.has("deeplink")) localAdBean.deeplink = localJSONObject1.getString("deeplink");
    if (localJSONObject1.has("deeplinkpackage")) {
      localAdBean.deeplinkPackage = localJSONObject1.getString("deeplinkpackage");
    }
    JSONArray localJSONArray;
    int j;
    int k;
    // Each list is built in full before it is assigned. An empty array gives an empty list, and a
    // missing key leaves the field null. Every "mcs" and "tcs" element must be a JSON object.
    if (localJSONObject1.has("mcs"))
    {
      ArrayList localArrayList4 = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("mcs");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList4.add(McsBean.fromJson(localJSONArray.getJSONObject(k)));
        k++;
      }
      localAdBean.mcs = localArrayList4;
    }
    if (localJSONObject1.has("tcs"))
    {
      ArrayList localArrayList3 = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("tcs");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList3.add(TcsBean.fromJson(localJSONArray.getJSONObject(k)));
        k++;
      }
      localAdBean.tcs = localArrayList3;
    }
    if (localJSONObject1.has("extck"))
    {
      ArrayList localArrayList2 = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("extck");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList2.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.extck = localArrayList2;
    }
    if (localJSONObject1.has("ctck"))
    {
      ArrayList localArrayList1 = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("ctck");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList1.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.ctck = localArrayList1;
    }
    // "xcxinfo" must be a JSON object. Any other value throws and aborts the parse.
    if (localJSONObject1.has("xcxinfo")) {
      localAdBean.xcxinfo = AdBean.XcxInfo.fromJson(localJSONObject1.getJSONObject("xcxinfo"));
    }
    if (localJSONObject1.has("downstart"))
    {
      ArrayList localArrayList = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("downstart");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.downstart = localArrayList;
    }
    if (localJSONObject1.has("downsucc"))
    {
      ArrayList localArrayList = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("downsucc");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.downsucc = localArrayList;
    }
    if (localJSONObject1.has("inststart"))
    {
      ArrayList localArrayList = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("inststart");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.inststart = localArrayList;
    }
    if (localJSONObject1.has("instsucc"))
    {
      ArrayList localArrayList = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("instsucc");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localArrayList.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.instsucc = localArrayList;
    }
    if (localJSONObject1.has("active"))
    {
      ArrayList localList = new ArrayList();
      localJSONArray = localJSONObject1.getJSONArray("active");
      j = localJSONArray.length();
      k = 0;
      while (k < j)
      {
        localList.add(localJSONArray.getString(k));
        k++;
      }
      localAdBean.active = localList;
    }
    return localAdBean;
  }
  
  /**
   * No file descriptors are written into the parcel.
   */
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Getters return the stored lists themselves, so a caller's changes show up in this object and
   * in any later parcel.
   */
  public List<String> getActive()
  {
    return this.active;
  }
  
  public int getAdt()
  {
    return this.adType;
  }
  
  public int getAsn()
  {
    return this.adSourceNum;
  }
  
  public int getC()
  {
    return this.code;
  }
  
  public int getCat()
  {
    return this.category;
  }
  
  public List<String> getCtck()
  {
    return this.ctck;
  }
  
  public String getCu()
  {
    return this.currency;
  }
  
  public String getD()
  {
    return this.data;
  }
  
  public String getDeeplink()
  {
    return this.deeplink;
  }
  
  public String getDeeplinkpackage()
  {
    return this.deeplinkPackage;
  }
  
  public ArrayList<String> getDownstart()
  {
    return this.downstart;
  }
  
  public ArrayList<String> getDownsucc()
  {
    return this.downsucc;
  }
  
  public List<String> getExtck()
  {
    return this.extck;
  }
  
  public ArrayList<String> getInststart()
  {
    return this.inststart;
  }
  
  public ArrayList<String> getInstsucc()
  {
    return this.instsucc;
  }
  
  public List<McsBean> getMcs()
  {
    return this.mcs;
  }
  
  public int getPrice()
  {
    return this.price;
  }
  
  public List<TcsBean> getTcs()
  {
    return this.tcs;
  }
  
  public XcxInfo getXcxinfo()
  {
    return this.xcxinfo;
  }
  
  /**
   * Setters store the given reference without copying. Null is accepted and is parcelled as null.
   */
  public void setActive(List<String> paramList)
  {
    this.active = paramList;
  }
  
  public void setAdt(int paramInt)
  {
    this.adType = paramInt;
  }
  
  public void setAsn(int paramInt)
  {
    this.adSourceNum = paramInt;
  }
  
  public void setC(int paramInt)
  {
    this.code = paramInt;
  }
  
  public void setCat(int paramInt)
  {
    this.category = paramInt;
  }
  
  public void setCtck(List<String> paramList)
  {
    this.ctck = paramList;
  }
  
  public void setCu(String paramString)
  {
    this.currency = paramString;
  }
  
  public void setD(String paramString)
  {
    this.data = paramString;
  }
  
  public void setDeeplink(String paramString)
  {
    this.deeplink = paramString;
  }
  
  public void setDeeplinkpackage(String paramString)
  {
    this.deeplinkPackage = paramString;
  }
  
  public void setDownstart(ArrayList<String> paramArrayList)
  {
    this.downstart = paramArrayList;
  }
  
  public void setDownsucc(ArrayList<String> paramArrayList)
  {
    this.downsucc = paramArrayList;
  }
  
  public void setExtck(List<String> paramList)
  {
    this.extck = paramList;
  }
  
  public void setInststart(ArrayList<String> paramArrayList)
  {
    this.inststart = paramArrayList;
  }
  
  public void setInstsucc(ArrayList<String> paramArrayList)
  {
    this.instsucc = paramArrayList;
  }
  
  public void setMcs(List<McsBean> paramList)
  {
    this.mcs = paramList;
  }
  
  public void setPrice(int paramInt)
  {
    this.price = paramInt;
  }
  
  public void setTcs(List<TcsBean> paramList)
  {
    this.tcs = paramList;
  }
  
  public void setXcxinfo(XcxInfo paramXcxInfo)
  {
    this.xcxinfo = paramXcxInfo;
  }
  
  /**
   * This write order is the parcel format and must stay in step with AdBean(Parcel). The flags are
   * passed on only to xcxinfo.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.code);
    paramParcel.writeString(this.data);
    paramParcel.writeInt(this.adType);
    paramParcel.writeInt(this.adSourceNum);
    paramParcel.writeInt(this.price);
    paramParcel.writeInt(this.category);
    paramParcel.writeString(this.currency);
    paramParcel.writeString(this.deeplink);
    paramParcel.writeString(this.deeplinkPackage);
    // Each element is written by its own writeToParcel, so the McsBean and TcsBean layouts are
    // nested inside this one.
    paramParcel.writeTypedList(this.mcs);
    paramParcel.writeTypedList(this.tcs);
    paramParcel.writeStringList(this.extck);
    paramParcel.writeStringList(this.ctck);
    paramParcel.writeParcelable(this.xcxinfo, paramInt);
    paramParcel.writeStringList(this.downstart);
    paramParcel.writeStringList(this.downsucc);
    paramParcel.writeStringList(this.inststart);
    paramParcel.writeStringList(this.instsucc);
    paramParcel.writeStringList(this.active);
  }
  
  /**
   * One entry of the "mcs" array, read from keys "i", "n", "u", "w" and "h". A missing key leaves
   * 0 or null.
   */
  public static class McsBean
    implements Parcelable
  {
    public static final Parcelable.Creator<McsBean> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.McsBean createFromParcel(Parcel paramAnonymousParcel)
      {
        return new AdBean.McsBean(paramAnonymousParcel);
      }
      
      public final AdBean.McsBean[] newArray(int paramAnonymousInt)
      {
        return new AdBean.McsBean[paramAnonymousInt];
      }
    };
    private int height;
    private int id;
    private String name;
    private String url;
    private int width;
    
    public McsBean() {}
    
    /**
     * Reads in the same order as writeToParcel: id, name, url, width, height.
     */
    protected McsBean(Parcel paramParcel)
    {
      this.id = paramParcel.readInt();
      this.name = paramParcel.readString();
      this.url = paramParcel.readString();
      this.width = paramParcel.readInt();
      this.height = paramParcel.readInt();
    }
    
    /**
     * Throws JSONException when a key is present with the wrong type, for example "w" as a
     * non-numeric string.
     */
    public static McsBean fromJson(JSONObject paramJSONObject)
      throws JSONException
    {
      McsBean localMcsBean = new McsBean();
      if (paramJSONObject.has("i")) {
        localMcsBean.id = paramJSONObject.getInt("i");
      }
      if (paramJSONObject.has("n")) {
        localMcsBean.name = paramJSONObject.getString("n");
      }
      if (paramJSONObject.has("u")) {
        localMcsBean.url = paramJSONObject.getString("u");
      }
      if (paramJSONObject.has("w")) {
        localMcsBean.width = paramJSONObject.getInt("w");
      }
      if (paramJSONObject.has("h")) {
        localMcsBean.height = paramJSONObject.getInt("h");
      }
      return localMcsBean;
    }
    
    public int describeContents()
    {
      return 0;
    }
    
    public int getH()
    {
      return this.height;
    }
    
    public int getI()
    {
      return this.id;
    }
    
    public String getN()
    {
      return this.name;
    }
    
    public String getU()
    {
      return this.url;
    }
    
    public int getW()
    {
      return this.width;
    }
    
    public void setH(int paramInt)
    {
      this.height = paramInt;
    }
    
    public void setI(int paramInt)
    {
      this.id = paramInt;
    }
    
    public void setN(String paramString)
    {
      this.name = paramString;
    }
    
    public void setU(String paramString)
    {
      this.url = paramString;
    }
    
    public void setW(int paramInt)
    {
      this.width = paramInt;
    }
    
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      paramParcel.writeInt(this.id);
      paramParcel.writeString(this.name);
      paramParcel.writeString(this.url);
      paramParcel.writeInt(this.width);
      paramParcel.writeInt(this.height);
    }
  }
  
  /**
   * One entry of the "tcs" array, read from keys "i", "n" and "t". A missing key leaves 0 or null.
   */
  public static class TcsBean
    implements Parcelable
  {
    public static final Parcelable.Creator<TcsBean> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.TcsBean createFromParcel(Parcel paramAnonymousParcel)
      {
        return new AdBean.TcsBean(paramAnonymousParcel);
      }
      
      public final AdBean.TcsBean[] newArray(int paramAnonymousInt)
      {
        return new AdBean.TcsBean[paramAnonymousInt];
      }
    };
    private int id;
    private String name;
    private String text;
    
    public TcsBean() {}
    
    /**
     * Reads in the same order as writeToParcel: id, name, text.
     */
    protected TcsBean(Parcel paramParcel)
    {
      this.id = paramParcel.readInt();
      this.name = paramParcel.readString();
      this.text = paramParcel.readString();
    }
    
    public static TcsBean fromJson(JSONObject paramJSONObject)
      throws JSONException
    {
      TcsBean localTcsBean = new TcsBean();
      if (paramJSONObject.has("i")) {
        localTcsBean.id = paramJSONObject.getInt("i");
      }
      if (paramJSONObject.has("n")) {
        localTcsBean.name = paramJSONObject.getString("n");
      }
      if (paramJSONObject.has("t")) {
        localTcsBean.text = paramJSONObject.getString("t");
      }
      return localTcsBean;
    }
    
    public int describeContents()
    {
      return 0;
    }
    
    public int getI()
    {
      return this.id;
    }
    
    public String getN()
    {
      return this.name;
    }
    
    public String getT()
    {
      return this.text;
    }
    
    public void setI(int paramInt)
    {
      this.id = paramInt;
    }
    
    public void setN(String paramString)
    {
      this.name = paramString;
    }
    
    public void setT(String paramString)
    {
      this.text = paramString;
    }
    
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      paramParcel.writeInt(this.id);
      paramParcel.writeString(this.name);
      paramParcel.writeString(this.text);
    }
  }
  
  /**
   * Parsed from the "xcxinfo" object. All four strings are optional and stay null when absent.
   */
  public static class XcxInfo
    implements Parcelable
  {
    public static final Parcelable.Creator<XcxInfo> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.XcxInfo createFromParcel(Parcel paramAnonymousParcel)
      {
        return new AdBean.XcxInfo(paramAnonymousParcel);
      }
      
      public final AdBean.XcxInfo[] newArray(int paramAnonymousInt)
      {
        return new AdBean.XcxInfo[paramAnonymousInt];
      }
    };
    private String appId;
    private String jumpPageAppid;
    private String jumpPagePath;
    private String originId;
    
    public XcxInfo() {}
    
    /**
     * Parcel order is jumpPageAppid, jumpPagePath, originId, appId. This differs from the
     * declaration order, and writeToParcel uses the same sequence.
     */
    protected XcxInfo(Parcel paramParcel)
    {
      this.jumpPageAppid = paramParcel.readString();
      this.jumpPagePath = paramParcel.readString();
      this.originId = paramParcel.readString();
      this.appId = paramParcel.readString();
    }
    
    public static XcxInfo fromJson(JSONObject paramJSONObject)
      throws JSONException
    {
      XcxInfo localXcxInfo = new XcxInfo();
      if (paramJSONObject.has("jump_page_appid")) {
        localXcxInfo.jumpPageAppid = paramJSONObject.getString("jump_page_appid");
      }
      if (paramJSONObject.has("jump_page_path")) {
        localXcxInfo.jumpPagePath = paramJSONObject.getString("jump_page_path");
      }
      if (paramJSONObject.has("originid")) {
        localXcxInfo.originId = paramJSONObject.getString("originid");
      }
      if (paramJSONObject.has("appid")) {
        localXcxInfo.appId = paramJSONObject.getString("appid");
      }
      return localXcxInfo;
    }
    
    public int describeContents()
    {
      return 0;
    }
    
    public String getAppid()
    {
      return this.appId;
    }
    
    public String getJump_page_appid()
    {
      return this.jumpPageAppid;
    }
    
    public String getJump_page_path()
    {
      return this.jumpPagePath;
    }
    
    public String getOriginid()
    {
      return this.originId;
    }
    
    public void setAppid(String paramString)
    {
      this.appId = paramString;
    }
    
    public void setJump_page_appid(String paramString)
    {
      this.jumpPageAppid = paramString;
    }
    
    public void setJump_page_path(String paramString)
    {
      this.jumpPagePath = paramString;
    }
    
    public void setOriginid(String paramString)
    {
      this.originId = paramString;
    }
    
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      paramParcel.writeString(this.jumpPageAppid);
      paramParcel.writeString(this.jumpPagePath);
      paramParcel.writeString(this.originId);
      paramParcel.writeString(this.appId);
    }
  }
}
