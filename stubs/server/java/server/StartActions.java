// The backend's working replacement (tests and the start command): what the start-up and the main tabs ask for.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * welcome_banner: the splash image for where the phone is (welcome_banners: wb_img, and the area
 * it serves: wb_lat, wb_lot, wb_radius in metres; a row with radius 0 serves everywhere else).
 */
public class StartActions {
	public static void register(Backend b) {
		b.api().on("welcome_banner", false, StartActions::welcomeBanner);
	}

	/** The banner of the nearest area that holds lat/lot, else the one for everywhere; "" if none. */
	static Object welcomeBanner(Req req) {
		JsonObject best = null, everywhere = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonObject row : req.store.table("welcome_banners")) {
			double radius = Store.d(row, "wb_radius");
			double distance = req.distance(row, "wb_lat", "wb_lot");
			if (radius <= 0) {
				everywhere = row;
			} else if (distance >= 0 && distance <= radius && distance < bestDistance) {
				best = row;
				bestDistance = distance;
			}
		}
		JsonObject banner = best != null ? best : everywhere;
		return new JsonPrimitive(banner == null ? "" : Store.s(banner, "wb_img"));
	}
}
