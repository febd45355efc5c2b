/*
 * Computes the top-left corners of the cells of a square grid with 3, 4, 5 or 6 cells per side,
 * each cell newWidth by newHeight. inicio picks one of four fill methods by the cell count. Each
 * fill method walks the indexes in row-major order: it moves the shared cursor x, y one cell right
 * per index, or back to column 0 and one row down at each row start, and stores a new Point per
 * index in x_y. inicio then returns that array. The cursor and the array are fields, overwritten
 * on each recognised call.
 */
package com.norlara.slidergame;

import android.graphics.Point;

public class CortarBitmap {
    /**
     * Running cursor shared by all four fill methods; its value carries from one index to the next
     * and is reset to 0, 0 at index 0, so earlier calls leave no trace in a new result.
     */
    int x;
    int y;
    /**
     * Step sizes: each move right adds newWidth to x and each new row adds newHeight to y.
     */
    int newWidth;
    int newHeight;
    /**
     * Result of the last fill; each fill method assigns a fresh array, so an array already
     * returned is not changed by a later call.
     */
    Point[] x_y;

    /**
     * Only stores the cell size; no grid is computed until inicio is called.
     */
    public CortarBitmap(int width, int height) {
        newWidth = width;
        newHeight = height;
    }

    /**
     * Returns one corner per cell, index i at row i / n and column i % n for an n by n grid.
     * Example with width 100, height 80 and 16 cells: index 6 is row 1, column 2, so (200, 80).
     */
    public Point[] inicio(int piezas_slider) {
        // Only the counts 9, 16, 25 and 36 are handled; any other count runs no fill, so the
        // previous array is returned, or null on a new instance.
        switch (piezas_slider) {
            case 9:
                cortar1();
                break;
            case 16:
                cortar2();
                break;
            case 25:
                cortar3();
                break;
            case 36:
                cortar4();
                break;
        }

        return x_y;
    }

    /**
     * 3 by 3 grid: indexes 0, 3 and 6 start a row and the others add one width. Trace with width w
     * and height h: 0 gives (0,0), 2 gives (2w,0), 3 gives (0,h), 5 gives (2w,h), 6 gives (0,2h),
     * 8 gives (2w,2h).
     */
    private void cortar1() {
        x_y = new Point[9];
        for (int i=0; i<9; ++i) {
            switch (i) {
                case 0:
                    // Index 0 resets both coordinates, which is what makes the result independent
                    // of any earlier call.
                    x = 0;
                    y = 0;
                    break;
                case 1:
                    x += newWidth;
                    break;
                case 2:
                    x += newWidth;
                    break;
                case 3:
                    x = 0;
                    // Row 1 sets y to one height outright instead of adding it; because y is 0
                    // after index 0, both give the same value.
                    y = newHeight;
                    break;
                case 4:
                    x += newWidth;
                    y = newHeight;
                    break;
                case 5:
                    x += newWidth;
                    y = newHeight;
                    break;
                case 6:
                    x = 0;
                    y += newHeight;
                    break;
                case 7:
                    x += newWidth;
                    break;
                case 8:
                    x += newWidth;
                    break;
            }
            // A new Point is built for each index, so the array holds separate values rather than
            // sharing the cursor.
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 4 by 4 grid: indexes 0, 4, 8 and 12 start a row, and the other twelve each add one width, so
     * the last column sits at 3w.
     */
    private void cortar2() {
        x_y = new Point[16];
        for (int i=0; i<16; ++i) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                    x += newWidth;
                    break;
                case 2:
                    x += newWidth;
                    break;
                case 3:
                    x += newWidth;
                    break;
                case 4:
                    x = 0;
                    y = newHeight;
                    break;
                case 5:
                    x += newWidth;
                    break;
                case 6:
                    x += newWidth;
                    break;
                case 7:
                    x += newWidth;
                    break;
                case 8:
                    x = 0;
                    // From row 2 on y is increased, relying on y still holding the previous row's
                    // value.
                    y += newHeight;
                    break;
                case 9:
                    x += newWidth;
                    break;
                case 10:
                    x += newWidth;
                    break;
                case 11:
                    x += newWidth;
                    break;
                case 12:
                    x = 0;
                    y += newHeight;
                    break;
                case 13:
                    x += newWidth;
                    break;
                case 14:
                    x += newWidth;
                    break;
                case 15:
                    x += newWidth;
                    break;
            }
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 5 by 5 grid: rows start at indexes 0, 5, 10, 15 and 20, giving corners up to (4w, 4h) at
     * index 24.
     */
    private void cortar3() {
        x_y = new Point[25];
        for (int i=0; i<25; ++i) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                    x += newWidth;
                    break;
                case 2:
                    x += newWidth;
                    break;
                case 3:
                    x += newWidth;
                    break;
                case 4:
                    x += newWidth;
                    break;
                case 5:
                    x = 0;
                    y = newHeight;
                    break;
                case 6:
                    x += newWidth;
                    break;
                case 7:
                    x += newWidth;
                    break;
                case 8:
                    x += newWidth;
                    break;
                case 9:
                    x += newWidth;
                    break;
                case 10:
                    x = 0;
                    y += newHeight;
                    break;
                case 11:
                    x += newWidth;
                    break;
                case 12:
                    x += newWidth;
                    break;
                case 13:
                    x += newWidth;
                    break;
                case 14:
                    x += newWidth;
                    break;
                case 15:
                    x = 0;
                    y += newHeight;
                    break;
                case 16:
                    x += newWidth;
                    break;
                case 17:
                    x += newWidth;
                    break;
                case 18:
                    x += newWidth;
                    break;
                case 19:
                    x += newWidth;
                    break;
                case 20:
                    x = 0;
                    y += newHeight;
                    break;
                case 21:
                    x += newWidth;
                    break;
                case 22:
                    x += newWidth;
                    break;
                case 23:
                    x += newWidth;
                    break;
                case 24:
                    x += newWidth;
                    break;
            }
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 6 by 6 grid: rows start at multiples of 6. Every row start after index 0 adds a height, so y
     * steps 0, h, up to 5h only because index 0 first zeroes it.
     */
    private void cortar4() {
        x_y = new Point[36];
        for (int i=0; i<36; ++i) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                    x += newWidth;
                    break;
                case 2:
                    x += newWidth;
                    break;
                case 3:
                    x += newWidth;
                    break;
                case 4:
                    x += newWidth;
                    break;
                case 5:
                    x += newWidth;
                    break;
                case 6:
                    x = 0;
                    y += newHeight;
                    break;
                case 7:
                    x += newWidth;
                    break;
                case 8:
                    x += newWidth;
                    break;
                case 9:
                    x += newWidth;
                    break;
                case 10:
                    x += newWidth;
                    break;
                case 11:
                    x += newWidth;
                    break;
                case 12:
                    x = 0;
                    y += newHeight;
                    break;
                case 13:
                    x += newWidth;
                    break;
                case 14:
                    x += newWidth;
                    break;
                case 15:
                    x += newWidth;
                    break;
                case 16:
                    x += newWidth;
                    break;
                case 17:
                    x += newWidth;
                    break;
                case 18:
                    x = 0;
                    y += newHeight;
                    break;
                case 19:
                    x += newWidth;
                    break;
                case 20:
                    x += newWidth;
                    break;
                case 21:
                    x += newWidth;
                    break;
                case 22:
                    x += newWidth;
                    break;
                case 23:
                    x += newWidth;
                    break;
                case 24:
                    x = 0;
                    y += newHeight;
                    break;
                case 25:
                    x += newWidth;
                    break;
                case 26:
                    x += newWidth;
                    break;
                case 27:
                    x += newWidth;
                    break;
                case 28:
                    x += newWidth;
                    break;
                case 29:
                    x += newWidth;
                    break;
                case 30:
                    x = 0;
                    y += newHeight;
                    break;
                case 31:
                    x += newWidth;
                    break;
                case 32:
                    x += newWidth;
                    break;
                case 33:
                    x += newWidth;
                    break;
                case 34:
                    x += newWidth;
                    break;
                case 35:
                    x += newWidth;
                    break;
            }
            // Example with width 50 and height 50: index 35, the last cell, is stored as (250,
            // 250).
            x_y[i] = new Point(x, y);
        }
    }
}
