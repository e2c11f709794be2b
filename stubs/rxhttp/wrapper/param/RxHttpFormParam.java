/*
 * Stand-in for RxHttp's form request (see RxHttp): a real form POST with OkHttp whose body Gson
 * parses into the asked class, on an I/O thread.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RxHttpFormParam {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(final Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = RxHttp.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
