// The backend's working replacement (tests and the start command): table reservations and seat maps, for customers and merchants.
package server;

public class IndentActions {
	public static void register(Backend b) {
	}
}
