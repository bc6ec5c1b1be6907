/*
 * Holds one boolean flag that is fixed at construction; the no-argument constructor leaves it
 * false.
 */
package unnamed;

/**
 * 简单类，用来表示一个开关是否为开
 */
public class ToggleState{
    private boolean enabled;

    public ToggleState(){

    }

    public ToggleState(boolean open){
        enabled=open;
    }

    public boolean isEnabled(){
        return enabled;
    }


}
