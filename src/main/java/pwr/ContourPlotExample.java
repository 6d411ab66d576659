/*
 * Declares an empty class with no fields or methods.
 */
package pwr;

public class ContourPlotExample {
}
