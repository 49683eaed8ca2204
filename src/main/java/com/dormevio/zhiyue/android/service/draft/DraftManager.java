package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.api.storage.DraftStorage;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The draft box: posts and comments kept on the device until they are uploaded, one file of each
 * draft type (DraftStorage), read back through the type's draft class.
 */
public class DraftManager {

    final DraftStorage storage;
    final MetaParser parser;

    public DraftManager(StorageContext storageContext, MetaParser parser) {
        this.storage = new DraftStorage(storageContext);
        this.parser = parser;
    }

    /** The type whose class the draft is, or null for a draft of no kept type. */
    public static DraftType typeOf(Draft draft) {
        // Matched on the exact class, so a subclass of a draft class maps to no type.
        for (DraftType type : DraftType.values()) {
            if (draft.getClass() == DraftTypes.getDraftClass(type)) {
                return type;
            }
        }
        return null;
    }

    /** All drafts, the newest first. */
    public synchronized List<Draft> getDrafts() {
        List<Draft> drafts = new ArrayList<Draft>();
        for (DraftType type : DraftType.values()) {
            drafts.addAll(load(type));
        }
        Collections.sort(drafts, new Comparator<Draft>() {
            @Override
            public int compare(Draft a, Draft b) {
                // b before a gives descending creation time, the newest first.
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
        });
        return drafts;
    }

    /**
     * Reads the type's file, appends, and writes it all back; synchronized so that two writers
     * can't lose each other's change.
     */
    public synchronized void addDraft(Draft draft) {
        DraftType type = typeOf(draft);
        List<Draft> drafts = load(type);
        drafts.add(draft);
        save(type, drafts);
    }

    /** Removes the draft of the same type made at the same time. */
    public synchronized void removeDraft(Draft draft) {
        DraftType type = typeOf(draft);
        List<Draft> drafts = load(type);
        // Walks backwards so that removing by index skips no entry. The creation time is the
        // draft's identity, and every draft with it goes.
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i).getCreateTime() == draft.getCreateTime()) {
                drafts.remove(i);
            }
        }
        save(type, drafts);
    }

    /** Keeps these drafts and no others. */
    public synchronized void setDrafts(List<Draft> drafts) {
        // Every type's file is rewritten, so a type with no draft in the list is emptied.
        for (DraftType type : DraftType.values()) {
            List<Draft> ofType = new ArrayList<Draft>();
            for (Draft draft : drafts) {
                if (typeOf(draft) == type) {
                    ofType.add(draft);
                }
            }
            save(type, ofType);
        }
    }

    private List<Draft> load(DraftType type) {
        try {
            // Copied into an ArrayList so that callers can add and remove.
            return new ArrayList<Draft>(parser.parseDraftList(storage.loadDraft(type), type));
        } catch (FileNotFoundException e) {
            return new ArrayList<Draft>();
        } catch (Exception e) {
            LogUtils.logError("DraftManager", e);
            return new ArrayList<Draft>();
        }
    }

    private void save(DraftType type, List<Draft> drafts) {
        try {
            storage.saveDraft(JsonWriter.toJson(drafts), type);
        } catch (Exception e) {
            LogUtils.logError("DraftManager", e);
        }
    }
}
