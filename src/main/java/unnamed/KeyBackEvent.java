/*
 * A marker with no fields or methods; receivers go by its type alone.
 */
package unnamed;

public class KeyBackEvent {
}
