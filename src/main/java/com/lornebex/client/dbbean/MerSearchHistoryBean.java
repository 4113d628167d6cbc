package com.lornebex.client.dbbean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A word searched for among the merchants; rows are deleted by their id.
 */
@Table(name = "mer_search_history")
public class MerSearchHistoryBean {

	@Id
	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
