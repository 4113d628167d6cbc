// The backend's working replacement (tests and the start command): the merchant centre: shops, incoming payments, products, staff, money and take-out management.
package server;

public class MerchantActions {
	public static void register(Backend b) {
	}
}
