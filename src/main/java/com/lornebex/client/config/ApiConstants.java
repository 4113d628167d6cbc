package com.lornebex.client.config;

/**
 * Fixed texts that RequestManager puts into a reply's M when no server message is at hand.
 */
public interface ApiConstants {
	String REQUEST_FAIL_TEXT = "Request timed out, please try again";
	String NETWORK_UNAVAILABLE_TEXT = "Network unavailable, please check your connection";
	String GET_DATA_FAIL_TEXT = "Could not get data, please try again";
}
