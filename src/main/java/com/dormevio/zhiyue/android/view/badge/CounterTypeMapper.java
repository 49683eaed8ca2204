/*
 * Two stateless static translations of integer codes, each a fixed switch table.
 */
package com.dormevio.zhiyue.android.view.badge;

public class CounterTypeMapper {

	/**
	 * Several inputs share one result; 0, 2, 21 and 41 all give 12. Codes not listed give 46.
	 */
	public static int getType(int type) {
		switch (type) {
		case 0:
		case 2:
			return 12;
		case 4:
			return 8;
		case 6:
			return 5;
		case 11:
			return 11;
		case 12:
			return 13;
		case 14:
			return 3;
		case 21:
		case 23:
		case 25:
		case 37:
		case 38:
		case 39:
		case 41:
			return 12;
		default:
			return 46;
		}
	}

	public static int mapCode(int code) {
		// Starting at 21 makes every code not listed, and 201 itself, return 21.
		int type = 21;
		switch (code) {
		case 201:
			type = 21;
			break;
		case 202:
			type = 23;
			break;
		case 203:
			type = 24;
			break;
		case 204:
			type = 22;
			break;
		case 101:
			type = 25;
			break;
		case 105:
			type = 29;
			break;
		case 104:
			type = 28;
			break;
		case 103:
			type = 27;
			break;
		case 102:
			type = 26;
			break;
		case -99:
			type = 20;
			break;
		}
		return type;
	}

}
