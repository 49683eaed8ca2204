/*
 * Reformats an EditText phone number into 3-4-4 groups separated by spaces as the user types, and
 * moves the cursor to follow the edit. Input of up to 11 non-space characters is regrouped. Longer
 * input is replaced by ViewUtils.trimPhoneText's result.
 */
package com.dormevio.zhiyue.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class PhoneNumberWatcher implements TextWatcher {

  final EditText editText;

  PhoneNumberWatcher(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    LogUtils.logDebug("viewutil", "s = " + s + "; length = " + s.length() + "; start = " + start
        + "; before = " + before + "; count = " + count);

    if (s == null || s.length() == 0)
      return;

    // Text ending in a space is trimmed and the cursor is put at its end.
    if (s.charAt(s.length() - 1) == ' ') {
      editText.setText(s.toString().trim());
      editText.setSelection(s.toString().trim().length());
    } else {
      StringBuilder sb = new StringBuilder();
      StringBuilder sb1 = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
        // Spaces survive only at indexes 3 and 8. When a kept character lands at length 4 or 9, a
        // space is inserted before it. For example, "13812345678" becomes "138 1234 5678".
        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
          sb.append(s.charAt(i));
          if ((sb.length() == 4 || sb.length() == 9)
              && sb.charAt(sb.length() - 1) != ' ') {
            sb.insert(sb.length() - 1, ' ');
          }
        }
      }

      for (int i = 0; i < ViewUtils.trimPhoneText(s.toString()).length(); i++) {
        sb1.append(ViewUtils.trimPhoneText(s.toString()).charAt(i));
      }

      if (s.toString().length() - ViewUtils.countChar(s.toString(), ' ') <= 11) {
        // Rewriting only when the text differs matters because setText fires this watcher again.
        // The second pass finds equal text and stops.
        if (!sb.toString().equals(s.toString())) {
          int index = start + 1;
          boolean cond = s.length() == 11 && ViewUtils.countChar(s.toString(), ' ') == 0;
          if (cond) {
            if (index < 4 && index > 0)
              index--;
            else if (index >= 9)
              index++;
          } else {
            // When the typed character lands where a space was inserted, the cursor skips over
            // that space. For example, typing "1" after "138" gives start 3 and sb "138 1", so the
            // cursor moves to 5.
            if (sb.charAt(start) == ' ') {
              if (before == 0) {
                index++;
              } else {
                index--;
              }
            } else {
              if (before == 1) {
                index--;
              }
            }
          }
          editText.setText(sb.toString());
          editText.setSelection(index);
        }
      } else {
        if (!sb1.toString().equals(s.toString())) {
          // The cursor index is the end of the inserted text, moved back one past position 4 and
          // back two past position 9.
          int index = count - before + start;
          if (index <= 4 && index > 0)
            ;
          else if (index <= 9)
            index--;
          else
            index -= 2;
          editText.setText(sb1.toString());
          editText.setSelection(index);
        }
      }
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {}
}
