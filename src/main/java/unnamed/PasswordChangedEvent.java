/*
 * Carries no data; a receiver tells it apart by its class alone.
 */
package unnamed;

public class PasswordChangedEvent {
}
