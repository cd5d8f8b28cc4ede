package stubs;

import com.qp.cipher.QPCipher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Plain stand-in for the game's servers: one client connection with the client's framing
 * (136-byte validation block, then 8-byte QPCipher heads, encrypted by the same natives).
 * A server subclasses it, answers in onPacket and is started by listen.
 */
public abstract class Connection implements Runnable {
	private static final int SIZE_PACK_INFO = 4;
	private static final int SIZE_PACK_HEAD = 8;
	private static final int SIZE_VALIDATE = 136;

	protected final Socket m_Socket;
	private final DataInputStream m_In;
	private final OutputStream m_Out;

	public interface Factory {
		Connection create(Socket socket) throws IOException;
	}

	protected Connection(Socket socket) throws IOException {
		m_Socket = socket;
		m_In = new DataInputStream(socket.getInputStream());
		m_Out = socket.getOutputStream();
	}

	//处理客户端消息 (空包的 body 长度为 0)
	protected abstract void onPacket(int main, int sub, Packet body) throws IOException;

	//在 127.0.0.1:port 接受连接, 每个连接一个线程
	public static void listen(int port, Factory factory) throws IOException {
		// Binds only to the loopback address, so unlike the game's servers it accepts connections
		// from clients on this machine alone.
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("stub-" + port) {
			@Override
			public void run() {
				while (true) {
					try {
						Thread client = new Thread(factory.create(server.accept()));
						client.setDaemon(true);
						client.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public synchronized boolean send(int main, int sub, byte[] body) {
		int size = SIZE_PACK_HEAD + (body == null ? 0 : body.length);
		byte[] pack = new byte[size];
		QPCipher.setPackInfo(pack, size, main, sub);
		if (body != null)
			System.arraycopy(body, 0, pack, SIZE_PACK_HEAD, body.length);
		QPCipher.encryptBuffer(pack, size);
		try {
			m_Out.write(pack);
			m_Out.flush();
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	public boolean send(int main, int sub, Packet body) {
		return send(main, sub, body == null ? null : body.toBytes());
	}

	public void close() {
		try {
			m_Socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			//连接校验
			byte[] validate = new byte[SIZE_VALIDATE];
			m_In.readFully(validate);
			if (!Arrays.equals(validate, QPCipher.tcpValidate(new byte[SIZE_VALIDATE], 0)))
				return;
			while (true) {
				byte[] info = new byte[SIZE_PACK_INFO];
				m_In.readFully(info);
				int size = QPCipher.getPackSize(info, 0);
				if (size < SIZE_PACK_HEAD)
					return;
				byte[] pack = Arrays.copyOf(info, size);
				m_In.readFully(pack, SIZE_PACK_INFO, size - SIZE_PACK_INFO);
				if ((pack[0] & QPCipher.getciphermode()) != 0)
					QPCipher.decryptBuffer(pack, 0, size);
				onPacket(QPCipher.getMainCommand(pack, 0), QPCipher.getSubConmmand(pack, 0),
						new Packet(Arrays.copyOfRange(pack, SIZE_PACK_HEAD, size)));
			}
		} catch (IOException e) {
			//客户端断开
		} finally {
			close();
		}
	}
}
