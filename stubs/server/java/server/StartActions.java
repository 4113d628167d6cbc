// The backend's working replacement (tests and the start command): what the start-up and the main tabs ask for.
package server;

public class StartActions {
	public static void register(Backend b) {
	}
}
