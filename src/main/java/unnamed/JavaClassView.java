/*
 * A Java element that exposes another JavaElement through getOriginal.
 */
package unnamed;

public interface JavaClassView extends JavaElement {
    JavaElement getOriginal();
}
