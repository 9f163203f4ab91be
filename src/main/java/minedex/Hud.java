/*
 * Keeps a 19 by 2 grid of 5 by 7 pixel tiles as a status line, writing label tiles and digits into
 * row 0; each digit d is stored as tile d+1.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Hud extends TileGrid {
    public Hud(Image sheet) {
        super(19, 2, sheet, 5, 7);
        setCell(0, 0, 11);
        setCell(1, 0, 12);
        setCell(2, 0, 13);
        setCell(3, 0, 1);
    }

    public void drawScore(int score, int layout) {
        int tempScore, coords = 0;
        int[] scoreDigits = new int[4];

        // Splits score into thousands, hundreds, tens and units: 1234 gives {1,2,3,4}, and layout
        // 9 then writes tiles 3, 4, 5 into columns 8 to 10; the thousands digit is never drawn.
        scoreDigits[0] = score / 1000;
        tempScore = score - (scoreDigits[0] * 1000);
        scoreDigits[1] = tempScore / 100;
        tempScore = score - (((scoreDigits[0] * 1000) +
                (scoreDigits[1] * 100)));
        scoreDigits[2] = tempScore / 10;
        scoreDigits[3] = score - (((scoreDigits[0] * 1000) +
                (scoreDigits[1] * 100) + (scoreDigits[2] * 10)));

        setCell(5, 0, 14);
        setCell(6, 0, 15);
        setCell(7, 0, 13);
        setCell(14, 0, 16);
        setCell(15, 0, 19);

        // The layout argument, 3, 9 or 17, chooses where the digits are drawn.
        if (layout == 3) {
            setCell(3, 0, scoreDigits[2] + 1);
            setCell(4, 0, scoreDigits[3] + 1);
        }

        if (layout == 9) {
            for (coords = 1; coords < 4; coords++)
                setCell((7 + coords), 0, scoreDigits[coords] + 1);
        }

        if (layout == 17) {
            for (coords = 1; coords < 4; coords++)
                setCell((15 + coords), 0, scoreDigits[coords] + 1);
        }
    }

    public void clearDigits() {
        // Blanks row 0 from column 5 to the end, leaving columns 0 to 4 in place.
        for (int i = 5; i < getColumns(); i++) {
            setCell(i, 0, 0);
        }
    }

    public void drawCounter(int value, int whichOne) {
        int digit = 100000, position, value2;

        // With 19 columns the labels go to columns 6, 7, 8, 11 and 12, and six digits fill columns
        // 13 to 18 starting from a divisor of 100000; 1234 becomes tiles 1, 1, 2, 3, 4, 5.
        setCell(getColumns() / 2 - 3, 0, 17);
        setCell((getColumns() / 2) - 2, 0, 19);
        setCell(getColumns() / 2 - 1, 0, whichOne + 1);
        setCell(getColumns() - 8, 0, 18);
        setCell(getColumns() - 7, 0, 19);
        position = 6;
        while (position > 0) {
            setCell(getColumns() - position, 0, (value / digit) + 1);
            value2 = value / digit;
            value -= value2 * digit;
            position--;
            digit /= 10;
        }
    }

}
