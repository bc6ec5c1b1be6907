/*
 * Lets a frame hand back the frame that called it.
 */
package unnamed;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}
