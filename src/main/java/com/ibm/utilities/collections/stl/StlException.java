package com.ibm.utilities.collections.stl;

/**
 * Thrown by the callbacks that Algorithm drives. It is unchecked, so the permutation and other
 * views can call a callback without declaring it.
 */
public class StlException extends RuntimeException {
}
