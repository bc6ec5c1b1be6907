/*
 * An event type that carries no data; its arrival is the signal.
 */
package unnamed;

public class FinishEvent {
}
