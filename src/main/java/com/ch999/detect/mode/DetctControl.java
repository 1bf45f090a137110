/*
 * Static HTTP helpers for the phone detection and recycle flow. The first four methods build
 * OkHttpUtils requests against the recycle cloud API and hand the typed result to a
 * ResultCallback. The rest use MyHttp with a TextHandler, parse the JSON text themselves and
 * report through a DataResponse with onSucc or onFail. getPhoneData and getCheckInfo store the
 * parsed model's data, pid and bjgz in SharePrefUtil. saveAttr later reads pid and bjgz back from
 * there, so the values it sends are those from the last successful call to either of them.
 */
package com.ch999.detect.mode;

import android.content.Context;
import android.util.Log;

import com.ch999.detect.constant.SpType;
import com.ch999.detect.mode.bean.EvaluateData;
import com.ch999.detect.mode.bean.GoodsBjgz;
import com.ch999.detect.mode.bean.PhoneVersion;
import com.ch999.detect.mode.bean.RecoverBasketEntity;
import com.ch999.detect.mode.bean.RuleDetails;
import com.ch999.detect.request.ResultCallback;
import com.ch999.detect.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.http.iface.TextHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetctControl {
    public static String CHECK_BASE_URL = "https://www.shop.example/webView/webApi.aspx";
    public static String JI_XING = "app/getParms";
    public static String GOODS = "app/allGoods";
    public static String SAVEATTR = "app/saveAttr";

    public static String NEW_HOST = "https://recycle.shop.example";
    public static String NEW_BASE = NEW_HOST + "/cloudapi_nc/product/api/recycle/";
    public static String TAG = "DetctControl";

    /**
     * Both getCheckInfo and submitCheckInfo call this one URL and tell the server which operation
     * they want through the "act" parameter.
     */
    public static String CHECK_URL = API.BASE_CHECK_URL+"webView/webApi.aspx";
    /**
     * This field has the same name as the method GetNewRecoverBasket; inside that method the bare
     * name resolves to this URL string.
     */
    public static String GetNewRecoverBasket = API.BASE_DETECT_URL+"ajaxhandler/GetNewRecoverBasket";

    public static void getPhoneVersion(Context context, ResultCallback<List<PhoneVersion>> callback) {
        // The GET helpers send xservicename as a query parameter, while the POST helpers below
        // send it as a request header.
        new OkHttpUtils().get().url(NEW_BASE + "forApp/version/select/v1").param("xservicename", "product-shop").tag(context).build().execute(callback);
    }

    public static void getRuleDetail(Context context, String goodsId, String pid, ResultCallback<RuleDetails> callback) {
        new OkHttpUtils().get().url(NEW_BASE + "forApp/ruleDetail/v1")
                .param("xservicename", "product-shop")
                .param("pid", pid)
                .param("goodsId", goodsId)
                .tag(context).build().execute(callback);
    }


    /**
     * The caller supplies the whole request body as the ready-made string content; it is posted as
     * is.
     */
    public static void getPpid(Context context, String content, ResultCallback<String> callback) {
        new OkHttpUtils().postString().url(NEW_BASE + "forApp/getPpid/v1")
                .addHeader("xservicename", "product-shop")
                .content(content)
                .tag(context).build().execute(callback);
    }

    public static void submitEvaluate(Context context, String content, ResultCallback<EvaluateData> callback) {
        new OkHttpUtils().postString().url(NEW_BASE + "eva/forApp/finalPrice")
                .addHeader("xservicename", "product-shop")
                .content(content)
                .tag(context).build().execute(callback);
    }

    public static void getPhoneData(final Context mContext, String jixing, final JiXinDataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("jixing", jixing);
        // Brand and pid are read from preferences, so pid is whatever getPhoneData or getCheckInfo
        // stored after their last success.
        params.put("bname", SharePrefUtil.getInstance(mContext).getString(SpType.KEY_BAND_ID));
        params.put("pid", SharePrefUtil.getInstance(mContext).getString(SpType.KEY_PHONE_PID));
        // The current time in milliseconds makes each request URL different.
        params.put("t", System.currentTimeMillis());
        MyHttp.get(API.BASE_DETECT_URL + JI_XING, params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                try {
                    // A null body is reported through onEmpty rather than onFail.
                    if (s == null) {
                        dr.onEmpty();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    int stats = jsonObject.getInt("stats");
                    // Any stats value other than 1 or 0 is a failure with the server's msg.
                    if (stats == 1) {
                        String data = jsonObject.getString("data");
                        GoodsBjgz bjgz = new Gson().fromJson(data, GoodsBjgz.class);
                        // onSucc runs before the preference writes below, so a listener that reads
                        // KEY_PHONE_PID or KEY_BJGZ inside onSucc still sees the previous values.
                        dr.onSucc(bjgz);
                        // Each fresh data set resets the stored KEY_POSATION to -1.
                        SharePrefUtil.getInstance(mContext).putInt(SpType.KEY_POSATION, -1);
                        SharePrefUtil.getInstance(mContext).putString(SpType.KEY_PHONE_DATA, data);
                        SharePrefUtil.getInstance(mContext).putString(SpType.KEY_PHONE_PID, "" + bjgz.getPid());
                        SharePrefUtil.getInstance(mContext).putString(SpType.KEY_BJGZ, "" + bjgz.getBjgz());

                    } else if (stats == 0) {
                        dr.onEmpty();
                    } else {
                        dr.onFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reports e.toString(), which includes the exception class name; getCheckInfo
                    // reports only getMessage().
                    dr.onFail(e.toString());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail(throwable.toString());
            }
        });
    }

    /**
     * 获取手机状态单
     */
    public static void getCheckInfo(final Context context,String shouhouId, final DataResponse dr) {
        RequestParams params = new RequestParams();
        // shouhouid picks the record on the server, and act selects the read operation on
        // CHECK_URL.
        params.put("shouhouid", shouhouId);
        params.put("act","getWeixiuTestOptions");
        MyHttp.get(CHECK_URL, params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int stats = jsonObject.getInt("stats");
                    // There is no separate stats 0 case here: any value but 1 goes to onFail with
                    // the server's msg.
                    if (stats == 1) {
                        String data = jsonObject.getString("data");
                        GoodsBjgz bjgz = new Gson().fromJson(data, GoodsBjgz.class);
                        dr.onSucc(bjgz);
                        // These are the same cache writes as in getPhoneData, so saveAttr also
                        // picks up pid and bjgz from a record loaded here.
                        SharePrefUtil.getInstance(context).putInt(SpType.KEY_POSATION, -1);
                        SharePrefUtil.getInstance(context).putString(SpType.KEY_PHONE_DATA, data);
                        SharePrefUtil.getInstance(context).putString(SpType.KEY_PHONE_PID, "" + bjgz.getPid());
                        SharePrefUtil.getInstance(context).putString(SpType.KEY_BJGZ, "" + bjgz.getBjgz());

                    } else {
                        dr.onFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dr.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 提交检测项
     */
    public static void submitCheckInfo(Context context, String parms, String comment, String shouhouId,String testUser, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("act", "submitWeixiuTestOptions");
        params.put("parms", parms);
        params.put("comment", comment);
        params.put("shouhouid",shouhouId);
        params.put("testuser",testUser);
        // The submission is sent as GET query parameters to CHECK_URL, with act telling the server
        // to save.
        MyHttp.get(CHECK_URL, params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                // Logs the raw response body at error level under the tag "stirng".
                Log.e("stirng",s);
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    int stats = jsonObject.getInt("stats");
                    if (stats == 1) {
                        String data = jsonObject.getString("data");
                        dr.onSucc(data);

                    } else {
                        dr.onFail(jsonObject.getString("msg"));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    dr.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 获取所有商品
     */
    public static void geTallGoods(final Context mContext, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("isIos", 0);
        MyHttp.get(API.BASE_DETECT_URL + GOODS, params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This endpoint marks success with "code" equal to 0 instead of "stats" equal
                    // to 1.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // Hands over the whole response text, not its data field, and caches that
                        // same text under KEY_PHONE_GOOGS.
                        dr.onSucc(s);
                        SharePrefUtil.getInstance(mContext).putString(SpType.KEY_PHONE_GOOGS, s);
                    } else {
                        // Every failure path reports the fixed text "获取失败" and drops any message
                        // sent by the server.
                        dr.onFail("获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dr.onFail("获取失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail("获取失败");
            }
        });
    }

    /**
     * 保存价格项
     */
    public static void saveAttr(Context context,String parms, String imei,boolean isApp,String iszy, final DataResponse dr) {
        RequestParams params = new RequestParams();
        // pid and bjgz come from the preferences written by getPhoneData or getCheckInfo.
        params.put("pid", SharePrefUtil.getInstance(context).getString(SpType.KEY_PHONE_PID));
        params.put("bjgz", SharePrefUtil.getInstance(context).getString(SpType.KEY_BJGZ));
        params.put("parms", parms);
        params.put("imei", imei);
        // The boolean is sent as text: true becomes "2" and false becomes "1".
        params.put("isAPP", isApp ? "2" : "1");
        params.put("iszy",iszy);
        // This is the only MyHttp call in this class that uses POST.
        MyHttp.post(API.BASE_DETECT_URL + SAVEATTR, params, new TextHandler() {

            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int stats = jsonObject.getInt("stats");
                    if (stats == 1) {
                        String data = jsonObject.getString("data");
                        dr.onSucc(data);
                    } else {
                        dr.onFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dr.onFail("获取失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail("获取失败");
            }
        });
    }

    /**
     * 关联回收篮
     */
    public static void GetNewRecoverBasket(Context context, String productName,final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("productName", productName);
        MyHttp.get(GetNewRecoverBasket, params, new TextHandler() {

            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // getJSONArray throws JSONException when data is missing or is not an
                        // array, and that lands in the catch block with "获取失败".
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array is reported as a failure.
                        if (jsonArray != null && jsonArray.length() > 0) {

                            List<RecoverBasketEntity> list = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each element is turned back into JSON text and parsed on its own
                                // by Gson into a RecoverBasketEntity.
                                String item = jsonArray.get(j).toString();
                                RecoverBasketEntity detailsEntity = new Gson().fromJson(item, RecoverBasketEntity.class);
                                list.add(detailsEntity);
                            }
                            dr.onSucc(list);
                        } else {
                            dr.onFail("获取失败");
                        }
                    } else {
                        // A non-zero code passes the server's msg on to onFail.
                        dr.onFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dr.onFail("获取失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            dr.onFail("获取失败");
            }
        });
    }


    /**
     * Adds onEmpty, which getPhoneData calls for a null body or a stats value of 0.
     */
    public interface JiXinDataResponse extends DataResponse {
        void onEmpty();
    }
}
