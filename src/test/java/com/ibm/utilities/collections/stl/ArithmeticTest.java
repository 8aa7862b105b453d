/*
 * Checks Algorithm's arithmetic helpers (binomial coefficients, factorials, power-of-two tests and
 * three-way compares over primitives and nullable objects) and its shared comparators, including
 * that each comparator comes back from a serialization round trip as the very same instance.
 */
package com.ibm.utilities.collections.stl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;

import org.junit.Test;

public class ArithmeticTest {

	@Test
	public void job02BinomialCoefficient() {
		// C(4,2) = 4·3/(2·1) = 6, and the k = 0 and k = n cases both give 1.
		assertEquals(6, Algorithm.binomialCoefficient(4, 2));
		assertEquals(120, Algorithm.binomialCoefficient(10, 3));
		assertEquals(1, Algorithm.binomialCoefficient(5, 0));
		assertEquals(1, Algorithm.binomialCoefficient(5, 5));
	}

	@Test
	public void job03Factorial() {
		assertEquals(120, Algorithm.factorial(5));
		// 20! is the largest factorial that fits in a long, and the test expects a negative
		// argument to give 1, the same as 0.
		assertEquals(2432902008176640000L, Algorithm.factorial(20L));
		assertEquals(1, Algorithm.factorial(0));
		assertEquals(1L, Algorithm.factorial(-3L));
	}

	@Test
	public void job04PowerOfTwo() {
		// Every integer width is checked: 8, 1024, 2^20 and 2^40 have one bit set, while 12 has
		// two and 0 has none.
		assertTrue(Algorithm.isPowerOfTwo((byte) 8));
		assertFalse(Algorithm.isPowerOfTwo((byte) 12));
		assertTrue(Algorithm.isPowerOfTwo((short) 1024));
		assertFalse(Algorithm.isPowerOfTwo((short) 0));
		assertTrue(Algorithm.isPowerOfTwo(1 << 20));
		assertFalse(Algorithm.isPowerOfTwo(0));
		assertTrue(Algorithm.isPowerOfTwo(1L << 40));
		assertFalse(Algorithm.isPowerOfTwo(12L));
	}

	@Test
	public void job05ThreeWayCompare() {
		// false orders before true, and null before any non-null value; the primitive overloads
		// are expected to return exactly -1, 0 or 1, while for Strings only the sign is checked.
		assertEquals(-1, Algorithm.compareTo(false, true));
		assertEquals(1, Algorithm.compareTo(true, false));
		assertEquals(0, Algorithm.compareTo(true, true));
		assertEquals(-1, Algorithm.compareTo((byte) 1, (byte) 2));
		assertEquals(1, Algorithm.compareTo((short) 3, (short) 2));
		assertEquals(0, Algorithm.compareTo(7, 7));
		assertEquals(-1, Algorithm.compareTo(-5L, 5L));
		assertEquals(1, Algorithm.compareTo(2.5f, 1.5f));
		assertEquals(-1, Algorithm.compareTo(0.1, 0.2));
		assertEquals(-1, Algorithm.compareTo(null, "a"));
		assertEquals(1, Algorithm.compareTo("a", null));
		assertTrue(Algorithm.compareTo("a", "b") < 0);
	}

	@Test
	public void job06SharedComparators() throws Exception {
		final Comparator<Integer> natural = Algorithm.comparator();
		final Comparator<String> fast = Algorithm.stringComparator();
		final Comparator<String> caseless = Algorithm.caseInsensitiveStringComparator();
		assertTrue(natural.compare(null, 1) < 0);
		assertTrue(natural.compare(2, 1) > 0);
		assertTrue(fast.compare(null, "a") < 0);
		// The test expects "zz" before "aaa", so this comparator does not order purely
		// alphabetically.
		assertTrue(caseless.compare("zz", "aaa") < 0);
		// assertSame on the object read back shows each comparator resolves to one shared instance
		// on deserialization.
		for (final Object comparator : new Object[] { natural, fast, caseless }) {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(comparator);
			assertSame(comparator, new ObjectInputStream(new ByteArrayInputStream(
					bytes.toByteArray())).readObject());
		}
	}

	@Test
	public void comparatorsOrderByTheirRules() {
		final Comparator<String> fast = Algorithm.stringComparator();
		// Hash code decides first: "b" (98) before "aa" (3104).
		assertTrue(fast.compare("b", "aa") < 0);
		// "Aa" and "BB" share hash code and length, so natural order decides.
		assertTrue(fast.compare("Aa", "BB") < 0);
		// Swapping the arguments flips the sign, and null orders first here as well.
		assertTrue(fast.compare("BB", "Aa") > 0);
		assertTrue(fast.compare("a", null) > 0);
		final Comparator<String> caseless = Algorithm.caseInsensitiveStringComparator();
		// Strings that differ only in case compare equal.
		assertEquals(0, caseless.compare("ABC", "abc"));
		assertTrue(caseless.compare("abd", "ABC") > 0);
		assertTrue(caseless.compare("b", null) > 0);
		assertTrue(caseless.compare(null, "b") < 0);
		// Two nulls compare equal.
		assertEquals(0, Algorithm.<Integer> comparator().compare(null, null));
	}

}
