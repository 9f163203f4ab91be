package minedex;

import javax.microedition.lcdui.Image;

// Enemy sprite
public class WalkingEnemy extends Actor
{
	int frameOffset = 2;
	int deathTimer = 25;

	public WalkingEnemy(Image im, LevelMap m, int x, int y)
	{
		super(im, m, 8, 12, x, y);
	}

	public void onPlayerHit(Player2 player)
	{
		super.hitPlayer(player, 10, 200);
		alive = false;
		moving = false;
		setFrame(4);
	}

	public void update()
	{
		if(alive)
		{
			setFrame(speed+frameOffset);
			walk();
			// Enemy turns when their legs hit no ground.
			if(dirX == 1)
			{
				// The ground row under the leading edge is compared with the sprite's y; ground
				// more than a tile below makes the enemy turn.
				if((map.findGround((getX()+8-map.getX())/8,getY()/8)-1)*8 > getY())
					dirX = -1;
				frameOffset = 0;
			}
			else
			{
				if((map.findGround((getX()-map.getX())/8,getY()/8)-1)*8 > getY())
					dirX = 1;
				frameOffset = 2;
			}
			speed++;
			if(speed > 1)
				speed = 0;
		}
		else
		{
			// When the enemy has died, it alternates between frames 4 and 5
			// until the timer runs out.
			deathTimer--;
			// After 25 ticks the enemy stops alternating frames and sets moving to true.
			if(deathTimer <= 0)
			{
				moving = true;
				deathTimer = 0;
				setFrame(5);
			}
			else if(getFrame() == 4)
				setFrame(5);
			else
				setFrame(4);
		}
	}
}
