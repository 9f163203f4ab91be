package minedex;

import javax.microedition.lcdui.Image;

// Every class which represents a sprite in the game extends
// the AnimatedSprite-class or one of its subclasses.

public class Player2 extends AnimatedSprite
{
	public boolean invulnerable, stomped, blockedAhead, hitByEnemy, descending;
	public boolean exiting;
	public int moveSpeed, walkSpeed = 3;
	protected int verticalDir = 0;

	// An animated sprite has its frames in a spritesheet,
	// which also needs to be given as an argument
	public Player2(Image image, LevelMap tileMap, int tileX,
		GameCanvas canvas, int frameWidth, int frameHeight)
	{
		super(image, frameWidth, frameHeight);
		// Variables for level and screen
		screen = canvas;
		bottomOffset = 8;
		moveSpeed = 2;
		map = tileMap;
		// The sprite's initial position
		setPosition(tileX*8, map.findGround(tileX, 0)*8-bottomOffset);
		posX = getX();
		posY = groundY = getY();
	}

	// This is run if the player has fallen down.
	// With death type 0 the player follows an arc
	// in the facing direction, otherwise it drops straight down.
	public boolean updateDeathArc()
	{
		standing = false;
		if(deathState == 0)
		{
			posX = getX()+facing*3;
			// Parabola with initial speed 12 and unit gravity: tick 6 is the peak, 36 pixels above
			// groundY, and tick 12 returns to groundY.
			posY = groundY-(12*deathTick-deathTick*deathTick);
			deathTick++;
		}
		else
			posY = posY+8;
		setPosition(posX, posY);
		// Returns false once the sprite is more than 80 pixels down, which is the caller's signal
		// that the death animation is over.
		if(posY > 80)
			return false;
		return true;
	}

	int deathState;
	LevelMap map;
	int probeOffset;
	GameCanvas screen;
	int facing = 1;
	int posX;
	int posY;
	int prevY = -1;
	int groundY;

	boolean moving = false;
	boolean onSpecialTile = false;
	boolean boosted;
	boolean falling = false;
	boolean powered;
	// These are used instead of the sprite's
	// collidesWith-method to get better results
	// in the game, otherwise it would register
	// collision with empty space.
	int hitInset = 4;
	/**
	 * Collision width in pixels, kept in step with hitInset; setHitInset recomputes both together.
	 */
	int hitWidth = 16-hitInset;
	int lives = 2;
	boolean standing = true;
	int headLeftX;
	int headRightX;
	int animFrame;
	int frameBase;

	boolean ignoreDamage;

	static int jumpForce = 6;
	int coins = 0;
	int score = 0;
	int coinLimit = 100;
	int fallFrame;
	int landingY = -1;
	int bottomOffset;

	int ceilingY;
	int tileAboveRight;
	int tileAbove;
	int floorY;
	int footLeftTile;
	int footRightTile;
	int deathTick;
	boolean landed;
	int invulnerableTimer = 30;
	private int reservedIndex = -1;

	public void applyPowerUp(boolean add)
	{
		invulnerable = true;
		powered = add;
		setHitInset(4);
		ignoreDamage = false;
		addScore(1000);
	}

	public void drop()
	{
		posY = posY+16;
		setPosition(posX, posY);
	}

	public boolean isExiting()
	{
		return exiting;
	}

	public void fire()
	{
	}

	public int getCoins()
	{
		return coins;
	}

	public int getLives()
	{
		return lives;
	}

	public void addScore(int pointsToAdd)
	{
		score = score+pointsToAdd;
	}

	public void addCoins(int coinsToAdd)
	{
		coins = coins+coinsToAdd;
		score = score+(coinsToAdd*10);
		// The check is for exactly 100, so a single call adding enough coins to jump past 100
		// never awards a life.
		if(coins == 100)
		{
			coins = 0;
			// The life count kept on the canvas is the one that is incremented and then copied
			// back into this player.
			screen.lives++;
			setLives(screen.lives);
		}
	}

	private void moveHorizontal(int newdir)
	{
		// Stays true unless the foot probe finds a tile of index 10 or lower; indices above 10
		// block sideways movement.
		blockedAhead = true;
		probeOffset = bottomOffset;
		// Above the map (posY of -16 or less) the probe rows would be negative, so both feet read
		// as empty.
		if(posY > -16) {
			footRightTile = map.getCell((posX+12)/8,(posY+13)/8);
			footLeftTile = map.getCell(posX/8,(posY+13)/8);
			floorY = map.findGround((posX+6)/8,(posY+probeOffset)/8)*8;
		}
		else
		{
			footRightTile = 0;
			footLeftTile = 0;
		}
		if(facing == 1)
		{
			if(footRightTile <= 10)
			{
				posX = getX()+(walkSpeed*facing*newdir);
				blockedAhead = false;
				// Walking off a ledge sets landed as well, so update drops the player 8 pixels per
				// tick instead of starting a jump parabola.
				if (!falling && floorY > (posY+bottomOffset))
				{
					falling = true;
					landed = true;
				}
			}
		}
		else {
			if (footLeftTile <= 10) {
				posX = getX() + (walkSpeed * facing * newdir);
				blockedAhead = false;
				if (!falling && floorY > (posY + bottomOffset)) {
					falling = true;
					landed = true;
				}
			}
		}
	}

	public void animate()
	{
		int newFrame;
		if(invulnerable)
		{
			invulnerableTimer--;
			// Invulnerability lasts 30 animate calls; the timer is reset here so the next power-up
			// gets the full 30 again.
			if(invulnerableTimer == 0)
			{
				invulnerableTimer = 30;
				invulnerable = false;
			}
		}
		if(facing == 1)
			newFrame = frameBase;
		else
			newFrame = 5+frameBase;
		if(onSpecialTile)
		{
			newFrame = frameBase;
		}
		if(moving)
		{
			setFrame(newFrame+animFrame);
			animFrame++;
			// Walk frames cycle through offsets 1 to 3; offset 0 is the standing frame and 4 is
			// the airborne frame.
			if(animFrame > 3)
				animFrame = 1;
		}
		if(falling)
			setFrame(newFrame+4);
		if(!moving && !falling)
			setFrame(newFrame);
		// A death by arc (type 0) overrides every other frame with frame 10.
		if((deathState == 0) && (standing == false))
			setFrame(10);
	}

	public void setBoosted(boolean check)
	{
		boosted = check;
	}

	public void reset()
	{
	}

	public void update(int dir)
	{
		int newdir;
		// Checks if the player is going to death arc.
		// This is done in update because level data is needed for detecting if the player
		// has actually fallen to the water.
		if(facing == 1)
		{
			headLeftX = 4;
			headRightX = 9;
		}
		else
		{
			headLeftX = 3;
			headRightX = 9;
		}
		// More than 22 pixels into the bottom of the map counts as falling into the water, and the
		// rest of the update is skipped.
		if(posY > (map.getPixelHeight()-22))
		{
			falling = false;
			moving = false;
			die(1);
			return;
		}
		// Checks if player is touching coins
		if((posY > -4))
		{
			// A tile of 10 is a coin; replaceCell clears it to 0, and a return of 10 means a coin
			// was picked up. Two rows are probed on each side.
			if((map.replaceCell((posX+1)/8,(posY+4)/8,10,0) == 10) || (map.replaceCell((posX+1)/8,(posY+10)/8,10,0) == 10))
				addCoins(1);
			if((map.replaceCell((posX+9)/8,(posY+4)/8,10,0) == 10) || (map.replaceCell((posX+9)/8,(posY+10)/8,10,0) == 10))
				addCoins(1);
		}
		// Checks for special ground (like Quicksand)
		// Special tiles decrease the horizontal speed to 1
		if(!moving && ((map.getCell((posX+5)/8,(posY+20)/8) == 23)))
		{
			onSpecialTile = true;
			walkSpeed = 1;
		}
		else
		{
			walkSpeed = 3;
			onSpecialTile = false;
		}
		newdir = 0;
		// The character moves when walking, or when standing on special ground,
		// where it slides automatically.
		if((moving) || onSpecialTile)
			newdir = dir;
		moveHorizontal(newdir);

		// If player is falling or jumping
		if(falling)
		{
			walkSpeed = 3;
			if(!landed)
			{
				prevY = posY;
				// Makes player jump up
				// Parabola, with jumpForce as controlling
				// parameter, and fallFrame as a time parameter
				posY = groundY-(jumpForce*fallFrame-fallFrame*fallFrame);
				fallFrame++;
				// Checking if player was falling down or jumping up
				if(posY > prevY)
					descending = true;
				else
					descending = false;
			}
			else
			{
				// If the player walked off a ledge or hit a block,
				// fall down right away.
				descending = true;
				posY = posY+8;
			}
			// Only if player is not off the top or bottom of the screen,
			// we actually check for and handle collisions.
			if((posY > (0-bottomOffset-2)) && (posY+bottomOffset+2 < map.getPixelHeight()))
			{
				// Player is on their way down.
				// Check to hit the ground.
				if(descending)
				{
					tileAbove = map.findGround((posX+headLeftX)/8,((posY+bottomOffset+2)/8))*8;
					tileAboveRight = map.findGround((posX+headRightX)/8,((posY+bottomOffset+2)/8))*8;
					// Either the left or the right head probe finding ground above the feet ends
					// the fall.
					if((tileAbove < posY+bottomOffset) || (tileAboveRight < posY+bottomOffset))
					{
						falling = false;
						// If player comes down from the left,
						// their feet get caught to the ground.
						if(tileAbove < posY+bottomOffset)
						{
							// The result is capped at the height derived from findTop on a 9-row
							// map, so the player cannot be placed below that limit.
							ceilingY = (9-map.findTop((posX+headLeftX)/8))*8;
							posY = tileAbove-bottomOffset;
							if(posY >= ceilingY)
								posY = ceilingY-bottomOffset;
						}
						// The same check, but from the right.
						if(tileAboveRight < posY+bottomOffset)
						{
							posY = tileAboveRight-bottomOffset;
							ceilingY = (9-map.findTop((posX+headRightX)/8))*8;
							if(posY >= ceilingY)
								posY = ceilingY-bottomOffset;
						}
					}
					if(!falling)
					{
						// Landing resets the jump state, so the next jump starts from the new
						// ground height with the base force of 6.
						fallFrame = 0;
						groundY = posY;
						jumpForce = 6;
						landed = false;
					}
					// The same check, but when moving up.
				}
				else
				{
					if(boosted)
					{
						jumpForce++;
						if(jumpForce > 12)
							jumpForce = 12;
					}
					if(posY > -1)
					{
						tileAbove = map.getCell((posX+headLeftX)/8,((posY-1)/8));
						tileAboveRight = map.getCell((posX+headRightX)/8,(posY-1)/8);
					}
					else
					{
						tileAbove = 0;
						tileAboveRight = 0;
					}
					// If player is hitting the ceiling
					if(((tileAbove > 10) && (tileAbove < 23)) || ((tileAboveRight > 10) && (tileAboveRight < 23)) || !((tileAbove < 27) && (tileAboveRight < 27)))
					{
						landed = true;
						fallFrame = 0;
						// The player can hit the ceilin when jump / (jumping through block)
						landingY = ((posY-1)/8)*8+5;
						groundY = posY;
						if(tileAbove == 13)
							hitBlock((posX+headLeftX)/8,(posY-1)/8,true);
						else if(tileAboveRight == 13)
							hitBlock((posX+headRightX)/8,(posY-1)/8,true);

						if(powered)
						{
							// The 28 check comes before the 27 check, so a 27 tile becomes 28 on
							// this hit and is only cleared to 0 on a later hit.
							if(tileAbove == 28)
								map.setCell((posX+headLeftX)/8,(posY-1)/8,0);
							else if(tileAboveRight == 28)
								map.setCell((posX+headRightX)/8,(posY-1)/8,0);
							if(tileAbove == 27)
								map.setCell((posX+headLeftX)/8,(posY-1)/8,28);
							else if(tileAboveRight == 27)
								map.setCell((posX+headRightX)/8,(posY-1)/8,28);
						}
					}
				}
			}
		}
		// Allow player to walk only in visible screen
		if(posX < screen.scrollX)
		{
			posX = screen.scrollX;
		}
		// 16 is the sprite width, so the right edge stays on screen.
		if(posX > (screen.getWidth()-16+screen.scrollX))
		{
			posX = screen.getWidth()-16+screen.scrollX;
		}
		// Checking if players head hit the water
		if(posY > (map.getPixelHeight()-26))
		{
			falling = false;
			moving = false;
			die(1);
		}
		// If the player has hit a block, we need to move the sprite.
		if(landingY > -1)
			setPosition(posX, landingY);
		else
			setPosition(posX, posY);
		// landingY is cleared so the snapped position applies for one frame only.
		landingY = -1;
	}

	// Collision detection.
	public boolean collidesWith(Actor enemy)
	{
		// Hard-coded width 12 on this side and enemy base width on the other; vertically only the
		// part below hitInset counts.
		if(((enemy.getWorldX() >= getX()) && ((getX()+12) > enemy.getWorldX())) || ((enemy.getWorldX() <= getX()) && ((enemy.getWorldX()+enemy.getBaseWidth()) > getX())))
		{
			if(((enemy.getWorldY() >= (getY()+hitInset)) && (enemy.getWorldY() < (getY()+16))) || ((enemy.getWorldY() <= (getY()+hitInset)) && ((enemy.getWorldY()+enemy.getBaseHeight()) > (getY()+hitInset))))
			{
				return true;
			}
		}
		return false;
	}

	public void die(int deathtype)
	{
		deathState = deathtype;
		// die always takes away a life; update can call it on more than one path in the same tick.
		lives--;
		groundY = posY;
		standing = false;
		animate();
	}

	public int getScore()
	{
		return score;
	}

	public boolean isFalling()
	{
		return falling;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isOnSpecialTile()
	{
		return onSpecialTile;
	}

	public boolean isPowered()
	{
		return powered;
	}

	public boolean isEnemy()
	{
		return false;
	}

	protected void hitBlock(int cellx, int celly, boolean player)
	{
		// Tile 18 replaces a hit block (tile 13) in the map, and the canvas is then told which
		// value the level data holds for that cell.
		map.setCell(cellx, celly, 18);
		screen.collideAt(cellx, map.data.findTileValue(cellx, celly, screen.levelIndex));
	}

	public boolean isStanding()
	{
		return standing;
	}

	// Standing on an exit tile, 19 or 20, takes the player into the exit.
	public void checkExit()
	{
		int tileValue;

		tileValue = map.getCell((posX + 5) / 8, (posY + bottomOffset + 9) / 8);
		if(tileValue == 19)
		{
			// Snaps posX to the tile boundary; tile 20 pushes it one further tile to the left.
			posX = (posX+5)/8*8;
			exiting = true;
		}
		tileValue = map.getCell((posX+5)/8,(posY+bottomOffset+9)/8);
		if(tileValue == 20)
		{
			posX = (posX+5)/8*8-8;
			exiting = true;
		}
		setPosition(posX, posY);
	}

	public void setFalling(boolean check)
	{
		falling = check;
		if(moving && check)
			stomped = true;
	}

	public void setHitInset(int inset)
	{
		hitInset = inset;
		hitWidth = (16 - hitInset);
	}

	public void setLives(int numLives)
	{
		lives = numLives;
	}

	public void setMoving(boolean status)
	{
		moving = status;
	}

	public void setOnSpecialTile(boolean status)
	{
		onSpecialTile = status;
	}

	public void onStart()
	{
	}

	public void setVerticalDir(int dir)
	{
		verticalDir = dir;
	}

	public void setFacing(int dir)
	{
		// Facing cannot change once the player is no longer standing, e.g. while dying.
		if(standing)
			facing = dir;
	}
}
