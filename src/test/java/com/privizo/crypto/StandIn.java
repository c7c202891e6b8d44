/*
 * Test helper that starts a local HTTP server over a data folder on a free port and points the
 * app's ticker, image and graph URL properties at it. It also provides a launcher intent and a
 * polling wait. Callers must start it before building an activity, and they stop the returned
 * server themselves.
 */
package com.privizo.crypto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privizo.crypto.stubs.LocalServices;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Starts the services' stand-in (stubs/) and points the app's URL settings at it. */
final class StandIn {

    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.privizo.crypto");

    /** Serves a copy of stubs/data in the given folder, so that a test may change it. */
    static HttpServer startOnCopy(File folder) throws IOException {
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            // Walk visits each folder before its contents, so every directory is created before
            // its files. The root maps to the target folder, which REPLACE_EXISTING replaces only
            // while that folder is still empty.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, folder.toPath().resolve(from.relativize(file).toString()),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return start(folder);
    }

    static HttpServer start(File data) throws IOException {
        HttpServer server = LocalServices.start(data, 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ticker.url", base + "/v1/ticker/");
        System.setProperty("images.url", base + "/o/");
        System.setProperty("graph.url", base + "/data/");
        return server;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock by 10 ms to run tasks that are due, then sleeps so
            // request threads can deliver their results; the deadline is measured in wall-clock
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
