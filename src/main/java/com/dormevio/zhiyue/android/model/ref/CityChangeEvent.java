/*
 * Carries a selected city with its list position and a numeric source; the constructor always
 * replaces the -1 position default.
 */
package com.dormevio.zhiyue.android.model.ref;

import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;

public class CityChangeEvent {
	public int source;
	public CityMetaBeanDataItem city;
	public int position = -1;

	public CityChangeEvent(int position, CityMetaBeanDataItem city, int source) {
		this.position = position;
		this.city = city;
		this.source = source;
	}

}
