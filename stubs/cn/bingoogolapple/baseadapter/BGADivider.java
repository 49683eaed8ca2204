/*
 * Stand-in for BGABaseAdapter's divider decoration: the system list divider between rows, drawn by
 * the support library's DividerItemDecoration.
 */
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

public class BGADivider extends DividerItemDecoration {

    public BGADivider(Context context) {
        super(context, VERTICAL);
    }
}
