/*
 * Selects which field a wheel picker change writes; the date-time listeners switch on it.
 */
package com.lornebex.client.ui.usercenter.manager;

public enum PickerType {
	DATE,TIME,MENBER;
}
