package com.soldebex.pdf;

/**
 * Stand-in for the viewer's touch state, which this project lacks: 1 while a touch is held, and
 * whether it scrolls.
 */
public class TouchState {
    public int state;
    public boolean scrolling;

    public int getState() {
        return state;
    }
}
