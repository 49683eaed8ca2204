package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A feed page as rows of cards (CardMeta), each holding its atoms, with the page's floating extras.
 */
public class CardLink implements Serializable {

	private String fixImage;
	private String fixLink;
	private String popLink;
	private String clipId;
	/**
	 * Starts as an empty ArrayList, so a new page has size 0 rather than throwing.
	 */
	private List<CardMeta> metas = new ArrayList<CardMeta>();

	public String getFixImage() {
		return fixImage;
	}

	public void setFixImage(String fixImage) {
		this.fixImage = fixImage;
	}

	public String getFixLink() {
		return fixLink;
	}

	public void setFixLink(String fixLink) {
		this.fixLink = fixLink;
	}

	public String getPopLink() {
		return popLink;
	}

	public void setPopLink(String popLink) {
		this.popLink = popLink;
	}

	/**
	 * Leaves clipId null, and no setter can change it afterwards.
	 */
	public CardLink() {
	}

	public CardLink(String clipId) {
		this.clipId = clipId;
	}

	/**
	 * The column type that a clip's template names, for example "9" gives 9. A blank or
	 * non-numeric template gives defaultType.
	 */
	public static int getType(String template, int defaultType) {
		if (StringUtils.isBlank(template)) {
			return defaultType;
		}
		try {
			// trim lets " 9 " give 9. A sign is accepted ("-3" gives -3). "9a" and anything beyond
			// int range throw NumberFormatException and so fall back to defaultType.
			return Integer.parseInt(template.trim());
		} catch (NumberFormatException e) {
			return defaultType;
		}
	}

	public String getClipId() {
		return clipId;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change this page.
	 */
	public List<CardMeta> getMetas() {
		return metas;
	}

	/**
	 * Accepts null, after which size, atomSize, getAtom, removeAtom, reset and addBeforeHead all
	 * throw NullPointerException.
	 */
	public void setMetas(List<CardMeta> metas) {
		this.metas = metas;
	}

	/** The number of cards. */
	public int size() {
		return metas.size();
	}

	/** The number of atoms in all cards together. */
	public int atomSize() {
		int count = 0;
		for (CardMeta meta : metas) {
			count += meta.size();
		}
		return count;
	}

	/**
	 * The atom at the given position counted over all cards in order, or null past the end.
	 */
	public CardMetaAtom getAtom(int position) {
		for (CardMeta meta : metas) {
			// Example: with cards of 2 and 3 atoms, position 3 skips the first card (3 - 2 = 1)
			// and returns atom 1 of the second card. Empty cards are passed over. A negative
			// position is not caught, and the list get throws IndexOutOfBoundsException.
			if (position < meta.size()) {
				return meta.getAtoms().get(position);
			}
			position -= meta.size();
		}
		// Also reached when there are no cards at all.
		return null;
	}

	/**
	 * Removes every atom whose article has the given item id; a card left empty is removed too.
	 */
	public void removeAtom(String itemId) {
		// Iterator.remove is used so removal inside the loop does not throw
		// ConcurrentModificationException. Each card's atom list must support remove.
		Iterator<CardMeta> cards = metas.iterator();
		while (cards.hasNext()) {
			CardMeta meta = cards.next();
			Iterator<CardMetaAtom> atoms = meta.getAtoms().iterator();
			while (atoms.hasNext()) {
				// Matches on getArticleItemId, so an atom without an article is compared by its
				// own itemId.
				if (StringUtils.equals(atoms.next().getArticleItemId(), itemId)) {
					atoms.remove();
				}
			}
			// This also drops a card that was already empty before the call.
			if (meta.size() == 0) {
				cards.remove();
			}
		}
	}

	/**
	 * Clears in place, so anyone holding the list from getMetas sees it empty too.
	 */
	public void reset() {
		metas.clear();
	}

	/**
	 * Inserts the cards in their given order ahead of the existing ones, so every getAtom position
	 * shifts by their atoms. A null list throws NullPointerException.
	 */
	public void addBeforeHead(List<CardMeta> cards) {
		metas.addAll(0, cards);
	}
}
