/*
 * Quadratic ease-in-out: speeds up over the first half, slows over the second.
 */
package unnamed;

public class QuadEaseInOut extends BaseEasing {

	@Override
	public Float ease(float time, float begin, float change, float duration) {
		if ((time /= duration / 2) < 1) {
			return change / 2 * time * time + begin;
		} else {
			return -change / 2 * ((--time) * (time - 2) - 1) + begin;
		}
	}
}
