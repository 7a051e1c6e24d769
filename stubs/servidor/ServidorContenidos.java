/*
 * Stand-in for the servers behind the app's URLs, which can't be had here: one small HTTP server on
 * this machine. It serves the files of a data folder at their paths (XML with the charset of its
 * declaration), keeps and pages the comments of each news item, shortens URLs as Bitly's v3 API
 * does, and answers a plain part of Twitter's OAuth 1.0a and REST API, accepting any signature.
 *
 * java -cp target/classes servidor.ServidorContenidos PORT DATA_FOLDER
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorContenidos {

	private static final Pattern XML_ENCODING = Pattern.compile("<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']");
	private static final Pattern OAUTH_PARAM = Pattern.compile("(oauth_[a-z_]+)=\"([^\"]*)\"");
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String TEXTO = "text/plain; charset=UTF-8";
	private static final int MAX_TWEET = 140;

	/** Requests are served one at a time, on the server's own thread. */
	private final HttpServer server;
	private final File datos;
	private final String base;
	/** Comments by news URL, each one {author, date, text}. */
	private final Map<String, List<String[]>> comentarios = new HashMap<String, List<String[]>>();
	private final List<String> urlsLargas = new ArrayList<String>();
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final List<String> tweets = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		ServidorContenidos servidor = iniciar(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Servidor de contenidos en " + servidor.base + ", datos en " + args[1]);
	}

	/**
	 * Starts the server on the port of localhost, with the files and the seed comments of the
	 * folder (comentarios.txt: news URL, author, date and text, tab-separated).
	 */
	public static ServidorContenidos iniciar(int puerto, File datos) throws IOException {
		return new ServidorContenidos(puerto, datos);
	}

	private ServidorContenidos(int puerto, File datos) throws IOException {
		this.datos = datos;
		this.base = "http://localhost:" + puerto;
		File semilla = new File(datos, "comentarios.txt");
		if (semilla.isFile()) {
			for (String linea : Files.readAllLines(semilla.toPath(), StandardCharsets.UTF_8)) {
				String[] campos = linea.split("\t");
				if (campos.length == 4) {
					comentariosDe(campos[0]).add(new String[] { campos[1], campos[2], campos[3] });
				}
			}
		}

		server = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		server.createContext("/", manejador(this::archivo));
		server.createContext("/comentarios", manejador(this::comentarios));
		server.createContext("/bitly/v3/shorten", manejador(this::acortar));
		server.createContext("/s/", manejador(this::redirigir));
		server.createContext("/twitter/", manejador(this::twitter));
		server.start();
	}

	public void detener() {
		server.stop(0);
	}

	/** The statuses received, in order. */
	public List<String> getTweets() {
		return tweets;
	}

	private interface Accion {
		void atender(HttpExchange ex) throws IOException;
	}

	private static HttpHandler manejador(Accion accion) {
		return ex -> {
			try {
				accion.atender(ex);
			} finally {
				ex.close();
			}
		};
	}

	private void archivo(HttpExchange ex) throws IOException {
		File file = new File(datos, ex.getRequestURI().getPath());
		if (!file.isFile()) {
			responder(ex, 404, TEXTO, "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}

		byte[] contenido = Files.readAllBytes(file.toPath());
		String nombre = file.getName();
		String tipo = "application/octet-stream";
		if (nombre.endsWith(".xml")) {
			Matcher m = XML_ENCODING.matcher(new String(contenido, 0, Math.min(200, contenido.length),
					StandardCharsets.ISO_8859_1));
			tipo = "text/xml; charset=" + (m.find() ? m.group(1) : "UTF-8");
		} else if (nombre.endsWith(".json")) {
			tipo = JSON;
		} else if (nombre.endsWith(".png")) {
			tipo = "image/png";
		}
		responder(ex, 200, tipo, contenido);
	}

	private List<String[]> comentariosDe(String urlNoticia) {
		List<String[]> lista = comentarios.get(urlNoticia);
		if (lista == null) {
			lista = new ArrayList<String[]>();
			comentarios.put(urlNoticia, lista);
		}
		return lista;
	}

	/**
	 * GET /comentarios?url=..&num=..&page=.. lists a page; GET /comentarios/enviar?comment=..&name=..
	 * &url_from=.. keeps a comment and answers its status as JSON.
	 */
	private void comentarios(HttpExchange ex) throws IOException {
		Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());

		if (ex.getRequestURI().getPath().endsWith("/enviar")) {
			String estado = "ERROR";
			if (!vacio(q.get("name")) && !vacio(q.get("comment")) && !vacio(q.get("url_from"))) {
				String fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
				comentariosDe(q.get("url_from")).add(new String[] { q.get("name"), fecha, q.get("comment") });
				estado = "OK";
			}
			responder(ex, 200, JSON, ("{\"status\":\"" + estado + "\"}").getBytes(StandardCharsets.UTF_8));
			return;
		}

		List<String[]> lista = comentariosDe(String.valueOf(q.get("url")));
		int num = entero(q.get("num"), 50);
		int page = entero(q.get("page"), 0);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
		xml.append("<comentarios total=\"").append(lista.size()).append("\">\n");
		for (int i = page * num; i < Math.min((page + 1) * num, lista.size()); i++) {
			String[] c = lista.get(i);
			xml.append("<comentario autor=\"").append(escapar(c[0])).append("\" fecha=\"").append(escapar(c[1]))
					.append("\">").append(escapar(c[2])).append("</comentario>\n");
		}
		xml.append("</comentarios>\n");
		responder(ex, 200, "text/xml; charset=ISO-8859-1", xml.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Bitly v3: GET /bitly/v3/shorten?login=..&apiKey=..&longUrl=..&format=json. */
	private void acortar(HttpExchange ex) throws IOException {
		// The login and apiKey parameters are ignored here, while Bitly's v3 API answers with an
		// error status for a missing or invalid login or key.
		String larga = parametros(ex.getRequestURI().getRawQuery()).get("longUrl");
		String json;
		if (vacio(larga)) {
			json = "{\"status_code\":500,\"status_txt\":\"MISSING_ARG_URI\",\"data\":[]}";
		} else {
			if (!urlsLargas.contains(larga)) {
				urlsLargas.add(larga);
			}
			// The short code is the long URL's position in the list, written in base 36, so a
			// repeated long URL gets the same code; Bitly's codes are its own and aren't a running
			// count.
			int codigo = urlsLargas.indexOf(larga);
			json = "{\"status_code\":200,\"status_txt\":\"OK\",\"data\":{\"url\":\"" + base + "/s/"
					+ Integer.toString(codigo, 36) + "\",\"long_url\":\"" + larga.replace("\"", "\\\"") + "\"}}";
		}
		responder(ex, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /s/CODE: the short URL, a redirect to its long URL. */
	private void redirigir(HttpExchange ex) throws IOException {
		int codigo = entero(ex.getRequestURI().getPath().substring(3), 36, -1);
		if (codigo < 0 || codigo >= urlsLargas.size()) {
			responder(ex, 404, TEXTO, "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Location", urlsLargas.get(codigo));
		responder(ex, 301, TEXTO, new byte[0]);
	}

	/**
	 * Twitter: /twitter/oauth/request_token, /oauth/authorize (approves at once, redirecting to the
	 * callback with a verifier), /oauth/access_token, /1.1/account/verify_credentials.json and
	 * /1.1/statuses/update.json, which prints each status it receives.
	 */
	private void twitter(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath().substring("/twitter".length());
		// the OAuth parameters come in the Authorization header or in the form body
		String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> campos = parametros(cuerpo);
		String autorizacion = ex.getRequestHeaders().getFirst("Authorization");
		for (Matcher m = OAUTH_PARAM.matcher(String.valueOf(autorizacion)); m.find();) {
			campos.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}

		if (ruta.equals("/oauth/request_token")) {
			String token = "rt" + System.nanoTime();
			callbacks.put(token, campos.get("oauth_callback"));
			responder(ex, 200, TEXTO, ("oauth_token=" + token + "&oauth_token_secret=s" + token
					+ "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8));
		} else if (ruta.equals("/oauth/authorize")) {
			String token = parametros(ex.getRequestURI().getRawQuery()).get("oauth_token");
			String callback = callbacks.get(token);
			if (callback == null) {
				responder(ex, 404, TEXTO, "Unknown request token".getBytes(StandardCharsets.UTF_8));
				return;
			}
			ex.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=v" + token);
			responder(ex, 302, TEXTO, new byte[0]);
		} else if (ruta.equals("/oauth/access_token") && !vacio(campos.get("oauth_verifier"))) {
			responder(ex, 200, TEXTO, ("oauth_token=at" + System.nanoTime() + "&oauth_token_secret=ats"
					+ "&user_id=1&screen_name=lector_deportes").getBytes(StandardCharsets.UTF_8));
		} else if (ruta.equals("/1.1/account/verify_credentials.json")) {
			// The same user comes back for any credentials, while Twitter answers 401 when they
			// don't authenticate.
			responder(ex, 200, JSON, usuario().getBytes(StandardCharsets.UTF_8));
		} else if (ruta.equals("/1.1/statuses/update.json")) {
			String estado = String.valueOf(campos.get("status"));
			// The length is counted in UTF-16 units against 140, while Twitter weighs characters
			// its own way and allows up to 280.
			if (estado.length() > MAX_TWEET) {
				responder(ex, 403, JSON, "{\"errors\":[{\"code\":186,\"message\":\"Status is over 140 characters.\"}]}"
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
			// A status equal to an earlier one is kept again, while Twitter refuses a duplicate
			// status with an error.
			tweets.add(estado);
			System.out.println("Tweet recibido: " + estado);
			// Every tweet gets one fixed created_at and an id counting from 1, while Twitter gives
			// the posting time and its own ids.
			String json = "{\"id\":" + tweets.size() + ",\"text\":\"" + estado.replace("\\", "\\\\").replace("\"", "\\\"")
					+ "\",\"created_at\":\"Tue Dec 15 12:00:00 +0000 2026\",\"user\":" + usuario() + "}";
			responder(ex, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
		} else {
			// Any other path also gets this 401, while Twitter answers an endpoint that doesn't
			// exist with 404.
			responder(ex, 401, JSON, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}"
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String usuario() {
		return "{\"id\":1,\"name\":\"Lector Deportes\",\"screen_name\":\"lector_deportes\"}";
	}

	private static void responder(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream out = ex.getResponseBody();
		out.write(cuerpo);
		out.close();
	}

	private static Map<String, String> parametros(String consulta) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		for (String par : (consulta == null) ? new String[0] : consulta.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				result.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		return result;
	}

	private static boolean vacio(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int entero(String s, int porOmision) {
		return entero(s, 10, porOmision);
	}

	private static int entero(String s, int base, int porOmision) {
		try {
			return Integer.parseInt(s, base);
		} catch (NumberFormatException e) {
			return porOmision;
		}
	}

	private static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
