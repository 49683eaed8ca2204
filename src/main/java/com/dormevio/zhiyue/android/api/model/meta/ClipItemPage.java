/*
 * Serializable class whose only member is the ClipType enum.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClipItemPage implements Serializable {

	public enum ClipType {
		SPTOPIC, CORPORATE, GRID
	}
}
