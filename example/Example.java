/*
 * main runs sort, next_permutation and permutations on one shared list, and keeps the permutation
 * count in a one-element array that the callback can update.
 */
import com.ibm.utilities.collections.stl.Algorithm;
import com.ibm.utilities.collections.stl.Functional.UnaryOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sorts a small list, walks its permutations in order, then counts them with a ForEach view. */
public class Example {

	public static void main(final String[] args) {
		final List<Integer> list = new ArrayList<Integer>(Arrays.asList(3, 1, 2));
		System.out.println("sorted: " + Algorithm.sort(list));
		// A do-while prints the starting order before the first next_permutation call, and ends
		// when that call returns false.
		do {
			System.out.println("next: " + list);
		} while (Algorithm.next_permutation(list));
		// The anonymous callback can capture only final locals, so the count lives in an array
		// slot it can increment.
		final int[] count = { 0 };
		Algorithm.permutations(list).forEach(
				new UnaryOperator<List<? extends Integer>, Boolean>() {

					public Boolean unFct(final List<? extends Integer> value) {
						++count[0];
						// Answering TRUE lets the walk go on to every permutation.
						return Boolean.TRUE;
					}

				});
		System.out.println("permutations: " + count[0] + " = 3! = "
				+ Algorithm.factorial(3));
	}

}
