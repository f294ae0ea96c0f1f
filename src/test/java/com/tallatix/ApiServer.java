package com.tallatix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import wallpaperapi.WallpaperApiServer;

/**
 * The wallpaper API stand-in, started once on a free port of 127.0.0.1 and set as the app's API
 * base before the first application starts (AppTest calls start before each test class).
 */
public final class ApiServer {
    public static final String BASE = "wallpaper.api.base";
    private static WallpaperApiServer server;
    /** The request bodies that the latest startAnswering server received, as UTF-8. */
    public static final List<String> BODIES = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized WallpaperApiServer start() throws IOException {
        if (server == null) {
            server = new WallpaperApiServer("stubs/server/wallpaper-api.json", 0);
            server.start();
        }
        System.setProperty(BASE, server.getBase());
        return server;
    }

    /**
     * A server that answers every request with the given status and body, set as the API base;
     * the caller stops it.
     */
    public static HttpServer startAnswering(final int status, final String body) throws IOException {
        BODIES.clear();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                BODIES.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Connection", "close");
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        failing.start();
        System.setProperty(BASE, "http://127.0.0.1:" + failing.getAddress().getPort());
        return failing;
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, for at most 10 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("condition not met in time");
    }
}
