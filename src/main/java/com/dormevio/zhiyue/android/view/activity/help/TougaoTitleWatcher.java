/*
 * Watches the title field and caps it at 50 characters. It shows a character count and makes the
 * button clickable only for titles of five or more characters. It also copies the title into the
 * activity's draft, creating the draft when none exists.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

class TougaoTitleWatcher implements TextWatcher {
   final HelpTougaoActivity hostActivity;
   final Button button;

   TougaoTitleWatcher(HelpTougaoActivity activity, Button button) {
      this.hostActivity = activity;
      this.button = button;
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      // Counting uses the trimmed text, so leading and trailing spaces do not count.
      String trimmed = editable.toString().trim();
      if(trimmed != null) {
         int length = trimmed.length();
         String title = trimmed;
         // Longer text is cut and written back, which triggers this watcher again. For example, 53
         // characters become 50 and the counter shows 50/50.
         if(length > 50) {
            title = trimmed.substring(0, 50);
            this.hostActivity.titleEdit.setText(title);
            this.hostActivity.titleCountText.setText("50/50");
         } else {
            this.hostActivity.titleCountText.setText(String.valueOf(length) + "/50");
         }

         // Below five characters the button is greyed out and not clickable, for example "abcd"
         // with a count of 4/50.
         if(length < 5) {
            this.button.setTextColor(this.hostActivity.getResources().getColor(R.color.iOS7_b));
            this.button.setClickable(false);
         } else {
            this.button.setTextColor(this.hostActivity.getResources().getColor(R.color.iOS7_h0__district));
            this.button.setClickable(true);
         }

         if(this.hostActivity.draft == null) {
            this.hostActivity.draft = new TougaoDraft();
         }

         // The draft always receives the capped title, never the over-long text.
         this.hostActivity.draft.setTitle(title);
      }

   }
}
