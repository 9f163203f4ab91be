/*
 * Runs an enemy built on the player logic that drifts across the scrolled screen, collects coins
 * from tiles it probes and shoots up to five fireballs to the right. update probes tiles, moves
 * and clamps the body, then runs the fireball pass; fire only raises a flag that the next pass
 * turns into a sprite in a free slot. collidesWith tests the body box first and otherwise runs
 * that same pass against the enemy, so fireballs step forward on those calls too.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class FireballEnemy extends Player2
{
	/**
	 * Slot for the next fireball, or -1 when the last spawn filled the final slot.
	 */
	private int nextFireSlot = 0;
	int tileAhead, tileVertical;
	boolean blockedVertical;
	private boolean firePending = false;
	private AnimatedSprite[] fireballs = new AnimatedSprite[5];
	private int[] fireballStartX = new int[5];
	private Image fireballImage = null;
	int probeWidth, probeHeight;
	/**
	 * Per-update drift while auto-scroll is off; the index stops on the final 0, so the drift
	 * totals 13 pixels.
	 */
	private int slideSpeeds[] = {2,2,2,2,1,1,1,1,1,0};
	private int slideIndex = 0;

	public FireballEnemy(Image imgPlayer, Image imgFire, LevelMap tiles, int startX,
						 GameCanvas canvas, int points)
	{
		super(imgPlayer, tiles, startX, canvas, 17, 16);
		score = points;
		setPosition(16, 16);
		fireballImage = imgFire;
		walkSpeed = 2;
		bottomOffset = 12;
		slideIndex = 0;
	}

	public void animate()
	{
		// While invulnerable the base frame flips between 0 and 2 on each call, for 30 calls.
		if(invulnerable)
		{
			if(frameBase == 2)
				frameBase = 0;
			else
				frameBase = 2;
			invulnerableTimer--;
			if(invulnerableTimer == 0)
			{
				invulnerableTimer = 30;
				invulnerable = false;
			}
		}
		else
		{
			if(powered)
				frameBase = 2;
			else
				frameBase = 0;
		}
		setFrame(animFrame+frameBase);
		animFrame++;
		if(animFrame > 1)
			animFrame = 0;
		if((deathState == 0) && (standing == false))
			setFrame(4);
	}

	public void update(int dir)
	{
		posX = getX();
		posY = getY();
		blockedAhead = false;
		blockedVertical = false;

		if(powered) {
			probeWidth = 16;
			probeHeight = 16;
		}
		else
		{
			probeWidth = 16;
			probeHeight = 14;
		}

		// If enemy is not on visible screen, skip this
		if((posX > screen.scrollX) && (posX < (screen.getWidth()+screen.scrollX))
		  && (posY > 0) && (posY < (screen.getHeight()-18)))
		{
			// Check right or left side
			tileAhead = map.replaceCell((posX+(probeWidth/2)*(facing+1)-map.getX())/8,
				(posY+3)/8,10,0);
			// Off screen the probes are skipped and both tile values keep their last results. The
			// side probe sits (probeWidth/2)*(facing+1) pixels from posX, 16 facing right and 0
			// facing left; the lower probe runs only when the upper one found 0.
			if(tileAhead == 0)
				tileAhead = map.replaceCell((posX+(probeWidth/2)*(facing+1)-map.getX())/8,
					(posY+12)/8, 10, 0);
			tileVertical = map.replaceCell((posX+12-map.getX())/8,
				(posY+8*(verticalDir+1))/8,10,0);
			if(tileVertical == 0)
				tileVertical = map.replaceCell((posX+1-map.getX())/8,
					(posY+8*(verticalDir+1))/8,10,0);
		}
		// If the enemy has hit a tile index 10, coins++
		if((tileAhead == 10) ||
		  (tileVertical == 10))
			addCoins(1);
		// Tiles up to 10 are passable; a higher one blocks every horizontal move this update.
		if(tileAhead <= 10)
		{
			if(!blockedAhead && (screen.autoScroll == true))
				posX = posX+walkSpeed;
			if((screen.autoScroll == false) && (slideSpeeds[slideIndex] > 0))
			{
				posX = posX + slideSpeeds[slideIndex];
				slideIndex++;
			}
			// Move enemy along X axis
			if(moving && (blockedAhead == false))
			{
				if(facing == -1)
					posX = posX-(walkSpeed*2);
				else
					posX = posX+walkSpeed;
			}
			else
				facing = 1;
		}
		else
			blockedAhead = true;

		if(tileVertical <= 10)
			posY = posY + (walkSpeed*verticalDir);
		else
			blockedVertical = true;
		// Check player bounds.
		if(!blockedAhead)
		{
			// Only an unblocked body is clamped to the visible span, from scrollX to scrollX plus
			// width minus 16; vertically, when not blocked, it is held to 1..64.
			if(posX < screen.scrollX)
				posX = screen.scrollX;
			if(posX > (screen.getWidth()-16+screen.scrollX))
				posX = screen.getWidth()-16+screen.scrollX;
		}
		if(!blockedVertical)
		{
			if(posY < 1)
				posY = 1;
			if(posY > 64)
				posY = 64;
		}
		// Remove enemy if out of visible area.
		if(posX < screen.scrollX-12)
			die(0);
		// Move fireballs on the screen
		updateFireballs(null);
		setPosition(posX, posY);
	}

	private void removeFireball(int fireballIndex)
	{
		// A freed slot becomes the next spawn slot, which also restarts firing after -1.
		nextFireSlot = fireballIndex;
		screen.spriteList.removeLayer(fireballs[fireballIndex]);
		fireballs[fireballIndex] = null;
	}

	public void reset()
	{
		for(int index = 0; index < fireballs.length; index++)
			fireballs[index] = null;
	}

	private boolean updateFireballs(Actor collidedEnemy)
	{
		int tileValue = 0, index;
		boolean enemyCollide = false;

		// Spawn a new fireball if one was requested
		if(firePending && (nextFireSlot > -1))
		{
			fireballs[nextFireSlot] = new AnimatedSprite(fireballImage, 9, 6);
			fireballs[nextFireSlot].setFrame(2);
			fireballs[nextFireSlot].setPosition(getX()+14, getY()+10);
			// Position is stored, this is used to remove fireball after it has
			// travelled long enough distance
			fireballStartX[nextFireSlot] = getX()+14;
			screen.spriteList.append(fireballs[nextFireSlot]);
			nextFireSlot++;
			firePending = false;
			// If there is no open slot available, fire will not work
			if(nextFireSlot == fireballs.length)
				nextFireSlot = -1;
		}
		// Each empty slot seen or freed here sets nextFireSlot, so it ends at the last such index.
		for(index = 0; index < fireballs.length; index++)
		{
			if(fireballs[index] != null)
			{
				// Move fireball sprite
				fireballs[index].move(4, 0);
				// Get the tile value in front of the fireball
				tileValue = map.getCell((fireballs[index].getX()+7-map.getX())/8,
					(fireballs[index].getY()+3)/8);
				// When fireball has travelled long enough or hit a solid tile, remove it
				if(((fireballs[index].getX()-fireballStartX[index]) > 65) ||
				  tileValue > 10)
				{
					// Fireballs move 4 pixels per pass and are dropped once more than 65 pixels
					// from their start, on the 17th pass, or on a cell above 10; a cell of 13 is
					// also passed to hitBlock.
					if(tileValue == 13)
						hitBlock((fireballs[index].getX()+7-map.getX())/8,
							(fireballs[index].getY()+3)/8 ,false);
					removeFireball(index);
				}
				// The slot may have been emptied just above, hence the null check.
				if((collidedEnemy != null) &&
				  (fireballs[index] != null) &&
				  (fireballs[index].overlaps(collidedEnemy, true)))
				{
					descending = true;
					enemyCollide = true;
					hitByEnemy = true;
					removeFireball(index);
				}
			}
			else
			{
				nextFireSlot = index;
			}
		}
		return enemyCollide;
	}

	public boolean collidesWith(Actor enemy)
	{
		// The body box is 12 wide and runs from hitInset to 16 below the top; a body hit clears
		// descending and hitByEnemy, whereas a fireball hit sets them.
		if(((enemy.getX() >= getX()) && ((getX()+12) > enemy.getX())) || ((enemy.getX() <= getX()) && ((enemy.getX()+enemy.getWidth()) > getX())))
		{
			if(((enemy.getY() >= (getY()+hitInset)) && (enemy.getY() < (getY()+16))) || ((enemy.getY() <= (getY()+hitInset)) && ((enemy.getY()+enemy.getHeight()) > (getY()+hitInset))))
			{
				descending = false;
				hitByEnemy = false;
				return true;
			}
		}
		return updateFireballs(enemy);
	}

	public boolean isEnemy()
	{
		return true;
	}

	public void fire()
	{
		firePending = true;
	}

	public void setFalling(boolean value)
	{
	}
}
