// The backend's working replacement (tests and the start command): the user centre: take-out order history, assessments, referrals.
package server;

public class UserCenterActions {
	public static void register(Backend b) {
	}
}
