/*
 * Draws a layer either as a whole image or as one cell of an evenly gridded sheet, and tests box
 * overlap between such sprites. setFrameImage sets the cell size and builds a default frame table,
 * setFrame chooses an index into that table, and paint maps the index to a sheet cell through
 * paintTiled. The collision box is one frame in size, placed at the position plus a fixed origin.
 */
package minedex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Layer
{
	public static int stateTwo = 2, stateOne = 1, stateFour = 4, stateSeven = 7;
	public static int stateZero = 0, stateThree = 3, stateSix = 6, stateFive = 5;
	private int frame = 0, columns, rows;
	private int[] frameTable;
	private int frameHeight, frameCount = 0, frameWidth, elapsedTicks = 0, idleTicks = 0,
		collisionWidth, collisionHeight, originX, originY;

	public AnimatedSprite(Image image)
	{
		super(image);
		// The origin is taken from x and y once, just after the super constructor; overlaps adds
		// it to the current position on every test.
		originX = x;
		originY = y;
	}

	public AnimatedSprite(Image image, int frameWidth, int frameHeight)
	{
		super(image);
		this.originX = x;
		this.originY = y;
		setFrameImage(image, frameWidth, frameHeight);
	}

	public boolean overlaps(AnimatedSprite anotherSprite, boolean pixelLevelCheck)
		throws NullPointerException
	{
		try
		{
			// Overlap needs the other sprite to be visible and, on each axis, an edge of one box
			// to lie inside the other box.
			if(anotherSprite.isVisible() &&
			   ((((anotherSprite.x+anotherSprite.originX >= (x+originX)) &&
				  (x+originX+collisionWidth > anotherSprite.x+anotherSprite.originX)) ||
				 ((anotherSprite.x+anotherSprite.originX <= (x+originX)) &&
				  (anotherSprite.x+anotherSprite.originX+anotherSprite.collisionWidth > (x+originX)))) &&
				(((anotherSprite.y+anotherSprite.originY >= (y+originY)) &&
				  (anotherSprite.y+anotherSprite.originY < (y+originY+collisionHeight))) ||
				 ((anotherSprite.y+anotherSprite.originY <= (y+originY)) &&
				  (anotherSprite.y+anotherSprite.originY+anotherSprite.collisionHeight > (y+originY))))))
				return true;
		}
		catch(NullPointerException noImg)
		{
			throw new NullPointerException("Collided Sprite is null");
		}
		return false;
	}

	public int getFrame()
	{
		return frame;
	}

	public void paint(Graphics g, int x, int y)
	{
		if(visible)
		{
			// frameCount stays 0 until setFrameImage runs, so a sprite built from a bare image is
			// drawn whole.
			if(frameCount == 0)
				super.paint(g, x, y);
			else
				paintTiled(g, x, y, frameWidth, frameHeight, frameTable[frame]);
		}
	}

	public void setFrame(int frameIndex)
		throws IllegalArgumentException
	{
		if(frameIndex < 0 || frameIndex > (frameTable.length-1))
			throw new IllegalArgumentException("Invalid frameindex");
		else
			frame = frameIndex;
	}

	public void setFrameTable(int frameTable[])
	{
		if(frameTable == null)
		{
			// A null table becomes the identity mapping of length frameCount; frame resets to 0 in
			// either branch.
			this.frameTable = new int[frameCount];
			for(int frameIndex = 0; frameIndex < frameCount; frameIndex++)
				this.frameTable[frameIndex] = frameIndex;
		}
		else
			this.frameTable = frameTable;
		frame = 0;
	}

	public void setFrameImage(Image img, int frameWidth, int frameHeight)
		throws IllegalArgumentException, NullPointerException
	{
		if(img == null)
			throw new IllegalArgumentException("SpriteImage is null");
		// Example: a 36 by 12 sheet with 9 by 6 frames gives 4 columns, 2 rows and 8 frames; a 10
		// pixel frame width on that sheet is rejected.
		if((img.getWidth()%frameWidth) != 0 || (img.getHeight()%frameHeight) != 0)
			throw new IllegalArgumentException("Invalid framewidth or frameheight");
		else
		{
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			columns = img.getWidth()/this.frameWidth;
			rows    = img.getHeight()/frameHeight;
			frameCount = columns*rows;
			imageWidth  = collisionWidth  = this.frameWidth;
			imageHeight = collisionHeight = this.frameHeight;
			setFrameTable(null);
		}
	}
}
