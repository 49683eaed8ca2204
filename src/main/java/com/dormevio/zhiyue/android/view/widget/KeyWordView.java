/*
 * Shows the names of CategoryItemBean entries as cells of a grid under a title, and can open each
 * entry's URL on tap. setData hides the view for a null or empty list, and otherwise stores the
 * list in the adapter together with the clip id, entry id and clickable flag. The adapter builds
 * each cell in getView, reading those fields when the cell is built.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import java.util.List;

/**
 * 相关关键词展示
 */
public class KeyWordView extends LinearLayout {

    private GridView gridView;
    private TextView tvTitle;
    private CategoryItemAdapter adapter;
    private boolean clickable = true;
    String entry;
    Context context;
    String clipId;

    public KeyWordView(Context context) {
        super(context);
        init();
    }

    public KeyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.relation_key_work, this);
        context = getContext();
        tvTitle = (TextView) findViewById(R.id.rkw_tv_title);
        gridView = (GridView) findViewById(R.id.rkw_gridView);
        adapter = new CategoryItemAdapter();
        gridView.setAdapter(adapter);
    }

    public void setData(String clipId, String entry, List<CategoryItemBean> list,boolean clickable) {
        // Hiding keeps the previous adapter data and settings.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        } else {
            adapter.setData(list);
            this.clipId = clipId;
            this.clickable = clickable;
            this.entry = entry;
            int type = list.get(0).getType();//0--关键词 1--职位
            // Only the first item decides the title. Type 0 never resets it, so once the text is
            // changed it stays for later data.
            if (type == 1) {
                tvTitle.setText("相关职位：");
            }
            setVisibility(VISIBLE);
        }
    }

    class CategoryItemAdapter extends BaseAdapter {

        public List<CategoryItemBean> list;

        public void setData(List<CategoryItemBean> clist) {
            this.list = clist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so every call builds a new TextView.
            final CategoryItemBean bean = list.get(position);

            TextView textView = new TextView(context);
            int paddingTop_Bottom = DensityUtil.dp2px(context, 3);
            int paddingLeft_Right = DensityUtil.dp2px(context, 5);
            textView.setPadding(paddingLeft_Right, paddingTop_Bottom, paddingLeft_Right, paddingTop_Bottom);
            textView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
            textView.setBackgroundResource(R.drawable.shape_white_4dp);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            if (bean != null) {
                String showbdsText = TextUtils.isEmpty(bean.getName()) ? "" : bean.getName();
                textView.setText(showbdsText);
                // Read when the cell is built; cells made while it was false get no listener.
                if (clickable) {
                    textView.setOnClickListener(v -> {
                        // Entries without a URL do nothing; the context must be an Activity.
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            AdLinkOpener.open((Activity) context, new LinkBvo(bean.getUrl(), entry));
                        }
                    });
                }
            }
            return textView;
        }
    }
}
