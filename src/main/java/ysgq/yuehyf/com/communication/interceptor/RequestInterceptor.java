/*
 * OkHttp interceptor that stamps four GlobalUtils static values onto each outgoing request as
 * headers, then passes the request down the chain.
 */
package ysgq.yuehyf.com.communication.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ysgq.yuehyf.com.communication.utils.GlobalUtils;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Add user, version, device and language headers to every request
        try {
            // addHeader appends rather than replaces, so a header of the same name that is already
            // on the request is kept alongside the new one.
            request = request.newBuilder()
                    .addHeader("userId", GlobalUtils.uid)
                    .addHeader("version", GlobalUtils.versioncode)
                    .addHeader("deviceSN", GlobalUtils.deviceID)
                    .addHeader("language", GlobalUtils.language)
                    .build();
        }catch (Exception e){
            // If building throws, for example because OkHttp rejects a null header value, request
            // still points at the unmodified original, so it is sent with none of the four
            // headers.
            e.printStackTrace();
        }

        return chain.proceed(request);
    }
}
