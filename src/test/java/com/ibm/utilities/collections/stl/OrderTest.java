/*
 * Tests Algorithm's ordering operations (next_permutation, reverse, sort, stableSort and swap)
 * over lists, arrays and the Sortable interface. The sortable helper adapts an array, and the
 * results are then checked in that array. The range forms take a start index and a count.
 */
package com.ibm.utilities.collections.stl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.utilities.collections.stl.Algorithm.Sortable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class OrderTest {

	/** Index access over an array: the algorithms can move its elements only through swap. */
	private static <T> Sortable<T> sortable(final T[] array) {
		return new Sortable<T>() {

			public T get(final int index) {
				return array[index];
			}

			public void swap(final int i, final int j) {
				final T t = array[i];
				array[i] = array[j];
				array[j] = t;
			}

		};
	}

	/**
	 * Compares only the first character, so strings with the same letter tie and their digits show
	 * whether equal elements kept their order.
	 */
	private static final Comparator<String> BY_LETTER = (a, b) -> a.charAt(0) - b.charAt(0);

	@Test
	public void job20NextPermutation() {
		final List<Integer> list = Arrays.asList(1, 2, 3);
		final List<List<Integer>> orders = new ArrayList<>();
		// The do-while records the starting order first and then one order per successful step,
		// giving all six in lexicographic order. The final false call leaves the list back at 1,
		// 2, 3.
		do {
			orders.add(new ArrayList<>(list));
		} while (Algorithm.next_permutation(list));
		assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(1, 3, 2),
				Arrays.asList(2, 1, 3), Arrays.asList(2, 3, 1), Arrays.asList(3, 1, 2),
				Arrays.asList(3, 2, 1)), orders);
		assertEquals(Arrays.asList(1, 2, 3), list);
		final List<Integer> descending = Arrays.asList(3, 2, 1);
		// Under reverse order, 3, 2, 1 is the first arrangement, and its successor is 3, 1, 2.
		assertTrue(Algorithm.next_permutation(descending, Collections.reverseOrder()));
		assertEquals(Arrays.asList(3, 1, 2), descending);
		final List<Integer> middle = Arrays.asList(9, 1, 2, 3, 0);
		// Only the three elements from index 1 are permuted (1, 2, 3 becomes 1, 3, 2), and the 9
		// and 0 are left alone.
		assertTrue(Algorithm.next_permutation(middle, 1, 3));
		assertEquals(Arrays.asList(9, 1, 3, 2, 0), middle);
		assertTrue(Algorithm.next_permutation(middle, 1, 3, Collections.reverseOrder()));
		assertEquals(Arrays.asList(9, 1, 2, 3, 0), middle);
	}

	@Test
	public void nextPermutationWrapsToAscendingAndVisitsRepeatsOnce() {
		final List<Integer> last = Arrays.asList(3, 2, 1);
		// On the last arrangement the call returns false and wraps to the first one, under either
		// order and within a range.
		assertFalse(Algorithm.next_permutation(last));
		assertEquals(Arrays.asList(1, 2, 3), last);
		final List<Integer> reverseLast = Arrays.asList(1, 2, 3);
		assertFalse(Algorithm.next_permutation(reverseLast, Collections.reverseOrder()));
		assertEquals(Arrays.asList(3, 2, 1), reverseLast);
		final List<Integer> middle = Arrays.asList(9, 3, 2, 1, 0);
		assertFalse(Algorithm.next_permutation(middle, 1, 3));
		assertEquals(Arrays.asList(9, 1, 2, 3, 0), middle);
		assertFalse(Algorithm.next_permutation(Collections.<Integer> emptyList()));
		final List<Integer> one = Arrays.asList(5);
		assertFalse(Algorithm.next_permutation(one));
		assertEquals(Arrays.asList(5), one);
		// Repeated values give 3 distinct orders of 1, 1, 2, not 3! = 6.
		final List<Integer> repeats = Arrays.asList(1, 1, 2);
		int count = 1;
		while (Algorithm.next_permutation(repeats)) {
			++count;
		}
		assertEquals(3, count);
	}

	@Test
	public void job23Reverse() {
		assertEquals(Arrays.asList(3, 2, 1), Algorithm.reverse(Arrays.asList(1, 2, 3)));
		// The three elements from index 1 are turned around: 2, 3, 4 becomes 4, 3, 2.
		assertEquals(Arrays.asList(1, 4, 3, 2, 5), Algorithm.reverse(Arrays.asList(1, 2, 3, 4, 5), 1, 3));
		assertEquals(Collections.<Integer> emptyList(), Algorithm.reverse(Collections.<Integer> emptyList()));
		assertArrayEquals(new Integer[] { 4, 3, 2, 1 }, Algorithm.reverse(new Integer[] { 1, 2, 3, 4 }));
		assertArrayEquals(new Integer[] { 1, 2, 4, 3 }, Algorithm.reverse(new Integer[] { 1, 2, 3, 4 }, 2, 2));
		final Integer[] array = { 1, 2, 3, 4, 5, 6 };
		// In the Sortable form, the 4 elements from index 2 (3, 4, 5, 6) are reversed through
		// swaps.
		Algorithm.reverse(sortable(array), 2, 4);
		assertArrayEquals(new Integer[] { 1, 2, 6, 5, 4, 3 }, array);
	}

	@Test
	public void job24Sort() {
		assertEquals(Arrays.asList(1, 2, 3), Algorithm.sort(Arrays.asList(3, 1, 2)));
		assertEquals(Arrays.asList(3, 2, 1), Algorithm.sort(Arrays.asList(1, 3, 2), Collections.reverseOrder()));
		assertArrayEquals(new Integer[] { 1, 2, 3 }, Algorithm.sort(new Integer[] { 2, 3, 1 }));
		assertArrayEquals(new Integer[] { 3, 2, 1 },
				Algorithm.sort(new Integer[] { 2, 3, 1 }, Collections.reverseOrder()));
		// Only the 3 elements from index 1 are ordered: 3, 1, 2 becomes 1, 2, 3.
		assertArrayEquals(new Integer[] { 9, 1, 2, 3, 0 },
				Algorithm.sort(new Integer[] { 9, 3, 1, 2, 0 }, 1, 3, Comparator.naturalOrder()));
		final Integer[] array = { 5, 3, 9, 1, 7, 2 };
		Algorithm.sort(0, 6, sortable(array));
		assertArrayEquals(new Integer[] { 1, 2, 3, 5, 7, 9 }, array);
		// Sorts the 4 elements from index 1 in descending order, so 2, 3, 5, 7 becomes 7, 5, 3, 2,
		// and 1 and 9 stay in place.
		Algorithm.sort(1, 4, sortable(array), Collections.reverseOrder());
		assertArrayEquals(new Integer[] { 1, 7, 5, 3, 2, 9 }, array);
	}

	@Test
	public void sortableSortOrdersDuplicatesAndEveryOrderOfThree() {
		// Lengths 0 through 39 are filled with (i*7) % 4, so only the values 0..3 appear, with
		// many duplicates, and each result is checked against Arrays.sort.
		for (int n = 0; n < 40; ++n) {
			final Integer[] array = new Integer[n];
			for (int i = 0; i < n; ++i) {
				array[i] = (i * 7) % 4;
			}
			final Integer[] expected = array.clone();
			Arrays.sort(expected);
			Algorithm.sort(0, n, sortable(array));
			assertArrayEquals(expected, array);
		}
		// Then each of the six orders of three values, as produced by next_permutation, must sort
		// to 1, 2, 3.
		final List<Integer> order = Arrays.asList(1, 2, 3);
		do {
			final Integer[] array = order.toArray(new Integer[3]);
			Algorithm.sort(0, 3, sortable(array));
			assertArrayEquals(new Integer[] { 1, 2, 3 }, array);
		} while (Algorithm.next_permutation(order));
	}

	@Test
	public void job25StableSort() {
		final String[] words = { "b1", "a1", "c1", "a2", "b2", "a3" };
		// Within each letter the words keep their input order: a1, a2, a3, then b1, b2.
		Algorithm.stableSort(0, 6, sortable(words), BY_LETTER);
		assertArrayEquals(new String[] { "a1", "a2", "a3", "b1", "b2", "c1" }, words);
		final Integer[] numbers = { 4, 1, 3, 5, 2 };
		Algorithm.stableSort(0, 5, sortable(numbers));
		assertArrayEquals(new Integer[] { 1, 2, 3, 4, 5 }, numbers);
	}

	@Test
	public void stableSortKeepsTiesOnSubRangesOfTwoThreeAndMore() {
		final String[] more = { "z", "b1", "a1", "b2", "a2", "b3", "z" };
		// The five elements from index 1 are sorted stably, and the z at each end stays where it
		// is.
		Algorithm.stableSort(1, 5, sortable(more), BY_LETTER);
		assertArrayEquals(new String[] { "z", "a1", "a2", "b1", "b2", "b3", "z" }, more);
		final String[] two = { "z", "b1", "a1" };
		Algorithm.stableSort(1, 2, sortable(two), BY_LETTER);
		assertArrayEquals(new String[] { "z", "a1", "b1" }, two);
		// A tie keeps its order, so a2 stays ahead of a1.
		final String[] tie = { "a2", "a1" };
		Algorithm.stableSort(0, 2, sortable(tie), BY_LETTER);
		assertArrayEquals(new String[] { "a2", "a1" }, tie);
		// Each three-element case is checked against Arrays.sort, which is stable for objects.
		final String[][] threes = { { "b1", "a1", "a2" }, { "a1", "b1", "a2" }, { "b1", "b2", "a1" },
				{ "b1", "a1", "b2" } };
		for (final String[] three : threes) {
			final String[] expected = three.clone();
			Arrays.sort(expected, BY_LETTER);
			Algorithm.stableSort(0, 3, sortable(three), BY_LETTER);
			assertArrayEquals(expected, three);
		}
	}

	@Test
	public void job26Swap() {
		final List<Integer> list = Arrays.asList(1, 2, 3);
		// swap exchanges two positions in a List, an array and a Sortable alike.
		Algorithm.swap(list, 0, 2);
		assertEquals(Arrays.asList(3, 2, 1), list);
		final Integer[] array = { 1, 2, 3 };
		Algorithm.swap(array, 0, 1);
		assertArrayEquals(new Integer[] { 2, 1, 3 }, array);
		Algorithm.swap(sortable(array), 1, 2);
		assertArrayEquals(new Integer[] { 2, 3, 1 }, array);
	}

}
