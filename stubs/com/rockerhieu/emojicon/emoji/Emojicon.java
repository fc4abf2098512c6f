package com.rockerhieu.emojicon.emoji;

/** Stand-in for the emojicon library's Emojicon: the emoji's text. */
public class Emojicon {
    public final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    @Override
    public String toString() {
        return emoji;
    }
}
