package com.gardevex.baselib.http.callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

/**
 * Callback of OkHttpUtils' requests. T is read from the subclass's generic superclass, so a
 * GenericsCallback&lt;List&lt;Bean&gt;&gt; gets a List of Bean built from the validate data.
 */
public abstract class GenericsCallback<T> {
    private JsonGenericsSerializator mGenericsSerializator;
    private String validateData;
    private String extraData;
    private String extraMsg;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    /**
     * Checks the body: a non-empty return is the error message. By default the whole body is
     * the data.
     */
    public String validateReponse(String response, int id) throws Exception {
        setValidateData(response);
        return "";
    }

    public T parseValidateData() {
        return mGenericsSerializator.transform(validateData,
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public void setValidateData(String validateData) {
        this.validateData = validateData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    /**
     * Called for every error when OkHttpUtils' error record is on.
     */
    public void onErrorRecord(Call call, Exception e, String exceptionInfo, String netResult) {
    }

    public abstract void onSucc(T response, String extraMsg, String extraData, int id);

    public abstract void onError(Call call, Exception e, int id);
}
