package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import java.util.List;

/**
 * A menu of actions at the bottom of the screen: one row per item and a cancel row. A tap on a row
 * closes the sheet and hands the row, tagged with its item's id, to the listener.
 */
public class ActionSheet {

    public interface ActionSheetListener {
        void onItemClick(View view);
    }

    public interface ItemClickListener extends ActionSheetListener {
    }

    /**
     * The listener must not be null; it is called on every row tap. With an empty list only the
     * cancel row shows.
     */
    public static Dialog show(Activity activity, List<ActionItem> items, final ActionSheetListener listener) {
        final Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent; setContentView below gives the dialog its layout params.
        View root = inflater.inflate(R.layout.action_sheet, null);
        LinearLayout rows = (LinearLayout) root.findViewById(R.id.action_sheet_items);
        for (ActionItem item : items) {
            // Inflated against rows with attachToRoot false, so the row gets the container's
            // layout params but is attached only by addView.
            TextView row = (TextView) inflater.inflate(R.layout.action_sheet_item, rows, false);
            row.setText(item.getName());
            row.setTag(item.getId());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs. The listener reads the item's id
                    // from the view's tag.
                    dialog.dismiss();
                    listener.onItemClick(v);
                }
            });
            rows.addView(row);
        }
        root.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; the listener is not called.
                dialog.dismiss();
            }
        });
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
