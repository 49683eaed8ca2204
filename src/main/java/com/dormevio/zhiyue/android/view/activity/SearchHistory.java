package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.storage.HistoryStorage;
import com.dormevio.zhiyue.android.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A search screen's history, kept by a HistoryStorage in the app's folder of that screen: the words
 * searched, the latest first, each once, at most MAX_WORDS.
 */
class SearchHistory {

    static final int MAX_WORDS = 10;

    final HistoryStorage storage;

    SearchHistory(String folder) {
        // The history lives in a subfolder of the app's storage root, so each screen's folder
        // keeps a separate history.
        final File root = new File(ZhiyueApplication.getInstance().getZhiyueModel().getStorageContext().getRootDir(), folder);
        storage = new HistoryStorage(new StorageContext() {
            @Override
            public File getRootDir() {
                return root;
            }
        });
    }

    /**
     * The words, the latest first; none before the first search.
     */
    List<String> load() {
        List<String> words = new ArrayList<String>();
        try {
            // An IOException is read as "nothing stored yet", and unparsable JSON as an empty
            // history. Both give an empty list.
            JSONArray stored = new JSONArray(storage.loadHistory());
            for (int i = 0; i < stored.length(); i++) {
                words.add(stored.getString(i));
            }
        } catch (IOException e) {
            // nothing searched yet
        } catch (JSONException e) {
            // an unreadable history starts again
        }
        return words;
    }

    /**
     * Puts the word first; a blank word is not kept.
     */
    void add(String word) {
        // The blank check runs before trimming, so "  " is dropped and " a " is kept as "a".
        if (StringUtils.isBlank(word)) {
            return;
        }
        word = word.trim();
        List<String> words = load();
        // The earlier copy is removed so the word appears once. Re-adding an existing word moves
        // it to the front and keeps the size.
        words.remove(word);
        words.add(0, word);
        // Beyond MAX_WORDS the oldest words drop. With 10 stored, adding a new word removes the
        // tenth.
        while (words.size() > MAX_WORDS) {
            words.remove(words.size() - 1);
        }
        try {
            storage.saveHistory(new JSONArray(words).toString());
        } catch (IOException e) {
            // the history stays as it was
        }
    }
}
