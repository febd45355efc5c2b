/*
 * Handles touch events that slide puzzle pieces on square boards of 3×3, 4×4, 5×5 and 6×6 cells,
 * stored row by row in slider.principal, where a cell counts as empty when its ImageView has no
 * drawable. Each mover method takes a cell index aux and the touched view v, looks for an empty
 * neighbour in the order up, left, right, down, and passes the event to the drag method for that
 * direction with the neighbour as target. A drag method either moves the image at once on
 * touch-down, when slider.num_un_toque is 1, or lets the piece follow the finger along one axis
 * and moves the image only if it is released at least halfway into the target. The fields carry
 * state between these calls: target and finaliza report a completed move back to the mover, which
 * then swaps the two cells' tags, and dX/dY keep the grip offset from touch-down for later move
 * events, so a drag needs its ACTION_DOWN before any ACTION_MOVE.
 */
package com.norlara.slidergame;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Keeps no per-piece state: target, finaliza, dX and dY are plain fields overwritten by each call,
 * so at any moment they describe only the most recent event handled by this instance.
 */
class MoverFichas {

    /**
     * Board shared with every method: its principal array holds the cell ImageViews indexed row by
     * row, and its num_un_toque value picks tap mode (1) or drag mode (anything else) in the drag
     * methods.
     */
    private final Slider1 slider;

    /**
     * Only stores the reference; nothing on the board is read until a mover method runs.
     */
    MoverFichas(Slider1 slider) {
        this.slider = slider;
    }

    // Posicion destino de la Pieza y resultado del ultimo movimiento
    private int target;
    /**
     * target is written by whichever drag method runs, and the mover reads it only when finaliza
     * is 1, so a value left over from an earlier event is never used. finaliza is cleared at the
     * start of each mover call and set to 1 only where an image actually changes cells.
     */
    private int finaliza;

    // Mueve una Pieza del Slider 3x3
    int mover1(int aux, View v, MotionEvent event){
        // Handles one touch event on the 3×3 board, where index = row × 3 + column, so the
        // neighbours of aux are aux − 3 above, aux − 1 to the left, aux + 1 to the right and aux +
        // 3 below, each tested only if it lies inside the grid and, for left and right, on the
        // same row. Returns 1 if this event moved an image into the empty neighbour, otherwise 0.
        finaliza = 0;
        // The else-if chains run at most one drag method per event: the first neighbour with a
        // null drawable wins, and if none is empty the event is dropped and 0 is returned.
        switch(aux){
            // Top-left corner: there is no row above and no column to the left, so only 1 to the
            // right and 3 below are tested.
            case 0:
                if(slider.principal[1].getDrawable() == null)
                    drag_right(event, v, 1);// Derecha
                else if(slider.principal[3].getDrawable() == null)
                    drag_down(event, v, 3);// abajo
                break;
            // Top edge: there is no row above, so cell 1 tests 0 on its left, 2 on its right and 1
            // + 3 = 4 below.
            case 1:
                if(slider.principal[0].getDrawable() == null)
                    drag_left(event, v, 0);// Izquierda
                else if(slider.principal[2].getDrawable() == null)
                    drag_right(event, v, 2);// Derecha
                else if(slider.principal[4].getDrawable() == null)
                    drag_down(event, v, 4);// abajo
                break;
            case 2:
                if(slider.principal[1].getDrawable() == null)
                    drag_left(event, v, 1);// Izquierda
                else if(slider.principal[5].getDrawable() == null)
                    drag_down(event, v, 5);// abajo
                break;
            // Left column: 3 − 3 = 0 above, 4 to the right and 3 + 3 = 6 below; 3 − 1 = 2 is not
            // tested because it ends the row above.
            case 3:
                if(slider.principal[0].getDrawable() == null)
                    drag_up(event, v, 0);// Arriba
                else if(slider.principal[4].getDrawable() == null)
                    drag_right(event, v, 4);// Derecha
                else if(slider.principal[6].getDrawable() == null)
                    drag_down(event, v, 6);// abajo
                break;
            // The centre is the only 3×3 cell with four neighbours: 1 above, 3 left, 5 right and 7
            // below.
            case 4:
                if(slider.principal[1].getDrawable() == null)
                    drag_up(event, v, 1);// Arriba
                else if(slider.principal[3].getDrawable() == null)
                    drag_left(event, v, 3);// Izquierda
                else if(slider.principal[5].getDrawable() == null)
                    drag_right(event, v, 5);// Derecha
                else if(slider.principal[7].getDrawable() == null)
                    drag_down(event, v, 7);// abajo
                break;
            case 5:
                if(slider.principal[2].getDrawable() == null)
                    drag_up(event, v, 2);// Arriba
                else if(slider.principal[4].getDrawable() == null)
                    drag_left(event, v, 4);// Izquierda
                else if(slider.principal[8].getDrawable() == null)
                    drag_down(event, v, 8);// abajo
                break;
            case 6:
                if(slider.principal[3].getDrawable() == null)
                    drag_up(event, v, 3);// Arriba
                else if(slider.principal[7].getDrawable() == null)
                    drag_right(event, v, 7);// Derecha
                break;
            case 7:
                if(slider.principal[4].getDrawable() == null)
                    drag_up(event, v, 4);// Arriba
                else if(slider.principal[6].getDrawable() == null)
                    drag_left(event, v, 6);// Izquierda
                else if(slider.principal[8].getDrawable() == null)
                    drag_right(event, v, 8);// Derecha
                break;
            // Bottom-right corner: only 8 − 3 = 5 above and 8 − 1 = 7 to the left exist.
            case 8:
                if(slider.principal[5].getDrawable() == null)
                    drag_up(event, v, 5);// Arriba
                else if(slider.principal[7].getDrawable() == null)
                    drag_left(event, v, 7);// Izquierda
                break;
            // An aux outside 0 to 8 runs no drag method, so finaliza stays 0, no tag changes and 0
            // is returned.
            default:
                break;
        }
        // Si finaliza = 1, es porque se Movio/Hizo un intercambio de Piezas
        if(finaliza == 1) {
            // Cuando se hubo una permutación de piezas, tambien se permutan los TAGs(posición en el Juego);
            Object aux2 = slider.principal[aux].getTag();
            // Swaps the tags of cell aux and cell target, so each tag moves with its image. This
            // runs on whichever event a drag method set finaliza: ACTION_DOWN in tap mode,
            // ACTION_UP in drag mode. Example: moving the image of cell 4 into empty cell 5, with
            // tags A on 4 and B on 5, leaves B on cell 4 and A on cell 5.
            Object aux3 = slider.principal[target].getTag();
            slider.principal[aux].setTag(aux3);
            slider.principal[target].setTag(aux2);
        }
        // A 0 here covers three cases: no empty neighbour, a touch-down or move event while
        // dragging, and a release short of halfway.
        return finaliza;
    }

    // Mueve una pieza del Slider 4x4
    int mover2(int aux, View v, MotionEvent event){
        // Same procedure as mover1 on a 4×4 board: index = row × 4 + column and the neighbours are
        // aux − 4, aux − 1, aux + 1 and aux + 4, with no left test in column 0 and no right test
        // in column 3.
        finaliza = 0;
        // Worked example: aux 6 is row 1, column 2, so its case tests 2 above, 5 left, 7 right and
        // 10 below, stopping at the first null drawable.
        switch(aux){
            case 0:
                if(slider.principal[1].getDrawable() == null)
                    drag_right(event, v, 1);// Derecha
                else if(slider.principal[4].getDrawable() == null)
                    drag_down(event, v, 4);// abajo
                break;
            case 1:
                if(slider.principal[0].getDrawable() == null)
                    drag_left(event, v, 0);// Izquierda
                else if(slider.principal[2].getDrawable() == null)
                    drag_right(event, v, 2);// Derecha
                else if(slider.principal[5].getDrawable() == null)
                    drag_down(event, v, 5);// abajo
                break;
            case 2:
                if(slider.principal[1].getDrawable() == null)
                    drag_left(event, v, 1);// Izquierda
                else if(slider.principal[3].getDrawable() == null)
                    drag_right(event, v, 3);// Derecha
                else if(slider.principal[6].getDrawable() == null)
                    drag_down(event, v, 6);// abajo
                break;
            // Cell 3 ends the top row, so 4 is not tested as its right neighbour; 4 starts the
            // next row.
            case 3:
                if(slider.principal[2].getDrawable() == null)
                    drag_left(event, v, 2);// Izquierda
                else if(slider.principal[7].getDrawable() == null)
                    drag_down(event, v, 7);// abajo
                break;
            // Cell 4 starts row 1; 3 on its left would be the end of row 0, so only 0 above, 5 to
            // the right and 8 below are tested.
            case 4:
                if(slider.principal[0].getDrawable() == null)
                    drag_up(event, v, 0);// Arriba
                else if(slider.principal[5].getDrawable() == null)
                    drag_right(event, v, 5);// Derecha
                else if(slider.principal[8].getDrawable() == null)
                    drag_down(event, v, 8);// abajo
                break;
            case 5:
                if(slider.principal[1].getDrawable() == null)
                    drag_up(event, v, 1);// Arriba
                else if(slider.principal[4].getDrawable() == null)
                    drag_left(event, v, 4);// Izquierda
                else if(slider.principal[6].getDrawable() == null)
                    drag_right(event, v, 6);// Derecha
                else if(slider.principal[9].getDrawable() == null)
                    drag_down(event, v, 9);// abajo
                break;
            case 6:
                if(slider.principal[2].getDrawable() == null)
                    drag_up(event, v, 2);// Arriba
                else if(slider.principal[5].getDrawable() == null)
                    drag_left(event, v, 5);// Izquierda
                else if(slider.principal[7].getDrawable() == null)
                    drag_right(event, v, 7);// Derecha
                else if(slider.principal[10].getDrawable() == null)
                    drag_down(event, v, 10);// abajo
                break;
            case 7:
                if(slider.principal[3].getDrawable() == null)
                    drag_up(event, v, 3);// Arriba
                else if(slider.principal[6].getDrawable() == null)
                    drag_left(event, v, 6);// Izquierda
                else if(slider.principal[11].getDrawable() == null)
                    drag_down(event, v, 11);// abajo
                break;
            case 8:
                if(slider.principal[4].getDrawable() == null)
                    drag_up(event, v, 4);// Arriba
                else if(slider.principal[9].getDrawable() == null)
                    drag_right(event, v, 9);// Derecha
                else if(slider.principal[12].getDrawable() == null)
                    drag_down(event, v, 12);// abajo
                break;
            case 9:
                if(slider.principal[5].getDrawable() == null)
                    drag_up(event, v, 5);// Arriba
                else if(slider.principal[8].getDrawable() == null)
                    drag_left(event, v, 8);// Izquierda
                else if(slider.principal[10].getDrawable() == null)
                    drag_right(event, v, 10);// Derecha
                else if(slider.principal[13].getDrawable() == null)
                    drag_down(event, v, 13);// abajo
                break;
            case 10:
                if(slider.principal[6].getDrawable() == null)
                    drag_up(event, v, 6);// Arriba
                else if(slider.principal[9].getDrawable() == null)
                    drag_left(event, v, 9);// Izquierda
                else if(slider.principal[11].getDrawable() == null)
                    drag_right(event, v, 11);// Derecha
                else if(slider.principal[14].getDrawable() == null)
                    drag_down(event, v, 14);// abajo
                break;
            case 11:
                if(slider.principal[7].getDrawable() == null)
                    drag_up(event, v, 7);// Arriba
                else if(slider.principal[10].getDrawable() == null)
                    drag_left(event, v, 10);// Izquierda
                else if(slider.principal[15].getDrawable() == null)
                    drag_down(event, v, 15);// abajo
                break;
            case 12:
                if(slider.principal[8].getDrawable() == null)
                    drag_up(event, v, 8);// Arriba
                else if(slider.principal[13].getDrawable() == null)
                    drag_right(event, v, 13);// Derecha
                break;
            case 13:
                if(slider.principal[9].getDrawable() == null)
                    drag_up(event, v, 9);// Arriba
                else if(slider.principal[12].getDrawable() == null)
                    drag_left(event, v, 12);// Izquierda
                else if(slider.principal[14].getDrawable() == null)
                    drag_right(event, v, 14);// Derecha
                break;
            case 14:
                if(slider.principal[10].getDrawable() == null)
                    drag_up(event, v, 10);// Arriba
                else if(slider.principal[13].getDrawable() == null)
                    drag_left(event, v, 13);// Izquierda
                else if(slider.principal[15].getDrawable() == null)
                    drag_right(event, v, 15);// Derecha
                break;
            // Bottom-right corner of the 4×4 grid: only 11 above and 14 to the left.
            case 15:
                if(slider.principal[11].getDrawable() == null)
                    drag_up(event, v, 11);// Arriba
                else if(slider.principal[14].getDrawable() == null)
                    drag_left(event, v, 14);// Izquierda
                break;
            // An aux outside 0 to 15 leaves finaliza at 0, so the method returns 0 and no tags
            // change.
            default:
                break;
        }
        // Si finaliza = 1, es porque se Movio/Hizo un intercambio de Piezas
        if(finaliza == 1) {
            // Same tag swap as in mover1, between the touched cell aux and the cell the image
            // moved into.
            Object aux2 = slider.principal[aux].getTag();
            Object aux3 = slider.principal[target].getTag();
            slider.principal[aux].setTag(aux3);
            slider.principal[target].setTag(aux2);
        }
        // Returns 1 only on the event that completed a move, 0 otherwise.
        return finaliza;
    }

    // Mueve una pieza del Slider 5x5
    int mover3(int aux, View v, MotionEvent event){
        // Same procedure on a 5×5 board: index = row × 5 + column and the neighbours are aux − 5,
        // aux − 1, aux + 1 and aux + 5, with no left test in column 0 and no right test in column
        // 4.
        finaliza = 0;
        // Worked example: the centre cell 12 is row 2, column 2, so its case tests 7 above, 11
        // left, 13 right and 17 below.
        switch(aux){
            case 0:
                if(slider.principal[1].getDrawable() == null)
                    drag_right(event, v, 1);// Derecha
                else if(slider.principal[5].getDrawable() == null)
                    drag_down(event, v, 5);// abajo
                break;
            case 1:
                if(slider.principal[0].getDrawable() == null)
                    drag_left(event, v, 0);// Izquierda
                else if(slider.principal[2].getDrawable() == null)
                    drag_right(event, v, 2);// Derecha
                else if(slider.principal[6].getDrawable() == null)
                    drag_down(event, v, 6);// abajo
                break;
            case 2:
                if(slider.principal[1].getDrawable() == null)
                    drag_left(event, v, 1);// Izquierda
                else if(slider.principal[3].getDrawable() == null)
                    drag_right(event, v, 3);// Derecha
                else if(slider.principal[7].getDrawable() == null)
                    drag_down(event, v, 7);// abajo
                break;
            case 3:
                if(slider.principal[2].getDrawable() == null)
                    drag_left(event, v, 2);// Izquierda
                else if(slider.principal[4].getDrawable() == null)
                    drag_right(event, v, 4);// Derecha
                else if(slider.principal[8].getDrawable() == null)
                    drag_down(event, v, 8);// abajo
                break;
            // Top-right corner of the 5×5 grid: only 3 to the left and 4 + 5 = 9 below.
            case 4:
                if(slider.principal[3].getDrawable() == null)
                    drag_left(event, v, 3);// Izquierda
                else if(slider.principal[9].getDrawable() == null)
                    drag_down(event, v, 9);// abajo
                break;
            // Cell 5 starts row 1: 0 above, 6 to the right and 10 below; 4 is not a left neighbour
            // because it ends row 0.
            case 5:
                if(slider.principal[0].getDrawable() == null)
                    drag_up(event, v, 0);// Arriba
                else if(slider.principal[6].getDrawable() == null)
                    drag_right(event, v, 6);// Derecha
                else if(slider.principal[10].getDrawable() == null)
                    drag_down(event, v, 10);// abajo
                break;
            case 6:
                if(slider.principal[1].getDrawable() == null)
                    drag_up(event, v, 1);// Arriba
                else if(slider.principal[5].getDrawable() == null)
                    drag_left(event, v, 5);// Izquierda
                else if(slider.principal[7].getDrawable() == null)
                    drag_right(event, v, 7);// Derecha
                else if(slider.principal[11].getDrawable() == null)
                    drag_down(event, v, 11);// abajo
                break;
            case 7:
                if(slider.principal[2].getDrawable() == null)
                    drag_up(event, v, 2);// Arriba
                else if(slider.principal[6].getDrawable() == null)
                    drag_left(event, v, 6);// Izquierda
                else if(slider.principal[8].getDrawable() == null)
                    drag_right(event, v, 8);// Derecha
                else if(slider.principal[12].getDrawable() == null)
                    drag_down(event, v, 12);// abajo
                break;
            case 8:
                if(slider.principal[3].getDrawable() == null)
                    drag_up(event, v, 3);// Arriba
                else if(slider.principal[7].getDrawable() == null)
                    drag_left(event, v, 7);// Izquierda
                else if(slider.principal[9].getDrawable() == null)
                    drag_right(event, v, 9);// Derecha
                else if(slider.principal[13].getDrawable() == null)
                    drag_down(event, v, 13);// abajo
                break;
            case 9:
                if(slider.principal[4].getDrawable() == null)
                    drag_up(event, v, 4);// Arriba
                else if(slider.principal[8].getDrawable() == null)
                    drag_left(event, v, 8);// Izquierda
                else if(slider.principal[14].getDrawable() == null)
                    drag_down(event, v, 14);// abajo
                break;
            case 10:
                if(slider.principal[5].getDrawable() == null)
                    drag_up(event, v, 5);// Arriba
                else if(slider.principal[11].getDrawable() == null)
                    drag_right(event, v, 11);// Derecha
                else if(slider.principal[15].getDrawable() == null)
                    drag_down(event, v, 15);// abajo
                break;
            case 11:
                if(slider.principal[6].getDrawable() == null)
                    drag_up(event, v, 6);// Arriba
                else if(slider.principal[10].getDrawable() == null)
                    drag_left(event, v, 10);// Izquierda
                else if(slider.principal[12].getDrawable() == null)
                    drag_right(event, v, 12);// Derecha
                else if(slider.principal[16].getDrawable() == null)
                    drag_down(event, v, 16);// abajo
                break;
            case 12:
                if(slider.principal[7].getDrawable() == null)
                    drag_up(event, v, 7);// Arriba
                else if(slider.principal[11].getDrawable() == null)
                    drag_left(event, v, 11);// Izquierda
                else if(slider.principal[13].getDrawable() == null)
                    drag_right(event, v, 13);// Derecha
                else if(slider.principal[17].getDrawable() == null)
                    drag_down(event, v, 17);// abajo
                break;
            case 13:
                if(slider.principal[8].getDrawable() == null)
                    drag_up(event, v, 8);// Arriba
                else if(slider.principal[12].getDrawable() == null)
                    drag_left(event, v, 12);// Izquierda
                else if(slider.principal[14].getDrawable() == null)
                    drag_right(event, v, 14);// Derecha
                else if(slider.principal[18].getDrawable() == null)
                    drag_down(event, v, 18);// abajo
                break;
            case 14:
                if(slider.principal[9].getDrawable() == null)
                    drag_up(event, v, 9);// Arriba
                else if(slider.principal[13].getDrawable() == null)
                    drag_left(event, v, 13);// Izquierda
                else if(slider.principal[19].getDrawable() == null)
                    drag_down(event, v, 19);// abajo
                break;
            case 15:
                if(slider.principal[10].getDrawable() == null)
                    drag_up(event, v, 10);// Arriba
                else if(slider.principal[16].getDrawable() == null)
                    drag_right(event, v, 16);// Derecha
                else if(slider.principal[20].getDrawable() == null)
                    drag_down(event, v, 20);// abajo
                break;
            case 16:
                if(slider.principal[11].getDrawable() == null)
                    drag_up(event, v, 11);// Arriba
                else if(slider.principal[15].getDrawable() == null)
                    drag_left(event, v, 15);// Izquierda
                else if(slider.principal[17].getDrawable() == null)
                    drag_right(event, v, 17);// Derecha
                else if(slider.principal[21].getDrawable() == null)
                    drag_down(event, v, 21);// abajo
                break;
            case 17:
                if(slider.principal[12].getDrawable() == null)
                    drag_up(event, v, 12);// Arriba
                else if(slider.principal[16].getDrawable() == null)
                    drag_left(event, v, 16);// Izquierda
                else if(slider.principal[18].getDrawable() == null)
                    drag_right(event, v, 18);// Derecha
                else if(slider.principal[22].getDrawable() == null)
                    drag_down(event, v, 22);// abajo
                break;
            case 18:
                if(slider.principal[13].getDrawable() == null)
                    drag_up(event, v, 13);// Arriba
                else if(slider.principal[17].getDrawable() == null)
                    drag_left(event, v, 17);// Izquierda
                else if(slider.principal[19].getDrawable() == null)
                    drag_right(event, v, 19);// Derecha
                else if(slider.principal[23].getDrawable() == null)
                    drag_down(event, v, 23);// abajo
                break;
            case 19:
                if(slider.principal[14].getDrawable() == null)
                    drag_up(event, v, 14);// Arriba
                else if(slider.principal[18].getDrawable() == null)
                    drag_left(event, v, 18);// Izquierda
                else if(slider.principal[24].getDrawable() == null)
                    drag_down(event, v, 24);// abajo
                break;
            // Bottom-left corner: only 20 − 5 = 15 above and 21 to the right.
            case 20:
                if(slider.principal[15].getDrawable() == null)
                    drag_up(event, v, 15);// Arriba
                else if(slider.principal[21].getDrawable() == null)
                    drag_right(event, v, 21);// Derecha
                break;
            case 21:
                if(slider.principal[16].getDrawable() == null)
                    drag_up(event, v, 16);// Arriba
                else if(slider.principal[20].getDrawable() == null)
                    drag_left(event, v, 20);// Izquierda
                else if(slider.principal[22].getDrawable() == null)
                    drag_right(event, v, 22);// Derecha
                break;
            case 22:
                if(slider.principal[17].getDrawable() == null)
                    drag_up(event, v, 17);// Arriba
                else if(slider.principal[21].getDrawable() == null)
                    drag_left(event, v, 21);// Izquierda
                else if(slider.principal[23].getDrawable() == null)
                    drag_right(event, v, 23);// Derecha
                break;
            case 23:
                if(slider.principal[18].getDrawable() == null)
                    drag_up(event, v, 18);// Arriba
                else if(slider.principal[22].getDrawable() == null)
                    drag_left(event, v, 22);// Izquierda
                else if(slider.principal[24].getDrawable() == null)
                    drag_right(event, v, 24);// Derecha
                break;
            case 24:
                if(slider.principal[19].getDrawable() == null)
                    drag_up(event, v, 19);// Arriba
                else if(slider.principal[23].getDrawable() == null)
                    drag_left(event, v, 23);// Izquierda
                break;
            // An aux outside 0 to 24 leaves finaliza at 0 and nothing on the board changes.
            default:
                break;
        }
        // Si finaliza = 1, es porque se Movio/Hizo un intercambio de Piezas
        if(finaliza == 1) {
            // Same tag swap as in mover1, run only after a drag method reported a move.
            Object aux2 = slider.principal[aux].getTag();
            Object aux3 = slider.principal[target].getTag();
            slider.principal[aux].setTag(aux3);
            slider.principal[target].setTag(aux2);
        }
        // Returns 1 for the event that moved an image, 0 for every other event.
        return finaliza;
    }

    // Mueve una pieza del Slider 6x6
    int mover4(int aux, View v, MotionEvent event){
        // Same procedure on a 6×6 board: index = row × 6 + column and the neighbours are aux − 6,
        // aux − 1, aux + 1 and aux + 6, with no left test in column 0 and no right test in column
        // 5.
        finaliza = 0;
        // Worked example: aux 14 is row 2, column 2, so its case tests 8 above, 13 left, 15 right
        // and 20 below.
        switch(aux){
            case 0:
                if(slider.principal[1].getDrawable() == null)
                    drag_right(event, v, 1);// Derecha
                else if(slider.principal[6].getDrawable() == null)
                    drag_down(event, v, 6);// abajo
                break;
            case 1:
                if(slider.principal[0].getDrawable() == null)
                    drag_left(event, v, 0);// Izquierda
                else if(slider.principal[2].getDrawable() == null)
                    drag_right(event, v, 2);// Derecha
                else if(slider.principal[7].getDrawable() == null)
                    drag_down(event, v, 7);// abajo
                break;
            case 2:
                if(slider.principal[1].getDrawable() == null)
                    drag_left(event, v, 1);// Izquierda
                else if(slider.principal[3].getDrawable() == null)
                    drag_right(event, v, 3);// Derecha
                else if(slider.principal[8].getDrawable() == null)
                    drag_down(event, v, 8);// abajo
                break;
            case 3:
                if(slider.principal[2].getDrawable() == null)
                    drag_left(event, v, 2);// Izquierda
                else if(slider.principal[4].getDrawable() == null)
                    drag_right(event, v, 4);// Derecha
                else if(slider.principal[9].getDrawable() == null)
                    drag_down(event, v, 9);// abajo
                break;
            case 4:
                if(slider.principal[3].getDrawable() == null)
                    drag_left(event, v, 3);// Izquierda
                else if(slider.principal[5].getDrawable() == null)
                    drag_right(event, v, 5);// Derecha
                else if(slider.principal[10].getDrawable() == null)
                    drag_down(event, v, 10);// abajo
                break;
            // Top-right corner of the 6×6 grid: only 4 to the left and 5 + 6 = 11 below.
            case 5:
                if(slider.principal[4].getDrawable() == null)
                    drag_left(event, v, 4);// Izquierda
                else if(slider.principal[11].getDrawable() == null)
                    drag_down(event, v, 11);// abajo
                break;
            case 6:
                if(slider.principal[0].getDrawable() == null)
                    drag_up(event, v, 0);// Arriba
                else if(slider.principal[7].getDrawable() == null)
                    drag_right(event, v, 7);// Derecha
                else if(slider.principal[12].getDrawable() == null)
                    drag_down(event, v, 12);// abajo
                break;
            case 7:
                if(slider.principal[1].getDrawable() == null)
                    drag_up(event, v, 1);// Arriba
                else if(slider.principal[6].getDrawable() == null)
                    drag_left(event, v, 6);// Izquierda
                else if(slider.principal[8].getDrawable() == null)
                    drag_right(event, v, 8);// Derecha
                else if(slider.principal[13].getDrawable() == null)
                    drag_down(event, v, 13);// abajo
                break;
            case 8:
                if(slider.principal[2].getDrawable() == null)
                    drag_up(event, v, 2);// Arriba
                else if(slider.principal[7].getDrawable() == null)
                    drag_left(event, v, 7);// Izquierda
                else if(slider.principal[9].getDrawable() == null)
                    drag_right(event, v, 9);// Derecha
                else if(slider.principal[14].getDrawable() == null)
                    drag_down(event, v, 14);// abajo
                break;
            case 9:
                if(slider.principal[3].getDrawable() == null)
                    drag_up(event, v, 3);// Arriba
                else if(slider.principal[8].getDrawable() == null)
                    drag_left(event, v, 8);// Izquierda
                else if(slider.principal[10].getDrawable() == null)
                    drag_right(event, v, 10);// Derecha
                else if(slider.principal[15].getDrawable() == null)
                    drag_down(event, v, 15);// abajo
                break;
            case 10:
                if(slider.principal[4].getDrawable() == null)
                    drag_up(event, v, 4);// Arriba
                else if(slider.principal[9].getDrawable() == null)
                    drag_left(event, v, 9);// Izquierda
                else if(slider.principal[11].getDrawable() == null)
                    drag_right(event, v, 11);// Derecha
                else if(slider.principal[16].getDrawable() == null)
                    drag_down(event, v, 16);// abajo
                break;
            case 11:
                if(slider.principal[5].getDrawable() == null)
                    drag_up(event, v, 5);// Arriba
                else if(slider.principal[10].getDrawable() == null)
                    drag_left(event, v, 10);// Izquierda
                else if(slider.principal[17].getDrawable() == null)
                    drag_down(event, v, 17);// abajo
                break;
            case 12:
                if(slider.principal[6].getDrawable() == null)
                    drag_up(event, v, 6);// Arriba
                else if(slider.principal[13].getDrawable() == null)
                    drag_right(event, v, 13);// Derecha
                else if(slider.principal[18].getDrawable() == null)
                    drag_down(event, v, 18);// abajo
                break;
            case 13:
                if(slider.principal[7].getDrawable() == null)
                    drag_up(event, v, 7);// Arriba
                else if(slider.principal[12].getDrawable() == null)
                    drag_left(event, v, 12);// Izquierda
                else if(slider.principal[14].getDrawable() == null)
                    drag_right(event, v, 14);// Derecha
                else if(slider.principal[19].getDrawable() == null)
                    drag_down(event, v, 19);// abajo
                break;
            case 14:
                if(slider.principal[8].getDrawable() == null)
                    drag_up(event, v, 8);// Arriba
                else if(slider.principal[13].getDrawable() == null)
                    drag_left(event, v, 13);// Izquierda
                else if(slider.principal[15].getDrawable() == null)
                    drag_right(event, v, 15);// Derecha
                else if(slider.principal[20].getDrawable() == null)
                    drag_down(event, v, 20);// abajo
                break;
            case 15:
                if(slider.principal[9].getDrawable() == null)
                    drag_up(event, v, 9);// Arriba
                else if(slider.principal[14].getDrawable() == null)
                    drag_left(event, v, 14);// Izquierda
                else if(slider.principal[16].getDrawable() == null)
                    drag_right(event, v, 16);// Derecha
                else if(slider.principal[21].getDrawable() == null)
                    drag_down(event, v, 21);// abajo
                break;
            case 16:
                if(slider.principal[10].getDrawable() == null)
                    drag_up(event, v, 10);// Arriba
                else if(slider.principal[15].getDrawable() == null)
                    drag_left(event, v, 15);// Izquierda
                else if(slider.principal[17].getDrawable() == null)
                    drag_right(event, v, 17);// Derecha
                else if(slider.principal[22].getDrawable() == null)
                    drag_down(event, v, 22);// abajo
                break;
            case 17:
                if(slider.principal[11].getDrawable() == null)
                    drag_up(event, v, 11);// Arriba
                else if(slider.principal[16].getDrawable() == null)
                    drag_left(event, v, 16);// Izquierda
                else if(slider.principal[23].getDrawable() == null)
                    drag_down(event, v, 23);// abajo
                break;
            case 18:
                if(slider.principal[12].getDrawable() == null)
                    drag_up(event, v, 12);// Arriba
                else if(slider.principal[19].getDrawable() == null)
                    drag_right(event, v, 19);// Derecha
                else if(slider.principal[24].getDrawable() == null)
                    drag_down(event, v, 24);// abajo
                break;
            case 19:
                if(slider.principal[13].getDrawable() == null)
                    drag_up(event, v, 13);// Arriba
                else if(slider.principal[18].getDrawable() == null)
                    drag_left(event, v, 18);// Izquierda
                else if(slider.principal[20].getDrawable() == null)
                    drag_right(event, v, 20);// Derecha
                else if(slider.principal[25].getDrawable() == null)
                    drag_down(event, v, 25);// abajo
                break;
            case 20:
                if(slider.principal[14].getDrawable() == null)
                    drag_up(event, v, 14);// Arriba
                else if(slider.principal[19].getDrawable() == null)
                    drag_left(event, v, 19);// Izquierda
                else if(slider.principal[21].getDrawable() == null)
                    drag_right(event, v, 21);// Derecha
                else if(slider.principal[26].getDrawable() == null)
                    drag_down(event, v, 26);// abajo
                break;
            case 21:
                if(slider.principal[15].getDrawable() == null)
                    drag_up(event, v, 15);// Arriba
                else if(slider.principal[20].getDrawable() == null)
                    drag_left(event, v, 20);// Izquierda
                else if(slider.principal[22].getDrawable() == null)
                    drag_right(event, v, 22);// Derecha
                else if(slider.principal[27].getDrawable() == null)
                    drag_down(event, v, 27);// abajo
                break;
            case 22:
                if(slider.principal[16].getDrawable() == null)
                    drag_up(event, v, 16);// Arriba
                else if(slider.principal[21].getDrawable() == null)
                    drag_left(event, v, 21);// Izquierda
                else if(slider.principal[23].getDrawable() == null)
                    drag_right(event, v, 23);// Derecha
                else if(slider.principal[28].getDrawable() == null)
                    drag_down(event, v, 28);// abajo
                break;
            case 23:
                if(slider.principal[17].getDrawable() == null)
                    drag_up(event, v, 17);// Arriba
                else if(slider.principal[22].getDrawable() == null)
                    drag_left(event, v, 22);// Izquierda
                else if(slider.principal[29].getDrawable() == null)
                    drag_down(event, v, 29);// abajo
                break;
            case 24:
                if(slider.principal[18].getDrawable() == null)
                    drag_up(event, v, 18);// Arriba
                else if(slider.principal[25].getDrawable() == null)
                    drag_right(event, v, 25);// Derecha
                else if(slider.principal[30].getDrawable() == null)
                    drag_down(event, v, 30);// abajo
                break;
            case 25:
                if(slider.principal[19].getDrawable() == null)
                    drag_up(event, v, 19);// Arriba
                else if(slider.principal[24].getDrawable() == null)
                    drag_left(event, v, 24);// Izquierda
                else if(slider.principal[26].getDrawable() == null)
                    drag_right(event, v, 26);// Derecha
                else if(slider.principal[31].getDrawable() == null)
                    drag_down(event, v, 31);// abajo
                break;
            case 26:
                if(slider.principal[20].getDrawable() == null)
                    drag_up(event, v, 20);// Arriba
                else if(slider.principal[25].getDrawable() == null)
                    drag_left(event, v, 25);// Izquierda
                else if(slider.principal[27].getDrawable() == null)
                    drag_right(event, v, 27);// Derecha
                else if(slider.principal[32].getDrawable() == null)
                    drag_down(event, v, 32);// abajo
                break;
            case 27:
                if(slider.principal[21].getDrawable() == null)
                    drag_up(event, v, 21);// Arriba
                else if(slider.principal[26].getDrawable() == null)
                    drag_left(event, v, 26);// Izquierda
                else if(slider.principal[28].getDrawable() == null)
                    drag_right(event, v, 28);// Derecha
                else if(slider.principal[33].getDrawable() == null)
                    drag_down(event, v, 33);// abajo
                break;
            case 28:
                if(slider.principal[22].getDrawable() == null)
                    drag_up(event, v, 22);// Arriba
                else if(slider.principal[27].getDrawable() == null)
                    drag_left(event, v, 27);// Izquierda
                else if(slider.principal[29].getDrawable() == null)
                    drag_right(event, v, 29);// Derecha
                else if(slider.principal[34].getDrawable() == null)
                    drag_down(event, v, 34);// abajo
                break;
            case 29:
                if(slider.principal[23].getDrawable() == null)
                    drag_up(event, v, 23);// Arriba
                else if(slider.principal[28].getDrawable() == null)
                    drag_left(event, v, 28);// Izquierda
                else if(slider.principal[35].getDrawable() == null)
                    drag_down(event, v, 35);// abajo
                break;
            // Bottom-left corner: only 30 − 6 = 24 above and 31 to the right.
            case 30:
                if(slider.principal[24].getDrawable() == null)
                    drag_up(event, v, 24);// Arriba
                else if(slider.principal[31].getDrawable() == null)
                    drag_right(event, v, 31);// Derecha
                break;
            case 31:
                if(slider.principal[25].getDrawable() == null)
                    drag_up(event, v, 25);// Arriba
                else if(slider.principal[30].getDrawable() == null)
                    drag_left(event, v, 30);// Izquierda
                else if(slider.principal[32].getDrawable() == null)
                    drag_right(event, v, 32);// Derecha
                break;
            case 32:
                if(slider.principal[26].getDrawable() == null)
                    drag_up(event, v, 26);// Arriba
                else if(slider.principal[31].getDrawable() == null)
                    drag_left(event, v, 31);// Izquierda
                else if(slider.principal[33].getDrawable() == null)
                    drag_right(event, v, 33);// Derecha
                break;
            case 33:
                if(slider.principal[27].getDrawable() == null)
                    drag_up(event, v, 27);// Arriba
                else if(slider.principal[32].getDrawable() == null)
                    drag_left(event, v, 32);// Izquierda
                else if(slider.principal[34].getDrawable() == null)
                    drag_right(event, v, 34);// Derecha
                break;
            case 34:
                if(slider.principal[28].getDrawable() == null)
                    drag_up(event, v, 28);// Arriba
                else if(slider.principal[33].getDrawable() == null)
                    drag_left(event, v, 33);// Izquierda
                else if(slider.principal[35].getDrawable() == null)
                    drag_right(event, v, 35);// Derecha
                break;
            case 35:
                if(slider.principal[29].getDrawable() == null)
                    drag_up(event, v, 29);// Arriba
                else if(slider.principal[34].getDrawable() == null)
                    drag_left(event, v, 34);// Izquierda
                break;
            // An aux outside 0 to 35 leaves finaliza at 0, so the method returns 0.
            default:
                break;
        }
        // Si finaliza = 1, es porque se Movio/Hizo un intercambio de Piezas
        if(finaliza == 1) {
            // Same tag swap as in mover1: the tags of aux and target change places after a move.
            Object aux2 = slider.principal[aux].getTag();
            Object aux3 = slider.principal[target].getTag();
            slider.principal[aux].setTag(aux3);
            slider.principal[target].setTag(aux2);
        }
        // Returns 1 only for the event that moved an image.
        return finaliza;
    }

    // Desplazamiento entre el toque del usuario y la Ficha, usado por los Metodos drag_*()

    private float dX;
    /**
     * dX is set only by drag_right and drag_left, and dY only by drag_down and drag_up, each on
     * ACTION_DOWN in drag mode. ACTION_MOVE then reads the value left by the last touch-down, so
     * the offset is meaningful only after that touch-down has been seen.
     */
    private float dY;

    // Metodo para Mover Fichas
    private void drag_right(MotionEvent event, View v, int target) {
        // Handles one event for a piece whose empty target is on its right. The target is stored
        // first so the mover can read it after this call. The piece may travel horizontally from
        // target.getLeft() − v.getWidth() to target.getLeft(), which are the origin's and target's
        // left edges when the two cells touch and have the same width.
        this.target = target;
        // The cast requires v's layout params to be RelativeLayout.LayoutParams, so v must sit in
        // a RelativeLayout; the drag moves the piece by changing these margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Pins the top margin to the view's current top so a horizontal drag cannot drift
        // vertically.
        layoutParams.topMargin = v.getTop();
        switch (event.getAction()) {
            // --- Pulsanco la Pieza ---
            case MotionEvent.ACTION_DOWN:
                // Tap mode: when num_un_toque is 1, touch-down alone moves the image, and no
                // offset is recorded.
                if(slider.num_un_toque == 1) {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    // v's id is used directly as its index in principal. The target gets v's
                    // drawable before that cell is emptied; in the reverse order the target would
                    // receive null whenever that cell is v itself.
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Marks the move so the mover swaps tags on this same touch-down event.
                    finaliza = 1;
                } else //-- Posicion donde pulso el usuario en la Ficha --
                    dX = v.getLeft() - event.getRawX();
                // In drag mode touch-down only records dX = v.getLeft() − rawX, the grip offset.
                // Example: left edge 100 and touch at raw x 130 give dX = −30, so a later move
                // with the finger at 180 puts the left margin at 150.
                break;
            // --- Soltamos la Pieza ---
            case MotionEvent.ACTION_UP:
                // Verificar barrera para que la Ficha caiga de nuevo en Posicion de origen
                if(layoutParams.leftMargin < slider.principal[target].getLeft() - (v.getWidth() / 2))
                    layoutParams.leftMargin = slider.principal[target].getLeft() - v.getWidth();
                // Verificar Barreraperar para que la Ficha caiga en Espacio vacio
                if (layoutParams.leftMargin >= (slider.principal[target].getLeft() - (v.getWidth() / 2)))
                {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    // Reached only when the release is at or past halfway, and uses the same
                    // hand-over order as tap mode: the target gets the drawable, then the origin
                    // is emptied.
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Mueve el Ultimo captura a la posicion de Parar
                    layoutParams.leftMargin = slider.principal[target].getLeft() - v.getWidth();
                    // This is the only place on release where finaliza becomes 1; a release short
                    // of halfway leaves the 0 set by the mover.
                    finaliza = 1; // Finaliza es:1:Arrastrar Ficha permutada:0:Fuera de plaza teniendo en cuenta la posición del Target
                }
                // The release is judged against the halfway point target.getLeft() − width / 2.
                // Below it, the margin is reset to the origin, which for a positive width fails
                // the second test, so exactly one of snap-back or move happens. Both branches
                // leave leftMargin at target.getLeft() − width, so after a move the view itself is
                // back at the origin, now without a drawable, while the image shows in the target
                // cell. Example: target left 200, width 100: the threshold is 150, so a release at
                // 160 moves the image and a release at 130 does not; in both cases the margin ends
                // at 100.
                v.setLayoutParams(layoutParams);
                break;
            // --- Mantenemos la Pieza Pulsada ---
            case MotionEvent.ACTION_MOVE:
                // Places the piece under the finger using the touch-down offset; the two clamps
                // that follow keep it between the origin and the target. Example: with target left
                // 200 and width 100, a computed 250 is cut to 200 and a computed 60 is raised to
                // 100.
                layoutParams.leftMargin = (int) (event.getRawX() + dX);
                // Barrera para que no siga despues del target
                if(layoutParams.leftMargin < slider.principal[target].getLeft() - v.getWidth())
                    layoutParams.leftMargin = slider.principal[target].getLeft()- v.getWidth();
                // Barrera para que no siga despues de la Ficha de Origen
                if(layoutParams.leftMargin > slider.principal[target].getLeft())
                    layoutParams.leftMargin = slider.principal[target].getLeft();
                // Applies the clamped margin so the piece is redrawn at its new place on every
                // move event.
                v.setLayoutParams(layoutParams);
                break;

            // Any other action, ACTION_CANCEL included, changes neither margins nor images.
            default:
                break;
        }
    }

    private void drag_left(MotionEvent event, View v, int target) {
        // Mirror of drag_right for a target on the left: the piece travels between
        // target.getLeft() and target.getRight(), the latter being the origin's left edge when the
        // two cells touch.
        this.target = target;
        // Same cast as in drag_right; v must be inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Pins the vertical position so only the left margin changes during this drag.
        layoutParams.topMargin = v.getTop();
        switch (event.getAction()) {
            // --- Pulsanco la Pieza ---
            case MotionEvent.ACTION_DOWN:
                // Tap mode moves the image on touch-down; in drag mode only dX is recorded, as in
                // drag_right.
                if(slider.num_un_toque == 1) {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Lets the mover swap tags for this touch-down.
                    finaliza = 1;
                } else //-- Posicion donde pulso el usuario en la Ficha --
                    dX = v.getLeft() - event.getRawX();
                break;
            // --- Soltamos la Pieza ---
            case MotionEvent.ACTION_UP:
                // Verificar Barrera volver Ficha a posicion de origen
                if(layoutParams.leftMargin > (slider.principal[target].getRight() - (v.getWidth() / 2)))
                    layoutParams.leftMargin = slider.principal[target].getRight();
                // Verificar que la Ficha caiga en espacio vacío
                if (layoutParams.leftMargin <= (slider.principal[target].getLeft() + (v.getWidth() / 2)))
                {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    // Reached when the release is at or left of target.getLeft() + width / 2. With
                    // equal widths this is the same point as target.getRight() − width / 2, used
                    // for snap-back, so only one branch applies. Example: target spanning 100 to
                    // 200 with width 100: the threshold is 150, so a release at 140 moves the
                    // image and a release at 170 snaps back to 200.
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Mueve el Ultimo captura a la posicion de Parar
                    layoutParams.leftMargin = slider.principal[target].getRight();
                    // A release short of halfway leaves finaliza at 0, so the mover swaps no tags.
                    finaliza = 1; // Finaliza es:1:Arrastrar Ficha permutada:0:Fuera de plaza teniendo en cuenta la posición del Target
                }
                // Both branches leave leftMargin at target.getRight(), the origin position, so the
                // view itself never stays in the target cell; only its former image does.
                v.setLayoutParams(layoutParams);
                break;
            // --- Mantenemos la Pieza Pulsada ---
            case MotionEvent.ACTION_MOVE:
                // Follows the finger with the grip offset, then clamps to the range
                // target.getLeft() to target.getRight(). Example: target 100 to 200: a computed
                // 230 becomes 200 and 80 becomes 100.
                layoutParams.leftMargin = (int) (event.getRawX() + dX);
                // Barrera para que no siga despues del target
                if(layoutParams.leftMargin > slider.principal[target].getRight())
                    layoutParams.leftMargin = slider.principal[target].getRight();
                // Barrera para que no siga despues de la Ficha de Origen
                if(layoutParams.leftMargin < slider.principal[target].getLeft())
                    layoutParams.leftMargin = slider.principal[target].getLeft();
                // Redraws the piece at the clamped margin on each move event.
                v.setLayoutParams(layoutParams);
                break;

            // Other actions change nothing on the board.
            default:
                break;
        }
    }

    private void drag_down(MotionEvent event, View v, int target) {
        // Vertical counterpart for a target below: the left margin is pinned, and the top margin
        // moves between target.getTop() − height and target.getTop(), using dY as the grip offset.
        this.target = target;
        // Same RelativeLayout requirement as the horizontal drags.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Pins the left margin so the piece moves only vertically.
        layoutParams.leftMargin = v.getLeft();

        switch (event.getAction()) {
            // --- Pulsanco la Pieza ---
            case MotionEvent.ACTION_DOWN:
                // Tap mode moves the image at once; in drag mode only dY = v.getTop() − rawY is
                // recorded for the move events.
                if(slider.num_un_toque == 1) {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Reports the tap-mode move to the mover on this touch-down event.
                    finaliza = 1;
                } else //-- Posicion donde pulso el usuario en la Ficha --
                    dY = v.getTop() - event.getRawY();
                break;
            // --- Soltamos la Pieza ---
            case MotionEvent.ACTION_UP:
                // Verificar barrera volver Ficha en caso de que caiga fuera del slider en posicion de origen
                if(layoutParams.topMargin < (slider.principal[target].getTop() - (v.getHeight() / 2)))
                    layoutParams.topMargin = slider.principal[target].getTop() - v.getHeight();
                // Verificar barrera de caida de Ficha
                if (layoutParams.topMargin >= (slider.principal[target].getTop() - (v.getHeight() / 2)))
                {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    // Reached when the top margin is at or past target.getTop() − height / 2. A
                    // lower margin is first reset to the origin, which fails this test for a
                    // positive height. Example: target top 300, height 100: the threshold is 250,
                    // so a release at 260 moves the image and a release at 240 snaps back to 200.
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Mueve el Ultimo captura a la posicion de Parar
                    layoutParams.topMargin = slider.principal[target].getTop() - v.getHeight();
                    // Set only on a release past halfway; otherwise the mover's 0 stands.
                    finaliza = 1; // Finaliza es:1:Arrastrar Ficha permutada:0:Fuera de plaza teniendo en cuenta la posición del Target
                }
                // Both branches leave topMargin at target.getTop() − height, so the view returns
                // to the origin row whether or not its image moved.
                v.setLayoutParams(layoutParams);
                break;
            // --- Mantenemos la Pieza Pulsada ---
            case MotionEvent.ACTION_MOVE:
                // Follows the finger vertically, then clamps between the origin top and the target
                // top. The >= test only rewrites a value that already equals the bound, so it acts
                // like >. Example: target top 300, height 100: a computed 340 becomes 300 and 180
                // becomes 200.
                layoutParams.topMargin = (int) (event.getRawY() + dY);
                // Barrera para que no siga despues del Target anterior
                if(layoutParams.topMargin < slider.principal[target].getTop() - v.getHeight())
                    layoutParams.topMargin = slider.principal[target].getTop()- v.getHeight();
                // Barrera de la Posicion de Origen
                if(layoutParams.topMargin >= slider.principal[target].getTop())
                    layoutParams.topMargin = slider.principal[target].getTop();
                // Redraws the piece at the clamped top margin.
                v.setLayoutParams(layoutParams);
                break;

            // Other actions leave margins and images unchanged.
            default:
                break;
        }
    }

    private void drag_up(MotionEvent event, View v, int target) {
        // Vertical counterpart for a target above: the top margin moves between target.getTop()
        // and target.getBottom(), the latter being the origin's top edge when the cells touch.
        this.target = target;
        // Same RelativeLayout requirement as the other drag methods.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Pins the left margin so the drag is purely vertical.
        layoutParams.leftMargin = v.getLeft();

        switch (event.getAction()) {
            // --- Pulsanco la Pieza ---
            case MotionEvent.ACTION_DOWN:
                // Tap mode moves the image on touch-down; drag mode records dY for later move
                // events.
                if(slider.num_un_toque == 1) {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Reports the tap-mode move so the mover swaps tags on this event.
                    finaliza = 1;
                } else //-- Posicion donde pulso el usuario en la Ficha --
                    dY = v.getTop() - event.getRawY();
                break;
            // --- Soltamos la Pieza ---
            case MotionEvent.ACTION_UP:
                // Verificar barrera volver Ficha en caso de que caiga fuera del slider en posicion de origen
                if(layoutParams.topMargin > (slider.principal[target].getTop() + (v.getHeight() / 2)))
                    layoutParams.topMargin = slider.principal[target].getBottom();
                // Verificar barrera de caida de Ficha
                if (layoutParams.topMargin <= (slider.principal[target].getTop() + (v.getHeight() / 2)))
                {
                    // Cargamos/Intercambiamos la imagen del target y cargamos Drawable vacía en Posicion de origen
                    slider.principal[target].setImageDrawable(((ImageView) v).getDrawable());
                    // Reached when the top margin is at or above target.getTop() + height / 2. A
                    // lower release is first reset to target.getBottom(), which lies past the
                    // threshold for a positive height. Example: target spanning 0 to 100: the
                    // threshold is 50, so a release at 40 moves the image and a release at 70
                    // snaps back to 100.
                    slider.principal[v.getId()].setImageDrawable(null);
                    // Mueve el Ultimo captura a la posicion de Parar
                    layoutParams.topMargin = slider.principal[target].getBottom();
                    // Set only on a release past halfway; a snap-back leaves the mover's 0.
                    finaliza = 1; // Finaliza es:1:Arrastrar Ficha permutada:0:Fuera de plaza teniendo en cuenta la posición del Target
                }
                // Both branches leave topMargin at target.getBottom(), so the view itself ends at
                // the origin after the event.
                v.setLayoutParams(layoutParams);
                break;
            // --- Mantenemos la Pieza Pulsada ---
            case MotionEvent.ACTION_MOVE:
                // Follows the finger with dY, then clamps to target.getTop() to
                // target.getBottom(). Example: target 0 to 100: a computed 130 becomes 100 and −20
                // becomes 0.
                layoutParams.topMargin = (int) (event.getRawY() + dY);
                // Barrera para que no siga despues del Target anterior
                if(layoutParams.topMargin > slider.principal[target].getBottom())
                    layoutParams.topMargin = slider.principal[target].getBottom();
                // Barrera de la Posicion de Origen
                if(layoutParams.topMargin <= slider.principal[target].getTop())
                    layoutParams.topMargin = slider.principal[target].getTop();
                // Redraws the piece at the clamped top margin on each move event.
                v.setLayoutParams(layoutParams);
                break;

            // Any other action leaves the board as it was.
            default:
                break;
        }
    }

}
