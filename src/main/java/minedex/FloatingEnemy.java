/*
 * Hovers an enemy in place, bobbing it up and down and swapping frames 0 and 1 each time speed
 * passes 2; getAction reports the fixed kind 10.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class FloatingEnemy extends Actor
{
	// Variables regarding to bobbing up and down motion
	int bobSteps = 0;
	boolean rising;
	int bobTimer = 0;
	int kind = 10;
	Player2 player;

	public FloatingEnemy(Image im, LevelMap m, int x, Player2 player, int y)
	{
		super(im, m, 8, 16, x, y);
		this.player = player;
		canMove = false;
		setPosition(x*8+4, getY()+16);
		setFrame(speed);
		rising = true;
	}

	// Enemy will bob up and down
	public void update()
	{
		if(rising)
		{
			// Rising lasts 24 updates and falling 40; bobSteps runs between -1 and 8, so each leg
			// moves 2 pixels for up to 9 steps, except the first rise from 0.
			if(bobSteps < 8)
			{
				bobSteps++;
				move(0,-2);
			}
			bobTimer++;
			if(bobTimer == 24)
			{
				rising = false;
				bobTimer = 40;
			}
		}
		else
		{
			if(bobSteps > -1)
			{
				bobSteps--;
				move(0,2);
			}
			bobTimer--;
			if(bobTimer == 0)
			{
				rising = true;
				bobTimer = 0;
			}
		}
		speed += 1;
		if(speed > 2)
		{
			speed = 0;
			if(getFrame() == 0)
				setFrame(1);
			else
				setFrame(0);
		}
	}

	public int getAction()
	{
		return kind;
	}
}
