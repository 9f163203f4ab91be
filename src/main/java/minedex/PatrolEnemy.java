/*
 * Moves an enemy vertically 4 pixels per update, down while the cell under its feet is at most 10
 * and up while its y is at least 0, pausing at each end. Frames are offset by variant*3, with
 * offset 2 as the dead frame.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class PatrolEnemy extends Actor {
    private int turnTimer = 6;
    private int variant;

    public PatrolEnemy(Image im, LevelMap m, int x, int y, int type) {
        super(im, m, 16, 16, x, y);
        variant = type;
        speed = 0;
        dirX = 1;
    }

    public void onPlayerHit(Player2 player) {
        super.hitPlayer(player, 10, 400);
        alive = false;
        moving = false;
        setFrame(2 + (variant * 3));
    }

    // This enemy moves up and down,
    // pausing at both ends before turning.
    public void update() {
        // A dead enemy is always sent downward.
        if (alive == false)
            dirX = 1;
        if (((map.getCell((getX() - map.getX()) / 8, (getY() + 16) / 8) - 1 <= 9) && (dirX == 1)) || ((getY() > -1) && (dirX == -1))) {
            move(0, (4 * dirX));
            if (alive)
                setFrame(speed + (variant * 3));
            else
                setFrame(2 + (variant * 3));
            // Animation for moving
            speed = speed + 1;
            if (speed > 1)
                speed = 0;
        } else {
            if (alive)
                setFrame(0 + (variant * 3));
            // The pause length set here is for the next stop: 6 updates at the bottom after
            // turning down, 11 at the top after turning up.
            turnTimer--;
            if (turnTimer == 0) {
                dirX = dirX * -1;
                if (dirX == 1)
                    turnTimer = 6;
                else
                    turnTimer = 11;
            }
        }
    }
}
