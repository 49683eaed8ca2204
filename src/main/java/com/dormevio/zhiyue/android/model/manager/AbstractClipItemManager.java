package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * A feed shown as cards (CardLink): pages are fetched off the UI thread, then merged into the feed
 * that the manager holds (handleCardLink), a refresh replacing it and a further page extending it.
 */
public abstract class AbstractClipItemManager extends ModelManager {

    /**
     * Decides which atoms of a fetched page the feed keeps.
     */
    public interface IClipItemFiler {
        boolean accept(CardMetaAtom atom);
    }

    /**
     * One feed: the cards held and the cursor of the next page.
     */
    protected static class Feed {
        CardLink cardLink;
        String next = "";
        final Map<CardLink, String> pendingNexts = new IdentityHashMap<CardLink, String>();
    }

    protected AbstractClipItemManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * Fetches a page of the feed; more asks for the page after the held ones.
     */
    protected CardLink fetch(Feed feed, boolean more, FetchFlags flags, IClipItemFiler filter, ApiEndpoint endpoint,
                             String... namesAndValues) throws HttpException, ApiException {
        // Past the last page (no next cursor) a further page is empty, without a request.
        if (more) {
            synchronized (feed) {
                if (feed.next == null || feed.next.length() == 0) {
                    return new CardLink();
                }
            }
        }
        String[] all = new String[namesAndValues.length + 2];
        System.arraycopy(namesAndValues, 0, all, 0, namesAndValues.length);
        all[namesAndValues.length] = "offset";
        all[namesAndValues.length + 1] = more ? feed.next : "";
        String text = call(endpoint, all);
        CardLink page = parse(text, CardLink.class);
        if (filter != null) {
            Iterator<CardMeta> cards = page.getMetas().iterator();
            while (cards.hasNext()) {
                CardMeta card = cards.next();
                Iterator<CardMetaAtom> atoms = card.getAtoms().iterator();
                while (atoms.hasNext()) {
                    if (!filter.accept(atoms.next())) {
                        atoms.remove();
                    }
                }
                if (card.size() == 0) {
                    cards.remove();
                }
            }
        }
        synchronized (feed) {
            feed.pendingNexts.put(page, next(text));
        }
        if (flags != null) {
            flags.remoteFetched = true;
        }
        return page;
    }

    /**
     * The held cards, when there are any, else the first page.
     */
    protected CardLink fetchNew(Feed feed, FetchFlags flags, IClipItemFiler filter, ApiEndpoint endpoint,
                                String... namesAndValues) throws HttpException, ApiException {
        synchronized (feed) {
            if (feed.cardLink != null) {
                if (flags != null) {
                    flags.cacheLoaded = true;
                }
                return feed.cardLink;
            }
        }
        return fetch(feed, false, flags, filter, endpoint, namesAndValues);
    }

    /**
     * Merges a fetched page into the feed: a refresh replaces it, a further page extends it. An
     * empty further page is handed back as it is, the feed's cards staying as they were.
     */
    protected CardLink merge(Feed feed, boolean refresh, CardLink page) {
        synchronized (feed) {
            if (page == null) {
                return feed.cardLink;
            }
            String pending = feed.pendingNexts.remove(page);
            if (refresh || feed.cardLink == null) {
                if (page != feed.cardLink) {
                    feed.next = pending;
                }
                feed.cardLink = page;
            } else if (page.atomSize() == 0) {
                if (page != feed.cardLink) {
                    feed.next = pending;
                }
                return page;
            } else if (page != feed.cardLink) {
                feed.cardLink.getMetas().addAll(page.getMetas());
                feed.next = pending;
            }
            return feed.cardLink;
        }
    }
}
