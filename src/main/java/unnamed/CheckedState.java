/*
 * Carries a task event that pairs a list index, fixed at construction, with a checked flag that
 * stays false until setChecked changes it.
 */
package unnamed;

public class CheckedState implements TaskEvent {
    private boolean checked;
    private int index;

    public CheckedState(int index) {
        this.index = index;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }
}
