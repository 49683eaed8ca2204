package com.dormevio.zhiyue.android.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

final class AlnumLengthFilter extends InputFilter.LengthFilter {

  /**
   * The length limit is passed to LengthFilter, and filter below applies it through super.filter
   * after removing unallowed characters.
   */
  AlnumLengthFilter(int max) {
    super(max);
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {
    // set the default return value. We will replace this with a non
    // null CharSequence if we need to remove unallowed characters.
    CharSequence ret = null;

    // this over-allocates space, but at least there's only one allocation
    StringBuilder sb = new StringBuilder(end - start);

    // iterate through the given range, adding allowed characters to the
    // StringBuilder
    boolean replaceNeeded = false;// flag indicating whether or not we will
    // need to replace anything.
    for (int i = start; i < end; i++) {
      char c = source.charAt(i);
      // Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII, so CJK
      // characters pass the filter.
      if (isAlnum(c)) {
        sb.append(c);
      } else {
        replaceNeeded = true;
      }
    }

    // if we did some filtering and non-alnum characters were removed
    // then we'll 'return' a non null CharSequence.
    if (replaceNeeded) {
      // keep the spans of a Spanned source on the filtered text
      if (source instanceof Spanned) {
        SpannableString ss = new SpannableString(sb);
        TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null,
            ss, 0);
        ret = ss;
      } else {
        ret = sb;
      }
    }

    CharSequence limited = ret != null
        ? super.filter(ret, 0, ret.length(), dest, dstart, dend)
        : super.filter(source, start, end, dest, dstart, dend);
    return limited != null ? limited : ret;
  }

  /**
   * Both letters and digits count, so an empty range returns null and is accepted as is.
   */
  private boolean isAlnum(char c) {
    return Character.isLetterOrDigit(c);
  }
}
