/*
 * Starts the jukebox from a properties file and serves HTTP requests under /api/. The constructor
 * opens H2 through a connection pool and builds the JPA factory on that pool. It then makes the
 * backend, stores a first administrator while no user exists, scans the library, starts playback,
 * and only then opens the socket. handle strips the /api/ prefix, passes the rest to ApiHandler,
 * and turns its exceptions into HTTP status codes. stop undoes the startup in reverse: socket,
 * playback, JPA, then the pool.
 */
package app.http;

import galsavio.tamjb.Engine.AccessDeniedException;
import galsavio.tamjb.Engine.Backend;
import galsavio.tamjb.Engine.BadRequestException;
import galsavio.tamjb.Persistence.UserInfo;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.h2.jdbcx.JdbcConnectionPool;
import org.simpleframework.http.Request;
import org.simpleframework.http.Response;
import org.simpleframework.http.core.Container;
import org.simpleframework.http.core.ContainerSocketProcessor;
import org.simpleframework.transport.connect.Connection;
import org.simpleframework.transport.connect.SocketConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The start: opens the database, starts playback and serves /api/ over HTTP.
 *
 * The properties file holds port, database (the H2 file), output ("line" for the sound card, else
 * a file that gets the PCM) and admin.name and admin.password (the first administrator, stored
 * while the database holds no user).
 */
public final class JukeboxServer implements Container {
    private static final Logger log = LoggerFactory.getLogger(JukeboxServer.class);
    private final JdbcConnectionPool pool;
    private final EntityManagerFactory emf;
    private final Backend backend;
    private final ApiHandler api;
    private final Connection connection;
    private final int port;

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: JukeboxServer <properties file>");
            System.exit(2);
        }
        final Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(args[0]))) {
            props.load(in);
        }
        final JukeboxServer server = new JukeboxServer(props);
        // The hook runs stop when the JVM shuts down, so playback ends and the database is closed.
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    public JukeboxServer(Properties props) throws IOException {
        // The database stays open until stop(), which ends playback first.
        final String url = "jdbc:h2:" + Paths.get(props.getProperty("database")).toAbsolutePath() + ";DB_CLOSE_ON_EXIT=FALSE";
        // A pool keeps the database open: H2 closes it with its last connection.
        pool = JdbcConnectionPool.create(url, "", "");
        // OpenJPA takes the pool as its connection factory, so JPA works on the same open database
        // that the pool holds.
        emf = Persistence.createEntityManagerFactory("jukebox", Map.of("openjpa.ConnectionFactory", pool));
        final String output = props.getProperty("output");
        // Any output value other than "line" is taken as the file path for FileAudioOutput.
        backend = new Backend(emf, "line".equals(output) ? new LineAudioOutput() : new FileAudioOutput(output));
        // This runs only on an empty user table. On later starts admin.name and admin.password are
        // ignored, so changing them does not change the stored administrator.
        if (backend.getUsers().isEmpty()) {
            backend.storeUser(props.getProperty("admin.name"), props.getProperty("admin.password"), UserInfo.Role.CAT);
        }
        backend.scanLibrary();
        backend.getPlaybackEngine().start();

        api = new ApiHandler(backend);
        // The socket is opened after backend and api are set, so no request reaches handle before
        // they exist.
        connection = new SocketConnection(new ContainerSocketProcessor(this));
        // A missing or non-numeric port throws NumberFormatException, and the server does not
        // start.
        final int wanted = Integer.parseInt(props.getProperty("port"));
        // Port 0 asks for any free port. The bound address gives the port actually used, which
        // getPort reports.
        port = ((InetSocketAddress) connection.connect(new InetSocketAddress(wanted))).getPort();
        log.info("Serving on port {}", port);
    }

    public int getPort() {
        return port;
    }

    @Override
    public void handle(Request req, Response resp) {
        final String path = req.getPath().getPath();
        if (!path.startsWith("/api/")) {
            ApiHandler.sendError(resp, 404, "Not Found", null);
            return;
        }
        try {
            // The prefix is cut off, so /api/status/x reaches ApiHandler as status/x.
            api.handle(path.substring("/api/".length()), req, resp);
        } catch (Exception e) {
            // AccessDenied gives 401. BadRequest or IllegalArgument gives 400, for example an
            // unknown role name in Role.valueOf or a bad number. NoHandler gives 404. These send
            // only the message and are logged at debug; anything else is logged as an error and
            // answered 500.
            final int code;
            if (e instanceof AccessDeniedException) {
                code = 401;
            } else if (e instanceof BadRequestException || e instanceof IllegalArgumentException) {
                code = 400;
            } else if (e instanceof NoHandlerException) {
                code = 404;
            } else {
                log.error("Request for {} failed", path, e);
                ApiHandler.sendError(resp, 500, "Internal Server Error", e);
                return;
            }
            log.debug("Request for {} refused: {}", path, e.toString());
            ApiHandler.sendError(resp, code, e.getMessage(), null);
        }
    }

    /**
     * Stop serving and playing, and close the database.
     */
    public void stop() {
        try {
            connection.close();
        } catch (IOException e) {
            log.warn("Closing the HTTP connection failed", e);
        }
        backend.getPlaybackEngine().stop();
        emf.close();
        pool.dispose();
    }
}
