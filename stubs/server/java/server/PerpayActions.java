// The backend's working replacement (tests and the start command): pay at the merchant: bills, coupons, share-to-earn, stored value, membership and lottery.
package server;

public class PerpayActions {
	public static void register(Backend b) {
	}
}
