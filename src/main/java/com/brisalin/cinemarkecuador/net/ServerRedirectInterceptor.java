package com.brisalin.cinemarkecuador.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request at one server when the system property {@code app.server} holds a base URL
 * (for example http://127.0.0.1:8080): scheme, host and port are replaced, path and query are kept.
 * The original host travels in the X-Forwarded-Host header. Without the property requests go
 * where the code names them.
 */
public class ServerRedirectInterceptor implements Interceptor {

    public static final String PROPERTY_SERVER = "app.server";

    public ServerRedirectInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(PROPERTY_SERVER);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url)
                .header("X-Forwarded-Host", request.url().host()).build());
    }
}
