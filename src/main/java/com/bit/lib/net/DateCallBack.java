/*
 * Base callback that turns a server reply into typed results and drives the cache writes. The
 * subclass's type argument, read once in the constructor through getType, decides how parse and
 * parseData build K. parse reads errorCode and errorMsg, picks a state from the code, may save the
 * parsed data to the per-user cache, and calls onSuccess or onFailure. parseTData rebuilds K from
 * cached JSON for BaseNetUtis, and onCashBack carries the results of cache-only reads. All three
 * hooks are empty, so a subclass overrides only the ones it needs.
 */
package com.bit.lib.net;

import android.text.TextUtils;

import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * networks analysis
 *
 * @param <K>
 */
public abstract class DateCallBack<K> implements BaseState {
    private static final String TAG = DateCallBack.class.getSimpleName();
    /**
     * The last cache entry saved by parse or read by getCashFromCashKey.
     */
    private SaveResponceDate saveResponceDate;

    /**
     * Prefix of the per-user cache sheet name built by BaseNetUtis.getSheet.
     */
    public static final String CASH_USER_DATE = "cash_user_date";

    public SaveResponceDate getSaveResponceDate() {
        return saveResponceDate;
    }

    public void setSaveResponceDate(SaveResponceDate saveResponceDate) {
        this.saveResponceDate = saveResponceDate;
    }

    /**
     * Raw JSON text of the last data field, or null when parse found none.
     */
    private String responce;

    public String getResponce() {
        return responce;
    }

    protected boolean mFlag = true;

    /**
     * Canonical type argument of the concrete subclass; parse calls no hook when it is Void or
     * Object.
     */
    protected Type mType;

    public static final String FIELD_CODE = "errorCode";
    public static final String FIELD_MSG = "errorMsg";
    public static final String FIELD_DATA = "data";
    private int code;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DateCallBack() {
        this(true);
    }

    /**
     * getType throws when the subclass gives no type argument, so a callback must be created as a
     * parameterized subclass, for example new DateCallBack<User>(){}.
     */
    public DateCallBack(boolean flag) {
        mFlag = flag;
        mType = getType();
    }

    /**
     * Synchronized on the callback, so two replies for the same callback are parsed one after
     * another. Any exception in the outer try, including one thrown from onSuccess, ends in
     * onFailure with an empty message.
     */
    synchronized void parse(BaseMap baseMap, String result) {
        if (StringUtils.isBlank(result)) {
            onFailure(TYPE_FAILURE, new ServiceException(""));
        } else {
            try {
                //返回的是json 格式
                JsonParser parser = new JsonParser();
                // A reply that is not a JSON object, or that lacks errorCode or errorMsg, throws
                // here and reaches the outer catch.
                JsonObject e = parser.parse(result).getAsJsonObject();
                setCode(e.getAsJsonPrimitive(FIELD_CODE).getAsInt());
                setErrorMsg(e.getAsJsonPrimitive(FIELD_MSG).getAsString());
                // For Void or Object callbacks only the code and message are set; no hook is
                // called.
                if (!(mType == Void.class) && !(mType == Object.class)) {
                    if (mType == String.class && getCode() == 0) {
                        // toString keeps the JSON form, so a data string "abc" arrives with its
                        // quotes, and an object arrives as its JSON text.
                        responce = e.get(FIELD_DATA).toString();
                        onSuccess(TYPE_SUCCESS, (K) e.get(FIELD_DATA).toString());
                    } else {
                        // A missing data field leaves responce null.
                        responce = e.has(FIELD_DATA) ? e.get(FIELD_DATA).toString() : null;
                        switch (getCode()) {
                            // Code 0 without a data field returns with no callback at all.
                            case 0:
                                //成功
                                if (!e.has(FIELD_DATA))
                                    return;
                                try {
                                    // The data is parsed, re-serialized and stored, then parsed a
                                    // second time for onSuccess. A parse failure in either step
                                    // ends in onFailure instead.
                                    if (null != baseMap && baseMap.isNeedCash() && e.get(FIELD_DATA) != null) {
                                        SaveResponceDate saveResponceDate = new SaveResponceDate();
                                        saveResponceDate.setCreateTime(new Date().getTime());
                                        saveResponceDate.setT(new Gson().toJson(parseData(e.get(FIELD_DATA))));
                                        saveResponceDate.setFailureTime(baseMap.getFailureTime());
                                        saveResponceDate.setRefreshTime(baseMap.getRefreshTime());
                                        String json = new Gson().toJson(saveResponceDate);
                                        setSaveResponceDate(saveResponceDate);
                                        SPUtils.getInstance(BaseNetUtis.getSheet()).put(BaseNetUtis.getCashKey(baseMap.getCashKey(), this), json);
                                    }
                                    K result1 = parseData(e.get(FIELD_DATA));
                                    onSuccess(TYPE_SUCCESS, result1);
                                } catch (Exception e1) {
                                    BitLogUtil.d(TAG, "gson解析对象失败");
                                    onFailure(TYPE_FAILURE, new ServiceException("gson解析对象失败"));
                                }
                                break;
                            // Codes 1210001, 1210005 and 2010016 parse data without a local catch,
                            // so a bad payload goes to the outer catch.
                            case 1210001:
                                K result1 = parseData(e.get(FIELD_DATA));
                                onSuccess(TYPE_SUCCESS, result1);
                                break;
                            case 1210005:
                                K data = parseData(e.get(FIELD_DATA));
                                onSuccess(TYPE_OTHER, data);
                                break;
                            case 2010016:
                                ToastUtils.showShort(getErrorMsg());
                                K data1 = parseData(e.get(FIELD_DATA));
                                onSuccess(TYPE_OTHER, data1);
                                break;
                            // Toast rules for -1: with progress shown, every message except "请求异常"
                            // is toasted; without progress, only "请绑定物业" is; with no map, every
                            // message is.
                            case -1:
                                if (baseMap != null) {
                                    if (baseMap.isShowProgress()) {
                                        if (!getErrorMsg().equals("请求异常")) {
                                            ToastUtils.showShort(getErrorMsg());
                                        }
                                    } else {
                                        if (getErrorMsg().equals("请绑定物业")) {
                                            ToastUtils.showShort(getErrorMsg());
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort(getErrorMsg());
                                }
                                BitLogUtil.d(TAG, "请求异常:" + new Gson().toJson(baseMap));
                                onFailure(TYPE_FAILURE, new ServiceException("请求异常"));
                                break;
                            // 9050001 sets the code and message but calls no hook.
                            case 9050001:
                                break;
                            // Any other code shows a toast when progress is shown or no map was
                            // given. It then delivers the data as TYPE_OTHER, or null if the data
                            // field is absent.
                            default:
                                if (baseMap != null) {
                                    if (baseMap.isShowProgress()) {
                                        ToastUtils.showShort(getErrorMsg());
                                    }
                                } else {
                                    ToastUtils.showShort(getErrorMsg());
                                }
                                if (e.has(FIELD_DATA)) {
                                    try {
                                        K pase = parseData(e.get(FIELD_DATA));
                                        onSuccess(TYPE_OTHER, pase);
                                    } catch (Exception e1) {
                                        onFailure(TYPE_FAILURE, new ServiceException("gson解析对象失败"));
                                    }
                                } else {
                                    onSuccess(TYPE_OTHER, null);
                                }
                                break;

                        }
                    }
                }
            } catch (Exception e) {
                onFailure(TYPE_FAILURE, new ServiceException(""));
            }
        }

    }

    /**
     * Reads the type argument from the generic superclass and canonicalizes it by reflection
     * through Gson's internal $Gson$Types, so it compares equal to class literals. If that lookup
     * fails, the stack trace is printed and null is returned.
     */
    final Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        // Only the direct superclass is read, so a subclass of a parameterized subclass also hits
        // this exception.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameter = (ParameterizedType) superClass;
            Type temp = null;
            try {
                Class<?> gsonClass = Class.forName("com.google.gson.internal.$Gson$Types");
                Method resultMethod = gsonClass.getMethod("canonicalize", Type.class);
                temp = (Type) resultMethod.invoke(null, parameter.getActualTypeArguments()[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

    /**
     * 自定义解析规则，若服务器返回自定义的参数名等
     *
     * @param data
     * @return
     */
    K parseData(JsonElement data) {
        K result;
        // JSON tree types are handed back without conversion; every other type goes through Gson
        // with the lenient integer adapter.
        if (mType == JsonElement.class || mType == JsonObject.class) {
            result = (K) data;
        } else if (mType == JsonArray.class) {
            result = (K) data;
        } else {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(int.class, new IntegerDeserializer())
                    .registerTypeAdapter(Integer.class, new IntegerDeserializer())
                    .create();
            result = gson.fromJson(data, mType);
        }
        return result;
    }

    K parseTData(String jsonElement) {
        // Unlike parseData, JSON tree types are also sent through Gson here.
        JsonElement e = new JsonParser().parse(jsonElement);

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntegerDeserializer())
                .registerTypeAdapter(Integer.class, new IntegerDeserializer())
                .create();
        return gson.fromJson(e, mType);
    }

    /**
     * Accepts ints written as text. For example, "1,234.56" fails getAsInt, loses its comma to
     * become "1234.56", is cut at the dot to "1234", and parses as 1234.
     */
    class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement element, Type type,
                                   JsonDeserializationContext context) throws JsonParseException {
            try {
                return element.getAsInt();
            } catch (NumberFormatException e) {
                try {
                    String value = element.getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        value = value.replaceAll(",", "");
                        // A dot is cut only when it comes after index 0, so ".5" is left whole and
                        // fails parseInt.
                        if (value.indexOf('.') > 0) {
                            // double 转 Integer时（比如double值为3.14）, 直接使用Integer.valueOf会抛异常。
                            value = value.substring(0, value.indexOf('.'));
                        }
                        return Integer.parseInt(value);
                    }
                } catch (Exception e1) {

                }
                // Empty or still unparsable text rethrows the first NumberFormatException wrapped
                // in a JsonParseException.
                throw new JsonParseException(e);
            }
        }
    }

    public void onSuccess(int state, K bean) {

    }

    /**
     * Receives the results of getCashFromCashKey: TYPE_SUCCESS, TYPE_REFRESH with stale data, or
     * TYPE_FAILURE with null.
     */
    public void onCashBack(int state, K bean) {

    }

    public void onFailure(int state, ServiceException e) {

    }
}
