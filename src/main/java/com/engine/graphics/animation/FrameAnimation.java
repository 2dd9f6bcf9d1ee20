package com.engine.graphics.animation;

/**
 * Cycles through its frames, one a call.
 */
public class FrameAnimation<T> {
    private final T[] frames;
    private int index = -1;

    public FrameAnimation(T[] frames) {
        this.frames = frames;
    }

    public T nextFrame() {
        index = (index + 1) % frames.length;
        return frames[index];
    }
}
