/*
 * Moves an actor in a repeating jump arc from its start height, alternating between the frames
 * baseFrame and baseFrame + 1, and after onPlayerHit lets it fall 6 pixels per frame until yPos
 * reaches 90. Its x is set once by the constructor at column * 8 - 3, and update keeps it there.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class BlooberEnemy extends Actor
{

    public BlooberEnemy(Image image, LevelMap tileMap, int column, int type)
    {
        super(image, tileMap, 16, 16, column, 11);
        flipCounter = 0;
        baseFrame = 2;
        if (type == 0 || type == 5)
            canMove = false;
        baseFrame = type;

        origY = getY();
        yPos = origY;

        setPosition(column * 8 - 3, getY());
    }

    public void onPlayerHit(Player2 player)
    {
        hitPlayer(player, 10, 500);
        alive = false;
        moving = false;
        setFrame(4);
    }

    public void update()
    {
        xPos = getX();

        if (alive)
        {
            // jump arc: initial speed 17, pulled back by gravity / 2 per frame squared
            yPos = origY - (17 * animFrame - (gravity / 2) * animFrame * animFrame);
            animFrame++;
            // With gravity 2 the height is origY - (17f - f*f) for frame f, so the sprite is back
            // at origY at f = 17 and keeps sinking; the arc restarts once yPos exceeds three times
            // origY.
            if (yPos > 3 * origY)
                animFrame = 0;
            flipCounter++;
            if (flipCounter > 1)
                flipCounter = 0;
            setFrame(flipCounter + baseFrame);
        } else
    	if (yPos < 90)
    	    yPos += 6;

		setPosition(xPos, yPos);
    }

    /**
     * Visible from one width left of cameraX up to cameraX + screenWidth.
     */
    public boolean isOnScreen(int cameraX)
    {
        return getX() >= cameraX - width && getX() < (cameraX + GameCanvas.screenWidth + 1);
    }

    private int animFrame = 0;
    private int baseFrame;
    private int flipCounter;
    private int gravity = 2;
    private int origY;

    private int xPos;
    private int yPos;

}
