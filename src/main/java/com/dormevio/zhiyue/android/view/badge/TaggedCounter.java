package com.dormevio.zhiyue.android.view.badge;

import com.dormevio.zhiyue.android.utils.StringUtils;

/** A tagged counter. Implements the Counter interface and forwards set and add calls to a delegate counter; two
 * tagged counters are equal when type, tag and variant match. */
public class TaggedCounter implements Counter {

	/**
	 * May be null, as in the search keys TagRegistry builds. add and set then do nothing.
	 */
	final Counter delegate;
	final int type;
	final String tag;
	final int variant;
	
	// Constructors.
	public TaggedCounter(Counter delegate, int type, String tag, int variant) {
		this.delegate = delegate;
		this.type = type;
		this.tag = tag;
		this.variant = variant;
	}
	
	public TaggedCounter(Counter delegate, int type, String clipID) {
		this(delegate, type, clipID, 0);
	}
	
	public TaggedCounter(Counter delegate, int type) {
		this(delegate, type, null);
	}
	
	@Override
	public boolean equals(Object other){
		TaggedCounter o = (TaggedCounter) other;
		return (o.type == this.type) && StringUtils.equals(this.tag, o.tag) && (o.variant == this.variant);
	}

	@Override
	public int hashCode() {
		// Leaves out variant, so all variants of one type and tag share a hash, and equal counters
		// still hash alike. Type 5 with tag "a" hashes "5a"; a null tag gives "5null".
		return (type + tag).hashCode();
	}
	
	
	@Override
	public void add(int n) {
		if(delegate != null)
			delegate.add(n);
	}

	public void reset() {
		set(0);
	}

	@Override
	public void set(int count) {
		if(delegate != null)
			delegate.set(count);
	}
}
