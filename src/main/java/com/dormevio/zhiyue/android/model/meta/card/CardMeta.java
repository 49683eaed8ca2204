/*
 * One row of the card feed, holding an int type fixed at construction (it has no setter) and an
 * ordered list of CardMetaAtom items that add appends to and size counts.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardMeta implements Serializable {

	private int type;
	/**
	 * Starts as an empty list so add and size work without a null check; setAtoms(null) would make
	 * both throw NullPointerException.
	 */
	private List<CardMetaAtom> atoms = new ArrayList<CardMetaAtom>();

	public CardMeta() {
	}

	public CardMeta(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public List<CardMetaAtom> getAtoms() {
		return atoms;
	}

	public void setAtoms(List<CardMetaAtom> atoms) {
		this.atoms = atoms;
	}

	public void add(CardMetaAtom atom) {
		atoms.add(atom);
	}

	public int size() {
		return atoms.size();
	}
}
