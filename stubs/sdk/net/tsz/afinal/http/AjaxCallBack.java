// Stand-in for afinal's AjaxCallBack (net.tsz.afinal): what FinalHttp reports, always on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Bytes of the request body sent so far, of count. */
	public void onLoading(long count, long current) {
	}

	/** The reply body (a String) for a status below 300. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no reply came; strMsg the reply body or the error text. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
