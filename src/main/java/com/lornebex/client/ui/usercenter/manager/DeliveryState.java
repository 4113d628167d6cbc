package com.lornebex.client.ui.usercenter.manager;

/**
 * Four states: data loading, data error, open and not open.
 */
enum DeliveryState {

    GET_DATA,
    GET_DATA_ERROR,
    OPEN,
    NO_OPEN
}
