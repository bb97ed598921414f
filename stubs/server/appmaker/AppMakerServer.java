// Stand-in for the app maker's server (app-maker.example), for the tests and the launcher only.
// It serves the files of stubs/server/files by their URL path, and records each POST to
// /dev/view.php by its appname form field. The build points http.proxyHost and http.proxyPort
// at it, so the app's own URLs reach it unchanged.
package appmaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMakerServer
{
	private static final Path FILES = Paths.get("stubs/server/files");
	private static AppMakerServer running;
	private final Map<String, Integer> views = new ConcurrentHashMap<>();

	// Starts the server on the port that http.proxyPort names, once; later calls return it.
	public static synchronized AppMakerServer start() throws IOException
	{
		if (running == null)
		{
			AppMakerServer stub = new AppMakerServer();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
			server.createContext("/", stub::handle);
			server.start();
			running = stub;
		}
		return running;
	}

	public int views(String appname)
	{
		return views.getOrDefault(appname, 0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod()) && "/dev/view.php".equals(path))
		{
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : form.split("&"))
			{
				String[] pair = field.split("=", 2);
				if (pair.length == 2 && "appname".equals(URLDecoder.decode(pair[0], StandardCharsets.UTF_8)))
				{
					String appname = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
					System.out.println("view.php: " + appname + ", " + views.merge(appname, 1, Integer::sum) + " view(s)");
				}
			}
			body = "ok".getBytes(StandardCharsets.UTF_8);
		}
		else
		{
			Path file = FILES.resolve(path.substring(1));
			if (Files.isRegularFile(file))
			{
				body = Files.readAllBytes(file);
			}
			else
			{
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
