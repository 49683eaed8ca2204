/*
 * A share item shown as one centered line of text instead of an icon and a label.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;

public class TextShareItem extends ShareItem {
    public TextShareItem(Context context, int iconRes, String text, int width, int height, int bottomMargin, int type) {
        super(context, iconRes, text, width, height, bottomMargin, type);
    }

    @Override
    protected void initView(int width, int height, int bottomMargin) {
        view = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(context, 58)));
        ((LinearLayout)view).addView(textView);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public View getView() {
        return view;
    }
}
