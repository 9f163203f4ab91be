package minedex;

import javax.microedition.lcdui.Image;

public class JumpingEnemy extends Actor
{
	private int jumpFrame = 2;
	private int jumpTimer = 0;
	private int gravity = 4;
	private int jumpX;
	private int jumpY;
	private int groundY;
	private int homeX;

	public JumpingEnemy(Image im, LevelMap m, int x, int y)
	{
		super(im, m, 8, 8, x, y);
		jumpTimer = 0;
		homeX = x;
		dirX = 1;
	}

	public void update()
	{
		if(getAction() == 3)
		{
			setFrame(jumpFrame);
			// The formula for a vertical projectile
			jumpX = getX()+2;
			// gravity/2 is 2, so the arc peaks at tick 3, 18 pixels above groundY, and returns at
			// tick 6.
			jumpY = groundY-(12*jumpTimer-(gravity/2)*jumpTimer*jumpTimer);
			jumpTimer++;
			setPosition(jumpX, jumpY);
			jumpFrame++;
			if(jumpFrame > 3)
				jumpFrame = 2;
		}
		else
		{
			// The frame depends on the current action
			if(getAction() == 1)
				setFrame(0);
			if(getAction() == 2)
				setFrame(1);
			walk();
		}
	}

	public void setAction(int actionIndex)
	{
		super.setAction(actionIndex);
		// Remember the starting height when a jump begins
		if(actionIndex == 3)
		{
			// The jump arc is measured from the height where the jump begins.
			groundY = getY();
			jumpY = groundY;
		}
	}
}
