/*
 * Implements the empty IoDataService and only stores the Context passed in.
 */
package com.minotia.deportes.android.common.dataservice;

import android.content.Context;

public final class IoDataServiceImpl implements IoDataService {

	private Context context;

	public IoDataServiceImpl(Context context) {
		this.context = context;
	}
}
