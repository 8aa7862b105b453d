package com.ibm.utilities.collections.iterators;

import com.ibm.utilities.collections.stl.Functional.Generator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the values a generator makes. The first null from the generator ends it.
 */
public class IteratorOnGenerator<T> implements Iterator<T> {

	private final Generator<? extends T> generator;

	/** The value fetched by hasNext and not yet handed on by next; null once the end is seen. */
	private T next;

	/** Whether next holds the generator's latest answer. */
	private boolean fetched;

	public IteratorOnGenerator(final Generator<? extends T> generator) {
		assert (generator != null);
		this.generator = generator;
	}

	/** Asks the generator once for each value, and never again after it has answered null. */
	public boolean hasNext() {
		if (!fetched) {
			next = generator.gen();
			fetched = true;
		}
		return next != null;
	}

	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		fetched = false;
		return next;
	}

	/** The values are made, not stored, so none can be removed. */
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
