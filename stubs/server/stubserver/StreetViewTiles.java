package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the street-view image servers (paths /ImageTile_<kind>/<image id>-<type>-...jpg):
 * every picture is a plain placeholder JPEG, one colour per kind of station (B photo sets, C, D, E
 * panoramas). A preview ("-0-0-0.jpg") is 1024 pixels square, the six cube faces in the first two
 * rows of its 4x4 grid as StationParser's preview form implies; a tile is 256 pixels square.
 */
public final class StreetViewTiles implements HttpHandler {

	/** Serves the pictures on 127.0.0.1 at the port (0: any free port); returns the address. */
	static InetSocketAddress start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/ImageTile_", new StreetViewTiles());
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "street-view-tiles");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server.getAddress();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.endsWith(".jpg")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Color colour = path.contains("-B-") ? new Color(0xC8A26B) : path.contains("-D-") ? new Color(0x7FA87A)
				: path.contains("-E-") ? new Color(0x8C7FB8) : new Color(0x6F9CC8);
		boolean preview = path.endsWith("-0-0-0.jpg");
		BufferedImage image = new BufferedImage(preview ? 1024 : 256, preview ? 1024 : 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		exchange.sendResponseHeaders(200, out.size());
		try (OutputStream body = exchange.getResponseBody()) {
			out.writeTo(body);
		}
	}
}
