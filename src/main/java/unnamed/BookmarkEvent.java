/*
 * Holds no fields, so its type is the only information it carries.
 */
package unnamed;

public class BookmarkEvent {
}
