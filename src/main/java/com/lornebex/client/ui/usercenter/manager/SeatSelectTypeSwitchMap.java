package com.lornebex.client.ui.usercenter.manager;

/**
 * Maps each PickerType ordinal to 1, 2 or 3. A constant not listed below maps to 0.
 */
class SeatSelectTypeSwitchMap {
	static final int[] $SwitchMap$com$lornebex$client$ui$usercenter$manager$SelectType
			= new int[PickerType.values().length];

	static {
		// Each entry is set in its own try so one missing constant does not stop the others.
		try {
			$SwitchMap$com$lornebex$client$ui$usercenter$manager$SelectType[PickerType.DATE
					.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
			// keep going
		}
		try {
			$SwitchMap$com$lornebex$client$ui$usercenter$manager$SelectType[PickerType.TIME
					.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
			// keep going
		}
		try {
			$SwitchMap$com$lornebex$client$ui$usercenter$manager$SelectType[PickerType.MENBER
					.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
			// keep going
		}
	}
}
