/*
 * Backs a spinner of clips. Display names and clip records live in two parallel lists that both
 * begin with a blank placeholder, so the selected spinner position reads the id, name or none flag
 * from the same index. appendClips extends both lists after construction, and selectById maps an
 * id back to a position.
 */
package com.dormevio.zhiyue.android.utils;

import android.widget.Spinner;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.admin.AdminSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClipSpinnerHelper {

    public static interface ClipFilter {
        boolean accept(ClipMeta clip);
    }

    Spinner spinner;
    List<String> data;
    ClipFilter filter;
    List<ClipMeta> clips;

    public ClipSpinnerHelper(Spinner spinner, ClipMetaList clips, ClipFilter filter) {
        this.filter = filter;
        this.spinner = spinner;
        // buildItems reads the filter, which is why it is assigned first.
        this.data = buildItems(clips);
    }

    public String[] getDisplayNames() {
        return data.toArray(new String[data.size()]);
    }

    public void applyAdapter(AdminSpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public String getClipId() {
        int pos = spinner.getSelectedItemPosition();
        return clips.get(pos).getId();
    }

    public boolean isNoneSelected() {
        int pos = spinner.getSelectedItemPosition();
        return clips.get(pos).isNoneAll();
    }

    public String getClipName() {
        int pos = spinner.getSelectedItemPosition();
        return clips.get(pos).getName();
    }

    private List<String> buildItems(ClipMetaList clips) {
        List<String> items = new ArrayList<String>(0);
        this.clips = new ArrayList<ClipMeta>(0);

        // add default value
        items.add("");
        // Placeholder clip with an empty id sits at position 0, matching the blank display name.
        ClipMeta c = new ClipMeta();
        c.setId("");
        this.clips.add(c);

        if (clips != null) {
            for (ClipMeta cc : clips) {
                // Clips the filter accepts are skipped; kept ones are shown by name. A null list
                // leaves only the placeholder.
                if (!filter.accept(cc)) {
                    items.add(cc.getName());
                    this.clips.add(cc);
                }
            }
        }
        return items;
    }

    public void appendClips(Collection<ClipMeta> clips) {
        // Appending does nothing until construction has built both lists and a spinner is set; no
        // adapter is notified here.
        if (data == null || this.clips == null || spinner == null)
            return;
        for (ClipMeta cc : clips) {
            if (!filter.accept(cc)) {
                data.add(cc.getName());
                this.clips.add(cc);
            }
        }
    }

    private int findPosition(String clipId) {
        int pos = 0;
        if (!StringUtils.isBlank(clipId)) {
            for (ClipMeta cc : clips) {
                // Matches on the clip's own id; a blank or unmatched id yields position 0, the
                // placeholder.
                if (cc.getId().equals(clipId))
                    return pos;
                pos++;
            }
            return 0;
        } else {
            return 0;
        }
    }

    public void setClickable(boolean canClick) {
        spinner.setClickable(canClick);
    }

    public void selectById(String clipId) {
        if (!StringUtils.isBlank(clipId)) {
            int index = findPosition(clipId);
            if (index >= 0) {
                spinner.setSelection(index);
            }
        }
    }

}
