package com.brisalin.cinemarkecuador;

import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;

import org.junit.rules.ExternalResource;

import stubs.server.Server;

/** Starts the replacement server on a free loopback port and points the app at it. */
public class ServerRule extends ExternalResource {

    public Server server;

    @Override
    protected void before() throws Throwable {
        server = Server.start(0);
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY_SERVER);
        server.stop();
    }
}
