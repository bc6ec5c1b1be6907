/*
 * An empty event class with no fields; only its type tells it apart.
 */
package unnamed;

public class FakeIconEvent {
}
