/*
 * Sends form POSTs to the back office and turns each reply into one success or failure callback on
 * the main thread. post encodes the body on a fresh thread and takes a result code from the HTTP
 * status or from the JSON code field. For "success" it maps the whole object onto the type that
 * replyType finds on the callback, and then deliver posts the outcome through the main looper.
 */
package com.syveno.android.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The back-office HTTP layer. A request is a form POST to IXConfig.getAPI_DOMAIN_URL() + path; the
 * reply is one JSON object whose "code" is "success" or an error code with a "message". On
 * success the whole object is read into the callback's own type T.
 */
public class HttpUtils {

    private static final Gson GSON = new Gson();

    /** Joins the fields as k=v&k=v, values as given (callers encode what needs it, e.g. _url). */
    public static String buildParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {a=1, b=x y} gives "a=1&b=x y", and the pairs follow the map's iteration
            // order.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Posts the form on a background thread and answers {@code callBack} on the main thread. */
    public static <T> void post(final String path, final Map<String, String> form, final IXHttpCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This stays "-1" when anything throws, so it is the code callers see for network
                // and parse errors.
                String code = "-1";
                String message;
                Object result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(IXConfig.getAPI_DOMAIN_URL() + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        // Unlike buildParam, this encodes both key and value, and it sends a null
                        // value as an empty string.
                        body.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "utf-8"));
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int status = conn.getResponseCode();
                    // From status 400 up, getInputStream throws, so the error stream is read
                    // instead; that stream may be null, which gives empty text.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String text = in == null ? "" : read(in);
                    message = text;
                    conn.disconnect();
                    // Any status other than 200, including other 2xx or 3xx codes, fails with the
                    // status number as the code (e.g. "404") and the raw body as the message.
                    if (status != HttpURLConnection.HTTP_OK) {
                        code = String.valueOf(status);
                    } else {
                        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                        // A reply without a code field fails with code "". A 200 body that is not
                        // a JSON object throws and ends as "-1".
                        code = json.has("code") ? json.get("code").getAsString() : "";
                        message = json.has("message") ? json.get("message").getAsString() : "";
                        if ("success".equals(code)) {
                            // The whole reply object, not one field of it, is mapped onto T. If
                            // this mapping throws, the catch resets the code so the call still
                            // fails.
                            result = GSON.fromJson(json, replyType(callBack));
                        }
                    }
                } catch (Exception e) {
                    IXLog.e("http " + path + " " + e);
                    code = "-1";
                    message = String.valueOf(e.getMessage());
                }
                deliver(callBack, "success".equals(code), result, code, message);
            }
        }, "ix-http").start();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final IXHttpCallBack<T> callBack, final boolean ok, final Object result,
                                    final String code, final String message) {
        // A new Handler on the main looper is made for each reply, so onSuccess and onFailure run
        // on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess((T) result);
                } else {
                    callBack.onFailure(code, message);
                }
            }
        });
    }

    /** The T the callback's class declares for IXHttpCallBack, or Object when it names none. */
    private static Type replyType(Object callBack) {
        // Walks the callback's class and its superclasses, checking only the interfaces each one
        // declares directly. For example, new IXHttpCallBack<Foo>() {...} yields Foo, while a
        // lambda, a type variable or a wildcard yields Object, which Gson turns into its generic
        // map form.
        for (Class<?> c = callBack.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IXHttpCallBack.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
        }
        return Object.class;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns -1, and decodes the bytes as UTF-8 whatever charset the server
        // declares.
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("utf-8");
    }
}
