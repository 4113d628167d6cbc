package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @ClassName: InvoiceBean
 * @Description: 发票信息
 * 
 */
@Table(name = "invoice")
public class InvoiceBean implements Serializable{

	private static final long serialVersionUID = 1L;

	@Id
	private int id;
	
	/**
	 * The field is stored as a long and reads 0 when never set.
	 */
	private long time;
	
	//发票信息
	private String invoice;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the invoice
	 */
	public String getInvoice() {
		// Returns "" when no invoice text is stored.
		return invoice==null?"":invoice;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}
	
	
	
}
