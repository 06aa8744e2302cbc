package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in do servidor de stream da radio: HTTP em loopback, na porta dada (0: uma livre), que
 * responde cada GET com audio sem fim ate o cliente ir embora, e imprime o User-Agent.
 */
public class ServidorStream {
	private final ExecutorService threads = Executors.newCachedThreadPool();
	private final HttpServer server;
	public volatile String userAgent;

	public ServidorStream(int porta) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/", troca -> {
			userAgent = troca.getRequestHeaders().getFirst("User-Agent");
			System.out.println("GET " + troca.getRequestURI() + " User-Agent: " + userAgent);
			troca.getResponseHeaders().set("Content-Type", "audio/mpeg");
			troca.sendResponseHeaders(200, 0);
			byte[] bloco = new byte[1024];
			try (OutputStream out = troca.getResponseBody()) {
				while (true) {
					out.write(bloco);
					out.flush();
					Thread.sleep(50);
				}
			} catch (IOException | InterruptedException e) {
				// cliente foi embora ou o servidor parou
			}
		});
		server.setExecutor(threads);
		server.start();
	}

	public int porta() {
		return server.getAddress().getPort();
	}

	public void para() {
		server.stop(0);
		threads.shutdownNow();
	}
}
