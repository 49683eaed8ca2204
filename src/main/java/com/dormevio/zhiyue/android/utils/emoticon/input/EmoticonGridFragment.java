/*
 * Builds one horizontal row with a TextView for each code in the comment_emoticons string array.
 * Tapping an item gives the host activity a new Emoticon holding that code, but only if the
 * activity implements EmoticonSelectListener.
 */
package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;

/**
 * A row of the emoticons; a tap hands the emoticon to the host activity (an EmoticonSelectListener).
 */
public class EmoticonGridFragment extends Fragment {

    public interface EmoticonSelectListener {
        void onEmoticonSelected(Emoticon emoticon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        // Items appear in the order of the array, and each click listener captures its own code.
        for (final String code : getResources().getStringArray(R.array.comment_emoticons)) {
            TextView view = (TextView) inflater.inflate(R.layout.comment_emoticon_item, row, false);
            view.setText(code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up when the tap happens. A detached fragment gets
                    // null, which fails instanceof, so the tap is ignored.
                    if (getActivity() instanceof EmoticonSelectListener) {
                        // Only the code is set, and each tap makes a fresh object.
                        Emoticon emoticon = new Emoticon();
                        emoticon.setCode(code);
                        ((EmoticonSelectListener) getActivity()).onEmoticonSelected(emoticon);
                    }
                }
            });
            row.addView(view);
        }
        return row;
    }
}
