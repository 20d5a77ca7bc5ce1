package com.syvador.mercato;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.syvador.android.Preferences;
import com.syvador.android.Statistics;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tests' own dev.example (stubs/hosts points it at 127.0.0.1): answers each path with the text
 * that a test set for it, or 404, and records every request.
 */
class FeedServer
{
	static final Map<String, String> answers = new ConcurrentHashMap<>();
	static final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * The status for paths that have an answer; a path with no answer is always 404, whatever this
	 * holds.
	 */
	static volatile int status = 200;
	private static HttpServer server;

	static void start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			// Recorded with its query, so tests can tell "?app=4&first" from "?app=4".
			requests.add(exchange.getRequestURI().toString());
			// Looked up by path only, without the query, so a request for
			// "/statistics/count.php?app=4" finds no answer and gets 404 while still being
			// recorded.
			String answer = answers.get(exchange.getRequestURI().getPath());
			byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
			// A length of -1 tells HttpServer there is no body; an empty answer therefore sends
			// the status with no body rather than a chunked one.
			exchange.sendResponseHeaders(answer == null ? 404 : status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
	}

	static void stop()
	{
		server.stop(0);
	}

	/** A new install: no answers, no requests, no preferences, and a process that hasn't counted. */
	static void reset() throws ReflectiveOperationException
	{
		answers.clear();
		requests.clear();
		status = 200;
		setStatic(Preferences.class, "settings", null);
		newProcess();
	}

	static void newProcess() throws ReflectiveOperationException
	{
		setStatic(Statistics.class, "ignore", false);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Idles the paused main looper, where the downloads answer, until done holds (10 s at most). */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		// At most 500 rounds of 20 ms, which is the 10 s limit; a condition that already holds
		// returns at once without idling.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a condition met on the last idle still passes.
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
