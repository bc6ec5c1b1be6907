/*
 * An empty base class that ThemeChangeEvent extends, adding its night-mode flag.
 */
package unnamed;

public class TintEvent {
}
