/*
 * Volley GET request that fetches one ad slot by user token and inner adsense id and parses the
 * JSON reply into ApiResponse<AdInfo>. Parsing reads code at the top level, then message and data
 * under result, and fills AdInfo, AdCode and SizeInfo only for the keys present. A JSONException
 * stops parsing where it occurs, but the request still returns a success response, so callers must
 * check the code and the data for null rather than relying on the error listener.
 */
package com.ixtario.sdk.union.request;

import android.support.annotation.Nullable;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.entity.ApiResponse;
import com.ixtario.sdk.union.entity.SizeInfo;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkAdRequest extends JsonRequest<ApiResponse<AdInfo>> {


    public SdkAdRequest(String token, String innerAdsenseId, Response.Listener<ApiResponse<AdInfo>> listener,
                        @Nullable Response.ErrorListener errorListener) {
        super(Method.GET, "https://platform.example/Reflection/requestSDK?uid=" + token + "&inner_adsense_id=" + innerAdsenseId, null, listener, errorListener);
    }

    @Override
    protected final Response<ApiResponse<AdInfo>> parseNetworkResponse(NetworkResponse response) {
        // new String decodes the body with the platform default charset.
        String json = new String(response.data);
        ApiResponse<AdInfo> adInfoApiResponse = new ApiResponse<>();
        Logs.info(null, json);
        try {
            JSONObject object = new JSONObject(json);
            // Without a code key the response keeps its default of -1.
            if (object.has("code")) adInfoApiResponse.setCode(object.getInt("code"));
            if (object.has("result")) {
                JSONObject result = object.getJSONObject("result");
                if (result.has("message")) adInfoApiResponse.setMessage(result.getString("message"));
                if (result.has("data")) {
                    // data is parsed only when it is a JSON object; an array or any other value
                    // leaves the payload null.
                    if (result.get("data") instanceof JSONObject) {
                        AdInfo adInfo = new AdInfo();
                        JSONObject data = result.getJSONObject("data");
                        if (data.has("code")) {
                            // code is fetched with getString and parsed again, which accepts
                            // either a JSON-encoded string or a nested object turned back into
                            // text.
                            JSONObject codeObject = new JSONObject(data.getString("code"));
                            AdCode adCode = new AdCode();
                            if (codeObject.has("adid")) adCode.setAdid(codeObject.getString("adid"));
                            if (codeObject.has("appid")) adCode.setAppid(codeObject.getString("appid"));
                            if (codeObject.has("style")) adCode.setStyle(codeObject.getString("style"));
                            if (codeObject.has("type")) adCode.setType(codeObject.getString("type"));
                            if (codeObject.has("appkey")) adCode.setAppkey(codeObject.getString("appkey"));
                            adInfo.setCode(adCode);
                        }
                        if (data.has("size_info")) {
                            JSONObject sizeInfoObject = data.getJSONObject("size_info");
                            SizeInfo sizeInfo = new SizeInfo();
                            // The height ratio is read from the key spelled hight_rate.
                            if (sizeInfoObject.has("hight_rate"))
                                sizeInfo.setHeightRate(sizeInfoObject.getInt("hight_rate"));
                            if (sizeInfoObject.has("width_rate"))
                                sizeInfo.setWidthRate(sizeInfoObject.getInt("width_rate"));
                            // The id is kept as a string; LayoutParamsFactory later parses it as
                            // an integer.
                            if (sizeInfoObject.has("id"))
                                sizeInfo.setId(sizeInfoObject.getString("id"));
                            if (sizeInfoObject.has("name"))
                                sizeInfo.setName(sizeInfoObject.getString("name"));
                            adInfo.setSizeInfo(sizeInfo);
                        }
                        if (data.has("click_url")) adInfo.setClickUrl(data.getString("click_url"));
                        if (data.has("display_url"))
                            adInfo.setDisplayUrl(data.getString("display_url"));
                        if (data.has("js_type")) adInfo.setJsType(data.getString("js_type"));
                        if (data.has("name")) adInfo.setName(data.getString("name"));
                        if (data.has("param")) adInfo.setParam(data.getString("param"));
                        if (data.has("union_id")) adInfo.setUnionID(data.getString("union_id"));
                        // The payload is attached only after all of its fields are read, so a
                        // JSONException inside data leaves data null.
                        adInfoApiResponse.setData(adInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed; the code and message set before it remain.
            e.printStackTrace();
        }
        // This is the only return, with cache headers taken from the response.
        return Response.success(adInfoApiResponse, HttpHeaderParser.parseCacheHeaders(response));
    }
}
