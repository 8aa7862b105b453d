/*
 * Tests Algorithm's copy, copy_if, count, equal, fill, transform and array conversion over many
 * source kinds: lists, sets, plain Iterables, Iterators, Enumerations and arrays. The list helper
 * makes mutable targets, and shapes gives the same values in four container forms so that each
 * source type is exercised. Results are appended to the target, and whatever the target already
 * held stays in front.
 */
package com.ibm.utilities.collections.stl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.utilities.collections.stl.Functional.UnaryCompare;
import com.ibm.utilities.collections.stl.Functional.UnaryOperator;
import com.ibm.utilities.collections.stl.Functional.UnaryOperatorFlyweight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class CollectionTest {

	/**
	 * Wraps the values in an ArrayList because a bare Arrays.asList has a fixed size, and the
	 * algorithms add to their target.
	 */
	private static List<Integer> list(final Integer... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	/** The same values as a random-access list, another list, a set and a plain Iterable. */
	private static List<Iterable<Integer>> shapes(final Integer... values) {
		final List<Integer> list = Arrays.asList(values);
		// The lambda Iterable is neither a Collection nor a List, so it offers no size or index
		// access, only an iterator.
		final Iterable<Integer> iterable = list::iterator;
		return Arrays.asList(list, new LinkedList<>(list), new LinkedHashSet<>(list), iterable);
	}

	@Test
	public void job07Copy() {
		final List<Integer> src = Arrays.asList(1, 2, 3);
		final List<Integer> expected = Arrays.asList(0, 1, 2, 3);
		// Every call appends 1, 2, 3 after the 0 already in the target, giving 0, 1, 2, 3.
		assertEquals(expected, Algorithm.copy(src, list(0)));
		assertEquals(expected, Algorithm.copy(Collections.enumeration(src), list(0)));
		assertEquals(expected, Algorithm.copy(shapes(1, 2, 3).get(3), list(0)));
		assertEquals(expected, Algorithm.copy(src.iterator(), list(0)));
		assertEquals(expected, Algorithm.copy(new Integer[] { 1, 2, 3 }, list(0)));
	}

	@Test
	public void job08CopyIf() {
		final UnaryCompare<Integer> odd = v -> v % 2 != 0;
		// Only odd values pass the predicate, so 2 is skipped and the target [0] becomes [0, 1,
		// 3].
		assertEquals(Arrays.asList(0, 1, 3), Algorithm.copy_if(Arrays.asList(1, 2, 3), list(0), odd));
		assertEquals(Arrays.asList(1, 3), Algorithm.copy_if(Arrays.asList(1, 2, 3).iterator(), list(), odd));
	}

	@Test
	public void job09Count() {
		final List<Integer> src = Arrays.asList(1, 2, 3, 4);
		assertEquals(4, Algorithm.count(src));
		// A plain Iterable or Iterator exposes no size, so counting it means walking it; the
		// result is 4 either way.
		assertEquals(4, Algorithm.count(shapes(1, 2, 3, 4).get(3)));
		assertEquals(4, Algorithm.count(src.iterator()));
		assertEquals(2, Algorithm.count_if(src, v -> v > 2));
		assertEquals(2, Algorithm.count_if(src.iterator(), v -> v > 2));
	}

	@Test
	public void copyIfAndCountIfTakeEveryBranch() {
		// Runs both algorithms over all four shapes of 1, 2, 3; an empty source gives an empty
		// target and a count of 0.
		for (final Iterable<Integer> src : shapes(1, 2, 3)) {
			assertEquals(Arrays.asList(1, 3), Algorithm.copy_if(src, list(), v -> v % 2 != 0));
			assertEquals(2, Algorithm.count_if(src, v -> v % 2 != 0));
		}
		assertEquals(list(), Algorithm.copy_if(list(), list(), v -> true));
		assertEquals(0, Algorithm.count_if(list(), v -> true));
	}

	@Test
	public void job10Equality() {
		final List<Integer> a = Arrays.asList(1, 2, 3);
		// equal compares the elements in order, not the container type, so a list matches a
		// LinkedHashSet holding the same sequence.
		assertTrue(Algorithm.equal(a, new LinkedHashSet<>(a)));
		assertFalse(Algorithm.equal(a, Arrays.asList(1, 2)));
		assertTrue(Algorithm.equal(shapes(1, 2, 3).get(3), a));
		assertTrue(Algorithm.equal(a.iterator(), a.iterator()));
		// With a custom predicate, the pairs (1,-1), (2,-2) and (3,-3) match because each pair
		// sums to 0.
		assertTrue(Algorithm.equal(a, Arrays.asList(-1, -2, -3), (x, y) -> x + y == 0));
		assertTrue(Algorithm.equal((Object) null, null));
		assertFalse(Algorithm.equal("a", null));
		// Arrays are compared element by element, and null matches null.
		assertTrue(Algorithm.equal(new Object[] { 1, null }, new Object[] { 1, null }));
		assertFalse(Algorithm.equal(new Object[] { 1 }, new Object[] { 1, 2 }));
		// The range form takes a start index and a count on each side: two elements from index 1
		// of the first array ({1, null}) are compared with two from index 0 of the second ({1,
		// null}), which match, while {1, 2} against {1, 3} does not.
		assertTrue(Algorithm.equal(new Object[] { 0, 1, null }, 1, 2, new Object[] { 1, null }, 0, 2));
		assertFalse(Algorithm.equal(new Object[] { 0, 1, 2 }, 1, 2, new Object[] { 1, 3 }, 0, 2));
		// Ranges of different lengths never match, and a null array does not match a non-null one.
		assertFalse(Algorithm.equal(new Object[] { 1 }, 0, 1, new Object[] { 1 }, 0, 0));
		assertFalse(Algorithm.equal(new Object[] { 1 }, 0, 1, null, 0, 1));
	}

	@Test
	public void equalTakesEveryBranchAndRefusesUnequalLengths() {
		// Crosses every pair of shapes so each combination of source kinds is compared; a shorter
		// sequence on either side gives false.
		for (final Iterable<Integer> a : shapes(1, 2, 3)) {
			for (final Iterable<Integer> b : shapes(1, 2, 3)) {
				assertTrue(Algorithm.equal(a, b));
			}
			for (final Iterable<Integer> b : shapes(1, 2, 4)) {
				assertFalse(Algorithm.equal(a, b));
			}
			for (final Iterable<Integer> b : shapes(1, 2)) {
				assertFalse(Algorithm.equal(a, b));
				assertFalse(Algorithm.equal(b, a));
			}
		}
		final List<Integer> pair = Arrays.asList(1, 2);
		final List<Integer> triple = Arrays.asList(1, 2, 3);
		// The mixed Iterator and Iterable forms must also catch a length difference from either
		// side.
		assertTrue(Algorithm.equal(triple.iterator(), triple, Object::equals));
		assertTrue(Algorithm.equal(triple, triple.iterator(), Object::equals));
		assertFalse(Algorithm.equal(pair.iterator(), triple, Object::equals));
		assertFalse(Algorithm.equal(triple.iterator(), pair, Object::equals));
		assertFalse(Algorithm.equal(pair, triple.iterator(), Object::equals));
		assertFalse(Algorithm.equal(triple, pair.iterator(), Object::equals));
	}

	@Test
	public void job13Fill() {
		// fill replaces the existing elements and keeps the size.
		assertEquals(Arrays.asList(7, 7, 7), Algorithm.fill(7, list(1, 2, 3)));
		// fill_n leaves exactly n elements: [1, 2] grows to four zeros, and five elements shrink
		// to two.
		assertEquals(Arrays.asList(0, 0, 0, 0), Algorithm.fill_n(0, 4, list(1, 2)));
		assertEquals(Arrays.asList(0, 0), Algorithm.fill_n(0, 2, list(1, 2, 3, 4, 5)));
	}

	@Test
	public void job16TransformIntoACollection() {
		// Every source form maps 1, 2 to 2, 4 and appends them after the 0.
		final UnaryOperator<Integer, Integer> twice = v -> 2 * v;
		final List<Integer> src = Arrays.asList(1, 2);
		final List<Integer> expected = Arrays.asList(0, 2, 4);
		assertEquals(expected, Algorithm.transform(src, list(0), twice));
		assertEquals(expected, Algorithm.transform((Collection<Integer>) src, list(0), twice));
		assertEquals(expected, Algorithm.transform(Collections.enumeration(src), list(0), twice));
		assertEquals(expected, Algorithm.transform(shapes(1, 2).get(3), list(0), twice));
		assertEquals(expected, Algorithm.transform(src.iterator(), list(0), twice));
		assertEquals(expected, Algorithm.transform(new Integer[] { 1, 2 }, list(0), twice));
		// The flyweight form takes the target first and passes 3 to every call, giving 1·3 and
		// 2·3.
		final UnaryOperatorFlyweight<Integer, Integer, Integer> times = (v, p) -> v * p;
		assertEquals(Arrays.asList(0, 3, 6), Algorithm.transform(list(0), src, times, 3));
	}

	@Test
	public void typedTransformDropsNullResultsAndRawFlyweightKeepsThem() {
		// The operator returns null for even values, and the typed transforms drop null results,
		// so 1, 2, 3 gives 1, 3 for every source shape.
		final UnaryOperator<Integer, Integer> oddOrNull = v -> v % 2 != 0 ? v : null;
		final List<Integer> odd = Arrays.asList(1, 3);
		for (final Iterable<Integer> src : shapes(1, 2, 3)) {
			assertEquals(odd, Algorithm.transform(src, list(), oddOrNull));
		}
		assertEquals(odd, Algorithm.transform(Collections.enumeration(odd), list(), oddOrNull));
		assertEquals(odd, Algorithm.transform(new Integer[] { 1, 2, 3 }, list(), oddOrNull));
		assertEquals(list(), Algorithm.transform(list(), list(), oddOrNull));
		final UnaryOperatorFlyweight<Integer, Integer, Integer> oddTimesOrNull = (v, p) -> v % 2 != 0 ? v
				* p : null;
		// The flyweight form keeps null results in place, giving 10, null, 30 for both a list and
		// a set.
		final List<Integer> kept = Arrays.asList(10, null, 30);
		assertEquals(kept, Algorithm.transform(list(), Arrays.asList(1, 2, 3), oddTimesOrNull, 10));
		assertEquals(kept, Algorithm.transform(list(), new LinkedHashSet<>(Arrays.asList(1, 2, 3)),
				oddTimesOrNull, 10));
	}

	@Test
	public void job27ToArrays() {
		final List<String> words = Arrays.asList("a", "b");
		// toStringArray gives a String[] rather than an Object[], and an empty set gives a
		// zero-length array.
		assertArrayEquals(new Object[] { "a", "b" }, Algorithm.toObjectArray(words));
		assertArrayEquals(new String[] { "a", "b" }, Algorithm.toStringArray(words));
		assertEquals(0, Algorithm.toStringArray(Collections.emptySet()).length);
	}

}
