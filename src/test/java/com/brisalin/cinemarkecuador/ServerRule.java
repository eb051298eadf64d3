package com.brisalin.cinemarkecuador;

import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import stubs.server.Server;

/**
 * Starts the replacement server on a free loopback port and points the app at it. It also does the host's part
 * that Robolectric leaves out: Android creates the manifest's content providers (Picasso's) when the app starts.
 */
public class ServerRule extends ExternalResource {

    public Server server;

    @Override
    protected void before() throws Throwable {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brisalin.cinemarkecuador.com.squareup.picasso");
        server = Server.start(0);
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY_SERVER);
        server.stop();
    }
}
