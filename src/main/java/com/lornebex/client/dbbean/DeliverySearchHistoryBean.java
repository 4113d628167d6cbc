package com.lornebex.client.dbbean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A word searched for on the delivery search screen. Rows are read newest first by _id.
 */
@Table(name = "delivery_search_history")
public class DeliverySearchHistoryBean {

	@Id(column = "_id")
	private int id;

	private String name;

	public DeliverySearchHistoryBean() {
	}

	public DeliverySearchHistoryBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
