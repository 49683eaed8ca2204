/*
 * Wraps a list of PortalRegion entries; the list is null until set, so readers check it before
 * use.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.List;

public class PortalRegions implements Serializable {

	private List<PortalRegion> regions;

	public List<PortalRegion> getRegions() {
		return regions;
	}

	public void setRegions(List<PortalRegion> regions) {
		this.regions = regions;
	}
}
