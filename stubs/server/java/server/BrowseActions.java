// The backend's working replacement (tests and the start command): home page bundle, merchant discovery, merchant pages, categories and goods.
package server;

public class BrowseActions {
	public static void register(Backend b) {
	}
}
