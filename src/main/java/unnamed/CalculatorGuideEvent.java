/*
 * Stateless marker class: an instance carries nothing beyond its own type.
 */
package unnamed;

public class CalculatorGuideEvent {
}
