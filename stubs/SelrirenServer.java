// Stand-in for the content server: folder/course/content files. Run: java stubs/SelrirenServer.java [port] [folder]
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.*;
import java.util.regex.*;

public class SelrirenServer {

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8137, new File(args.length > 1 ? args[1] : "stubs/content"));
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/courses/subscribed", exchange -> {
			Matcher day = Pattern.compile("\"lastUpdatedTimeStamp\":\"([^\"]+)").matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			long since = day.find() ? new SimpleDateFormat("yyyy/MM/dd").parse(day.group(1).replace("\\/", "/"), new ParsePosition(0)).getTime() : 0;
			String courses = "";
			for (File course : folder.listFiles(File::isDirectory)) {
				String contents = "";
				for (File file : course.listFiles()) {
					if (file.lastModified() >= since) {
						contents += ",{\"subjectId\":\"%1$s\",\"unitId\":\"%2$s\",\"url\":\"http://%3$s/files/%1$s/%2$s\",\"fileName\":\"%2$s\",\"addedOn\":%4$d}".formatted(
								course.getName(), file.getName(), exchange.getRequestHeaders().getFirst("Host"), file.lastModified());
					}
				}
				courses += ",{\"courseId\":\"%1$s\",\"courseName\":\"%1$s\",\"contents\":[%2$s]}".formatted(course.getName(), contents.replaceFirst(",", ""));
			}
			send(exchange, 200, ("{\"courses\":[" + courses.replaceFirst(",", "") + "]}").getBytes("UTF-8"));
		});
		server.createContext("/files/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(7));
			send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
