// Stand-in for the map SDK's ViewRect: a rectangle of view pixels.
package com.here.android.mpa.common;

public class ViewRect {
    private int x, y, width, height;

    public ViewRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public boolean isValid() { return width > 0 && height > 0; }
}
