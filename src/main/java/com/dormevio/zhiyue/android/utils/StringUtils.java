/*
 * Static helpers for the app's text handling: HTML escaping, null-tolerant comparison and blank
 * checks, checks on phone and bank card numbers, masking and grouping of card and phone digits,
 * price and count formatting with DecimalFormat or NumberFormat, a distance label, and attaching a
 * text listener to an EditText. The only state the methods keep is the fixed escape table. Many of
 * them start with isBlank or isNotBlank, so a string of only whitespace is treated like null
 * throughout. Bank card checks run isDigitsOnly, then reverseDigits, then isValidLuhn.
 * maskBankNumber and maskPhoneNumber share maskMiddle.
 */
package com.dormevio.zhiyue.android.utils;

import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 转义特殊的HTML字符
	 */
	private static HashMap<Character, String> htmlEscapeMap = new HashMap<Character, String>(
			6);
	static {
		// Filled once at class load and only read afterwards; escapeHtml replaces each character
		// found here as a key and copies every other character as is.
		htmlEscapeMap.put(new Character('&'), "&amp;");
		htmlEscapeMap.put(new Character('<'), "&lt");
		htmlEscapeMap.put(new Character('>'), "&gt");
	}

	/**
	 * Returns the input unchanged when it is null, empty or has no mapped character; otherwise it
	 * copies the text between escaped characters in slices. Example: "a<b" gives the slice "a",
	 * the mapped entity, then the tail "b".
	 */
	public static String escapeHtml(String st) {
		if (st == null || st.length() <= 0) {
			return st;
		}
		StringBuilder escapedString = null;
		int lasti = 0;
		for (int i = 0; i < st.length(); ++i) {
			char ch = st.charAt(i);
			String ecSequence = htmlEscapeMap.get(new Character(ch));
			if (ecSequence != null) {
				if (escapedString == null) {
					// Created only on the first hit, with 20 spare characters for the longer
					// entity strings.
					escapedString = new StringBuilder(st.length() + 20);
				}
				escapedString.append(st.substring(lasti, i)).append(
						ecSequence);
				// lasti marks where the next unescaped slice starts.
				lasti = i + 1;
			}
		}
		// Any hit sets lasti to at least 1, even a hit at index 0, so a nonzero value shows that a
		// replacement happened.
		if (lasti != 0) {
			// Skipped when the last character was itself escaped, because no tail is left to copy.
			if (lasti < st.length()) {
				escapedString.append(st.substring(lasti));
			}
			return escapedString.toString();
		} else {
			return st;
		}
	}

	/**
	 * Strings of equal length are compared without their last lastLen characters. Two nulls count
	 * as equal; one null or different lengths count as not equal. If the length is not greater
	 * than lastLen, nothing is compared and the result stays true. Example: "abc12" and "abc34"
	 * with lastLen 2 compare "abc" with "abc" and return true.
	 */
	public static boolean isEqualExceptLast(String s1, String s2, int lastLen) {
		boolean equal = true;
		if (s1 != null || s2 != null) {
			if (s1 != null && s2 != null) {
				if (s1.length() != s2.length()) {
					equal = false;
				} else {
					if (s1.length() > lastLen)
						equal = (s1.substring(0, s1.length() - lastLen)
								.equals(s2.substring(0, s1.length() - lastLen)));
				}
			} else {
				equal = false;
			}
		}
		return equal;
	}

	/**
	 * Two nulls are equal, and a null never equals a non-null string.
	 */
	public static boolean equals(String s1, String s2) {
		if (s1 == null && s2 == null) {
			return true;
		} else if (s1 != null && s2 != null) {
			return s1.equals(s2);
		} else {
			return false;
		}
	}

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, because String.trim strips characters up to
		// U+0020.
		return (str == null || str.trim().equals(""));
	}

	public static boolean isNotBlank(String str) {
		return (str != null && !str.trim().equals(""));
	}

	/***
	 * 两个都为0，金额为0 返回true；任一为空或无法解析时也返回true，否则返回false
	 */
	public static boolean isBothZero(String price1, String price2) {
		// Starts true so that blank input and parse failures both reach the same true result.
		boolean priceZero = true;
		if (isBlank(price1) || isBlank(price2)) {
			return priceZero;
		}
		try {
			double p1 = Double.valueOf(price1);
			double p2 = Double.valueOf(price2);
			// A value within 0.01 of zero counts as zero, so "0.005" with "0" still gives true;
			// the result turns false only when either value is outside that range.
			if (!(Math.abs(p1 - 0) < 0.01 && Math.abs(p2 - 0) < 0.01)) {
				priceZero = false;
			}
		} catch (Exception e) {
		}
		return priceZero;
	}

	public static String formatDecimal(double value) {
		// Uses the default locale's format, so grouping and the decimal mark follow the device. It
		// shows one or two fraction digits: 3 becomes "3.0" and 1234.567 becomes "1,234.57" under
		// an English locale.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(1);
		return format.format(value);
	}

	public static String truncateAfterSecondDot(String str) {
		// Keeps the text before the second dot, so "1.2.3" becomes "1.2"; with fewer than two dots
		// the string comes back unchanged.
		int firstIndex = str.indexOf(".");
		if (firstIndex != -1) {
			int secondIndex = str.indexOf(".", firstIndex + 1);
			if (secondIndex != -1) {
				str = str.substring(0, secondIndex);
			}
		}
		return str;
	}

	public static boolean isMobileNumber(String mobilePhone) {
		if (isBlank(mobilePhone)) {
			return false;
		}
		boolean isValid = false;
		try {
			// Matches exactly eleven digits starting with 1; matches() needs the whole string to
			// match, so spaces or a leading plus sign fail.
			String expression = "^1\\d{10}$";
			CharSequence inputStr = mobilePhone;

			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	public static boolean isPhoneFormat(String phoneNumber) {
		// Needs at least three characters, and the pattern then allows only digits, hyphens and
		// spaces, so "12-34" passes and "(12)" fails.
		if (isBlank(phoneNumber) || phoneNumber.length() < 3) {
			return false;
		}
		boolean isValid = false;
		try {
			String expression = "^(\\d|-| )+$";
			CharSequence inputStr = phoneNumber;

			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	public static boolean isNotEmpty(String str) {
		return !isBlank(str);
	}

	/**
	 * Accepts only ASCII '0' to '9', unlike Character.isDigit, which also accepts digits of other
	 * scripts; blank input gives false.
	 */
	public static boolean isDigitsOnly(String str) {
		if (isBlank(str)) {
			return false;
		} else {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c < '0' || c > '9') {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * The conjunction is appended after each item when it is not blank, and a blank conjunction
	 * puts nothing between items.
	 */
	public static String join(List<String> list, String conjunction) {
		StringBuilder sb = new StringBuilder();
		for (String item : list) {
			sb.append(item);
			if (isNotBlank(conjunction)) {
				sb.append(conjunction);
			}
		}
		return sb.toString();
	}

	public static String[] split(String str, String delimiter) {
		// Returns null instead of an array for blank input; the delimiter goes to String.split,
		// which reads it as a regular expression, so a literal "." must be escaped.
		if (isBlank(str) || delimiter == null)
			return null;
		return str.split(delimiter);
	}

	/**
	 * Moves the first n characters to the end, where n is the key's first char code mod 5 plus 1,
	 * a value from 1 to 5. Example: key "a" (97) gives n = 3, so "abcdef" becomes "defabc". Blank
	 * input or a string shorter than n gives null, and a string of exactly n characters comes back
	 * unchanged.
	 */
	public static String rotateByKey(String str, String key) {
		String rotatedStr = null;
		if (isBlank(str) || isBlank(key))
			return rotatedStr;
		int n = key.charAt(0) % 5 + 1;
		if (n <= str.length()) {
			rotatedStr = str.substring(n) + str.substring(0, n);
		}
		return rotatedStr;
	}

	/**
	 * When both values parse, returns whether oldTimestamp is larger than newTimestamp; a blank
	 * newTimestamp or a parse failure returns the passed-in flag unchanged.
	 */
	public static boolean isLongGreater(String newTimestamp, String oldTimestamp, boolean useHigherPrecisionTimestamp) {
		if (isBlank(newTimestamp) == false) {
			try {
				long newValue = Long.parseLong(newTimestamp);
				useHigherPrecisionTimestamp = Long.parseLong(oldTimestamp) > newValue;
			} catch (Exception e) {
			}
		} 
		return useHigherPrecisionTimestamp;
	}
    /**
     * 将银行帐号中间部分进行*展示
     */
	public static String maskBankNumber(final String bankNum) {
        // Keeps four characters at each end and hides the rest.
        return maskMiddle(bankNum, 4, 4);
    }

	/**
	 * 将手机号码中间部分进行*展示
	 */
	public static String maskPhoneNumber(final String phoneNumber) {
	    return maskMiddle(phoneNumber, 3, 4);
    }

    /**
     * @param orig
     * @param head : 头保留字符数
     * @param tail : 尾保留字符数
     * @return
     */
    public static String maskMiddle(final String orig,
			int head, int tail) {
        // A null input gives an empty string, not null.
        if (orig == null)
            return "";
		//去空格处理
		String temp = orig.replace(" ","");
        // Spaces were removed first, so head and tail count only non-space characters and the
        // result has no spaces.
        int len = temp.length();
        // 中间需要用*号脱敏的长度
        int middleSize = len - head - tail;
        // Input too short to hide anything gives "", not the original. An 11-digit number with
        // head 3 and tail 4 hides 4 characters, so "12345678901" becomes "123****8901", while 7
        // characters give "".
        if(middleSize <= 0) {
            return "";
        }
        // 生成*号
        String middle = "";
        for(int i = 0; i < middleSize; i++) {
            middle += "*";
        }
        return temp.substring(0, head) + middle + temp.substring(head + middleSize);
    }

	/*
		保留两位小数展示
	 */
	public static String formatFloatPrice(float price) {
		// DecimalFormat rounds half-even by default and always shows two decimals.
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		return df.format(price);//返回的是String类型
	}

	/*保留两位小数*/
	public static String formatTwoDecimals(double price){
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		String temp = df.format(price);
		return temp;
	}

	public static String formatPriceTrimZeros(double price){
		String temp = formatTwoDecimals(price);
		// Drops only ".00", so 12.0 gives "12" while 12.5 stays "12.50".
		return temp.replace(".00","");
	}

	/**
	 *
	 * @param num
	 * @return : num < 10000 时最多保留两位小数；<br>
	 * 			 num >= 10000 时以万为单位，向下取最多两位小数；num <= 0 时返回 0.00
	 */
	public static String formatWanCount(double num){
        // Zero and negative values fall through to "0.00". Below 10000 the default half-even
        // rounding applies with no trailing zeros, so 1234.5 becomes "1234.5". From 10000 up, the
        // value is divided by 10000 and cut down, so 123456 becomes "12.34" plus the unit.
        if(num > 0) {
            if(num < 10000) {
                return new DecimalFormat("##.##").format(num);
            } else if(num >=10000) {
                DecimalFormat df = new DecimalFormat("##.##");
                //设置向下舍入模式
                df.setRoundingMode(RoundingMode.DOWN);
                return df.format(num/10000) + "万";
            }
        }
        return "0.00";
	}

	/**
	 * 获取卡尾号
	 * @param fullNumber
	 * @return
	 */
	public static String lastFourDigits(final String fullNumber) {
        // Blank input gives "", and four or fewer characters come back whole.
        if (isBlank(fullNumber)) {
            return "";
        }
		String trailing = fullNumber;
        int size = fullNumber.length();
        if (size > 4) {
            trailing = fullNumber.substring(size - 4, size);
        }
        return trailing;
    }

	public static String maskCardLastFour(final String fullNumber) {
        if (isBlank(fullNumber)) {
            return "";
        }
		String trailing = fullNumber;
		int size = fullNumber.length();
		if (size > 4) {
			// Always prints three masked groups of four before the last four, whatever the real
			// length is.
			trailing = "**** **** **** " + fullNumber.substring(size - 4, size);
		}
        return trailing;
	}

	public static String formatCardGroups(final String fullNumber) {
        if (isBlank(fullNumber)) {
            return "";
        }
		String newOrig = fullNumber.replace(" ", "");
		int size = newOrig.length();
		// Four characters or fewer come back with spaces removed but not grouped.
		if (size > 4) {
			String out = "";
			// n full groups of four are joined by spaces, and the r leftover characters form a
			// shorter last group. Example: 13 digits give n = 3, r = 1 and "1234 5678 9012 3".
			int n = size / 4;
			int r = size % 4;
			for (int i = 0; i < n; i++) {
				if (i != 0) {
					out += " ";
				}
				out += newOrig.substring(i * 4, i * 4 + 4);
			}
			if (r > 0) {
				out += " ";
				out += newOrig.substring(size - r, size);
			}
			return out;
		} else {
			return newOrig;
		}
	}


    /**
     * 将数字串倒序转为整数数组，供 Luhn 校验使用。
     */
    private static int[] reverseDigits(final String digits) {
        // Index 0 gets the last digit, so "123" becomes [3, 2, 1]; subtracting '0' assumes ASCII
        // digits, which isValidBankCard checks before calling.
        int temp = digits.length();
        int[] out = new int[digits.length()];
        for (final char entry : digits.toCharArray()) {
            out[--temp] = entry - '0';
        }
        return out;
    }

    /**
     * Luhn 校验：长度须为 16 或 19 位；从右到左每隔一位乘 2，
     * 大于等于 10 时取个位与十位之和；所有数字之和能被 10 整除则通过。
     */
    private static boolean isValidLuhn(int[] digitInts) {
        boolean valid = false;
        // Only 16- or 19-digit numbers are summed, and any other length is invalid.
        if (digitInts.length == 16 || digitInts.length == 19) {
            // double alternate digits
            for (int i = 1; i < digitInts.length; i += 2) {
                // Odd indexes are the second, fourth and later digits from the right, since index
                // 0 holds the check digit; 7 doubles to 14, then 1 + 4 = 5. The array is changed
                // in place and comes fresh from reverseDigits.
                digitInts[i] = digitInts[i] << 1; // double it
                digitInts[i] = digitInts[i] / 10 + digitInts[i] % 10; // sum
            }
            int sum = 0;
            for (int k = 0; k < digitInts.length; ++k) {
                sum += digitInts[k];
            }
            valid = sum % 10 == 0;
        }
        return valid;
    }

    public static boolean isValidBankCard(String bankCard) {
        boolean isValid = false;
        if (!isBlank(bankCard)) {
            // Any non-digit character, including a space, makes the card invalid before Luhn runs,
            // so grouped numbers must have their spaces stripped first.
            if (isDigitsOnly(bankCard)) {
                isValid = isValidLuhn(reverseDigits(bankCard));
            }
        }
        return isValid;
    }

	public static String formatIntPrice(int price) {
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		return df.format(price);//返回的是String类型
	}
	
	/**
	 * @param ticketPrice
	 * 格式化票价：最多保留两位小数，尾巴若有多余的.号去之
	 * 
	 * @return
	 */
	public static String formatTicketPrice(float ticketPrice) {
		String price = null;
		try {
			// The "#.##" pattern drops trailing fraction zeros and a bare dot, so 12.50f becomes
			// "12.5" and 12.0f becomes "12".
			price = new DecimalFormat("#.##").format(ticketPrice);

 			if (price != null) {
				int zeroCount = 0;

				for (int i = price.length() - 1; i < price.length() && "0".equals(price.charAt(i))
						&& !".".equals(price.charAt(i));) {
					zeroCount++;
					i--;
				} // 求价格尾巴0的个数

				if (zeroCount > 0) {
					price.substring(0, price.length() - zeroCount);
				}
				if (price.endsWith(".")) {
					price = price.substring(0, price.length() - 1);
				}
			}
		} catch (Exception e) {
			LogUtils.e("StringUtils", " formatTicketPrice error", e);
			// On any failure, the plain float text is returned instead, such as "12.5".
			price = String.valueOf(ticketPrice);
		}
		return price;
	}

	public static boolean hasSpecialChars(String s){
		// Removes every run of CJK ideographs, ASCII letters, digits, hyphens, underscores and
		// whitespace; anything left counts as special, so "ab_1" gives false and "ab!" gives true.
		String regex = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
		String r = s.replaceAll(regex, "");
		boolean hasSpecial = r.length() != 0;
		return hasSpecial;
	}


	/**
	 * Haversine distance on a sphere of radius 6378137 metres, with longitude before latitude in
	 * the arguments. Under 1 km it shows whole metres such as "850m", up to 100 km one decimal
	 * such as "12.3km", and beyond that ">100km".
	 */
	public static String distanceText(double longitude1, double latitude1, double longitude2, double latitude2) {
		double Lat1 = Math.toRadians(latitude1);
		double Lat2 = Math.toRadians(latitude2);
		double a = Lat1 - Lat2;
		double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
		double EARTH_RADIUS = 6378137;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		double kilometre =s / 1000;
		String result = "";
		if(kilometre <1){
			result = (int)s+"m";
		}else if(kilometre <= 100){
			result = new DecimalFormat("#.0").format(kilometre) + "km";
		}else{
			result = ">100km";
		}
		return result;
	}

	public static boolean containsUrl(String orig) {
        return isNotBlank(orig)
                && (orig.contains("http://") || orig.contains("https://"));
    }

	/*
	* 编辑框内容变化监听
	* */
	public static void attachTextWatcher(EditText etView){
		// Each call adds a new listener, so calling it twice on one view attaches two.
		TextChangeListener listener = new TextChangeListener();
		etView.addTextChangedListener(listener);
	}

	/*数量格式：<10000 原样显示，否则以万为单位，有零头时为 xw+ */
	public static String formatCountWithUnit(int param){

		// Below 10000 the number is shown whole; above that, it is shown in tens of thousands with
		// one decimal. 12345 gives mod 12, remainder 345 and "1.2w+"; 20000 gives "2" plus the
		// unit. A remainder is counted only below the thousands, so 12000 also gets the unit form.
		// Any exception gives "0".
		String result = "0";
		try{
			LogUtils.d("StringUtils","numberOfConversion num : "+param);
			if(param < 10000){
				result = String.valueOf(param);
			}else{
				int mod = param/1000;
				int number = param % 1000;
				float thousand = mod / 10.0F;

				DecimalFormat df = new DecimalFormat("#.#");
				String str = df.format(thousand);

				LogUtils.d("StringUtils","numberOfConversion mod ："+mod+"  remainder : "+number+"   thousand : "+thousand+"    str : "+str);
				if(number > 0 ){
					result = String.format("%1$sw+",str);
				}else{
					result = String.format("%1$s万",str);
				}
			}
		}catch (Exception e){
			LogUtils.e("StringUtils","numberOfConversion error ",e );
			result = "0";
		}

		return result;
	}

}
