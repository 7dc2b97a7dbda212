/*
 * Holds a special-mechanic setting made of a color choice and a state count, with a static lookup
 * that turns each color into a fixed index.
 */
package net.jalmevex.cat.config;

public class SpecialMechanicConfig {

    public static enum COLORS {
        GREEN, PURPLE, BLUE, RED, RAINBOW
    }

    private int stateCount = 0;
    private COLORS color = null;

    /**
     * Each of the five colors maps to a value from 20 to 24. -1 is only the starting value, and a
     * null color throws NullPointerException in the switch.
     */
    public static int getColorIndexByType(COLORS color){
        int state = -1;

        switch (color) {
            case GREEN:
                state = 22;
                break;
            case PURPLE:
                state = 21;
                break;
            case RED:
                state = 23;
                break;
            case BLUE:
                state = 20;
                break;
            case RAINBOW:
                state = 24;
                break;
        }

        return state;
    }

    public COLORS getColor() {
        return color;
    }

    public void setColor(COLORS color) {
        this.color = color;
    }

    public int getStateCount() {
        return stateCount;
    }

    public void setStateCount(int stateCount) {
        this.stateCount = stateCount;
    }
}
