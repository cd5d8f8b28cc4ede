package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the game's web server (127.0.0.1:80, the plaza host): custom faces,
 * the notice, the score ranking, feedback (POST p1/p2) and the update download.
 * Ranking/feedback URL: http://www.game-plaza.example/WS/MobileInterface.ashx? (GET ...&action=, POST).
 */
public class WebServer {
	public static final int PORT = 80;
	public static final String NOTICE = "欢迎来玩掼蛋！祝您游戏愉快。";
	//反馈: {帐号, 内容}
	public static final List<String[]> FEEDBACK = new ArrayList<String[]>();
	static final byte[] APK = new byte[4096];

	private static HttpServer s_Server;

	public static synchronized void start() throws IOException {
		if (s_Server != null)
			return;
		s_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		s_Server.createContext("/CustomFace.aspx", ex -> {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] face = null;
			synchronized (User.USERS) {
				User u = User.get(number(q.get("UserID")));
				if (u != null && u.lCustomID == number(q.get("CustomID")))
					face = u.customFace;
			}
			reply(ex, face, "application/octet-stream");
		});
		s_Server.createContext("/WS/MobileInterface.ashx", ex -> {
			String text = null;
			try {
				if (ex.getRequestMethod().equals("POST"))
					text = feedback(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				else
					text = action(query(ex.getRequestURI().getRawQuery()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reply(ex, text == null ? null : text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		});
		s_Server.createContext("/download/", ex -> {
			String path = ex.getRequestURI().getPath();
			ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + path.substring(path.lastIndexOf('/') + 1));
			reply(ex, APK, "application/vnd.android.package-archive");
		});
		s_Server.start();
	}

	private static String action(Map<String, String> q) throws JSONException {
		if ("getmobilenotice".equals(q.get("action")))
			return new JSONObject().put("Content", NOTICE).toString();
		if (!"getscorerank".equals(q.get("action")))
			return null;
		//首项为自己 (含名次), 其后为排行
		JSONArray array = new JSONArray();
		synchronized (User.USERS) {
			List<User> list = new ArrayList<User>(User.USERS.values());
			list.sort((a, b) -> Long.compare(b.lScore, a.lScore));
			User me = User.get(number(q.get("UserID")));
			array.put(item(me).put("Rank", list.indexOf(me) + 1));
			int size = (int) Math.max(1, number(q.get("pagesize")));
			int from = (int) Math.max(0, number(q.get("pageindex")) - 1) * size;
			for (int i = from; i < Math.min(from + size, list.size()); i++)
				array.put(item(list.get(i)));
		}
		return array.toString();
	}

	private static JSONObject item(User u) throws JSONException {
		return new JSONObject().put("NickName", u == null ? "" : u.szNickName).put("Score", u == null ? "0" : "" + u.lScore);
	}

	private static String feedback(Map<String, String> q) {
		synchronized (FEEDBACK) {
			FEEDBACK.add(new String[] { q.get("p1"), q.get("p2") });
		}
		return "0";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	//body null = 404
	private static void reply(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			ex.getResponseBody().write(body);
		ex.close();
	}
}
