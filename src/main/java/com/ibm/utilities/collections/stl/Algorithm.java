package com.ibm.utilities.collections.stl;

import com.ibm.utilities.collections.iterators.IteratorOnGenerator;
import com.ibm.utilities.collections.iterators.IteratorOnGeneratorFlyweight;
import com.ibm.utilities.collections.stl.Functional.BinaryCompare;
import com.ibm.utilities.collections.stl.Functional.Generator;
import com.ibm.utilities.collections.stl.Functional.GeneratorFlyweight;
import com.ibm.utilities.collections.stl.Functional.UnaryCompare;
import com.ibm.utilities.collections.stl.Functional.UnaryOperator;
import com.ibm.utilities.collections.stl.Functional.UnaryOperatorFlyweight;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.RandomAccess;

/** This class aims to provide utility functions akin to those provided by STL.
 */

public class Algorithm {

	/**
	 * Internal iteration: the source drives the loop, and the callback returns FALSE to stop it
	 * early. The implementations here return the last callback result, or null when the callback
	 * was never called. The permutation views return TRUE for empty input instead, and forEachIf
	 * counts each element it skips as a TRUE answer.
	 */
	public interface ForEach<T> {

		public Boolean forEach(UnaryOperator<? super T, Boolean> callback)
				throws StlException;

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super T, Boolean, ? super P> callback,
				P param) throws StlException;

	}

	/**
	 * Index-based access used by sort, stableSort and reverse. Those algorithms read only with get
	 * and move elements only with swap.
	 */
	public interface Sortable<T> {
		public T get(int index);

		public void swap(int i, int j);
	}

	/**
	 * Lazy source of random values. Nothing is stored, so each forEach traversal draws fresh
	 * values from the shared Random.
	 */
	private abstract static class AbstractRandomForEach<T> implements ForEach<T> {

		private final Random random;
		private final int count;

		private AbstractRandomForEach(Random random, int count) {
			super();
			assert (random != null);
			this.random = random;
			this.count = count;
		}

		abstract protected T create(Random random) throws StlException;

		public Boolean forEach(UnaryOperator<? super T, Boolean> callback)
				throws StlException {
			Boolean value = null;
			// Produces at most count values. A value is created only when the loop continues, so
			// nothing is drawn after the callback returns FALSE. A count of zero or less returns
			// null without calling the callback.
			for (int i = count - 1; i >= 0 && status(value); --i) {
				value = callback.unFct(create(random));
			}
			return value;
		}

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super T, Boolean, ? super P> callback,
				P param) throws StlException {
			Boolean value = null;
			for (int i = count - 1; i >= 0 && status(value); --i) {
				value = callback.unFct(create(random), param);
			}
			return value;
		}

	}

	/**
	 * Lazy view over every ordering of one array. The callback always receives the same array
	 * instance, rearranged in place, so it has to copy it to keep a permutation.
	 */
	private static final class ArrayPermutations<T> implements
			ForEach<T[]> {

		private final T[] list;

		private ArrayPermutations(T[] list) {
			assert (list != null);
			this.list = list;
		}

		public Boolean forEach(UnaryOperator<? super T[], Boolean> callback)
				throws StlException {
			assert (callback != null);
			return permute(0, list.length, callback);
		}

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super T[], Boolean, ? super P> callback,
				P param) throws StlException {
			assert (callback != null);
			return permute(0, list.length, callback, param);
		}

		/**
		 * Produces all length! orderings of list[from, from+length) by placing each candidate at
		 * from in turn and recursing on the rest; three elements give 6 calls. Every swap is
		 * undone right after the recursive call, so the array is back in its starting order when
		 * this returns, even if the callback stopped early.
		 */
		private final Boolean permute(int from, int length,
				UnaryOperator<? super T[], Boolean> callback) {
			Boolean value;
			switch (length) {
			// An empty input yields TRUE without invoking the callback.
			case 0:
				value = Boolean.TRUE;
				break;
			// A single remaining position means the whole array now holds one complete
			// permutation.
			case 1:
				value = callback.unFct(list);
				break;
			default:
				final int count = length - 1;
				final int last = from + count;
				value = permute(from + 1, count, callback);
				// Stops as soon as a callback returns FALSE, and that FALSE is what propagates up
				// through every level.
				for (int i = last; status(value) && i > from; --i) {
					swap(list, from, i);
					value = permute(from + 1, count, callback);
					swap(list, from, i);
				}
				break;
			}
			return value;
		}

		private final <P> Boolean permute(int from, int length,
				UnaryOperatorFlyweight<? super T[], Boolean, ? super P> callback,
				P param) {
			Boolean value;
			switch (length) {
			case 0:
				value = Boolean.TRUE;
				break;
			case 1:
				value = callback.unFct(list, param);
				break;
			default:
				final int count = length - 1;
				final int last = from + count;
				value = permute(from + 1, count, callback, param);
				for (int i = last; status(value) && i > from; --i) {
					swap(list, from, i);
					value = permute(from + 1, count, callback, param);
					swap(list, from, i);
				}
				break;
			}
			return value;
		}

	}

	/**
	 * Null sorts before every non-null value, and the same reference gives 0 without calling
	 * compareTo.
	 */
	private static final class ComparableComparator<T extends Comparable<T>>
			implements Comparator<T>, Serializable {

		private static final long serialVersionUID = 7L;

		public int compare(final T a, final T b) {
			return a == b ? 0 : a == null ? -1 : b == null ? 1 : a
					.compareTo(b);
		}

		/**
		 * Deserialization yields the shared instance instead of a new copy.
		 */
		private Object readResolve() throws ObjectStreamException {
			return comparator();
		}

	}

	/**
	 * Shorter strings always sort first. Only strings of equal length are compared ignoring case,
	 * so "zz" precedes "aaa".
	 */
	private static final class FastCaseInsensitiveStringComparator implements
			Comparator<String>, Serializable {

		private static final long serialVersionUID = 70L;

		private static final int compareTo(final String a, final String b) {
			final int la = a.length();
			final int lb = b.length();
			if (la < lb) {
				return -1;
			}
			if (la > lb) {
				return 1;
			}
			return a.compareToIgnoreCase(b);
		}

		public int compare(final String a, final String b) {
			return a == b ? 0 : a == null ? -1 : b == null ? 1 : compareTo(a,
					b);
		}

		/**
		 * Deserialization yields the shared instance instead of a new copy.
		 */
		private Object readResolve() throws ObjectStreamException {
			return caseInsensitiveStringComparator();
		}

	}

	/**
	 * Orders by hash code first, then length, then natural order. The result is not alphabetical
	 * but is fixed, because String.hashCode is specified, and it is zero only for equal strings.
	 * Example: "Aa" and "BB" share hash code 2112 and length 2, so only they reach compareTo.
	 */
	private static final class FastStringComparator implements
			Comparator<String>, Serializable {

		private static final long serialVersionUID = 70L;

		private static final int compareTo(final String a, final String b) {
			final int ha = a.hashCode();
			final int hb = b.hashCode();
			if (ha < hb) {
				return -1;
			}
			if (ha > hb) {
				return 1;
			}
			final int la = a.length();
			final int lb = b.length();
			if (la < lb) {
				return -1;
			}
			if (la > lb) {
				return 1;
			}
			return a.compareTo(b);
		}

		public int compare(final String a, final String b) {
			return a == b ? 0 : a == null ? -1 : b == null ? 1 : compareTo(a,
					b);
		}

		/**
		 * Deserialization yields the shared instance instead of a new copy.
		 */
		private Object readResolve() throws ObjectStreamException {
			return stringComparator();
		}

	}

	/**
	 * View over array[offset, offset+length). It holds the array itself, so changes to the array
	 * are seen by later traversals.
	 */
	private static final class ForEachArrayImpl<T> implements
			ForEach<T> {

		private final T[] buffer;
		private final int offset;
		private final int length;

		private ForEachArrayImpl(T[] array, int offset, int length) {
			assert (array != null);
			this.buffer = array;
			this.offset = offset;
			this.length = length;
		}

		public Boolean forEach(UnaryOperator<? super T, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return Algorithm.forEach(buffer, offset, length, callback);
		}

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super T, Boolean, ? super P> callback,
				P param) throws StlException {
			assert (callback != null);
			return Algorithm.forEach(buffer, offset, length, callback, param);
		}

	}

	/**
	 * Lazy mapping view: transform runs with the stored param on each source element during every
	 * traversal.
	 */
	private static final class ForEachFlyweightImpl<K, V, P> implements
			ForEach<V> {

		private final P param;
		private final ForEach<? extends K> src;
		private final UnaryOperatorFlyweight<? super K, ? extends V, ? super P> transform;

		private ForEachFlyweightImpl(
				final ForEach<? extends K> src,
				final UnaryOperatorFlyweight<? super K, ? extends V, ? super P> transform,
				final P param) {
			assert (src != null);
			assert (transform != null);
			this.src = src;
			this.transform = transform;
			this.param = param;
		}

		public Boolean forEach(
				final UnaryOperator<? super V, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<K, Boolean>() {

						public Boolean unFct(K v) throws StlException {
							return callback.unFct(transform.unFct(v, param));
						}

					});
		}

		/**
		 * The caller's own argument goes only to the callback. The transform always gets the param
		 * given at construction.
		 */
		public <Q> Boolean forEach(
				final UnaryOperatorFlyweight<? super V, Boolean, ? super Q> callback,
				final Q ignored) throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<K, Boolean>() {

						public Boolean unFct(K v) throws StlException {
							return callback.unFct(transform.unFct(v, param),
									ignored);
						}

					});
		}

	}

	private static final class ForEachIfImpl<T> implements ForEach<T> {

		private final ForEach<? extends T> src;
		private final UnaryCompare<? super T> compare;

		private ForEachIfImpl(final ForEach<? extends T> src,
				final UnaryCompare<? super T> compare) {
			assert (src != null);
			assert (compare != null);
			this.src = src;
			this.compare = compare;
		}

		public Boolean forEach(final UnaryOperator<? super T, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<T, Boolean>() {

						public Boolean unFct(final T value)
								throws StlException {
							// Elements failing the predicate are answered with TRUE, so they are
							// skipped without stopping the walk.
							return compare.unCmp(value) ? callback
									.unFct(value) : Boolean.TRUE;
						}

					});
		}

		public <P> Boolean forEach(
				final UnaryOperatorFlyweight<? super T, Boolean, ? super P> callback,
				final P argument) throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<T, Boolean>() {

						public Boolean unFct(final T value)
								throws StlException {
							return compare.unCmp(value) ? callback.unFct(value,
									argument) : Boolean.TRUE;
						}

					});
		}

	}

	/**
	 * Lazy mapping view: transform runs on each source element during every traversal.
	 */
	private static final class ForEachImpl<K, V> implements ForEach<V> {

		private final ForEach<? extends K> src;
		private final UnaryOperator<? super K, ? extends V> transform;

		private ForEachImpl(final ForEach<? extends K> src,
				final UnaryOperator<? super K, ? extends V> transform) {
			assert (src != null);
			assert (transform != null);
			this.src = src;
			this.transform = transform;
		}

		public Boolean forEach(
				final UnaryOperator<? super V, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<K, Boolean>() {

						public Boolean unFct(K v) throws StlException {
							return callback.unFct(transform.unFct(v));
						}

					});
		}

		public <P> Boolean forEach(
				final UnaryOperatorFlyweight<? super V, Boolean, ? super P> callback,
				final P ignored) throws StlException {
			assert (callback != null);
			return src
					.forEach(new UnaryOperator<K, Boolean>() {

						public Boolean unFct(K v) throws StlException {
							return callback.unFct(transform.unFct(v), ignored);
						}

					});
		}

	}

	private static final class ForEachIterableImpl<T> implements
			ForEach<T> {

		private final Iterable<? extends T> iterable;

		private ForEachIterableImpl(Iterable<? extends T> iterable) {
			assert (iterable != null);
			this.iterable = iterable;
		}

		public Boolean forEach(UnaryOperator<? super T, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return for_each(iterable, callback);
		}

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super T, Boolean, ? super P> callback,
				P param) throws StlException {
			assert (callback != null);
			return for_each(iterable, callback, param);
		}

	}

	/**
	 * Lazy view over every ordering of one list. The callback receives the live list being
	 * permuted in place, so it must not change the list's size and has to copy it to keep a
	 * permutation.
	 */
	private static final class ListPermutations<T> implements
			ForEach<List<? extends T>> {

		private final List<T> list;

		private ListPermutations(List<T> list) {
			assert (list != null);
			this.list = list;
		}

		public Boolean forEach(
				UnaryOperator<? super List<? extends T>, Boolean> callback)
				throws StlException {
			assert (callback != null);
			return permute(0, list.size(), callback);
		}

		public <P> Boolean forEach(
				UnaryOperatorFlyweight<? super List<? extends T>, Boolean, ? super P> callback,
				P param) throws StlException {
			assert (callback != null);
			return permute(0, list.size(), callback, param);
		}

		/**
		 * Same recursion as the array version: length! callbacks, each swap undone after its
		 * recursive call, so the list ends in its starting order.
		 */
		private final Boolean permute(int from, int length,
				UnaryOperator<? super List<? extends T>, Boolean> callback) {
			Boolean value;
			switch (length) {
			case 0:
				value = Boolean.TRUE;
				break;
			case 1:
				value = callback.unFct(list);
				break;
			default:
				final int count = length - 1;
				final int last = from + count;
				value = permute(from + 1, count, callback);
				// Stops as soon as a callback returns FALSE; that value is returned to the caller.
				for (int i = last; status(value) && i > from; --i) {
					swap(list, from, i);
					value = permute(from + 1, count, callback);
					swap(list, from, i);
				}
				break;
			}
			return value;
		}

		private final <P> Boolean permute(
				int from,
				int length,
				UnaryOperatorFlyweight<? super List<? extends T>, Boolean, ? super P> callback,
				P param) {
			Boolean value;
			switch (length) {
			case 0:
				value = Boolean.TRUE;
				break;
			case 1:
				value = callback.unFct(list, param);
				break;
			default:
				final int count = length - 1;
				final int last = from + count;
				value = permute(from + 1, count, callback, param);
				for (int i = last; status(value) && i > from; --i) {
					swap(list, from, i);
					value = permute(from + 1, count, callback, param);
					swap(list, from, i);
				}
				break;
			}
			return value;
		}

	}

	private static class RandomDoubleForEach extends
			AbstractRandomForEach<Double> {
		private RandomDoubleForEach(Random random, int count) {
			super(random, count);
		}

		@Override
		protected Double create(Random random) throws StlException {
			return random.nextDouble();
		}
	}

	private static class RandomFloatForEach extends
			AbstractRandomForEach<Float> {
		private RandomFloatForEach(Random random, int count) {
			super(random, count);
		}

		@Override
		protected Float create(Random random) throws StlException {
			return random.nextFloat();
		}
	}

	private static class RandomIntegerForEach extends
			AbstractRandomForEach<Integer> {
		private RandomIntegerForEach(Random random, int count) {
			super(random, count);
		}

		@Override
		protected Integer create(Random random) throws StlException {
			return random.nextInt();
		}
	}

	private static class ScaledRandomDoubleForEach extends RandomDoubleForEach {

		/**
		 * d holds the span b - a, computed once so each value needs one multiply and one add.
		 */
		private final double a, d;

		private ScaledRandomDoubleForEach(double a, double b, Random random,
				int count) {
			super(random, count);
			this.a = a;
			this.d = b - a;
		}

		@Override
		protected Double create(Random random) throws StlException {
			// nextDouble lies in [0, 1), so results lie in [a, b) apart from rounding.
			return random.nextDouble() * d + a;
		}

	}

	private static class ScaledRandomFloatForEach extends RandomFloatForEach {

		private final float a, d;

		private ScaledRandomFloatForEach(float a, float b, Random random,
				int count) {
			super(random, count);
			this.a = a;
			this.d = b - a;
		}

		@Override
		protected Float create(Random random) throws StlException {
			// nextFloat lies in [0, 1), so results lie in [a, b) apart from rounding.
			return random.nextFloat() * d + a;
		}

	}

	private static class ScaledRandomIntegerForEach extends
			RandomIntegerForEach {

		private final int a, d;

		private ScaledRandomIntegerForEach(int a, int b, Random random,
				int count) {
			super(random, count);
			this.a = a;
			this.d = b - a;
		}

		@Override
		protected Integer create(Random random) throws StlException {
			// nextInt(d) requires d = b - a to be positive and throws IllegalArgumentException
			// otherwise. Results fall in [a, b), so a=5, b=10 gives 5 to 9.
			return random.nextInt(d) + a;
		}

	}

	/**
	 * Compares two positions by the elements currently stored there. The answer changes once
	 * elements move, which is why stableSort finishes sorting all keys before it swaps anything.
	 */
	private static final class SortableComparator<T> implements
			Comparator<Integer> {

		private final Comparator<? super T> delegate;
		private final Sortable<? extends T> list;

		private SortableComparator(final Sortable<? extends T> list,
				final Comparator<? super T> delegate) {
			this.list = list;
			this.delegate = delegate;
		}

		public int compare(final Integer a, final Integer b) {
			return delegate.compare(list.get(a), list.get(b));
		}

	}

	private static final Comparator<String> FAST_STRING_COMPARATOR = new FastStringComparator();

	private static final Comparator<String> FAST_CASE_INSENSITIVE_STRING_COMPARATOR = new FastCaseInsensitiveStringComparator();

	/**
	 * Raw type so one instance serves every T. The cast in comparator() holds because compare only
	 * calls compareTo on its arguments.
	 */
	private static final Comparator<?> COMPARABLE_COMPARATOR = new ComparableComparator();

	/**
	 * Zero-length typed array handed to toArray so that the result is a String[]. It has no room
	 * for elements, so toArray allocates a new array whenever the collection is non-empty.
	 */
	private static final String stringArray[] = new String[0];

	/**
	 * Algorithm binarySearch is equivalent to
	 * java.util.Arrays.binarySearch(int[],int)
	 * 
	 * @param array
	 * @param key
	 * @return
	 */
	public static int binarySearch(final int[] array, final int key) {
		return java.util.Arrays.binarySearch(array, key);
	}

	/**
	 * Algorithm binarySearch is equivalent to
	 * java.util.Arrays.binarySearch(int[],int,int,int)
	 * 
	 * @param array
	 * @param fromIndex
	 * @param toIndex
	 * @param key
	 * @return
	 */
	public static int binarySearch(final int[] array, final int fromIndex,
			final int toIndex, final int key) {
		return java.util.Arrays.binarySearch(array, fromIndex, toIndex, key);
	}

	/**
	 * Algorithm binarySearch is equivalent to
	 * java.util.Arrays.binarySearch(long[],int,int,long)
	 * 
	 * @param array
	 * @param fromIndex
	 * @param toIndex
	 * @param key
	 * @return
	 */
	public static int binarySearch(final long[] array, final int fromIndex,
			final int toIndex, final long key) {
		return java.util.Arrays.binarySearch(array, fromIndex, toIndex, key);
	}

	/**
	 * Algorithm binarySearch is equivalent to
	 * java.util.Arrays.binarySearch(long[],long)
	 * 
	 * @param array
	 * @param key
	 * @return
	 */
	public static int binarySearch(final long[] array, final long key) {
		return java.util.Arrays.binarySearch(array, key);
	}

	/**
	 * The mathematical combinatorial coefficient between the two arguments
	 * calculated in a recursive manner using binomialCoefficient := n!/r!(n-r)!
	 * 
	 * binomialCoefficient(n,r) := binomialCoefficient (n -1,r -1) +
	 * binomialCoefficient(n-1,r).
	 * 
	 * binomialCoefficient(n,n) := 1 binomialCoefficient(n,0) := 1;
	 * 
	 * @param n
	 * @param r
	 * @return
	 */
	public static int binomialCoefficient(final int n, final int r) {
		// Expects 0 <= r <= n. It applies Pascal's rule without memoisation, so the number of
		// calls grows with the result: (4, 2) = (3, 1) + (3, 2) = 3 + 3 = 6. Sums past
		// Integer.MAX_VALUE wrap.
		return (n != r) && (r > 0) ? binomialCoefficient(n - 1, r - 1)
				+ binomialCoefficient(n - 1, r) : 1;
	}

	/** To provide a comparator which compares strings ignoring case. */
	public static Comparator<String> caseInsensitiveStringComparator() {
		return FAST_CASE_INSENSITIVE_STRING_COMPARATOR;
	}

	/**
	 * To provide a comparator which compares comparable elements of type T.
	 **/
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<T>> Comparator<T> comparator() {
		return (Comparator<T>) COMPARABLE_COMPARATOR;
	}

	/**
	 * Provides a compare mechanism for booleans. (a) < function returns -1; (a)
	 * > b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * @return -1,0,1.
	 */
	public static int compareTo(final boolean a, final boolean b) {
		// false orders before true.
		return a == b ? 0 : b ? -1 : 1;
	}

	/**
	 * Provides a compare mechanism for bytes. (a) < function returns -1; (a) >
	 * b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * 
	 * @return -1,0,1.
	 */
	public static int compareTo(final byte a, final byte b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/**
	 * Provides a compare mechanism for double's. (a) < function returns -1; (a)
	 * > b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * @return -1,0,1.
	 */
	public static int compareTo(final double a, final double b) {
		// NaN is neither less nor greater, so any comparison with NaN returns 0, and -0.0 compares
		// equal to 0.0.
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/**
	 * Provides a compare mechanism for floats. (a) < function returns -1; (a) >
	 * b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * @return -1,0,1.
	 */
	public static int compareTo(final float a, final float b) {
		// NaN is neither less nor greater, so any comparison with NaN returns 0, and -0.0 compares
		// equal to 0.0.
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/**
	 * Provides a compare mechanism for ints. (a) < function returns -1; (a) > b
	 * function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * @return -1,0,1.
	 */
	public static int compareTo(final int a, final int b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/**
	 * Provides a compare mechanism for longs. (a) < function returns -1; (a) >
	 * b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * 
	 * @return -1,0,1.
	 */
	public static int compareTo(final long a, final long b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/**
	 * Provides a compare mechanism for shorts. (a) < function returns -1; (a) >
	 * b function returns 1; (a) == b function returns 0;
	 * 
	 * @param a
	 *            first value
	 * @param b
	 *            second value
	 * 
	 * @return -1,0,1.
	 */
	public static int compareTo(final short a, final short b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/** Compare two comparable elements. */
	public static <T extends Comparable<T>> int compareTo(final T a, final T b) {
		// Null sorts before every non-null value.
		return a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
	}

	/** Copy a sequence of elements from one collection to another. */
	public static <T, C extends Collection<? super T>> C copy(
			final Collection<? extends T> src, final C dst) {
		assert (dst != null);
		assert (src != null);
		dst.addAll(src);
		return dst;
	}

	/** Copy a sequence of elements from a enumeration to a collection. */
	public static <T, C extends Collection<? super T>> C copy(
			final Enumeration<? extends T> src, final C dst) {
		assert (src != null);
		assert (dst != null);
		while (src.hasMoreElements()) {
			dst.add(src.nextElement());
		}
		return dst;
	}

	/** Copy a sequence of elements from an iterable to a collection. */
	public static <T, C extends Collection<? super T>> C copy(
			final Iterable<? extends T> src, final C dst) {
		assert (src != null);
		assert (dst != null);
		// Collections are added with one addAll call; other iterables are walked element by
		// element.
		if (src instanceof Collection) {
			return copy((Collection<? extends T>) src, dst);
		} else {
			return copy(src.iterator(), dst);
		}
	}

	/** Copy a sequence of elements from an iterator to a collection. */
	public static <T, C extends Collection<? super T>> C copy(
			final Iterator<? extends T> src, final C dst) {
		assert (src != null);
		assert (dst != null);
		while (src.hasNext()) {
			dst.add(src.next());
		}
		return dst;
	}

	/** Copy a sequence of elements from an array to a collection. */
	public static <T, C extends Collection<? super T>> C copy(
			final T[] src, final C dst) {
		assert (src != null);
		assert (dst != null);
		if (src.length > 0) {
			for (T e : src) {
				dst.add(e);
			}
		}
		return dst;
	}

	/**
	 * Copy a sequence of elements from a collection to another only if they
	 * meet the criteria imposed by a function object.
	 */

	public static <T, C extends Collection<? super T>> C copy_if(
			final Iterable<? extends T> src, final C dst,
			final UnaryCompare<T> compare) {
		assert (src != null);
		assert (dst != null);
		assert (compare != null);
		// Lists go to the indexed overload; the cast only selects that overload.
		if (src instanceof List) {
			return copy_if((List<? extends T>) src, dst, compare);
		} else {
			return copy_if(src.iterator(), dst, compare);
		}
	}

	/**
	 * Copy a sequence of elements from a collection to another only if they
	 * meet the criteria imposed by a function object.
	 */
	public static <T, C extends Collection<? super T>> C copy_if(
			final Iterator<? extends T> src, final C dst,
			final UnaryCompare<T> compare) {
		assert (src != null);
		assert (dst != null);
		assert (compare != null);
		while (src.hasNext()) {
			final T element = src.next();
			if (compare.unCmp(element)) {
				dst.add(element);
			}
		}
		return dst;
	}

	/**
	 * Copy a sequence of elements from a list to another only if they meet the
	 * criteria imposed by a function object.
	 */
	public static <T, C extends Collection<? super T>> C copy_if(
			final List<? extends T> src, final C dst,
			final UnaryCompare<T> compare) {
		assert (src != null);
		assert (dst != null);
		assert (compare != null);
		if (src.isEmpty()) {
			return dst;
		}
		if (src instanceof RandomAccess) {
			final int size = src.size();
			for (int i = 0; i < size; ++i) {
				final T element = src.get(i);
				if (compare.unCmp(element)) {
					dst.add(element);
				}
			}
			return dst;
		} else {
			return copy_if(src.iterator(), dst, compare);
		}
	}

	/** To count the number of elements within a collection. */
	public static <T> int count(final Collection<? extends T> src) {
		assert (src != null);
		return src.size();
	}

	/** To count the number of elements within an iterable container. */
	public static <T> int count(final Iterable<? extends T> src) {
		assert (src != null);
		if (src instanceof Collection) {
			return count((Collection<?>) src);
		} else {
			// Non-collections are counted by walking them, which consumes the iterator.
			return count(src.iterator());
		}
	}

	/** To count the number of elements within an iterator. */
	public static <T> int count(final Iterator<? extends T> iterator) {
		assert (iterator != null);
		int count = 0;
		while (iterator.hasNext()) {
			iterator.next();
			++count;
		}
		return count;
	}

	/**
	 * To count the number of elements in a container while concurrently
	 * evaluating a predicate.
	 */
	public static <T> int count_if(final Iterable<? extends T> src,
			final UnaryCompare<T> predicate) {
		assert (src != null);
		assert (predicate != null);
		if (src instanceof List) {
			return count_if((List<? extends T>) src, predicate);
		} else {
			return count_if(src.iterator(), predicate);
		}
	}

	/**
	 * To count the number of elements while concurrently evaluating a
	 * predicate.
	 */
	public static <T> int count_if(final Iterator<? extends T> iterator,
			final UnaryCompare<T> predicate) {
		assert (iterator != null);
		assert (predicate != null);
		int count = 0;
		while (iterator.hasNext()) {
			if (predicate.unCmp(iterator.next())) {
				++count;
			}
		}
		return count;
	}

	/**
	 * To count the number of entries of a list while concurrently evaluating a
	 * predicate.
	 */
	public static <T> int count_if(final List<? extends T> src,
			final UnaryCompare<T> predicate) {
		assert (src != null);
		assert (predicate != null);
		if (src.isEmpty()) {
			return 0;
		}
		if (src instanceof RandomAccess) {
			int count = 0;
			final int size = src.size();
			for (int i = 0; i < size; ++i) {
				if (predicate.unCmp(src.get(i))) {
					++count;
				}
			}
			return count;
		} else {
			return count_if(src.iterator(), predicate);
		}
	}

	/** Test whether two collections contain the same elementsin the same order. */
	public static <T, K extends T, V extends T> boolean equal(
			final Collection<? extends K> a, final Collection<? extends V> b) {
		return equal(a, b, Functional.<T, K, V> equal());
	}

	/**
	 * Test whether two collections contain the same elements in the same
	 * order, where equality is defined by a predicate.
	 */
	public static <T, K extends T, V extends T> boolean equal(
			final Collection<? extends K> a, final Collection<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (a != null);
		assert (b != null);
		assert (compare != null);
		// Differing sizes settle the result without calling the predicate.
		if (a.size() != b.size()) {
			return false;
		}
		if (a instanceof List) {
			if (b instanceof List) {
				return equal((List<? extends K>) a,
						(List<? extends V>) b, compare);
			} else {
				return equal((List<? extends K>) a, b.iterator(),
						compare);
			}
		} else {
			if (b instanceof List) {
				return equal(a.iterator(),
						(List<? extends V>) b, compare);
			} else {
				return equal(a.iterator(), b.iterator(), compare);
			}
		}
	}

	/** Test whether two containers contain the same elements in the same order. */
	public static <T, K extends T, V extends T> boolean equal(
			final Iterable<? extends K> a, final Iterable<? extends V> b) {
		return equal(a, b, Functional.<T, K, V> equal());
	}

	/**
	 * Test whether two containers contain the same elements in the same order,
	 * where equality is defined by a predicate.
	 */
	public static <T, K extends T, V extends T> boolean equal(
			final Iterable<? extends K> a, final Iterable<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (a != null);
		assert (b != null);
		assert (compare != null);
		if (a instanceof Collection && b instanceof Collection) {
			return equal((Collection<? extends K>) a,
					(Collection<? extends V>) b, compare);
		} else {
			return equal(a.iterator(), b.iterator(), compare);
		}
	}

	/**
	 * Test whether each element in a sequence is equal to each element in an
	 * other sequence.
	 */
	public static <T, K extends T, V extends T> boolean equal(
			final Iterator<? extends K> a, final Iterator<? extends V> b) {
		return equal(a, b, Functional.<T, K, V> equal());
	}

	/**
	 * Test whether each element in a sequence is equal to each element in an
	 * other sequence, using a predicate to define equality.
	 */
	public static <T, K extends T, V extends T> boolean equal(
			final Iterator<? extends K> a, final Iterator<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (a != null);
		assert (b != null);
		assert (compare != null);
		boolean value = true;
		boolean hasNextA = a.hasNext();
		boolean hasNextB = b.hasNext();
		// Stops at the first mismatch and leaves the remaining elements unconsumed. The result is
		// true only when both iterators run out together, so a longer sequence with a matching
		// prefix is unequal.
		while (hasNextA && hasNextB && value) {
			value = value & compare.binCmp(a.next(), b.next());
			hasNextA = a.hasNext();
			hasNextB = b.hasNext();
		}
		return value && !hasNextA && !hasNextB;
	}

	/** Test whether each entry in a list is equal to a sequence of elements. */
	public static <T, K extends T, V extends T> boolean equal(
			final Iterator<? extends K> a, final List<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (b != null);
		assert (a != null);
		assert (compare != null);
		if (b instanceof RandomAccess) {
			boolean value = true;
			boolean hasNextA = a.hasNext();
			final int size = b.size();
			int i = 0;
			for (; i < size && hasNextA && value; ++i) {
				value = value & compare.binCmp(a.next(), b.get(i));
				hasNextA = a.hasNext();
			}
			// i >= size together with !hasNextA means both sides ended at the same point.
			return value && i >= size && !hasNextA;
		} else {
			return equal(a, b.iterator(), compare);
		}
	}

	/** Test whether a sequence of elements is equal to each entry in a list. */
	public static <T, K extends T, V extends T> boolean equal(
			final List<? extends K> a, final Iterator<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (a != null);
		assert (b != null);
		assert (compare != null);
		if (a instanceof RandomAccess) {
			boolean value = true;
			boolean hasNextB = b.hasNext();
			final int size = a.size();
			int i = 0;
			for (; i < size && hasNextB && value; ++i) {
				value = value & compare.binCmp(a.get(i), b.next());
				hasNextB = b.hasNext();
			}
			// i >= size together with !hasNextB means both sides ended at the same point.
			return value && i >= size && !hasNextB;
		} else {
			return equal(a.iterator(), b, compare);
		}
	}

	/** Test whether two lists contain the same elements in the same order. */
	public static <T, K extends T, V extends T> boolean equal(
			final List<? extends K> a, final List<? extends V> b,
			final BinaryCompare<? super K, ? super V> compare) {
		assert (a != null);
		assert (b != null);
		assert (compare != null);
		if (a.size() != b.size()) {
			return false;
		}
		if (a instanceof RandomAccess && b instanceof RandomAccess) {
			final int aSize = a.size();
			final int bSize = b.size();
			int aIndex = 0;
			int bIndex = 0;
			boolean value = true;
			while (aIndex < aSize && bIndex < bSize && value) {
				value = value
						& compare.binCmp(a.get(aIndex++), b.get(bIndex++));
			}
			return value && aIndex >= aSize && bIndex >= bSize;
		}
		return equal(a.iterator(), b.iterator(), compare);
	}

	/** Test whether two pointers contain the same elements. */
	public static boolean equal(final Object a, final Object b) {
		// Two nulls are equal, and a null never equals a non-null.
		return (a == b) || ((a != null) && a.equals(b));
	}

	/** Test whether two C arrays contain the same elements. */
	public static boolean equal(final Object[] a, final int aOffset,
			final int aLength, final Object[] b, final int bOffset,
			final int bLength) {
		if (aLength != bLength) {
			return false;
		} else if (a == null || b == null) {
			return false;
		} else {
			// Each pair at matching offsets is compared with the null-tolerant equal(Object,
			// Object).
			for (int i = 0; i < aLength; ++i) {
				if (!equal(a[aOffset + i], b[bOffset + i])) {
					return false;
				}
			}
		}
		return true;
	}

	/** Test whether two C arrays contain the same elements. */
	public static boolean equal(final Object[] a,
			final Object[] b) {
		// Arrays.equals treats two null arrays as equal and requires equal lengths.
		return java.util.Arrays.equals(a, b);
	}

	/**
	 * Find a subrange which consists of all the entries of a sorted list which are
	 * equal to a given value.
	 */
	public static <T extends Comparable<T>> Map.Entry<Integer, Integer> equal_range(
			final T value, final List<? extends T> list) {
		assert (list != null);
		return equal_range(value, list, comparator());
	}

	/**
	 * Find a subrange which consists of all the entries of a sorted list which are
	 * equal to a given value.
	 */
	public static <T> Map.Entry<Integer, Integer> equal_range(final T value,
			final List<? extends T> list, final Comparator<? super T> compare) {
		assert (list != null);
		assert (compare != null);
		// The pair is the first index equal to value and one past the last, so 1,2,2,2,3 with
		// value 2 gives (1, 4). When the value is absent, first is the negative binarySearch
		// result and the pair is (first, first - 1).
		int first = lower_bound(value, list, compare);
		if (first >= 0) {
			int last = list.size() - 1;
			int value_last;
			for (value_last = first; value_last < last; ++value_last) {
				if (compare.compare(value, list.get(value_last + 1)) != 0) {
					break;
				}
			}
			return Functional.<Integer, Integer> pair(first, value_last + 1);
		} else {
			return Functional.<Integer, Integer> pair(first, first - 1);
		}
	}

	/** Provides the factorial of a given number n. */
	public static int factorial(final int n) {
		// Any n of 1 or less, negatives included, gives 1. 12! = 479001600 is the largest that
		// fits an int; from 13 the product wraps silently.
		int r = 1;
		for (int i = n; i > 1; --i) {
			r *= i;
		}
		return r;
	}

	/** Provides the factorial of a given number n. */
	public static long factorial(final long n) {
		// 20! is the largest factorial that fits a long; from 21 the product wraps silently.
		long r = 1;
		for (long i = n; i > 1; --i) {
			r *= i;
		}
		return r;
	}

	/** Assign a given value to each of the elements within a list. */
	public static <T, C extends List<? super T>> C fill(final T value,
			final C container) {
		assert (container != null);
		for (int i = container.size() - 1; i >= 0; --i) {
			container.set(i, value);
		}
		return container;
	}

	/**
	 * Given an existing list, assign a given amount of elements to it, if n is
	 * smaller than the size of the list then the front n elements are set and
	 * the remaining ones removed, otherwise the existing elements are assigned
	 * and the list is extended with the given value up to n elements.
	 */
	public static <T, C extends List<? super T>> C fill_n(final T value,
			final int n, final C container) {
		assert (container != null);
		final int size = container.size();
		// Example: with size 5 and n 3, positions 0 to 2 are set and positions 4 then 3 removed.
		// With size 2 and n 4, both are set and two are appended. An n of 0 empties the list.
		if (size <= n) {

			// Overwrite elements.
			for (int i = size - 1; i >= 0; --i) {
				container.set(i, value);
			}

			// Append elements.
			for (int i = size; i < n; ++i) {
				container.add(value);
			}
		} else {
			// Overwrite elements.
			for (int i = n - 1; i >= 0; --i) {
				container.set(i, value);
			}
			// Remove elements.
			for (int i = size - 1; i >= n; --i) {
				container.remove(i);
			}
		}
		return container;
	}

	/** Finds the index of an element in a sorted list based on a comparator. */
	public static <T extends Comparable<T>> int find(final T value,
			final List<? extends T> src) {
		assert (src != null);
		// The list must be sorted ascending by the same order. An absent value gives -(insertion
		// point) - 1, and among duplicates any matching index may come back, which is why
		// lower_bound and upper_bound walk outward.
		return java.util.Collections.binarySearch(src, value);
	}

	/** Finds the index of an element in a sorted list based on a comparator. */
	public static <T> int find(final T value, final List<? extends T> src,
			final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// Same contract as above, with the list sorted by compare.
		return java.util.Collections.binarySearch(src, value, compare);
	}

	/**
	 * Finds the element within a collection which matches a given functional
	 * predicate or returns null if no member of the collection satisfies the
	 * condition.
	 */
	public static <T> T find_if(final Collection<? extends T> src,
			final Functional.UnaryCompare<? super T> compare) {
		// A null source, no match and a matching null element all give null, so the result cannot
		// tell them apart.
		if (src == null) {
			return null;
		}
		// Random-access lists go to the indexed overload; the cast only selects that overload.
		if (src instanceof RandomAccess && src instanceof List) {
			return find_if((List<? extends T>) src, compare);
		}
		for (T element : src) {
			if (compare.unCmp(element)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Finds the element within a iterator which matches a given functional
	 * predicate or returns null if no member of the iterator satisfies the
	 * condition.
	 */
	public static <T> T find_if(final Iterator<? extends T> iterator,
			final Functional.UnaryCompare<? super T> compare) {
		while (iterator.hasNext()) {
			T element = iterator.next();
			if (compare.unCmp(element)) {
				return element;
			}
		}
		return null;
	}

	/** Finds the element within a list which matches a given functional predicate */
	public static <T> T find_if(final List<? extends T> src,
			final Functional.UnaryCompare<? super T> compare) {
		if (src == null) {
			return null;
		}
		final int size = src.size();
		for (int index = 0; index < size; ++index) {
			T element = src.get(index);
			if (compare.unCmp(element)) {
				return element;
			}
		}
		return null;
	}

	/** Finds the element within an array which matches a given functional predicate */
	public static <T> T find_if(final T[] src,
			final Functional.UnaryCompare<? super T> compare) {
		if (src == null) {
			return null;
		}
		for (T element : src) {
			if (compare.unCmp(element)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Apply a given unary operator to the result of a sequence of elements.
	 * @param <T>
	 *            The type of the elements
	 * @param enumeration
	 *            The enumeration of elements to step through.
	 * @param callBack
	 *            The functor to apply to each element.
	 * 
	 * @throws StlException
	 */
	public static <T> void for_each(final Enumeration<? extends T> enumeration,
			final UnaryOperator<T, ?> callBack) throws StlException {
		assert (enumeration != null);
		while (enumeration.hasMoreElements()) {
			callBack.unFct(enumeration.nextElement());
		}
	}

	/**
	 * Apply a given unary operator to the result of a sequence of objects
	 * within an Iterable container. The operator fun is used to determine the
	 * operation, and the Boolean result is used to determine whether the for
	 * each shall terminate the for each.
	 * @param <T>
	 *            The type of the element in the container..
	 * @param src
	 *            The iterable container to step through.
	 * @param fun
	 *            The unary operator to apply to the elements. Returns Boolean
	 *            to determine whether the for each should terminate.
	 * @return The Boolean resulting from the last applied operator.
	 * 
	 * 
	 * @throws StlException
	 * 
	 */
	public static <T> Boolean for_each(
			final Iterable<? extends T> src,
			final UnaryOperator<? super T, Boolean> fun)
			throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		// Sources that implement ForEach drive their own loop. An empty source returns null.
		if (src instanceof ForEach) {
			return ((ForEach<T>) src).forEach(fun);
		} else if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			for (int i = 0; i < size && status(value); ++i) {
				value = fun.unFct(list.get(i));
			}
		} else {
			Iterator<? extends T> iterator = src.iterator();
			while (iterator.hasNext() && status(value)) {
				value = fun.unFct(iterator.next());
			}
		}
		return value;
	}

	/** Apply a given unary operator to each element of an iterable container. */
	public static <T> void for_each_2(final Iterable<? extends T> src,
			final UnaryOperator<T, ?> fun) throws StlException {
		assert (src != null);
		assert (fun != null);
		// Results are ignored, so every element is always visited.
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			for (int i = 0; i < size; ++i) {
				fun.unFct(list.get(i));
			}
		} else {
			for (T element : src) {
				fun.unFct(element);
			}
		}
	}

	/** Apply a given unary operator to the result of a sequence of objects
	 * within an Iterable container. The operator fun is used to determine the
	 * operation, and the Boolean result is used to determine whether the for
	 * each shall terminate the for each.
	 * @param <T>
	 *            The type of the element in the container.
	 * @param <P>
	 *            The type of the parameter.
	 * @param param The parameter. 
	 * @param src
	 *            The iterable container to step through.
	 * @param fun
	 *            The unary operator to apply to the elements. Returns Boolean
	 *            to determine whether the for each should terminate.
	 * @return The Boolean resulting from the last applied operator.
	 * 
	 * 
	 * @throws StlException
	 * 
	 */
	public static <T, P> Boolean for_each(
			final Iterable<? extends T> src,
			final UnaryOperatorFlyweight<? super T, Boolean, ? super P> fun,
			final P param) throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		if (src instanceof ForEach) {
			return ((ForEach<T>) src).forEach(fun, param);
		} else if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			for (int i = 0; i < size && status(value); ++i) {
				value = fun.unFct(list.get(i), param);
			}
		} else {
			Iterator<? extends T> iterator = src.iterator();
			while (iterator.hasNext() && status(value)) {
				value = fun.unFct(iterator.next(), param);
			}
		}
		return value;
	}

	/** Apply a given unary operator with a parameter to each element of an
	 * iterable container.
	 **/
	public static <T, P> void for_each_3(final Iterable<? extends T> src,
			final UnaryOperatorFlyweight<T, ?, P> fun, final P param)
			throws StlException {
		assert (src != null);
		assert (fun != null);
		// Results are ignored, so every element is always visited.
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			for (int i = 0; i < size; ++i) {
				fun.unFct(list.get(i), param);
			}
		} else {
			for (T element : src) {
				fun.unFct(element, param);
			}
		}
	}

	/**
	 * Apply a given unary operator to the result of a sequence of elements.
	 * @param <T>
	 *            The type of the element within the containers.
	 * @param iterator
	 *            The iterator to step through.
	 * @param fun
	 *            The functor to apply to each element. It returns a Boolean
	 *            value, which if false means that the processing should
	 *            terminate.
	 * @return The status with which the iteration terminated.
	 * 
	 * @throws StlException
	 */
	public static <T> Boolean for_each(final Iterator<? extends T> iterator,
			final UnaryOperator<? super T, Boolean> fun)
			throws StlException {
		Boolean value = null;
		// status is checked before hasNext, so no element is fetched after a FALSE.
		while (status(value) && iterator.hasNext()) {
			value = fun.unFct(iterator.next());
		}
		return value;
	}

	/**
	 * Apply a given unary operator to the result of a sequence of elements.
	 * @param <T>
	 *            The type of the element within the containers.
	 * @param <P>
	 *            The type of the param
	 * @param iterator
	 *            The iterator to step through.
	 * @param fun
	 *            The functor to apply to each element. It returns a Boolean
	 *            value, which if false means that the processing should
	 *            terminate.
	 * @return The status with which the iteration terminated.
	 * @param param
	 *            The single parameter passed to the functor for every iteration.
	 * @throws StlException
	 */
	public static <T, P> Boolean for_each(final Iterator<? extends T> iterator,
			final UnaryOperatorFlyweight<? super T, Boolean, ? super P> fun,
			final P param) throws StlException {
		Boolean value = null;
		// status is checked before hasNext, so no element is fetched after a FALSE.
		while (status(value) && iterator.hasNext()) {
			value = fun.unFct(iterator.next(), param);
		}
		return value;
	}

	/** Apply a given unary operator to the result of each element within a list. */
	public static <T> Boolean for_each(final List<? extends T> src,
			final UnaryOperator<? super T, Boolean> fun)
			throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		if (src instanceof ForEach) {
			return ((ForEach<T>) src).forEach(fun);
		} else {
			for (int index = 0, n = src.size(); status(value) && index < n; ++index) {
				value = fun.unFct(src.get(index));
			}
		}
		return value;
	}

	/** Apply a given unary operator to the result of each element within a list. */
	public static <T, P> Boolean for_each(final List<? extends T> src,
			final UnaryOperatorFlyweight<? super T, Boolean, P> fun,
			final P param) throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		if (src instanceof ForEach) {
			return ((ForEach<T>) src).forEach(fun, param);
		} else {
			for (int index = 0, n = src.size(); status(value) && index < n; ++index) {
				value = fun.unFct(src.get(index), param);
			}
		}
		return value;
	}

	/** Apply a given unary operator to each element of a map. */
	public static <K, V> Boolean for_each(final Map<? extends K, ? extends V> src,
			final UnaryOperator<? super Entry<? extends K, ? extends V>, Boolean> fun)
			throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		if (src instanceof ForEach) {
			return ((ForEach<Entry<K, V>>) src).forEach(fun);
		} else {
			Iterator<? extends Entry<? extends K, ? extends V>> iterator = src.entrySet()
					.iterator();
			while (iterator.hasNext() && status(value)) {
				value = fun.unFct(iterator.next());
			}
		}
		return value;
	}

	/** Apply a given unary operator to each element of a map. */
	public static <K, V, P> Boolean for_each(final Map<? extends K, ? extends V> src,
			final UnaryOperatorFlyweight<? super Entry<? extends K, ? extends V>, Boolean, P> fun,
			final P param) throws StlException {
		assert (src != null);
		assert (fun != null);
		Boolean value = null;
		if (src instanceof ForEach) {
			return ((ForEach<Entry<K, V>>) src).forEach(fun, param);
		} else {
			Iterator<? extends Entry<? extends K, ? extends V>> iterator = src.entrySet()
					.iterator();
			while (iterator.hasNext() && status(value)) {
				value = fun.unFct(iterator.next(), param);
			}
		}
		return value;
	}

	/** Apply a given unary operator to the result of each element within an array. */
	public static <T> void for_each(final T[] src,
			final UnaryOperator<T, ?> fun) throws StlException {
		// A null array is a no-op. Results are ignored, so every element is visited.
		if (src != null) {
			for (T element : src) {
				fun.unFct(element);
			}
		}
	}

	/**
	 * Provide a ForEach interface on top of a regular C array.
	 * @param array.
	 *            The array to on which to provide iterate interface.
	 * @return
	 */
	public static <T> ForEach<? super T> forEach(T[] array) {
		assert (array != null);
		return new ForEachArrayImpl<T>(array, 0, array.length);
	}

	public static <T> ForEach<T> forEach(
			T[] array,int offset, int length) {
		assert (array != null);
		return new ForEachArrayImpl<T>(array, offset, length);
	}
	
	
	public static <T> Boolean forEach(T[] array,int offset, int length,
			UnaryOperator<? super T, Boolean> fun)
			throws StlException {
		assert (array != null);
		assert (fun != null);
		Boolean value = null;
		// last is exclusive: offset 2 with length 3 visits 2, 3 and 4.
		final int last = offset+length;
		for (int i = offset; i < last && status(value); ++i) {
			value = fun.unFct(array[i]);
		}
		return value;
	}
	
	public static <T,P> Boolean forEach(T[] array,int offset, int length,
			UnaryOperatorFlyweight<? super T, Boolean,? super P> fun,
			P param)
			throws StlException {
		assert (array != null);
		assert (fun != null);
		Boolean value = null;
		final int last = offset+length;
		for (int i = offset; i < last && status(value); ++i) {
			value = fun.unFct(array[i],param);
		}
		return value;
	}
	
	/**
	 * Provide a ForEach interface on top of an Iterable node. This method can be used to  
	 * uniformly adapt between type of containers
	 * @param iterable.
	 *            The container which is to be adapted.
	 * @return
	 */
	public static <T> ForEach<? super T> forEach(Iterable<? extends T> iterable) {
		assert (iterable != null);
		return new ForEachIterableImpl<T>(iterable);
	}

	/**
	 * Implements the filter which returns a container which is a view of the
	 * underlying container
	 * @param src
	 *            The underlying data container.
	 * @param compare
	 *            The UnaryCompare object which implements the predicate used to
	 *            select between the elements.
	 * 
	 * @return ForEach The foreach interface on the data.
	 */
	public static <T> ForEach<T> forEachIf(
			final ForEach<? extends T> src,
			final UnaryCompare<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		return new ForEachIfImpl<T>(src, compare);
	}

	/**
	 * Applies a given operator with a parameter to each element of a source
	 * collection and adds the results to a destination collection.
	 * 
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param src
	 *            The input source
	 * @param operator
	 *            The operator to invoke.
	 * @param param
	 *            The parameter passed to the operator.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static Collection transform(Collection dst, Collection src,
			UnaryOperatorFlyweight operator, Object param) throws StlException {
		assert (src != null);
		assert (operator != null);
		assert (dst != null);
		// Every result is added, null included, whereas the typed transform overloads drop null
		// results.
		if (src instanceof RandomAccess && src instanceof List) {
			final List list = (List) src;
			final int count = list.size();
			for (int i = 0; i < count; ++i) {
				dst.add(operator.unFct(list.get(i), param));
			}
		} else {
			for (Object o : src) {
				dst.add(operator.unFct(o, param));
			}
		}
		return dst;
	}

	/**
	 * Implements the transform algorithm. Used to apply a given operator to an
	 * underlying src data source while populating with the resulting
	 * information a designated dst type.
	 * @param <T>
	 *            The source type
	 * @param <K>
	 *            The resulting type.
	 * @param <C>
	 *            The vector type
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final Collection<? extends T> src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator)
			throws StlException {
		assert (dst != null);
		assert (src != null);
		assert (operator != null);
		if (src.isEmpty()) {
			return dst;
		}
		if (src instanceof List) {
			return transform((List<? extends T>) src, dst, operator);
		} else {
			return transform(src.iterator(), dst, operator);
		}
	}

	/**
	 * Provides the equivalence of a foreach to an iterable object which uses
	 * and enumeration as the basic form of walking throufh the objects.
	 * 
	 * @param <T>
	 *            The type of element in the iterable.
	 * @param <K>
	 *            The type of element when mapped.
	 * @param <C>
	 *            The vector type into which we store the resultis.
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final Enumeration<? extends T> src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator)
			throws StlException {
		assert (src != null);
		assert (dst != null);
		assert (operator != null);
		while (src.hasMoreElements()) {
			final K value = operator.unFct(src.nextElement());
			// Null results are dropped, so dst may gain fewer elements than src supplied.
			if (value != null) {
				dst.add(value);
			}
		}
		return dst;
	}

	/**
	 * Implements the transform which returns a lambda which is a view of the
	 * underlying container
	 * @param src
	 *            The underlying data container.
	 * @param operator
	 *            The operator to invoke.
	 * @return ForEach The foreach interface on the data.
	 */
	public static <K, V> ForEach<V> transform(ForEach<? extends K> src,
			UnaryOperator<? super K, ? extends V> operator) {
		// Nothing is computed now; operator runs again on every traversal of the returned view.
		return new ForEachImpl<K, V>(src, operator);
	}

	/**
	 * Implements the transform which returns a lambda which is a view of the
	 * underlying container
	 * @param src
	 *            The underlying data container.
	 * @param operator
	 *            The operator to invoke.
	 * @param param
	 *            The parameter passed to the operator..
	 * @return ForEach The foreach interface on the data.
	 */
	public static <K, V, P> ForEach<V> transform(
			final ForEach<? extends K> src,
			final UnaryOperatorFlyweight<? super K, ? extends V, ? super P> operator,
			final P param) {
		return new ForEachFlyweightImpl<K, V, P>(src, operator, param);
	}

	/**
	 * Implements the transform algorithm. Used to apply a given operator to an
	 * underlying src data source while populating with the resulting
	 * information a designated dst type.
	 * @param <T>
	 *            The source type
	 * @param <K>
	 *            The resulting type.
	 * @param <C>
	 *            The vector type
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final Iterable<? extends T> src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator)
			throws StlException {
		assert (src != null);
		assert (dst != null);
		assert (operator != null);
		if (src instanceof Collection) {
			return transform((Collection<T>) src, dst, operator);
		} else {
			return transform(src.iterator(), dst, operator);
		}
	}

	/**
	 * Implements the transform algorithm. Used to apply a given operator to an
	 * underlying src data source while populating with the resulting
	 * information a designated dst type.
	 * @param <T>
	 *            The source type
	 * @param <K>
	 *            The resulting type.
	 * @param <C>
	 *            The vector type
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final Iterator<? extends T> src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator)
			throws StlException {
		assert (src != null);
		assert (dst != null);
		assert (operator != null);
		while (src.hasNext()) {
			final K value = operator.unFct(src.next());
			// Null results are dropped, so dst may gain fewer elements than src supplied.
			if (value != null) {
				dst.add(value);
			}
		}
		return dst;
	}

	/**
	 * Implements the transform algorithm. Used to apply a given operator to an
	 * underlying src data source while populating with the resulting
	 * information a designated dst type.
	 * 
	 * @param <T>
	 *            The source type
	 * @param <K>
	 *            The resulting type.
	 * @param <C>
	 *            The vector type
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException 
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final List<? extends T> src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator) throws StlException {
		assert (dst != null);
		assert (src != null);
		assert (operator != null);
		if (src.isEmpty()) {
			return dst;
		}
		if (src instanceof RandomAccess) {
			final int count = src.size();
			for (int i = 0; i < count; ++i) {
				final K value = operator.unFct(src.get(i));
				if (value != null) {
					dst.add(value);
				}
			}
			return dst;
		} else {
			return transform(src.iterator(), dst, operator);
		}
	}

	/**
	 * Implements the transform algorithm. Used to apply a given operator to an
	 * underlying src data source while populating with the resulting
	 * information a designated dst type.
	 * @param <T>
	 *            The source type
	 * @param <K>
	 *            The resulting type.
	 * @param <C>
	 *            The vector type
	 * @param src
	 *            The input source
	 * @param dst
	 *            The destination on which the information is to be stored.
	 * @param operator
	 *            The operator to invoke.
	 * @return a reference to the destination.
	 * @throws StlException
	 */
	public static <T, K, C extends Collection<? super K>> C transform(
			final T[] src, final C dst,
			final UnaryOperator<? super T, ? extends K> operator)
			throws StlException {
		assert (src != null);
		assert (dst != null);
		if (src.length > 0) {
			for (T e : src) {
				final K value = operator.unFct(e);
				if (value != null) {
					dst.add(value);
				}
			}
		}
		return dst;
	}

	public static <T extends Comparable<T>> int upper_bound(final T value,
			final List<? extends T> src) {
		assert (src != null);
		return upper_bound(value, src, comparator());
	}

	public static <T> int upper_bound(final T value,
			final List<? extends T> src, final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// Returns the index of the last element equal to value, not one past it: 1,2,2,2,3 with
		// value 2 gives 3. When the value is absent, the negative result of find is returned
		// unchanged.
		int index = find(value, src, compare);
		if (index >= 0) {
			final int last = src.size() - 1;
			while (index < last) {
				if (compare.compare(value, src.get(index + 1)) != 0) {
					break;
				}
				++index;
			}
		}
		return index;
	}

	public static final boolean isPowerOfTwo(final byte v) {
		// ~v + 1 is -v, and v & -v keeps only the lowest set bit, which equals v only when v has a
		// single bit set. So 8 & -8 = 8 gives true and 12 & -12 = 4 gives false, and zero is
		// excluded explicitly. The byte is widened to int first, so -128 yields false.
		return (v != 0 && ((v & (~v + 1)) == v));
	}

	public static final boolean isPowerOfTwo(final int v) {
		// Integer.MIN_VALUE has a single bit set and returns true.
		return (v != 0 && ((v & (~v + 1)) == v));
	}

	public static final boolean isPowerOfTwo(final long v) {
		// Long.MIN_VALUE has a single bit set and returns true.
		return (v != 0 && ((v & (~v + 1)) == v));
	}

	public static final boolean isPowerOfTwo(final short v) {
		return (v != 0 && ((v & (~v + 1)) == v));
	}

	public static <T> Iterator<T> iterator(
			final Generator<? extends T> generator) {
		assert (generator != null);
		return new IteratorOnGenerator<T>(generator);
	}

	public static <T, P> Iterator<T> iterator(
			final GeneratorFlyweight<? extends T, ? super P> generator,
			final P param) {
		assert (generator != null);
		return new IteratorOnGeneratorFlyweight<T, P>(generator, param);
	}

	/**
	 * Implements a logical and on the elements of a container with the
	 * condition determined by the unary compare operator.
	 * @return True if the logical and on the elements determined by the given
	 *         predicate function is true.
	 */
	public static <T> boolean logical_and(final Iterable<? extends T> src,
			final UnaryCompare<T> compare) {
		assert (src != null);
		assert (compare != null);
		// An empty source gives true. The walk stops at the first false, so later elements are
		// never tested.
		boolean value = true;
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int count = list.size();
			for (int i = 0; i < count && value; ++i) {
				value = value & compare.unCmp(list.get(i));
			}
		} else {
			final Iterator<? extends T> iterator = src.iterator();
			while (value && iterator.hasNext()) {
				final T element = iterator.next();
				value = value & compare.unCmp(element);
			}
		}
		return value;
	}

	/**
	 * Implements a logical or on the elements of a container with the
	 * condition determined by the unary compare operator.
	 * @return True if the logical or on the elements determined by the given
	 *         predicate function is true.
	 */
	public static <T> boolean logical_or(final Iterable<? extends T> src,
			final UnaryCompare<T> compare) {
		assert (src != null);
		assert (compare != null);
		// An empty source gives false. The walk stops at the first true, so later elements are
		// never tested.
		boolean value = false;
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int count = list.size();
			for (int i = 0; i < count && !value; ++i) {
				value = value | compare.unCmp(list.get(i));
			}
		} else {
			final Iterator<? extends T> iterator = src.iterator();
			while (!value && iterator.hasNext()) {
				final T element = iterator.next();
				value = value | compare.unCmp(element);
			}
		}
		return value;
	}

	public static <T extends Comparable<T>> int lower_bound(T value,
			List<? extends T> list) {
		assert (list != null);
		return lower_bound(value, list, comparator());
	}

	public static <T> int lower_bound(T value, List<? extends T> list,
			Comparator<? super T> compare) {
		assert (list != null);
		assert (compare != null);
		// Walks left from whichever matching index the binary search hit, so the result is the
		// first equal element: 1,2,2,2,3 with value 2 gives 1. Negative results pass through
		// unchanged. The walk is linear in the number of duplicates.
		int index = find(value, list, compare);
		while (index > 0) {
			if (compare.compare(value, list.get(index - 1)) != 0) {
				break;
			}
			--index;
		}
		return index;
	}

	/** To provide the maximum element of a collection. */
	public static <T extends Comparable<T>> T max(
			final Iterable<? extends T> src) {
		return max(src, Algorithm.<T> comparator());
	}

	/**
	 * To provide the maximum element of a collection when the elements are not
	 * comparable.
	 */
	public static <T> T max(final Iterable<? extends T> src,
			final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// An empty source gives null. Only a strictly greater element replaces acc, so the first
		// of several equal maxima is returned. With comparator() nulls sort lowest, so null comes
		// back only when every element is null.
		T acc = null;
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			if (size > 0) {
				acc = list.get(0);
				for (int i = 1; i < size; ++i) {
					final T value = list.get(i);
					if (compare.compare(acc, value) < 0) {
						acc = value;
					}
				}
			}
		} else {
			final Iterator<? extends T> iterator = src.iterator();
			if (iterator.hasNext()) {
				acc = iterator.next();
				while (iterator.hasNext()) {
					final T value = iterator.next();
					if (compare.compare(acc, value) < 0) {
						acc = value;
					}
				}
			}
		}
		return acc;
	}

	/** To provide the minimum element of a collection. */
	public static <T extends Comparable<T>> T min(
			final Iterable<? extends T> src) {
		return min(src, Algorithm.<T> comparator());
	}

	/**
	 * To provide the minimum element of a collection when the elements are not
	 * comparable.
	 */
	public static <T> T min(final Iterable<? extends T> src,
			final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// An empty source gives null. Only a strictly smaller element replaces acc, so the first
		// of several equal minima is returned. With comparator() nulls sort lowest, so any null
		// element is the result.
		T acc = null;
		if (src instanceof RandomAccess && src instanceof List) {
			final List<? extends T> list = (List<? extends T>) src;
			final int size = list.size();
			if (size > 0) {
				acc = list.get(0);
				for (int i = 1; i < size; ++i) {
					final T value = list.get(i);
					if (compare.compare(acc, value) > 0) {
						acc = value;
					}
				}
			}
		} else {
			final Iterator<? extends T> iterator = src.iterator();
			if (iterator.hasNext()) {
				acc = iterator.next();
				while (iterator.hasNext()) {
					final T value = iterator.next();
					if (compare.compare(acc, value) > 0) {
						acc = value;
					}
				}
			}
		}
		return acc;
	}

	/**
	 * Transforms the given list to its next lexicographical permutation.
	 * @param <T>
	 *            A class which implements comparable.
	 * @param list
	 *            The container within which the transformation is to take
	 *            place.
	 * @return True if the operation was carried out, false if we reset back to
	 *         the beginning of the list.
	 */
	public static <T extends Comparable<T>> boolean next_permutation(
			final List<T> list) {
		assert (list != null);
		return next_permutation(list, 0, list.size());
	}

	/**
	 * Transforms the given list to its next lexicographical permutation.
	 * @param <T>
	 *            The element type.
	 * @param list
	 *            The container within which the transformation is to take
	 *            place.
	 * @param compare
	 *            The compare function object which implements an ordering over
	 *            the given container.
	 * @return True if the operation was carried out, false if we reset back to
	 *         the beginning of the list.
	 */
	public static <T> boolean next_permutation(final List<T> list,
			final Comparator<? super T> compare) {
		assert (list != null);
		assert (compare != null);
		return next_permutation(list, 0, list.size(), compare);
	}

	/**
	 * Transforms the given range between [from,from+count) to its next
	 * lexicographical permutation.
	 * @param <T>
	 *            A class which implements comparable.
	 * @param list
	 *            The container within which the transformation is to take
	 *            place.
	 * @param from
	 *            The position from within the container where we should start
	 *            this lexicographical change.
	 * @param count
	 *            The number of elements within the container which are to be
	 *            modified.
	 * @return True if the operation was carried out, false if we reset back to
	 *         the beginning of the list.
	 */
	public static <T extends Comparable<T>> boolean next_permutation(
			final List<T> list, final int from, final int count) {
		assert (list != null);
		assert (from >= 0 && from <= list.size());
		assert (count >= 0 && from + count <= list.size());
		return next_permutation(list, from, count,
				Algorithm.<T> comparator());
	}

	/**
	 * Transforms the given range between [from,from+count) to its next
	 * lexicographical permutation.
	 * @param <T>
	 *            The element type.
	 * @param list
	 *            The container within which the transformation is to take
	 *            place.
	 * @param from
	 *            The position from within the container where we should start
	 *            this lexicographical change.
	 * @param count
	 *            The number of elements within the container which are to be
	 *            modified.
	 * @param compare
	 *            The compare function object which implements an ordering over
	 *            the given container.
	 * @return True if the operation was carried out, false if we reset back to
	 *         the beginning of the list.
	 */
	public static <T> boolean next_permutation(final List<T> list,
			final int from, final int count, final Comparator<? super T> compare) {
		assert (list != null);
		assert (compare != null);
		assert (from >= 0 && from <= list.size());
		assert (count >= 0 && from + count <= list.size());
		final int end = from + count;
		int i = end;
		// i starts at the last index of the range. An empty range, or one holding a single
		// element, has no next permutation and is left unchanged with false returned.
		if (count == 0 || from == --i) {
			return false;
		}
		while (true) {
			final int j = i;
			// Scans right to left for the first pair with list[i] < list[j], where j = i+1.
			// Everything from j to the end of the range is then in non-increasing order.
			if (compare.compare(list.get(--i), list.get(j)) < 0) {
				int k = end;
				final T a_i = list.get(i);
				// Finds the rightmost element greater than list[i]; one exists because list[j] is.
				// The loop body is empty on purpose, since the decrement happens in the condition.
				while (compare.compare(a_i, list.get(--k)) >= 0) {
				}
				// set returns the value it replaced, so this one statement swaps positions i and
				// k. Reversing the still non-increasing tail from j then gives its smallest order.
				// Example 1,3,2: i is 0 and k is 2, the swap gives 2,3,1 and the reversal gives
				// 2,1,3.
				list.set(i, list.set(k, a_i));
				reverse(list, j, end - j);
				return true;
			}
			// The whole range is non-increasing, which is the last permutation. It is reversed
			// back to ascending order and false is returned, so looping while this returns true,
			// starting from ascending order, visits each distinct arrangement once.
			if (i == from) {
				reverse(list, from, end - from);
				return false;
			}
		}
	}

	/**
	 * Provides a mechanism to traverse through all possible permutations of a
	 * List.
	 * @param <T>
	 *            The element type.
	 * @param src
	 *            The list from which the permutations are taken.
	 * @return An instance of an ForEach interface which provides a "for each"
	 *         like interface to walk throught all the permutations of a given
	 *         list.
	 */
	public static <T> ForEach<List<? extends T>> permutations(
			final List<T> src) {
		assert (src != null);
		return new ListPermutations<T>(src);
	}

	/**
	 * Provides a mechanism to traverse through all possible permutations of a
	 * list of elements.
	 * @param <T>
	 *            The element type.
	 * @param src
	 *            The input of elements for which the permutations are taken.
	 * @return An instance of an ForEach interface which provides a "for each"
	 *         like interface to walk through all the permutations of a given
	 *         list.
	 */

	public static <T> ForEach<T[]> permutations(T ... src) {
		assert (src != null);
		return new ArrayPermutations<T>(src);
	}

	private static <T> void quickSort(int from, int to,
			final Sortable<? extends T> src, final Comparator<? super T> compare) {
		// Both bounds are inclusive, so length is one less than the element count. Length 1 means
		// two elements and goes to sort2, length 2 means three and goes to sort3, and length 0 or
		// less needs no work.
		final int length = to - from;
		if (length == 1)
			sort2(from, src, compare);
		else if (length == 2)
			sort3(from, src, compare);
		else if (length > 2) {
			// The pivot value is read from a random index in [from, to); random(int, int) never
			// returns to itself.
			T key = src.get(random(from, to));
			int lower = from, upper = to;
			// Partition step: lower skips elements below the pivot, upper skips elements above it,
			// and each out-of-place pair is swapped and both indices move past it. The two sides
			// left when they cross are then sorted separately.
			while (lower <= upper) {
				while (compare.compare(src.get(lower), key) < 0)
					++lower;
				while (compare.compare(key, src.get(upper)) < 0)
					--upper;
				if (lower <= upper) {
					src.swap(lower, upper);
					++lower;
					--upper;
				}
			}
			if (from < upper) {
				quickSort(from, upper, src, compare);
			}
			if (lower < to) {
				quickSort(lower, to, src, compare);
			}
		}
	}

	public static ForEach<Double> random(double a, double b, int count) {
		return random(new Random(), a, b, count);
	}

	public static ForEach<Float> random(float a, float b, int count) {
		return random(new Random(), a, b, count);
	}

	/**
	 * The result lies in [a, b), so random(3, 7) yields 3 to 6. When b equals a, a is always
	 * returned.
	 */
	public static int random(int a, int b) {
		return (int) (Math.random() * (b - a)) + a;
	}

	public static ForEach<Integer> random(int a, int b, int count) {
		return random(new Random(), a, b, count);
	}

	public static long random(long a, long b) {
		return (long) (Math.random() * (b - a)) + a;
	}

	public static ForEach<Double> random(Random random, double a,
			double b, int count) {
		return new ScaledRandomDoubleForEach(a, b, random, count);
	}

	public static ForEach<Float> random(Random random, float a,
			float b, int count) {
		return new ScaledRandomFloatForEach(a, b, random, count);
	}

	public static ForEach<Integer> random(Random random, int a, int b,
			int count) {
		return new ScaledRandomIntegerForEach(a, b, random, count);
	}

	public static short random(short a, short b) {
		// Same [a, b) range, computed in int and narrowed back to short.
		return (short) ((int) (Math.random() * (b - a)) + a);
	}

	public static ForEach<Double> randomDouble(int count) {
		return randomDouble(new Random(), count);
	}

	public static ForEach<Double> randomDouble(Random random, int count) {
		return new RandomDoubleForEach(random, count);
	}

	public static ForEach<Float> randomFloat(int count) {
		return randomFloat(new Random(), count);
	}

	public static ForEach<Float> randomFloat(Random random, int count) {
		return new RandomFloatForEach(random, count);
	}

	public static ForEach<Integer> randomInteger(int count) {
		return randomInteger(new Random(), count);
	}

	public static ForEach<Integer> randomInteger(Random random, int count) {
		return new RandomIntegerForEach(random, count);
	}

	/** Reverse the ordering of the elements in a collection. */
	public static <T> List<T> reverse(final List<T> list) {
		return reverse(list, 0, list.size());
	}

	/** Reverse the ordering of the elements in a collection. */
	public static <T> List<T> reverse(final List<T> list,
			final int start, final int count) {
		assert (list != null);
		assert (start >= 0 && start <= list.size());
		assert (count >= 0 && start + count <= list.size());
		// end is chosen so that i and end-i mirror each
		// other around the range centre: start 2, count 4 gives end 7 and swaps (3,4) then (2,5).
		// An odd count leaves the middle element in place.
		final int end = 2 * start + count - 1;
		for (int i = start + count / 2 - 1; i >= start; --i) {
			swap(list, i, end - i);
		}
		return list;
	}

	/** Reverse the ordering of the elements in a collection. */
	public static <T> Sortable<T> reverse(final Sortable<T> list,
			final int start, final int count) {
		assert (list != null);
		// Same mirroring as the List version: start 2, count 4 swaps (3,4) then (2,5).
		final int end = 2 * start + count - 1;
		for (int i = start + count / 2 - 1; i >= start; --i) {
			swap(list, i, end - i);
		}
		return list;
	}

	/** Reverse the ordering of the elements in a collection. */
	public static <T> T[] reverse(T[] list) {
		assert (list != null);
		return reverse(list, 0, list.length);
	}

	/** Reverse the ordering of the elements in a collection. */
	public static <T> T[] reverse(T[] list, int start, int count) {
		assert (list != null);
		assert (start >= 0 && start <= list.length);
		assert (count >= 0 && start + count <= list.length);
		// Same mirroring as the List version: start 2, count 4 swaps (3,4) then (2,5).
		final int end = 2 * start + count - 1;
		for (int i = start + count / 2 - 1; i >= start; --i) {
			swap(list, i, end - i);
		}
		return list;
	}

	/** To provide an ordering for a collection. */
	public static <T extends Comparable<T>> void sort(int from, int count,
			final Sortable<? extends T> src) {
		assert (src != null);
		// quickSort receives the inclusive last index from+count-1,
		// so sort(0, 5, s) orders positions 0 to 4.
		quickSort(from, from + count - 1, src, Algorithm.<T> comparator());
	}

	/** To provide an ordering for a general collection. */
	public static <T> void sort(int from, int count,
			final Sortable<? extends T> src, final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// As above, quickSort gets the inclusive last index from+count-1.
		quickSort(from, from + count - 1, src, compare);
	}

	/** To provide an ordering for a list. */
	public static <T extends Comparable<T>> List<T> sort(final List<T> list) {
		assert (list != null);
		java.util.Collections.sort(list);
		return list;
	}

	/** To provide an ordering for a collection. */
	public static <T> List<T> sort(final List<T> list,
			final Comparator<? super T> compare) {
		assert (list != null);
		assert (compare != null);
		java.util.Collections.sort(list, compare);
		return list;
	}

	/** To provide an ordering for a C style array. */
	public static <T extends Comparable<T>> T[] sort(T[] array) {
		assert (array != null);
		java.util.Arrays.sort(array, Algorithm.<T> comparator());
		return array;
	}

	/** To provide an ordering for a C style array. */
	public static <T> T[] sort(T[] array, Comparator<? super T> c) {
		assert (array != null);
		java.util.Arrays.sort(array, c);
		return array;
	}

	/** To provide an ordering for a C style array. */
	public static <T> T[] sort(T[] array, int from, int count,
			Comparator<? super T> c) {
		assert (array != null);
		// Arrays.sort takes an exclusive end, so sort(a, 2, 3, c) orders
		// positions 2, 3 and 4.
		java.util.Arrays.sort(array, from, from + count, c);
		return array;
	}

	/**
	 * Orders positions from and from+1 with at most one swap; equal elements are left where they
	 * are.
	 */
	private static <T> void sort2(int from, final Sortable<? extends T> s,
			final Comparator<? super T> c) {
		int pos_2 = from + 1;
		if (c.compare(s.get(from), s.get(pos_2)) > 0) {
			s.swap(from, pos_2);
		}
	}

	/**
	 * Orders three consecutive positions with at most two swaps, by case analysis on the pairwise
	 * comparisons. Example 3,1,2: first > third, first > second and second is not > third, so
	 * swapping positions 0 and 1 gives 1,3,2 and swapping 1 and 2 gives 1,2,3.
	 */
	private static <T> void sort3(final int from,
			final Sortable<? extends T> s, final Comparator<? super T> c) {
		int pos_2 = from + 1, pos_3 = from + 2;
		T first = s.get(from), second = s.get(pos_2), third = s.get(pos_3);
		if (c.compare(first, third) > 0) {
			if (c.compare(first, second) > 0) {
				if (c.compare(second, third) > 0) {
					s.swap(from, pos_3);
				} else {
					s.swap(from, pos_2);
					s.swap(pos_2, pos_3);
				}
			} else {
				s.swap(from, pos_3);
				s.swap(pos_2, pos_3);
			}
		} else {
			if (c.compare(first, second) > 0) {
				s.swap(from, pos_2);
			} else if (c.compare(second, third) > 0) {
				s.swap(pos_2, pos_3);
			}
		}
	}

	/**
	 * A stable sort and can be used in situations where given a function ()
	 * operator the behaviour must consistently apply and this method call the
	 * default comparator() for the given sequence of elements.
	 */
	public static <T extends Comparable<T>> void stableSort(int from,
			int count, Sortable<? extends T> src) {
		assert (src != null);
		stableSort(from, count, src, Algorithm.<T> comparator());
	}

	/**
	 * A stable sort and can be used in situations where given a function ()
	 * operator the behaviour must consistently apply.
	 */
	public static <T> void stableSort(final int from, final int count,
			final Sortable<? extends T> src, final Comparator<? super T> compare) {
		assert (src != null);
		assert (compare != null);
		// Ranges of two and three elements are ordered directly with sort2 and sort3, without
		// allocating the key array.
		if (count > 1) {
			if (count == 2) {
				sort2(from, src, compare);
			} else if (count == 3) {
				sort3(from, src, compare);
			} else {
				// The range is positions from to
				// from+count-1. Sorting index keys instead of elements lets Arrays.sort on an Object
				// array, which is stable, do the ordering while reaching the data only through
				// get.
				Integer[] keys = new Integer[count];
				for (int i = count - 1; i >= 0; --i) {
					keys[i] = i + from;
				}
				java.util.Arrays.sort(keys, new SortableComparator<T>(src,
						compare));
				// Applies the sorted key order in place by swaps, walking from the last slot.
				// keys[i] names the current position of the element that belongs at from+i. After
				// the swap, the element that was at from+i now sits at key, so the one earlier
				// entry still pointing at from+i is redirected to key. Example with from 0 and
				// keys 2,0,1: i=2 swaps positions 1 and 2 and rewrites keys[0] to 1. Then i=1
				// swaps 0 and 1 and rewrites keys[0] to 0. Position 0 is then already in place,
				// leaving the old elements in the order 2,0,1.
				for (int i = count - 1; i >= 0; --i) {
					final int position = i + from;
					// keys[i] is an Integer and position an int, so this unboxes and compares values.
					// Declaring position as Integer would turn it into a reference comparison.
					if (keys[i] != position) {
						final Integer key = keys[i];
						swap(src, key, position);
						for (int j = i - 1; j >= 0; --j) {
							if (keys[j] == position) {
								keys[j] = key;
								break;
							}
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * Shared stop rule for every loop here. Null, meaning nothing has been called yet, and TRUE
	 * both continue; only FALSE stops. A callback that returns null therefore never ends a loop.
	 */
	private static final boolean status(final Boolean b) {
		return b == null || b;
	}

	/** To provide a comparator which compares strings. */
	public static Comparator<String> stringComparator() {
		return FAST_STRING_COMPARATOR;
	}

	/** Swap two elements within a generic container. */
	public static <T> void swap(List<T> src, int x, int y) {
		assert (src != null);
		assert (x >= 0 && x < src.size());
		assert (y >= 0 && y < src.size());
		if (x != y) {
			// set returns the value it replaced, so one statement swaps without a temporary. Equal
			// indices skip two pointless writes.
			src.set(y, src.set(x, src.get(y)));
		}
	}

	/** Swap two elements within a generic container. */
	public static <T> void swap(Sortable<T> src, int x, int y) {
		assert (src != null);
		src.swap(x, y);
	}

	/** Swap two elements within a C style array. */
	public static <T> void swap(T[] array, int x, int y) {
		assert (array != null);
		assert (x >= 0 && x < array.length);
		assert (y >= 0 && y < array.length);
		if (x != y) {
			T tmp = array[x];
			array[x] = array[y];
			array[y] = tmp;
		}
	}

	/** To provide a copy of a collection as an object array. */
	public static Object[] toObjectArray(final Collection<?> collection) {
		return collection.toArray();
	}

	/** To provide a copy of a collection as a string array. */
	public static String[] toStringArray(final Collection<?> collection) {
		// An element that is not a String makes toArray throw ArrayStoreException.
		return collection.toArray(stringArray);
	}

}
