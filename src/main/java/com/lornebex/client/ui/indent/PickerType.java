/*
 * Chooses which ReserveActivity text field a wheel change updates.
 */
package com.lornebex.client.ui.indent;

enum PickerType {
	DATE, TIME, MENBER
}
