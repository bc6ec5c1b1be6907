/*
 * Field-less event class; delivering an instance is its only information.
 */
package unnamed;

public class FinishUnlockEvent {
}
