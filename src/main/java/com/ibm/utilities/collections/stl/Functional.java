package com.ibm.utilities.collections.stl;

import java.util.AbstractMap;
import java.util.Map;

/** The function objects that Algorithm takes, and the few that it makes itself. */
public class Functional {

	/** Two-argument predicate, used by equal to decide whether a pair of elements match. */
	public interface BinaryCompare<K, V> {
		public boolean binCmp(K a, V b);
	}

	/** Source of values: each call gives the next one, or null when there are no more. */
	public interface Generator<T> {
		public T gen();
	}

	/** Generator that receives the caller's param on every call. */
	public interface GeneratorFlyweight<T, P> {
		public T gen(P param);
	}

	/** One-argument predicate, used by the _if algorithms and the filter view. */
	public interface UnaryCompare<T> {
		public boolean unCmp(T value);
	}

	/** One-argument function, used as the callback of for_each and the operator of transform. */
	public interface UnaryOperator<T, R> {
		public R unFct(T value) throws StlException;
	}

	/** One-argument function that receives the caller's param on every call. */
	public interface UnaryOperatorFlyweight<T, R, P> {
		public R unFct(T value, P param) throws StlException;
	}

	/**
	 * Equality predicate for the equal algorithms: two nulls match, and a null never matches a
	 * non-null.
	 */
	public static <T, K extends T, V extends T> BinaryCompare<K, V> equal() {
		return new BinaryCompare<K, V>() {

			public boolean binCmp(final K a, final V b) {
				return Algorithm.equal(a, b);
			}

		};
	}

	/** Immutable pair of key and value, as returned by equal_range. */
	public static <K, V> Map.Entry<K, V> pair(final K key, final V value) {
		return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
	}

}
