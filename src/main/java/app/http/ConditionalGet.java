package app.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A version of the "status" API request which will wait until there is a change or a timeout occurred.
 */
public class ConditionalGet implements Runnable {
	
	private static final Logger log = LoggerFactory.getLogger(ConditionalGet.class);
	
	private final RequestContext context;
	private final int version;

	
	public ConditionalGet(RequestContext context, int version) {
		this.context = context;
		this.version = version;
	}

	
	@Override
	public void run() {
		// The outer catch covers write failures from the 304, the status JSON and the error reply
		// alike.
		try {
			try {
				// Wait until the version differs from the one with which we were constructed.
				// If a timeout occurred then this returns the same version as we gave it.
				int currentVersion = context.backend.getChangeNotifier().waitForChange(version);

				// If no change, we output an empty 304 HTTP response.
				if (currentVersion == version) {
					context.response.setCode(HttpURLConnection.HTTP_NOT_MODIFIED);
					context.response.setDescription("no change");
					// Closing without writing anything ends the response with an empty body.
					context.response.getPrintStream().close();
					return;
				}

				// The version changed, so send the current status.
				ApiHandler.sendJson(context.response, PlayerStatus.makeStatus(context.backend, context.session));
			} catch (SQLException e) {
				ApiHandler.sendError(context.response, HttpURLConnection.HTTP_INTERNAL_ERROR, "Database error", e);
				return;
			}
			
		} catch (IOException e) {
			log.warn("Could not write HTTP response", e);
			// ignore ...
			try {
				// Closing after a failed write still ends the response; an error here is dropped
				// because nothing more can be sent.
				context.response.getPrintStream().close();
			} catch (IOException e1) { }
		}
		
	}

}
