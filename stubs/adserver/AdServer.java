// Stand-in for the ad server at ads.example (an ad service, not rebuilt): answers the app's
// config and promotion requests from apps.properties beside this file, and serves the images there.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
	public static final String DIR = "stubs/adserver/";

	public final Properties apps = new Properties();
	public volatile String lastRequest;
	private HttpServer server;

	public AdServer() throws IOException {
		try (FileReader reader = new FileReader(DIR + "apps.properties")) {
			apps.load(reader);
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		lastRequest = exchange.getRequestURI().toString();
		System.out.println("AdServer: GET " + lastRequest);
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String id = query == null ? "" : query.replaceAll("^(.*&)?i=([^&]*).*$", "$2");
		byte[] body;
		try {
			if(path.equals("/ad/get-app-sspad.php")){
				body = sspad(id).toString().getBytes("UTF-8");
			}
			else if(path.equals("/ad/get-ad.php")){
				body = promotion(id).toString().getBytes("UTF-8");
			}
			else{
				body = Files.readAllBytes(Path.of(DIR, Path.of(path).getFileName().toString()));
			}
			exchange.sendResponseHeaders(200, body.length);
		} catch (IOException | JSONException e) {
			body = new byte[0];
			exchange.sendResponseHeaders(404, -1);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject sspad(String id) throws JSONException {
		if(apps.getProperty(id + ".adtype") == null){
			return new JSONObject().put("errorCode", 1);
		}
		JSONObject ad = new JSONObject();
		for(String name : apps.stringPropertyNames()){
			if(name.startsWith(id + ".") && !name.endsWith(".promotion")){
				ad.put(name.substring(id.length() + 1), apps.getProperty(name));
			}
		}
		return new JSONObject().put("errorCode", 0).put("result", new JSONArray().put(ad));
	}

	private JSONObject promotion(String id) throws JSONException {
		String resources = apps.getProperty(id + ".promotion");
		if(resources == null){
			return new JSONObject().put("errorCode", 1);
		}
		return new JSONObject().put("errorCode", 0).put("result", resources);
	}

	public static void main(String[] args) throws IOException {
		new AdServer().start();
		System.out.println("Ad server answering on http://127.0.0.1:80/ad/");
	}
}
