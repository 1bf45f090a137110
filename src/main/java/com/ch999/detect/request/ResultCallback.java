/*
 * A base callback for the OkHttpUtils requests. It unwraps the two JSON envelope styles the server
 * uses and keeps a local log of errors. validateReponse reads the envelope and stores the full
 * object, the message and the payload through setters inherited from GenericsCallback. It returns
 * "" after success and the message text for a failed status. onErrorRecord appends each error to a
 * JSON array kept in MDCache under "AppExceptionLog", then passes the error on to the superclass.
 */
package com.ch999.detect.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.cache.MDCache;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

import org.json.JSONArray;

public abstract class ResultCallback<T> extends GenericsCallback<T> {
    /**
     * The context used to open MDCache when an error is logged.
     */
    private Context mContext;

    public ResultCallback(JsonGenericsSerializator jsonGenericsSerializator, Context mContext) {
        super(jsonGenericsSerializator);
        this.mContext = mContext;
    }

    @Override
    public void onErrorRecord(Call call, Exception e, String exceptionInfo, String netResult) {
        //存本地异常日志
        saveExceptionLog(exceptionInfo+"---"+System.currentTimeMillis()+"---"+netResult);
        super.onErrorRecord(call, e, exceptionInfo, netResult);
    }

    /**
     * Reads the stored array, appends to it and writes it back; synchronized keeps that
     * read-append-write in one step on this instance.
     */
    private synchronized void saveExceptionLog(String log){
        Logs.Error(log);

        MDCache cacheHelper;
        JSONArray logJSONArray = new JSONArray();
        try {
            cacheHelper = new MDCache(mContext);
            logJSONArray = cacheHelper.getJSONArray("AppExceptionLog");
        }catch (Exception e1){
        }finally {
            // Runs in finally, so if reading the cache threw, the stored array is replaced by a
            // new one that holds only this entry.
            logJSONArray.put(log);
            cacheHelper = new MDCache(mContext);
            cacheHelper.put("AppExceptionLog", logJSONArray);
        }
    }

    @Override
    public String validateReponse(String response, int id) throws Exception {
        JSONObject jsonObject = JSON.parseObject(response);
        if(jsonObject==null){
            // Used when parsing gives null: a fixed text is returned and no data is set.
            return "Response is not json data!!";
        }
        // The whole object is stored as extra data before either envelope style is checked.
        setExtraData(jsonObject.toJSONString());

        //处理新旧风格
        if(jsonObject.containsKey("stats")) {
            //老风格API，兼容处理
            int stats = jsonObject.getIntValue("stats");
            String data = jsonObject.getString("data");
            String msg = jsonObject.getString("msg");
            setExtraMsg(TextUtils.isEmpty(msg) ? "" : msg);
            // A stats value of -1 (login expired) is treated as an error, and msg is returned as
            // its text.
            if (stats == -1) {
                return msg;
            } else if (stats == 1 && !TextUtils.isEmpty(data)) {
                setValidateData(data);
            } else if(stats == 1) {
                setValidateData("成功");
            } else {
                return msg;
            }

        }else if(jsonObject.containsKey("code")) {
            //最新风格API，兼容处理
            int code = jsonObject.getIntValue("code");
            String data = jsonObject.getString("data");
            String msg;
            // If both keys are present, a non-empty userMsg wins; for {"msg":"a","userMsg":""} the
            // message becomes "a".
            if (jsonObject.containsKey("msg") && jsonObject.containsKey("userMsg")){
                if (TextUtils.isEmpty(jsonObject.getString("userMsg"))){
                    msg = jsonObject.getString("msg");
                }else{
                    msg = jsonObject.getString("userMsg");
                }
            }else if (jsonObject.containsKey("msg")){
                msg = jsonObject.getString("msg");
            }else if (jsonObject.containsKey("userMsg")){
                msg = jsonObject.getString("userMsg");
            }else{
                msg = "";
            }
            msg = TextUtils.isEmpty(msg) ? "" : msg;
            setExtraMsg(msg);
            if (code == 0 && !TextUtils.isEmpty(data)) {
                setValidateData(data);
            } else if(code == 0) {
                // With code 0 and no data, the message itself is the payload, or "成功" when the
                // message is empty.
                setValidateData(TextUtils.isEmpty(msg) ? "成功" : msg);
            } else {
                return msg;
            }
        }

        // Reached after a success branch, and also when the object has neither "stats" nor "code",
        // in which case no validate data is set.
        return "";
    }

}
