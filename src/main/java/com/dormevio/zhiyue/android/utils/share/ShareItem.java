/*
 * One cell of the share grid: an inflated icon-and-label view built once in the constructor, plus
 * a type number that ShareItemAdapter.handleItemClick maps to a share action.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;

public class ShareItem {
    int iconRes;
    String text;
    Context context;
    View view;
    int type;

    public ShareItem(Context context, int iconRes, String text, int width, int height, int bottomMargin, int type) {
        this.iconRes = iconRes;
        this.text = text;
        this.context = context;
        this.type = type;
        // initView runs from the constructor after iconRes, text, context and type are set, so an
        // override such as TextShareItem's may use them. Subclass field initializers have not run
        // yet at that point.
        initView(width, height, bottomMargin);
    }

    protected void initView(int width, int height, int bottomMargin) {
        int widthPx = DisplayUtils.dpToPx(context, width);
        int heightPx = DisplayUtils.dpToPx(context, height);
        int bottomPx = DisplayUtils.dpToPx(context, bottomMargin);
        view = View.inflate(context, R.layout.lay_share_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_share_btn);
        TextView textView = (TextView) view.findViewById(R.id.text_share_btn);
        img.setImageResource(iconRes);
        // The icon gets the converted width and height, plus a bottom margin that separates it
        // from the label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = widthPx;
        params.height = heightPx;
        params.setMargins(0, 0, 0, bottomPx);
        img.setLayoutParams(params);
        textView.setText(text);
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }
}
