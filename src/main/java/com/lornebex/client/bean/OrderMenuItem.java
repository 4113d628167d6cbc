package com.lornebex.client.bean;

/**
 * One choice of a booking filter menu: the status value it sends and the text it shows. Menu rows
 * carry it as their tag.
 */
public class OrderMenuItem {

	public String status;
	public String text;
}
