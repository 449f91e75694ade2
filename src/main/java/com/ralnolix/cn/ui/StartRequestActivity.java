/*
 * Sends API requests for screens and routes the replies to a caller-supplied Handler, with
 * requestType choosing the URL from RequestURL. The parameter-list overload cancels the previous
 * JSONRequest and hands the work to a new one. The JSON overload posts the body itself with
 * OkHttp, adding a token header when StaticValues.token is set, and passes the reply to the
 * JSONRequest made for that call. jsRequest holds the latest request from either overload, and
 * onDestroy cancels it.
 */
package com.ralnolix.cn.ui;

import android.content.Context;
import android.os.Handler;

import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.JSONRequest;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.request.StartRequest;
import com.ralnolix.cn.util.MyLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class StartRequestActivity extends BasicActivity implements StartRequest {

    /**
     * Latest request from either overload; ProgressActivity's back-key handler also cancels it.
     */
    public JSONRequest jsRequest = null;


    @Override
    public void StartNetRequest(List<NameValuePair> parameter, int requestType, final Handler handler, Context mContext) {
        RequestURL requestUrl = new RequestURL();
        String httpUrl = requestUrl.getApiUrl(requestType);

        MyLog.d("Debug","11111"+ httpUrl);

        // At most one form request runs per activity: starting a new one cancels the old one
        // before the field is replaced.
        if (jsRequest != null) {
            jsRequest.cancelRequestTask();
        }

        jsRequest = new JSONRequest(handler, httpUrl, mContext, requestType);
        jsRequest.setParamsters(parameter);
        jsRequest.getJSONResponse();
    }

    @Override
    public void StartNetRequest(String json, int requestType, final Handler handler, Context mContext) {
        RequestURL requestUrl = new RequestURL();
        String httpUrl = requestUrl.getApiUrl(requestType);

        MyLog.d("Debugjson",httpUrl + json);


        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // A new OkHttpClient is made for each call. enqueue runs the callbacks on an OkHttp
        // background thread, which is why results go out through the Handler.
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON, json);

        jsRequest = new JSONRequest(handler, httpUrl, mContext, requestType);
        final JSONRequest reply = jsRequest;

        // Without a stored token the header is left out entirely rather than sent empty.
        Request request = StaticValues.token == null ? new Request.Builder()
               .url(httpUrl)
               .post(body)
               .build() : new Request.Builder()
               .addHeader("token",StaticValues.token)
               .url(httpUrl)
               .post(body)
               .build();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure, timeouts included, reaches the handler as NETWORK_ERROR
                // with no attached object.
                handler.sendMessage(handler.obtainMessage(HandlerValues.NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply reaches the handler as an error (what 2), as on the form path.
                if (response.isSuccessful()) {
                    // The request made for this call parses the reply, even if a later request
                    // has replaced jsRequest meanwhile.
                    reply.onReceiveData(response.body().string());
                } else {
                    reply.onError(requestType, "HTTP " + response.code());
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (jsRequest != null) {
            jsRequest.cancelRequestTask();
        }

    }
}
