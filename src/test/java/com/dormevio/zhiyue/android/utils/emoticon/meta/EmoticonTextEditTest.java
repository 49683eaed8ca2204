/*
 * Checks that EmoticonTextEdit inserts mentions and emoticon codes at the cursor, and that
 * getAtUserIds reports only the mentions still present in the text.
 */
package com.dormevio.zhiyue.android.utils.emoticon.meta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTextEditTest {

    @Test
    public void mentionsAndEmoticonsGoInAtTheCursorAndDeletedMentionsAreDropped() {
        EmoticonTextEdit edit = new EmoticonTextEdit(RuntimeEnvironment.getApplication());
        edit.setText("hi ");
        edit.setSelection(3);
        // Each mention goes in as "@name " at the cursor, and the cursor moves past it, which is
        // why Ann's mention follows Tom's.
        edit.mentionUser("7", "Tom", true);
        edit.mentionUser("9", "Ann", true);
        Emoticon smile = new Emoticon();
        smile.setCode("[smile]");
        edit.insertEmoticon(smile);

        assertEquals("hi @Tom @Ann [smile]", edit.getText().toString());
        // Ids are joined with commas in the order of insertion.
        assertEquals("7,9", edit.getAtUserIds());

        // Replacing the text with one that holds only Ann's mention drops Tom's id.
        edit.setText("hi @Ann");
        assertEquals("9", edit.getAtUserIds());
    }
}
