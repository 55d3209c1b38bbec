/*
 * Builds and caches one Retrofit service proxy for the server API, and offers helpers that turn
 * parameter maps into JSON request bodies. getInstance creates the OkHttp client with a request
 * interceptor and a body logger, joins GlobalUtils.baseUrl and url_extr into the base URL, and
 * returns the same proxy on every later call. The map helpers produce JSONObject or JSONArray
 * values. The paging helpers nest a page object with pageNo and pageSize inside the caller's map
 * before serializing it.
 */
package ysgq.yuehyf.com.communication.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ysgq.yuehyf.com.communication.interceptor.RequestInterceptor;
import ysgq.yuehyf.com.communication.proxy.MyRetrofitServer;

public class RetrofitUtils {
    private static Retrofit retrofit;

    private static volatile MyRetrofitServer iServer;


    /**
     * Creates the proxy lazily under the class lock. The base URL is read only at that first
     * build, so GlobalUtils.baseUrl must be set before the first call.
     */
    public static MyRetrofitServer getInstance() {

        if (iServer == null) {
            synchronized (RetrofitUtils.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(GlobalUtils.baseUrl+GlobalUtils.url_extr)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(getOkHttpClient())
                            .build();
                    iServer = retrofit.create(MyRetrofitServer.class);

                }
            }
        }
        return iServer;
    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .addInterceptor(new RequestInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // Only messages whose first character is { or [ are logged, so header and status
                // lines are skipped and JSON bodies are printed. The empty check above keeps
                // substring from failing on an empty message.
                String firstChar = message.substring(0, 1);
                //如果收到响应是json才打印
                if ("{".equals(firstChar) || "[".equals(firstChar)) {
                    Log.e("JSON", "收到响应: " + message);
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.addInterceptor(loggingInterceptor);

        return builder.build();
    }

    /**
     * json方式的请求
     *
     * @param json
     * @return
     */
    private static RequestBody getJsonRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }


    public static RequestBody getJsonRequestBody(Map<String, Object> params) {
        return getJsonRequestBody(getJson(params).toString());
    }



    /**
     * 请求1页（包含20个数据）
     *
     * @param params
     * @return
     */
    public static RequestBody getJsonRequestBodyFor20perPage(Map<String, Object> params, int pageNo) {
        return getJsonRequestBodyForPage(params, pageNo, 20);
    }

    /**
     * 请求N页（包含M个数据）
     *
     * @param params
     * @param pageSize
     * @return
     */
    public static RequestBody getJsonRequestBodyForPage(Map<String, Object> params, int pageNo, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // Writes the page object into the caller's map, and it stays there afterward. For pageNo 2
        // and pageSize 20, the body holds the other keys plus "page":{"pageNo":2,"pageSize":20}.
        params.put("page", getJson(map));
        return getJsonRequestBody(getJson(params).toString());
    }

    public static JSONObject getJson(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        // The try covers the whole loop, so if one put throws, the keys after it are dropped and
        // the partly filled object is returned.
        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static JSONArray getJsonArray(List<HashMap<String, Object>> list) {
        JSONArray array = new JSONArray();

        for (HashMap<String, Object> params : list) {
            JSONObject jsonObject = new JSONObject();
            // Here the try wraps each map separately, so a map that fails to convert is left out
            // of the array while the others are still added.
            try {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
                array.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    public static JSONArray getJsonArrayOfValues(List<Object> list) {
        JSONArray array = new JSONArray();
        for (Object item : list
                ) {
            array.put(item);
        }
        return array;
    }


}
