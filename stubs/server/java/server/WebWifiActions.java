// The backend's working replacement (tests and the start command): web pages, sharing, and the shop router's portal (a device, plain stand-in).
package server;

public class WebWifiActions {
	public static void register(Backend b) {
	}
}
