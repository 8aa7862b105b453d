/*
 * Tests Algorithm's callback-driven traversals: the for_each family, the lazy ForEach views (array
 * ranges, filters, transforms, permutations and random values) and iterators built from
 * generators. Each callback answers a Boolean. The tests expect FALSE to stop the walk and be
 * returned, a walk that reaches the end to return TRUE, and a walk over an empty source to return
 * null without calling back. drain collects a whole view with a callback that never says stop.
 */
package com.ibm.utilities.collections.stl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.utilities.collections.stl.Algorithm.ForEach;
import com.ibm.utilities.collections.stl.Functional.UnaryOperator;
import com.ibm.utilities.collections.stl.Functional.UnaryOperatorFlyweight;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class ForEachTest {

	/**
	 * ArrayList.add always returns true, so the walk never stops early and every value is
	 * collected.
	 */
	private static <T> List<T> drain(final ForEach<T> each) {
		final List<T> out = new ArrayList<>();
		each.forEach(v -> out.add(v));
		return out;
	}

	/**
	 * Fails the test if it is ever called, which proves that an empty source makes no callback.
	 */
	private static final UnaryOperator<Object, Boolean> NEVER = v -> {
		throw new AssertionError("called back on " + v);
	};

	@Test
	public void job14ForEach() {
		final List<Integer> seen = new ArrayList<>();
		// record and recordInto always answer true, because adding to an ArrayList succeeds.
		final UnaryOperator<Integer, Boolean> record = v -> seen.add(v);
		final UnaryOperatorFlyweight<Integer, Boolean, List<Integer>> recordInto = (v, out) -> out.add(v);
		final List<Integer> src = Arrays.asList(1, 2);
		final Map<String, Integer> map = new LinkedHashMap<>();
		map.put("one", 1);
		map.put("two", 2);
		Algorithm.for_each(Collections.enumeration(src), record);
		Algorithm.for_each(new Integer[] { 1, 2 }, record);
		Algorithm.for_each_2(new LinkedHashSet<>(src), record);
		Algorithm.for_each_3(src, recordInto, seen);
		// A walk that reaches the end returns TRUE.
		assertEquals(Boolean.TRUE, Algorithm.for_each(new LinkedHashSet<>(src), record));
		assertEquals(Boolean.TRUE, Algorithm.for_each(src.iterator(), record));
		assertEquals(Boolean.TRUE, Algorithm.for_each(src, record));
		// A Map is walked as its entries, in the LinkedHashMap's insertion order.
		assertEquals(Boolean.TRUE, Algorithm.for_each(map, e -> seen.add(e.getValue())));
		assertEquals(Boolean.TRUE, Algorithm.for_each(new LinkedHashSet<>(src), recordInto, seen));
		assertEquals(Boolean.TRUE, Algorithm.for_each(src.iterator(), recordInto, seen));
		assertEquals(Boolean.TRUE, Algorithm.for_each(src, recordInto, seen));
		assertEquals(Boolean.TRUE, Algorithm.for_each(map, (e, out) -> out.add(e.getValue()), seen));
		final List<Integer> expected = new ArrayList<>();
		// Twelve calls each record 1 and then 2, so seen holds that pair twelve times, in call
		// order.
		for (int i = 0; i < 12; ++i) {
			expected.addAll(src);
		}
		assertEquals(expected, seen);
	}

	@Test
	public void forEachStopsOnFalseReturnsItAndGivesNullForAnEmptySource() {
		final List<Integer> seen = new ArrayList<>();
		// upToTwo records the value and answers false once it reaches 2 (2 < 2 is false), so each
		// walk visits 1 and 2 and then stops.
		final UnaryOperator<Integer, Boolean> upToTwo = v -> seen.add(v) && v < 2;
		final UnaryOperatorFlyweight<Integer, Boolean, List<Integer>> upToTwoInto = (v, out) -> out
				.add(v) && v < 2;
		final List<Integer> src = Arrays.asList(1, 2, 3);
		final Map<Integer, Integer> map = new LinkedHashMap<>();
		for (final Integer v : src) {
			map.put(v, v);
		}
		// Three container kinds hold the same values: a fixed-size list, a linked list and an
		// insertion-ordered set.
		for (final Iterable<Integer> each : Arrays.<Iterable<Integer>> asList(src, new LinkedList<>(src),
				new LinkedHashSet<>(src))) {
			assertEquals(Boolean.FALSE, Algorithm.for_each(each, upToTwo));
			assertEquals(Boolean.FALSE, Algorithm.for_each(each, upToTwoInto, seen));
		}
		assertEquals(Boolean.FALSE, Algorithm.for_each(src, upToTwo));
		assertEquals(Boolean.FALSE, Algorithm.for_each(src, upToTwoInto, seen));
		assertEquals(Boolean.FALSE, Algorithm.for_each(src.iterator(), upToTwo));
		assertEquals(Boolean.FALSE, Algorithm.for_each(src.iterator(), upToTwoInto, seen));
		// The map entries are unwrapped so that the same stopping rule applies to their values.
		assertEquals(Boolean.FALSE, Algorithm.for_each(map, e -> upToTwo.unFct(e.getValue())));
		assertEquals(Boolean.FALSE, Algorithm.for_each(map, (e, out) -> upToTwoInto.unFct(e.getValue(), out), seen));
		// Twelve walks, each stopped after 1 and 2.
		assertEquals(24, seen.size());
		// for_each_2 and for_each_3 ignore the answers and visit every element.
		seen.clear();
		Algorithm.for_each_2(src, upToTwo);
		Algorithm.for_each_2(new LinkedList<>(src), upToTwo);
		Algorithm.for_each_3(src, upToTwoInto, seen);
		Algorithm.for_each_3(new LinkedList<>(src), upToTwoInto, seen);
		assertEquals(12, seen.size());
		final List<Integer> empty = new LinkedList<>();
		// Every overload returns null on an empty source, which is distinct from the TRUE of a
		// completed walk.
		assertNull(Algorithm.for_each(empty, NEVER));
		assertNull(Algorithm.for_each((Iterable<Integer>) empty, NEVER));
		assertNull(Algorithm.for_each(empty.iterator(), NEVER));
		assertNull(Algorithm.for_each(new LinkedHashMap<Integer, Integer>(), NEVER));
	}

	@Test
	public void job15ForEachViews() {
		final Integer[] array = { 1, 2, 3, 4 };
		// forEach(array, from, count) starting at index 1 with 2 elements gives 2, 3.
		assertEquals(Arrays.asList(1, 2, 3, 4), drain(Algorithm.forEach(array)));
		assertEquals(Arrays.asList(2, 3), drain(Algorithm.forEach(array, 1, 2)));
		assertEquals(Arrays.asList(1, 2, 3, 4), drain(Algorithm.forEach(Arrays.asList(array))));
		// The views are stacked: evens filters the range, and tens and plusFour transform evens,
		// so each traversal pulls values through the whole chain.
		final ForEach<Integer> evens = Algorithm.forEachIf(Algorithm.forEach(array, 0, 4),
				v -> v % 2 == 0);
		final ForEach<Integer> tens = Algorithm.transform(evens, v -> v * 10);
		final ForEach<Integer> plusFour = Algorithm.transform(evens, (Integer v, Integer p) -> v + p, 4);
		assertEquals(Arrays.asList(2, 4), drain(evens));
		assertEquals(Arrays.asList(20, 40), drain(tens));
		assertEquals(Arrays.asList(6, 8), drain(plusFour));
		// The views are lazy: a later traversal sees the array as it is then.
		array[0] = 6;
		// After array[0] = 6 the filter lets 6 through as well, so tens gives 60, 20, 40 and
		// plusFour gives 10, 6, 8.
		assertEquals(Arrays.asList(60, 20, 40), drain(tens));
		assertEquals(Arrays.asList(10, 6, 8), drain(plusFour));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void viewsStopOnFalseAndGiveNullWhenEmpty() {
		final Integer[] array = { 1, 2, 3 };
		// One view of each kind over 1, 2, 3. The filter drops only 3, and the walk stops at 2
		// before 3 is reached.
		final List<ForEach<Integer>> views = Arrays.asList(Algorithm.forEach(array, 0, 3),
				(ForEach<Integer>) Algorithm.forEach(Arrays.asList(array)),
				Algorithm.forEachIf(Algorithm.forEach(array, 0, 3), v -> v != 3),
				Algorithm.transform(Algorithm.forEach(array, 0, 3), v -> v),
				Algorithm.transform(Algorithm.forEach(array, 0, 3), (Integer v, Integer p) -> v + p, 0));
		for (final ForEach<Integer> view : views) {
			final List<Integer> seen = new ArrayList<>();
			assertEquals(Boolean.FALSE, view.forEach(v -> seen.add(v) && v < 2));
			// The caller's param goes to the callback, never to the transform.
			assertEquals(Boolean.FALSE, view.forEach((v, out) -> out.add(v) && v < 2, seen));
			// Each of the two calls sees 1 and 2 before stopping, which leaves 1, 2, 1, 2.
			assertEquals(Arrays.asList(1, 2, 1, 2), seen);
		}
		// A count of 0 makes an empty view, so the walk returns null.
		assertNull(Algorithm.forEach(array, 1, 0).forEach(NEVER));
	}

	@Test
	public void job17IterateAGenerator() {
		final int[] next = { 3 };
		// The generator counts down and answers null once the counter reaches 0, which ends the
		// iterator after 3, 2, 1.
		final Iterator<Integer> countdown = Algorithm.iterator(() -> next[0] > 0 ? next[0]-- : null);
		assertEquals(Arrays.asList(3, 2, 1), Algorithm.copy(countdown, new ArrayList<Integer>()));
		final ArrayDeque<String> queue = new ArrayDeque<>(Arrays.asList("a", "b"));
		// The flyweight form passes queue to poll on every call; poll returns null on an empty
		// deque, and that ends the iteration.
		final Iterator<String> drained = Algorithm.iterator(ArrayDeque<String>::poll, queue);
		assertEquals(Arrays.asList("a", "b"), Algorithm.copy(drained, new ArrayList<String>()));
	}

	@Test
	public void generatorIteratorEndsOnTheFirstNull() {
		final int[] asked = { 0 };
		final Iterator<Integer> once = Algorithm.iterator(() -> ++asked[0] == 1 ? 7 : null);
		// Repeated hasNext calls ask the generator only once per value, and no more asks follow
		// the null, so it is asked twice in total.
		assertTrue(once.hasNext());
		assertTrue(once.hasNext());
		assertEquals(Integer.valueOf(7), once.next());
		assertFalse(once.hasNext());
		assertFalse(once.hasNext());
		assertEquals(2, asked[0]);
		assertThrows(NoSuchElementException.class, once::next);
		assertThrows(UnsupportedOperationException.class, once::remove);
		// A generator that answers null at once gives an empty iterator.
		assertFalse(Algorithm.iterator(p -> null, "param").hasNext());
	}

	@Test
	public void job21AllPermutations() {
		final List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3));
		final Set<List<Integer>> orders = new HashSet<>();
		// Six distinct orders of 1, 2, 3 are seen, and afterwards the list is back in its first
		// order.
		assertEquals(Boolean.TRUE, Algorithm.permutations(list).forEach(p -> orders.add(new ArrayList<>(p))));
		assertEquals(6, orders.size());
		assertEquals(Arrays.asList(1, 2, 3), list);
		final Set<List<String>> arrays = new HashSet<>();
		// The array form takes varargs: 4 elements give 4! = 24 orders, each copied with clone
		// before it is stored.
		Algorithm.permutations("a", "b", "c", "d").forEach(p -> arrays.add(Arrays.asList(p.clone())));
		assertEquals(24, arrays.size());
	}

	@Test
	public void permutationsStopOnFalseAndRestoreTheInput() {
		final List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
		final Integer[] array = { 1, 2, 3, 4 };
		final List<Object> seen = new ArrayList<>();
		// The four walks stop at 5, 10, 15 and 20 stored values, so each is cut short after five
		// permutations, and afterwards both the list and the array are still 1, 2, 3, 4.
		assertEquals(Boolean.FALSE, Algorithm.permutations(list).forEach(p -> seen.add(p) && seen.size() < 5));
		assertEquals(Boolean.FALSE,
				Algorithm.permutations(list).forEach((p, out) -> out.add(p) && out.size() < 10, seen));
		assertEquals(Boolean.FALSE, Algorithm.permutations(array).forEach(p -> seen.add(p) && seen.size() < 15));
		assertEquals(Boolean.FALSE,
				Algorithm.permutations(array).forEach((p, out) -> out.add(p) && out.size() < 20, seen));
		assertEquals(20, seen.size());
		assertEquals(Arrays.asList(1, 2, 3, 4), list);
		assertArrayEquals(new Integer[] { 1, 2, 3, 4 }, array);
		// Unlike other empty sources, an empty permutation walk returns TRUE, and it still never
		// calls back.
		assertEquals(Boolean.TRUE, Algorithm.permutations(new ArrayList<Integer>()).forEach(NEVER));
		assertEquals(Boolean.TRUE, Algorithm.permutations().forEach(NEVER));
	}

	@Test
	public void job22RandomValues() {
		for (int i = 0; i < 50; ++i) {
			// random(low, high) stays within [low, high): 3..6, -3..2 and 10..11.
			final int r = Algorithm.random(3, 7);
			final long l = Algorithm.random(-3L, 3L);
			final short s = Algorithm.random((short) 10, (short) 12);
			assertTrue(r >= 3 && r < 7 && l >= -3 && l < 3 && s >= 10 && s < 12);
		}
		// The count argument sets how many values a view yields; plain float and double draws fall
		// in [0, 1).
		assertEquals(5, drain(Algorithm.randomInteger(5)).size());
		for (final double v : drain(Algorithm.randomDouble(20))) {
			assertTrue(v >= 0 && v < 1);
		}
		for (final float v : drain(Algorithm.randomFloat(20))) {
			assertTrue(v >= 0 && v < 1);
		}
		// The random(low, high, count) views scale their draws into [low, high).
		for (final int v : drain(Algorithm.random(5, 10, 20))) {
			assertTrue(v >= 5 && v < 10);
		}
		for (final float v : drain(Algorithm.random(1f, 2f, 20))) {
			assertTrue(v >= 1 && v < 2);
		}
		for (final double v : drain(Algorithm.random(-1.0, 1.0, 20))) {
			assertTrue(v >= -1 && v < 1);
		}
	}

	@Test
	public void seededRandomViewsRepeatTheirRandomAndDrawAfreshOnEachTraversal() {
		// A view built on a given Random keeps drawing from it, so a second traversal continues
		// the sequence instead of restarting it: the two traversals give four ints in a row from
		// seed 42.
		final ForEach<Integer> ints = Algorithm.randomInteger(new Random(42), 2);
		final List<Integer> twice = drain(ints);
		twice.addAll(drain(ints));
		Random r = new Random(42);
		assertEquals(Arrays.asList(r.nextInt(), r.nextInt(), r.nextInt(), r.nextInt()), twice);
		r = new Random(1);
		assertEquals(Arrays.asList(r.nextDouble(), r.nextDouble()), drain(Algorithm.randomDouble(new Random(1), 2)));
		r = new Random(1);
		assertEquals(Arrays.asList(r.nextFloat(), r.nextFloat()), drain(Algorithm.randomFloat(new Random(1), 2)));
		r = new Random(1);
		// The expected values show the scaling: nextInt(high - low) + low for ints, and next*(high
		// - low) + low for floats and doubles, here over 5..10 and 1..3.
		assertEquals(Arrays.asList(r.nextInt(5) + 5, r.nextInt(5) + 5),
				drain(Algorithm.random(new Random(1), 5, 10, 2)));
		r = new Random(1);
		assertEquals(Arrays.asList(r.nextFloat() * 2f + 1f, r.nextFloat() * 2f + 1f),
				drain(Algorithm.random(new Random(1), 1f, 3f, 2)));
		r = new Random(1);
		assertEquals(Arrays.asList(r.nextDouble() * 2 + 1, r.nextDouble() * 2 + 1),
				drain(Algorithm.random(new Random(1), 1.0, 3.0, 2)));
	}

	@Test
	public void randomViewsDrawNothingAfterFalse() {
		final ForEach<Integer> ints = Algorithm.randomInteger(new Random(9), 5);
		final List<Integer> got = new ArrayList<>();
		// Each walk stops after its first value and the view draws no further number, so two walks
		// use exactly the first two ints from seed 9.
		assertEquals(Boolean.FALSE, ints.forEach(v -> got.add(v) && false));
		assertEquals(Boolean.FALSE, ints.forEach((v, out) -> out.add(v) && false, got));
		final Random r = new Random(9);
		assertEquals(Arrays.asList(r.nextInt(), r.nextInt()), got);
		// A count of 0 yields nothing, so the walk returns null.
		assertNull(Algorithm.randomInteger(new Random(), 0).forEach(NEVER));
	}

}
