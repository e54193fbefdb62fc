/*
 * Declares an empty package-private abstract class.
 */
package app.ranges;

abstract class RangeBase {
}
