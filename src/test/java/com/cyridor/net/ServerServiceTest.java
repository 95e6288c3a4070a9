/*
 * Runs the app's ServerService against an HTTP server on a free local port. It records each
 * request as method, decoded query and body, and checks what reaches ResultCallback and the
 * toasts.
 */
package com.cyridor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.config.ServerConfig;
import com.cyridor.tappxxi.app.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The server service that the started app created, against a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerServiceTest {
	HttpServer server;
	final List<String> requests = new ArrayList<String>();
	final List<Object> results = new ArrayList<Object>();
	/**
	 * The handler reads status and reply at each exchange, so a test sets them before its call.
	 */
	int status = 200;
	String reply;
	JsonTcService service;

	final ResultCallback callback = new ResultCallback() {

		@Override
		public void onSuccess(String method, Object payload, JSONObject data) {
			results.add(payload + " " + data);
		}

		@Override
		public int onFailure(String method, Object payload, int flags) {
			results.add(flags);
			// Handing every flag back as removed is what makes the notifier show its toast.
			return flags;
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is then put into ServerConfig.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestMethod() + " " + URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8") + " " + body);
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		ServerConfig.setServerHost("127.0.0.1:" + server.getAddress().getPort());
		// This service was built before the host was set; it still reaches the local server
		// because getBaseUrl reads the host per request.
		service = ((CyriDorAppBase) RuntimeEnvironment.getApplication()).getServerService();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Results are added only by deliveries posted to the main looper, so each round sleeps and
	 * then idles it, for up to about 10 s. remove(0) then fails the test if nothing came.
	 */
	private Object awaitResult() throws InterruptedException {
		for (int i = 0; i < 1000 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.remove(0);
	}

	@Test
	public void getAndPostReachTheServerAndTheirRepliesTheCallback() throws Exception {
		reply = "{\"driver\":\"Ana\"}";
		service.doGet("findDriver", new JSONObject("{\"ride\":\"a b\"}"), callback, "first");
		assertEquals("first {\"driver\":\"Ana\"}", awaitResult());
		// A GET carries the method, the JSON data and a tcs_ number in the query, with an empty
		// body, hence the trailing space.
		assertTrue(requests.get(0), requests.get(0).matches("GET get=findDriver&data=\\{\"ride\":\"a b\"\\}&tcs_=\\d+ "));

		reply = "{\"booked\":true}";
		// The non-ASCII street checks that the body survives as UTF-8, the encoding the handler
		// decodes with.
		service.doPost("book", new JSONObject("{\"street\":\"Straße\"}"), callback, "second");
		assertEquals("second {\"booked\":true}", awaitResult());
		// A POST keeps only tcs_ in the query and sends method and data as one JSON object in the
		// body.
		assertTrue(requests.get(1), requests.get(1).matches("POST tcs_=\\d+ \\{\"method\":\"book\",\"data\":\\{\"street\":\"Straße\"\\}\\}"));
	}

	@Test
	public void failuresGiveTheirFlagsAndReachTheNotifier() throws Exception {
		status = 500;
		reply = "{}";
		service.doGet("findDriver", new JSONObject(), callback, null);
		// A 500 status must give 32768 even though the reply body is valid JSON.
		assertEquals(32768, awaitResult());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());

		status = 200;
		reply = "no json";
		service.doPost("book", new JSONObject(), callback, null);
		// A 200 reply that is not JSON must give 16384 instead.
		assertEquals(16384, awaitResult());
		assertEquals("malformed reply", ShadowToast.getTextOfLatestToast());

		// With the server stopped the request itself fails, and it must map to the same 32768 as
		// an error status.
		server.stop(0);
		service.doGet("findDriver", new JSONObject(), callback, null);
		assertEquals(32768, awaitResult());
	}
}
