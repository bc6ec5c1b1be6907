/*
 * Enumerates three positions, BEGINNING, MIDDLE and AFTER_DOT, with no state or behavior of their
 * own.
 */
package unnamed;

enum DotPosition {
    BEGINNING,
    MIDDLE,
    AFTER_DOT
}
