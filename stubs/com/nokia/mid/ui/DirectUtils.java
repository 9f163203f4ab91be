/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: only the image factory
 * that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    /** A mutable image of the given size, filled with the given colour. */
    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // Alpha is dropped here; Nokia's keeps it.
        g.setColor(argb & 0xffffff);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
