/*
 * Builds the emoticon panel in code: a LinearLayout that hosts the emoticon grid as a child
 * fragment, followed by a delete key whose clicks go to the host activity.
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

/**
 * The emoticon panel: the emoticons (EmoticonGridFragment) and the key that deletes backwards,
 * which the host activity (an EmotionInputListener) hears of.
 */
public class EmotionInputFragment extends Fragment {

    public interface EmotionInputListener {
        void onEmoticonBackspaceClicked(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        // The child fragment transaction uses this id to find the panel as the grid's container.
        panel.setId(R.id.ll_emotion_input);
        // After the fragment is recreated, the child manager already holds a grid, so a second one
        // is not added.
        if (getChildFragmentManager().findFragmentById(R.id.ll_emotion_input) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_emotion_input, new EmoticonGridFragment()).commit();
        }
        TextView backspace = (TextView) inflater.inflate(R.layout.comment_emoticon_item, panel, false);
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when the activity does not implement EmotionInputListener.
                if (getActivity() instanceof EmotionInputListener) {
                    ((EmotionInputListener) getActivity()).onEmoticonBackspaceClicked(v);
                }
            }
        });
        panel.addView(backspace);
        return panel;
    }
}
