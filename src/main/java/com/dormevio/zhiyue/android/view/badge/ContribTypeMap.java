/*
 * Translates one set of integer type codes into another through a table that the constructor's
 * mode picks. Modes 0, 1 and 2 each fill the table once. Any other mode leaves it empty, so every
 * lookup then falls back to 46.
 */
package com.dormevio.zhiyue.android.view.badge;

import java.util.HashMap;

public class ContribTypeMap {

	HashMap<Integer, Integer> typeMap;

	public ContribTypeMap(int mode, boolean prayDisabled) {
		typeMap = new HashMap<Integer, Integer>();
		applyMode(mode, prayDisabled);
	}

	/**
	 * Codes missing from the table return 46. For example, in mode 1 code 22 gives 3 and code 8
	 * gives 46.
	 */
	public int getMappedType(int type) {
		return typeMap.get(type) != null ? typeMap.get(type) : 46;
	}

	private void applyMode(int mode, boolean prayDisabled) {
		switch (mode) {
		case 0:
			loadModeZero();
			break;
		case 1:
			loadModeOne();
			break;
		case 2:
			loadModeTwo(prayDisabled);
			break;
		}
	}

	/**
	 * @param prayDisabled
	 */
	private void loadModeTwo(boolean prayDisabled) {
		typeMap.put(20, 3);
		typeMap.put(30, 3);
		typeMap.put(31, 3);
		typeMap.put(32, 3);

		typeMap.put(6, 5);
		typeMap.put(7, 5);
		typeMap.put(4, 5);
		typeMap.put(36, 5);
		typeMap.put(39, 5);
		typeMap.put(41, 5);

		typeMap.put(9, 8);

		typeMap.put(10, 14);
		typeMap.put(11, 14);

		typeMap.put(12, 0);
		
		typeMap.put(17, 15);
		typeMap.put(18, 16);

		typeMap.put(33, 34);

		typeMap.put(38, 12);
		typeMap.put(40, 12);
	}

	private void loadModeOne() {
		typeMap.put(22, 3);
		typeMap.put(24, 3);
		typeMap.put(21, 3);
		typeMap.put(23, 3);
		typeMap.put(28, 3);
		typeMap.put(27, 3);
		typeMap.put(29, 3);
		typeMap.put(26, 3);
		typeMap.put(25, 3);
		
		typeMap.put(6, 5);
		typeMap.put(7, 5);
		typeMap.put(4, 5);
		
		typeMap.put(9, 8);
		
		typeMap.put(33, 34);
	}

	/**
	 * Holds every entry of mode 1's table and also maps 3, 5, 8, 10, 11 and 12 to 0.
	 */
	private void loadModeZero() {
		typeMap.put(22, 3);
		typeMap.put(24, 3);
		typeMap.put(21, 3);
		typeMap.put(23, 3);
		typeMap.put(28, 3);
		typeMap.put(27, 3);
		typeMap.put(29, 3);
		typeMap.put(26, 3);
		typeMap.put(25, 3);
		typeMap.put(3, 0);

		typeMap.put(6, 5);
		typeMap.put(7, 5);
		typeMap.put(4, 5);
		typeMap.put(5, 0);
		typeMap.put(12, 0);
		typeMap.put(11, 0);

		typeMap.put(9, 8);
		typeMap.put(8, 0);
		typeMap.put(10, 0);

		typeMap.put(33, 34);
	}
}
