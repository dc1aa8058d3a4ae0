package com.meltezo.edu.net.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The app's OkGo callback: the body as a String, or for another type argument, parsed with Gson.
 */
public class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body().string();
        Type type = String.class;
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return type == String.class ? (T) body : ConvertUtil.fromJson(body, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        KLog.e("JsonCallback", response.code() + " " + response.getException());
    }
}
