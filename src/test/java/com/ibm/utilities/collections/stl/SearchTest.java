/*
 * Checks the search helpers of the Algorithm class against small literal arrays and lists,
 * including descending lists searched with a reversed comparator. A miss is encoded as minus the
 * insertion point minus one. The predicate helpers are checked for their empty-input defaults and
 * for stopping at the element that decides the result. Min and max are checked for keeping the
 * first of equal extremes.
 */
package com.ibm.utilities.collections.stl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.utilities.collections.stl.Functional.UnaryCompare;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class SearchTest {

	@Test
	public void job01BinarySearch() {
		final int[] ints = { 1, 3, 5, 7 };
		assertEquals(2, Algorithm.binarySearch(ints, 5));
		// 4 would be inserted at index 2, so the miss reads -(2) - 1 = -3.
		assertEquals(-3, Algorithm.binarySearch(ints, 4));
		// Only indices 1 to 3 are searched, which hold 3 and 5. The value 2 would go at index 1,
		// giving -2.
		assertEquals(-2, Algorithm.binarySearch(ints, 1, 3, 2));
		final long[] longs = { 2, 4, 6, 8 };
		assertEquals(1, Algorithm.binarySearch(longs, 4L));
		assertEquals(3, Algorithm.binarySearch(longs, 2, 4, 8L));
		// 9 sorts after all four values, so its insertion point is 4 and the miss is -5.
		assertEquals(-5, Algorithm.binarySearch(longs, 9L));
	}

	@Test
	public void job11SearchInASortedList() {
		final List<Integer> sorted = Arrays.asList(1, 2, 2, 2, 3);
		final int found = Algorithm.find(2, sorted);
		// With duplicates, find may stop anywhere in the run of 2s, so only the bounds of that run
		// are asserted.
		assertTrue(found >= 1 && found <= 3);
		assertEquals(1, Algorithm.lower_bound(2, sorted));
		// upper_bound gives the index of the last equal element, here 3, not one past it.
		assertEquals(3, Algorithm.upper_bound(2, sorted));
		// The pair holds the first index of the run and the index one past its last element.
		assertEquals(new SimpleEntry<Integer, Integer>(1, 4), Algorithm.equal_range(2, sorted));
		final List<Integer> descending = Arrays.asList(3, 2, 2, 2, 1);
		final Comparator<Integer> reverse = Collections.reverseOrder();
		assertEquals(4, Algorithm.find(1, descending, reverse));
		assertEquals(1, Algorithm.lower_bound(2, descending, reverse));
		assertEquals(3, Algorithm.upper_bound(2, descending, reverse));
		assertEquals(new SimpleEntry<Integer, Integer>(1, 4),
				Algorithm.equal_range(2, descending, reverse));
	}

	@Test
	public void boundsOfAbsentValuesAndOfRunsAtTheEnds() {
		final List<Integer> sorted = Arrays.asList(1, 3, 5);
		// 2 falls between 1 and 3, so its insertion point is 1 and every search reports -2.
		assertEquals(-2, Algorithm.find(2, sorted));
		assertEquals(-2, Algorithm.lower_bound(2, sorted));
		assertEquals(-2, Algorithm.upper_bound(2, sorted));
		// For an absent value, the end of the range is one less than the start, as -2 - 1 = -3.
		assertEquals(new SimpleEntry<Integer, Integer>(-2, -3), Algorithm.equal_range(2, sorted));
		// 9 sorts after all three elements, giving insertion point 3 and result -4.
		assertEquals(-4, Algorithm.upper_bound(9, sorted));
		final List<Integer> same = Arrays.asList(2, 2, 2);
		assertEquals(0, Algorithm.lower_bound(2, same));
		assertEquals(2, Algorithm.upper_bound(2, same));
		assertEquals(new SimpleEntry<Integer, Integer>(0, 3), Algorithm.equal_range(2, same));
	}

	@Test
	public void job12FindIf() {
		final UnaryCompare<Integer> even = v -> v % 2 == 0;
		final List<Integer> list = Arrays.asList(1, 3, 4, 6);
		assertEquals(Integer.valueOf(4), Algorithm.find_if(list, even));
		assertEquals(Integer.valueOf(4), Algorithm.find_if((Collection<Integer>) list, even));
		assertEquals(Integer.valueOf(4), Algorithm.find_if(new LinkedHashSet<>(list), even));
		assertEquals(Integer.valueOf(4), Algorithm.find_if(list.iterator(), even));
		assertEquals(Integer.valueOf(4), Algorithm.find_if(new Integer[] { 1, 3, 4, 6 }, even));
		assertNull(Algorithm.find_if(new LinkedHashSet<>(Arrays.asList(1, 3)), even));
		assertNull(Algorithm.find_if(Arrays.asList(1, 3), even));
		// The casts pick a single overload, since a bare null would fit several parameter types.
		assertNull(Algorithm.find_if((List<Integer>) null, even));
		assertNull(Algorithm.find_if((Collection<Integer>) null, even));
		assertNull(Algorithm.find_if((Integer[]) null, even));
	}

	@Test
	public void job18LogicalAndOr() {
		final UnaryCompare<Integer> positive = v -> v > 0;
		assertTrue(Algorithm.logical_and(Arrays.asList(1, 2), positive));
		assertFalse(Algorithm.logical_and(Arrays.asList(1, -2), positive));
		assertTrue(Algorithm.logical_or(Arrays.asList(-1, 2), positive));
		assertFalse(Algorithm.logical_or(Arrays.asList(-1, -2), positive));
		// Over no elements, "all match" is vacuously true and "any match" is false.
		assertTrue(Algorithm.logical_and(Collections.<Integer> emptyList(), positive));
		assertFalse(Algorithm.logical_or(Collections.<Integer> emptyList(), positive));
	}

	@Test
	public void logicalAndOrStopAtTheDecidingElementOnEveryBranch() {
		final List<Integer> values = Arrays.asList(1, -2, 3);
		// The same checks run on an array-backed list and on a LinkedList.
		for (final List<Integer> src : Arrays.asList(values, new LinkedList<>(values))) {
			final List<Integer> tested = new ArrayList<>();
			// Each lambda records every value it is asked about. tested.add returns true, so the
			// recording never changes the answer.
			assertFalse(Algorithm.logical_and(src, v -> tested.add(v) && v > 0));
			assertTrue(Algorithm.logical_or(src, v -> tested.add(v) && v < 0));
			// logical_and stops at -2, the first non-positive value, and logical_or stops at -2,
			// the first negative value, so 3 is never tested.
			assertEquals(Arrays.asList(1, -2, 1, -2), tested);
		}
	}

	@Test
	public void job19MaxMin() {
		final List<String> words = Arrays.asList("b", "c", "a");
		assertEquals("c", Algorithm.max(words));
		assertEquals("a", Algorithm.min(words));
		final Comparator<String> byLength = (a, b) -> a.length() - b.length();
		// "bb" and "cc" tie on length, and the earlier one is returned.
		assertEquals("bb", Algorithm.max(Arrays.asList("a", "bb", "cc"), byLength));
		assertEquals("a", Algorithm.min(Arrays.asList("bb", "a", "c"), byLength));
		assertNull(Algorithm.max(Collections.<String> emptyList()));
	}

	@Test
	public void maxMinKeepTheFirstOfEqualExtremesOnEveryBranch() {
		final Comparator<String> byLength = (a, b) -> a.length() - b.length();
		// Each longest and each shortest length occurs twice, so the expected values are the first
		// of each pair.
		final List<String> words = Arrays.asList("bb", "a", "cc", "d");
		for (final List<String> src : Arrays.asList(words, new LinkedList<>(words))) {
			assertEquals("bb", Algorithm.max(src, byLength));
			assertEquals("a", Algorithm.min(src, byLength));
		}
		assertNull(Algorithm.min(new LinkedList<String>(), byLength));
		assertNull(Algorithm.max(new LinkedList<String>(), byLength));
	}

}
