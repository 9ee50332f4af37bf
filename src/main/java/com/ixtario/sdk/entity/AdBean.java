/*
 * Holds one ad response. fromJson fills an AdBean, with nested McsBean, TcsBean and XcxInfo
 * objects, from a JSON string with short keys, and the Parcelable methods carry the same fields
 * between Android components. Each class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in one fixed order that both sides must share. Keys absent from the JSON
 * leave ints at 0 and references null, and getters and setters hand out and store the live
 * references without copying.
 */
package com.ixtario.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBean
  implements Parcelable
{
  /**
   * Android looks up this field by the name CREATOR when unparcelling. createFromParcel delegates
   * to the Parcel constructor, and newArray only allocates an empty array of the given size.
   */
  public static final Parcelable.Creator<AdBean> CREATOR = new Parcelable.Creator()
  {
    public final AdBean createFromParcel(Parcel parcel)
    {
      return new AdBean(parcel);
    }
    
    public final AdBean[] newArray(int size)
    {
      return new AdBean[size];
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
   * Reads in exactly the order writeToParcel writes: code, data, adType, adSourceNum, price,
   * category, currency, the two deeplink strings, mcs, tcs, extck, ctck, xcxinfo, then the five
   * string lists. Adding, removing or reordering a field on one side without the other shifts
   * every later read onto the wrong bytes.
   */
  protected AdBean(Parcel parcel)
  {
    this.code = parcel.readInt();
    this.data = parcel.readString();
    this.adType = parcel.readInt();
    this.adSourceNum = parcel.readInt();
    this.price = parcel.readInt();
    this.category = parcel.readInt();
    this.currency = parcel.readString();
    this.deeplink = parcel.readString();
    this.deeplinkPackage = parcel.readString();
    // A null list written by writeTypedList comes back here as null, not empty, so nulls survive
    // the round trip; the string lists below behave the same way.
    this.mcs = parcel.createTypedArrayList(McsBean.CREATOR);
    this.tcs = parcel.createTypedArrayList(TcsBean.CREATOR);
    this.extck = parcel.createStringArrayList();
    this.ctck = parcel.createStringArrayList();
    // The class loader lets the Parcel resolve the XcxInfo class name that writeParcelable stored;
    // a null xcxinfo reads back as null.
    this.xcxinfo = parcel.readParcelable(XcxInfo.class.getClassLoader());
    this.downstart = parcel.createStringArrayList();
    this.downsucc = parcel.createStringArrayList();
    this.inststart = parcel.createStringArrayList();
    this.instsucc = parcel.createStringArrayList();
    this.active = parcel.createStringArrayList();
  }
  
  /**
   * Parses the top-level object and sets only the keys it finds, so an empty object {} yields code
   * 0, price 0 and every string and list null. A value that getInt or getString cannot convert
   * throws JSONException out of this method, and no partial bean is returned. Example:
   * {"c":0,"adt":2,"mcs":[{"i":1,"w":640,"h":320}]} gives code 0, adType 2 and one McsBean with id
   * 1, width 640, height 320 and null name and url, while tcs stays null.
   */
  public static AdBean fromJson(String jsonString)
    throws JSONException
  {
    JSONObject json = new JSONObject(jsonString);
    AdBean adBean = new AdBean();
    if (json.has("c")) {
      adBean.code = json.getInt("c");
    }
    // data is read with getString, so a number under d becomes its text form, and a nested object
    // or array becomes its JSON text.
    if (json.has("d")) adBean.data = json.getString("d");
    if (json.has("adt")) adBean.adType = json.getInt("adt");
    if (json.has("asn")) adBean.adSourceNum = json.getInt("asn");
    if (json.has("price")) adBean.price = json.getInt("price");
    if (json.has("cat")) adBean.category = json.getInt("cat");
    if (json.has("cu")) adBean.currency = json.getString("cu");
    if (json.has("deeplink")) adBean.deeplink = json.getString("deeplink");
    if (json.has("deeplinkpackage")) {
      adBean.deeplinkPackage = json.getString("deeplinkpackage");
    }
    JSONArray array;
    int count;
    int i;
    // Each array block builds a fresh list and assigns it only after every element has parsed;
    // array, count and i are reused and reset in each block. A present but empty array gives an
    // empty list, while an absent key leaves the field null.
    if (json.has("mcs"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("mcs");
      count = array.length();
      i = 0;
      while (i < count)
      {
        // getJSONObject throws if an element is not an object, so one bad element fails the whole
        // parse.
        list.add(McsBean.fromJson(array.getJSONObject(i)));
        i++;
      }
      adBean.mcs = list;
    }
    if (json.has("tcs"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("tcs");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(TcsBean.fromJson(array.getJSONObject(i)));
        i++;
      }
      adBean.tcs = list;
    }
    if (json.has("extck"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("extck");
      count = array.length();
      i = 0;
      while (i < count)
      {
        // getString turns non-string elements into their text, so the array [1,2] becomes the
        // strings "1" and "2".
        list.add(array.getString(i));
        i++;
      }
      adBean.extck = list;
    }
    if (json.has("ctck"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("ctck");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.ctck = list;
    }
    // The xcxinfo value must be a JSON object; its four fields are read by XcxInfo.fromJson.
    if (json.has("xcxinfo")) {
      adBean.xcxinfo = AdBean.XcxInfo.fromJson(json.getJSONObject("xcxinfo"));
    }
    if (json.has("downstart"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("downstart");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.downstart = list;
    }
    if (json.has("downsucc"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("downsucc");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.downsucc = list;
    }
    if (json.has("inststart"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("inststart");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.inststart = list;
    }
    if (json.has("instsucc"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("instsucc");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.instsucc = list;
    }
    if (json.has("active"))
    {
      ArrayList list = new ArrayList();
      array = json.getJSONArray("active");
      count = array.length();
      i = 0;
      while (i < count)
      {
        list.add(array.getString(i));
        i++;
      }
      adBean.active = list;
    }
    return adBean;
  }
  
  /**
   * 0 marks that no file descriptors are written into the parcel.
   */
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Returns the stored list itself, so changes a caller makes to it change this bean; the same
   * holds for every list getter here.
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
   * Stores the reference as given; null is accepted and is written to a parcel as a null list.
   */
  public void setActive(List<String> active)
  {
    this.active = active;
  }
  
  public void setAdt(int adType)
  {
    this.adType = adType;
  }
  
  public void setAsn(int adSourceNum)
  {
    this.adSourceNum = adSourceNum;
  }
  
  public void setC(int code)
  {
    this.code = code;
  }
  
  public void setCat(int category)
  {
    this.category = category;
  }
  
  public void setCtck(List<String> ctck)
  {
    this.ctck = ctck;
  }
  
  public void setCu(String currency)
  {
    this.currency = currency;
  }
  
  public void setD(String data)
  {
    this.data = data;
  }
  
  public void setDeeplink(String deeplink)
  {
    this.deeplink = deeplink;
  }
  
  public void setDeeplinkpackage(String deeplinkPackage)
  {
    this.deeplinkPackage = deeplinkPackage;
  }
  
  /**
   * These four setters take ArrayList because the fields are declared as ArrayList, which matches
   * what createStringArrayList returns.
   */
  public void setDownstart(ArrayList<String> downstart)
  {
    this.downstart = downstart;
  }
  
  public void setDownsucc(ArrayList<String> downsucc)
  {
    this.downsucc = downsucc;
  }
  
  public void setExtck(List<String> extck)
  {
    this.extck = extck;
  }
  
  public void setInststart(ArrayList<String> inststart)
  {
    this.inststart = inststart;
  }
  
  public void setInstsucc(ArrayList<String> instsucc)
  {
    this.instsucc = instsucc;
  }
  
  public void setMcs(List<McsBean> mcs)
  {
    this.mcs = mcs;
  }
  
  public void setPrice(int price)
  {
    this.price = price;
  }
  
  public void setTcs(List<TcsBean> tcs)
  {
    this.tcs = tcs;
  }
  
  public void setXcxinfo(XcxInfo xcxinfo)
  {
    this.xcxinfo = xcxinfo;
  }
  
  /**
   * Must write in the same order the Parcel constructor reads; flags is passed on only to the
   * nested XcxInfo.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.code);
    parcel.writeString(this.data);
    parcel.writeInt(this.adType);
    parcel.writeInt(this.adSourceNum);
    parcel.writeInt(this.price);
    parcel.writeInt(this.category);
    parcel.writeString(this.currency);
    parcel.writeString(this.deeplink);
    parcel.writeString(this.deeplinkPackage);
    parcel.writeTypedList(this.mcs);
    parcel.writeTypedList(this.tcs);
    parcel.writeStringList(this.extck);
    parcel.writeStringList(this.ctck);
    // writeParcelable stores the class name before the fields, which is why the reading side needs
    // XcxInfo's class loader.
    parcel.writeParcelable(this.xcxinfo, flags);
    parcel.writeStringList(this.downstart);
    parcel.writeStringList(this.downsucc);
    parcel.writeStringList(this.inststart);
    parcel.writeStringList(this.instsucc);
    parcel.writeStringList(this.active);
  }
  
  /**
   * One entry of the mcs array, parsed from the keys i, n, u, w and h into id, name, url, width
   * and height.
   */
  public static class McsBean
    implements Parcelable
  {
    public static final Parcelable.Creator<McsBean> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.McsBean createFromParcel(Parcel parcel)
      {
        return new AdBean.McsBean(parcel);
      }
      
      public final AdBean.McsBean[] newArray(int size)
      {
        return new AdBean.McsBean[size];
      }
    };
    private int height;
    private int id;
    private String name;
    private String url;
    private int width;
    
    public McsBean() {}
    
    /**
     * The field order id, name, url, width, height must match writeToParcel below.
     */
    protected McsBean(Parcel parcel)
    {
      this.id = parcel.readInt();
      this.name = parcel.readString();
      this.url = parcel.readString();
      this.width = parcel.readInt();
      this.height = parcel.readInt();
    }
    
    /**
     * Unlike AdBean.fromJson, this takes an already parsed object. Absent keys leave 0 or null,
     * and a value that cannot be converted throws JSONException to the caller.
     */
    public static McsBean fromJson(JSONObject json)
      throws JSONException
    {
      McsBean mcsBean = new McsBean();
      if (json.has("i")) {
        mcsBean.id = json.getInt("i");
      }
      if (json.has("n")) {
        mcsBean.name = json.getString("n");
      }
      if (json.has("u")) {
        mcsBean.url = json.getString("u");
      }
      if (json.has("w")) {
        mcsBean.width = json.getInt("w");
      }
      if (json.has("h")) {
        mcsBean.height = json.getInt("h");
      }
      return mcsBean;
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
    
    public void setH(int height)
    {
      this.height = height;
    }
    
    public void setI(int id)
    {
      this.id = id;
    }
    
    public void setN(String name)
    {
      this.name = name;
    }
    
    public void setU(String url)
    {
      this.url = url;
    }
    
    public void setW(int width)
    {
      this.width = width;
    }
    
    /**
     * Uses the same order as the Parcel constructor; writeTypedList in AdBean calls this once for
     * each element.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeInt(this.id);
      parcel.writeString(this.name);
      parcel.writeString(this.url);
      parcel.writeInt(this.width);
      parcel.writeInt(this.height);
    }
  }
  
  /**
   * One entry of the tcs array, read from the keys i, n and t into id, name and text, and
   * parcelled as int, string, string in that order.
   */
  public static class TcsBean
    implements Parcelable
  {
    public static final Parcelable.Creator<TcsBean> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.TcsBean createFromParcel(Parcel parcel)
      {
        return new AdBean.TcsBean(parcel);
      }
      
      public final AdBean.TcsBean[] newArray(int size)
      {
        return new AdBean.TcsBean[size];
      }
    };
    private int id;
    private String name;
    private String text;
    
    public TcsBean() {}
    
    protected TcsBean(Parcel parcel)
    {
      this.id = parcel.readInt();
      this.name = parcel.readString();
      this.text = parcel.readString();
    }
    
    /**
     * Reads only the keys that are present, so a missing t leaves text null and a missing i leaves
     * id 0.
     */
    public static TcsBean fromJson(JSONObject json)
      throws JSONException
    {
      TcsBean tcsBean = new TcsBean();
      if (json.has("i")) {
        tcsBean.id = json.getInt("i");
      }
      if (json.has("n")) {
        tcsBean.name = json.getString("n");
      }
      if (json.has("t")) {
        tcsBean.text = json.getString("t");
      }
      return tcsBean;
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
    
    public void setI(int id)
    {
      this.id = id;
    }
    
    public void setN(String name)
    {
      this.name = name;
    }
    
    public void setT(String text)
    {
      this.text = text;
    }
    
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeInt(this.id);
      parcel.writeString(this.name);
      parcel.writeString(this.text);
    }
  }
  
  /**
   * The nested object under the xcxinfo key, read from jump_page_appid, jump_page_path, originid
   * and appid; all four fields are strings and stay null when their key is missing.
   */
  public static class XcxInfo
    implements Parcelable
  {
    public static final Parcelable.Creator<XcxInfo> CREATOR = new Parcelable.Creator()
    {
      public final AdBean.XcxInfo createFromParcel(Parcel parcel)
      {
        return new AdBean.XcxInfo(parcel);
      }
      
      public final AdBean.XcxInfo[] newArray(int size)
      {
        return new AdBean.XcxInfo[size];
      }
    };
    private String appId;
    private String jumpPageAppid;
    private String jumpPagePath;
    private String originId;
    
    public XcxInfo() {}
    
    /**
     * The parcel order jumpPageAppid, jumpPagePath, originId, appId differs from the field
     * declaration order and must stay equal to the order in writeToParcel.
     */
    protected XcxInfo(Parcel parcel)
    {
      this.jumpPageAppid = parcel.readString();
      this.jumpPagePath = parcel.readString();
      this.originId = parcel.readString();
      this.appId = parcel.readString();
    }
    
    /**
     * Values are read with getString, so a numeric appid such as 123 is stored as the text "123".
     */
    public static XcxInfo fromJson(JSONObject json)
      throws JSONException
    {
      XcxInfo xcxInfo = new XcxInfo();
      if (json.has("jump_page_appid")) {
        xcxInfo.jumpPageAppid = json.getString("jump_page_appid");
      }
      if (json.has("jump_page_path")) {
        xcxInfo.jumpPagePath = json.getString("jump_page_path");
      }
      if (json.has("originid")) {
        xcxInfo.originId = json.getString("originid");
      }
      if (json.has("appid")) {
        xcxInfo.appId = json.getString("appid");
      }
      return xcxInfo;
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
    
    public void setAppid(String appId)
    {
      this.appId = appId;
    }
    
    public void setJump_page_appid(String jumpPageAppid)
    {
      this.jumpPageAppid = jumpPageAppid;
    }
    
    public void setJump_page_path(String jumpPagePath)
    {
      this.jumpPagePath = jumpPagePath;
    }
    
    public void setOriginid(String originId)
    {
      this.originId = originId;
    }
    
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeString(this.jumpPageAppid);
      parcel.writeString(this.jumpPagePath);
      parcel.writeString(this.originId);
      parcel.writeString(this.appId);
    }
  }
}
