package stubs;

/** Starts the plain stand-ins for the game's servers: the plaza, the web server and the rooms. */
public final class Servers {
	private Servers() {
	}

	public static void start() {
		try {
			PlazaServer.start();
			WebServer.start();
			Room.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("stand-in servers could not start", e);
		}
	}
}
