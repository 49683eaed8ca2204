/*
 * Checks that PhoneNumberWatcher groups an eleven-digit number 3-4-4 as it is typed and stops
 * grouping past eleven digits.
 */
package com.dormevio.zhiyue.android.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone field of the SMS login groups a mobile number 3-4-4 while it is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberWatcherTest {

    @Test
    public void groupsElevenDigitsAndDropsGroupsBeyondThem() {
        EditText phone = new EditText(ZhiyueApplication.getInstance());
        phone.addTextChangedListener(new PhoneNumberWatcher(phone));

        // Appending one character at a time fires the watcher once per keystroke, as typing would.
        for (char digit : "13812345678".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("138 1234 5678", phone.getText().toString());
        // trimPhoneText takes the inserted spaces back out, leaving the bare digits.
        assertEquals("13812345678", ViewUtils.trimPhoneText(phone.getText().toString()));

        phone.append("9");
        // A twelfth digit removes the grouping altogether, and all twelve digits run together.
        assertEquals("138123456789", phone.getText().toString());

        phone.setText("");
        phone.append(" ");
        // A lone space typed into an empty field is removed.
        assertEquals("", phone.getText().toString());
    }
}
