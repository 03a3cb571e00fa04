/*
 * Stub of the converter server and of its FTP server (stubs/), serving this machine only.
 *
 * FTP (Apache FtpServer): the account and port of the app's settings, with a writable home folder.
 * HTTP (the JDK's server): POST /services/Converter2 reads the uploaded "fileName" from the FTP
 * home and answers its slides' text as HTML (.ppt and .pptx through Apache POI, .odp and .otp from
 * the file's content.xml), titled with "fileNameOrig"; a missing or unreadable file, or an output
 * format other than .html, is answered as text/json {"erros":[{"erro":"..."}]}. Any other GET
 * serves the file of that name from the public folder (the daily notice JSON).
 *
 * Run alone: java converterstub.StubServer [ftpHome] [publicFolder]
 */
package converterstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {

	/** Where the app's settings (res/values/settings.xml) point. */
	public static final String HOST = "localhost";
	public static final int FTP_PORT = 2121;
	public static final int HTTP_PORT = 8089;
	public static final String USER = "converter";
	public static final String PASSWORD = "converter";

	private static final String DRAW_NS = "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0";
	private static final String TEXT_NS = "urn:oasis:names:tc:opendocument:xmlns:text:1.0";

	private final File ftpHome;
	private final File publicFolder;
	private FtpServer ftpServer;
	private HttpServer httpServer;

	public StubServer(File ftpHome, File publicFolder) {
		this.ftpHome = ftpHome;
		this.publicFolder = publicFolder;
	}

	public static void main(String[] args) throws Exception {
		File ftpHome = new File(args.length > 0 ? args[0] : "target/stub/ftp");
		File publicFolder = new File(args.length > 1 ? args[1] : "target/stub/public");
		new StubServer(ftpHome, publicFolder).start(FTP_PORT, HTTP_PORT);
		System.out.println("FTP on " + HOST + ":" + FTP_PORT + " (" + USER + "), home " + ftpHome.getAbsolutePath());
		System.out.println("HTTP on " + HOST + ":" + HTTP_PORT + ", files of " + publicFolder.getAbsolutePath());
	}

	public void start(int ftpPort, int httpPort) throws Exception {
		ftpHome.mkdirs();
		publicFolder.mkdirs();

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress(HOST);
		listenerFactory.setPort(ftpPort);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(ftpHome.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		ftpServer = serverFactory.createServer();
		ftpServer.start();

		httpServer = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
		httpServer.createContext("/services/Converter2", this::convert);
		httpServer.createContext("/", this::serve);
		httpServer.start();
	}

	public void stop() {
		httpServer.stop(0);
		ftpServer.stop();
	}

	private void convert(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (!".html".equals(form.get("outputFormat"))) {
			sendError(exchange, "Output format not supported: " + form.get("outputFormat"));
			return;
		}
		String fileName = form.get("fileName");
		List<List<String>> slides;
		try {
			slides = readSlides(new File(ftpHome, new File(fileName).getName()));
		} catch (Exception e) {
			sendError(exchange, "The file " + fileName + " could not be read.");
			return;
		}

		String title = escape(form.getOrDefault("fileNameOrig", fileName));
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(title).append("</title></head>\n<body>\n<h1>").append(title).append("</h1>\n");
		for (int i = 0; i < slides.size(); i++) {
			html.append("<div class=\"slide\">\n<h2>Slide ").append(i + 1).append("</h2>\n");
			for (String paragraph : slides.get(i)) {
				html.append("<p>").append(escape(paragraph)).append("</p>\n");
			}
			html.append("</div>\n");
		}
		send(exchange, "text/html", html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The paragraphs of each slide, in order. */
	private static List<List<String>> readSlides(File file) throws Exception {
		String name = file.getName().toLowerCase();
		if (name.endsWith(".odp") || name.endsWith(".otp")) {
			return readOpenDocumentSlides(file);
		}
		List<List<String>> slides = new ArrayList<>();
		try (SlideShow<?, ?> show = SlideShowFactory.create(file, null, true)) {
			for (Slide<?, ?> slide : show.getSlides()) {
				List<String> paragraphs = new ArrayList<>();
				for (Shape<?, ?> shape : slide.getShapes()) {
					if (shape instanceof TextShape) {
						for (String line : ((TextShape<?, ?>) shape).getText().split("[\\r\\n\\u000b]+")) {
							if (!line.isBlank()) {
								paragraphs.add(line);
							}
						}
					}
				}
				slides.add(paragraphs);
			}
		}
		return slides;
	}

	private static List<List<String>> readOpenDocumentSlides(File file) throws Exception {
		List<List<String>> slides = new ArrayList<>();
		try (ZipFile zip = new ZipFile(file)) {
			ZipEntry content = zip.getEntry("content.xml");
			if (content == null) {
				throw new IOException("no content.xml in " + file);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(zip.getInputStream(content));
			NodeList pages = doc.getElementsByTagNameNS(DRAW_NS, "page");
			for (int i = 0; i < pages.getLength(); i++) {
				List<String> paragraphs = new ArrayList<>();
				NodeList ps = ((Element) pages.item(i)).getElementsByTagNameNS(TEXT_NS, "p");
				for (int j = 0; j < ps.getLength(); j++) {
					if (!ps.item(j).getTextContent().isBlank()) {
						paragraphs.add(ps.item(j).getTextContent());
					}
				}
				slides.add(paragraphs);
			}
		}
		return slides;
	}

	private void serve(HttpExchange exchange) throws IOException {
		File file = new File(publicFolder, new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, file.getName().endsWith(".json") ? "application/json" : "application/octet-stream",
				Files.readAllBytes(file.toPath()));
	}

	private static void sendError(HttpExchange exchange, String message) throws IOException {
		Map<String, List<Map<String, String>>> answer = Collections.singletonMap("erros",
				Collections.singletonList(Collections.singletonMap("erro", message)));
		send(exchange, "text/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
