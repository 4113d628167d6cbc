/*
 * Gson type token describing ArrayList<Float>, keeping a fragment reference it never reads.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListTypeToken extends TypeToken<ArrayList<Float>>{
	final PayIndentBillFragment fragment;

    FloatListTypeToken(PayIndentBillFragment frag) {
        fragment = frag;
    }

}
