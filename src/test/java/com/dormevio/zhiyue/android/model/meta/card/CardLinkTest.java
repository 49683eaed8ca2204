/*
 * Tests CardLink, a list of cards that each hold atoms, over cards built here from atoms whose
 * article carries the same item id. The link counts cards and atoms apart and indexes atoms as one
 * flat sequence across its cards. Removing atoms by item id can empty and drop a card, new cards
 * go in front of the old ones, and reset empties the link. The static getType turns a template
 * string into a number with a fallback.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import org.junit.Test;

import java.util.Arrays;

public class CardLinkTest {

    /**
     * The atom and its article share the id that removeAtom later looks up.
     */
    private static CardMetaAtom atom(String itemId) {
        Article article = new Article();
        article.setItemId(itemId);
        return new CardMetaAtom(itemId, article, null, 0);
    }

    private static CardMeta card(CardMetaAtom... atoms) {
        CardMeta meta = new CardMeta(atoms.length);
        for (CardMetaAtom atom : atoms) {
            meta.add(atom);
        }
        return meta;
    }

    @Test
    public void atomsAreCountedAndFoundAcrossCards() {
        CardMetaAtom a = atom("a"), b = atom("b"), c = atom("c");
        CardLink link = new CardLink("1001");
        link.addBeforeHead(Arrays.asList(card(a, b), card(c)));

        // size counts the two cards and atomSize the three atoms; getAtom indexes atoms across
        // card borders, so index 2 is c in the second card and index 3, past the end, gives null.
        assertEquals(2, link.size());
        assertEquals(3, link.atomSize());
        assertSame(a, link.getAtom(0));
        assertSame(c, link.getAtom(2));
        assertNull(link.getAtom(3));
    }

    @Test
    public void removingAnAtomDropsItsCardWhenEmptyAndNewCardsGoFirst() {
        CardMetaAtom a = atom("a"), b = atom("b"), c = atom("c");
        CardLink link = new CardLink("1001");
        link.addBeforeHead(Arrays.asList(card(a, b), card(c)));

        // Removing c empties the second card, which is dropped, leaving one card.
        link.removeAtom("c");
        assertEquals(1, link.size());
        link.removeAtom("a");
        // With a gone, b moves up to flat index 0.
        assertSame(b, link.getAtom(0));

        CardMetaAtom d = atom("d");
        // addBeforeHead puts the new card in front, so d becomes atom 0 ahead of b.
        link.addBeforeHead(Arrays.asList(card(d)));
        assertSame(d, link.getAtom(0));
        link.reset();
        assertEquals(0, link.atomSize());
    }

    @Test
    public void templateNamesTheColumnTypeOrFallsBack() {
        // A numeric template such as "9" is the type; an empty or non-numeric one gives the
        // fallback, here 1.
        assertEquals(9, CardLink.getType("9", 1));
        assertEquals(1, CardLink.getType("", 1));
        assertEquals(1, CardLink.getType("grid", 1));
    }
}
