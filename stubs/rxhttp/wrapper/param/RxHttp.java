/*
 * Stand-in for RxHttp's generated RxHttp class (RxHttp is generated per app by its annotation
 * processor and not served here): holds the OkHttp client and the base URL, and starts requests.
 */
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

public class RxHttp {
    static OkHttpClient client = new OkHttpClient();
    static String domain = "";

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDomain(String url) {
        domain = url;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http") ? url : domain + url);
    }
}
