package com.ibm.utilities.collections.iterators;

import com.ibm.utilities.collections.stl.Functional.Generator;
import com.ibm.utilities.collections.stl.Functional.GeneratorFlyweight;

/**
 * Iterator over the values a flyweight generator makes when given the same param on each call.
 * The first null from the generator ends it.
 */
public class IteratorOnGeneratorFlyweight<T, P> extends IteratorOnGenerator<T> {

	public IteratorOnGeneratorFlyweight(
			final GeneratorFlyweight<? extends T, ? super P> generator,
			final P param) {
		super(new Generator<T>() {

			public T gen() {
				return generator.gen(param);
			}

		});
		assert (generator != null);
	}

}
