/*
 * Starts a real JukeboxServer on a temporary directory and drives it over HTTP as the admin or as
 * listeners, for tests. The constructor copies the named track resources into a music folder,
 * picks the audio output, starts the server, logs in as admin and points the mp3Root setting at
 * that folder. Every request goes through send, and json, expect, login and status add a status
 * check on top. close releases the pipe reader, stops the server and deletes the whole directory.
 */
package app.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The real server, started by JukeboxServer on a free port with a fresh database, and an HTTP
 * client for it. Output "fifo" is a pipe that is not read until close: playback then holds still
 * on the track now playing.
 */
final class TestServer implements AutoCloseable {
    final Path dir;
    final Path music;
    final Path output;
    final Properties props = new Properties();
    JukeboxServer server;
    final String admin;
    private final HttpClient http = HttpClient.newHttpClient();
    /**
     * Holds the pipe reader back until close, so nothing reads the pipe while the test runs.
     */
    private final CountDownLatch drain = new CountDownLatch(1);

    TestServer(String output, String... tracks) throws Exception {
        dir = Files.createTempDirectory("jukebox");
        music = Files.createDirectory(dir.resolve("music"));
        for (String track : tracks) {
            // A missing resource gives a null stream, and the copy then fails.
            try (InputStream in = TestServer.class.getResourceAsStream("/" + track)) {
                Files.copy(in, music.resolve(track));
            }
        }
        // "null" discards the audio. Any other value, "fifo" included, writes to out.pcm in the
        // temporary directory.
        this.output = "null".equals(output) ? Path.of("/dev/null") : dir.resolve("out.pcm");
        if ("fifo".equals(output)) {
            new ProcessBuilder("mkfifo", this.output.toString()).start().waitFor();
            // Opening a FIFO for reading blocks until a writer opens it. This thread therefore
            // waits for the server, then for close, then reads everything to the end. It is a
            // daemon, so a server that never opens the pipe does not keep the JVM alive.
            final Thread reader = new Thread(() -> {
                try (InputStream in = new FileInputStream(this.output.toFile())) {
                    drain.await();
                    in.transferTo(OutputStream.nullOutputStream());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            reader.setDaemon(true);
            reader.start();
        }
        props.setProperty("port", "0");
        props.setProperty("database", dir.resolve("db").toString());
        props.setProperty("output", this.output.toString());
        props.setProperty("admin.name", "admin");
        props.setProperty("admin.password", "secret");
        server = new JukeboxServer(props);
        // The admin token must exist before setSetting, which calls the admin settings endpoint.
        admin = login("admin", "secret");
        setSetting("mp3Root", music.toString());
    }

    @Override
    public void close() throws IOException {
        // Releasing the reader before stop drains the pipe, so a server write blocked on the full
        // pipe can finish.
        drain.countDown();
        server.stop();
        try (Stream<Path> paths = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /**
     * @return the response to method on /api/path, with the user of token, or none when null
     */
    HttpResponse<String> send(String method, String path, String token, String body) throws Exception {
        // The path and its query are used unencoded, so names and passwords passed in must be
        // URL-safe.
        final HttpRequest.Builder req = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getPort() + "/api/" + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) {
            req.header("Authorization", "Bearer " + token);
        }
        return http.send(req.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Unlike send, this always sets the Authorization header, so token must not be null.
     */
    CompletableFuture<HttpResponse<String>> getLater(String path, String token) {
        return http.sendAsync(HttpRequest.newBuilder(URI.create("http://localhost:" + server.getPort() + "/api/" + path))
                .header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * @return the JSON that method on path answers, after checking that it answered 200
     */
    JsonElement json(String method, String path, String token) throws Exception {
        final HttpResponse<String> resp = send(method, path, token, null);
        // Passing the body as the message shows the server's error text in a failed assertion.
        assertEquals(200, resp.statusCode(), resp.body());
        return JsonParser.parseString(resp.body());
    }

    /**
     * Check that the request answers code.
     */
    void expect(int code, String method, String path, String token) throws Exception {
        final HttpResponse<String> resp = send(method, path, token, null);
        assertEquals(code, resp.statusCode(), method + " " + path + ": " + resp.body());
    }

    String login(String name, String password) throws Exception {
        return json("GET", "login?id=" + name + "&password=" + password, null).getAsJsonObject().get("token").getAsString();
    }

    /**
     * Store a listener, log in and give the token.
     */
    String listener(String name) throws Exception {
        json("PUT", "admin/user?name=" + name + "&password=pw&role=USER", admin);
        return login(name, "pw");
    }

    void setSetting(String name, Object value) throws Exception {
        // This reads the full settings and writes them all back, so the other settings keep their
        // values. Gson turns a String into a JSON string and a Path's toString into the same.
        final JsonObject settings = json("GET", "admin/settings", admin).getAsJsonObject();
        settings.add(name, new Gson().toJsonTree(value));
        final HttpResponse<String> resp = send("PUT", "admin/settings", admin, settings.toString());
        assertEquals(200, resp.statusCode(), resp.body());
    }

    JsonObject status(String token) throws Exception {
        return json("GET", "status", token).getAsJsonObject();
    }

    /**
     * Wait up to 20 seconds for condition to hold.
     */
    static void eventually(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so it always runs at least once. At 50 ms
        // per round, a 20 s wait gives about 400 tries.
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting until " + what);
            Thread.sleep(50);
        }
    }
}
