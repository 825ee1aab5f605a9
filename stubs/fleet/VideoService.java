/*
 * Stand-in for the fleet service's video server, which relays a vehicle camera's live H.264 stream
 * and cannot be had here: a small TCP server on a loopback port of its own (the app's VideoChangeURL
 * setting, "host:port"). It reads the app's request (char 16, the terminal number in 20 chars padded
 * with 0, "GB2011CHJV", the camera id as one char and two 0 chars), answers with a few small PNG
 * frames made for the camera with that terminal number and id in fleet-data.json (its colour, a white
 * bar moving down) and closes. A camera it does not know gets a single 0 byte.
 */
package fleet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class VideoService {
	private static final int FRAMES = 3;

	private final FleetService fleet;
	private final ServerSocket server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public VideoService(FleetService fleet) throws IOException {
		this.fleet = fleet;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(this::serve, "video stand-in");
		serving.setDaemon(true);
		serving.start();
	}

	/** 127.0.0.1:port, the form of the VideoChangeURL setting. */
	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	/** Each request read, as "terminal-number camera-id". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket client = server.accept()) {
				answer(client);
			} catch (IOException e) {
				System.out.println("video stand-in: " + e);
			}
		}
	}

	private void answer(Socket client) throws IOException {
		byte[] request = new byte[34];
		new DataInputStream(client.getInputStream()).readFully(request);
		String terminal = new String(request, 1, 20, StandardCharsets.US_ASCII).replace("\0", "");
		int cameraId = request[31];
		requests.add(terminal + " " + cameraId);
		OutputStream out = client.getOutputStream();
		JsonObject camera = camera(terminal, cameraId);
		if (camera == null) {
			out.write(0);
		}
		for (int i = 0; camera != null && i < FRAMES; i++) {
			out.write(Cameras.image(camera, i * camera.get("resHeight").getAsInt() / 4 / FRAMES));
		}
		out.flush();
	}

	private JsonObject camera(String terminal, int cameraId) {
		for (JsonElement v : fleet.data().getAsJsonArray("vehicles")) {
			JsonObject camera = Cameras.camera(v.getAsJsonObject(), cameraId);
			if (camera != null && terminal.equals(FleetService.text(camera, "equipmentNum"))) {
				return camera;
			}
		}
		return null;
	}

	/** A w x h PNG in colour rgb, with a white bar 4 rows high from row bar (none if -1). */
	static byte[] png(int w, int h, int rgb, int bar) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				rows.write(0);
				int c = bar >= 0 && y >= bar && y < bar + 4 ? 0xFFFFFF : rgb;
				for (int x = 0; x < w; x++) {
					rows.write(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(type.getBytes(StandardCharsets.US_ASCII));
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
