/*
 * Runs the game screen of a side-scrolling level: it loads images, builds the level's layers from
 * LevelData, turns key events into player state, paints the scrolled view with the HUD and status
 * text, and steps the game on its own thread. The first paint starts the thread. While running,
 * run repaints about every 100 ms, scrolls, counts the clock down, moves platforms, and updates
 * and collides nearby objects. loadLevel picks images and calls resetLevel, which rebuilds
 * spriteList and a new player. A level exit leads to loadLevel for the next level, and a death
 * leads to resetLevel or game over.
 */
package minedex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas
  implements Runnable
{
  Image             pillImage                               = null;
  Image             turtleImage                             = null;
  Image             flowerImage                             = null;
  Image             goodiesImage                            = null;
  Image             marioImage                              = null;
  Image             numsImage                               = null;
  Image             snakeImage                              = null;
  Image             tilesImage                              = null;
  Image             movingImage                             = null;
  Image             bulletImage                             = null;
  Image             fireballImage                           = null;
  Image             spiderImage                             = null;
  Image             fishImage                               = null;
  Image             kongaImage                              = null;
  Image             pilledImage                             = null;
  Image             soonImage                               = null;

  /**
   * Static so actors such as BlooberEnemy can read the view width in isOnScreen; the constructor
   * sets it to 96 and screenHeight to 65.
   */
  public static int screenWidth                             = 0;
  public int        scrollX, maxScroll, cameraY;
  private int       backgroundColor;
  boolean           paused;
  private boolean   usingSubmarine                          = false;
  boolean           started, running, eventTriggered, autoScroll;
  public boolean    inputEnabled;
  public static boolean introPlayed                         = true;

  int               platformCount;
  int               objectCount, coinCount, frameCounter, timeLeft, timeStep;
  int               exitFrames, startDelay, levelIndex;
  public int        lives;
  int               waitFrames, scrollLimit;
  /**
   * Lowest layer index the collision loop in run starts from; it moves forward as objects fall
   * behind the view.
   */
  int               firstObject;
  public int        savedScore;
  /**
   * Number of inserted objects, counted from firstObject, that run updates and collides each frame
   * before it jumps to the objects appended after the map.
   */
  final int         objectWindow                            = 7;
  private final int startX                                  = 0;

  Thread            gameThread;
  Player2           player;
  /**
   * Fixed capacity of 15; platformCount tells how many entries are filled.
   */
  MovingPlatform    platforms[]                             = new MovingPlatform[15];

  LevelMap          background;
  Hud               hud;
  LevelData         levelData                               = new LevelData();
  LayerManager      spriteList;
  SpriteTest        host;

  public GameCanvas(SpriteTest host)
  {
    lives = 2;
    savedScore = 0;
    gameOver = loading = false;
    frameCounter = 0;
    scrollX = cameraY = maxScroll = 0;
    startDelay = 1;
    autoScroll = exitHandled = onPlatform = false;
    firstObject = 1;
    paused = inputEnabled = false;
    screenWidth = 96;
    screenHeight = 65;
    this.host = host;
  }

  public static int screenHeight                            = 0;

  /**
   * Counts its own calls on frameCounter and returns true once the count passes i; resetLevel
   * zeroes the counter, and the exit delay and the death delay in run both use it. For i = 5 the
   * sixth call is the first to return true.
   */
  public boolean tick(int i)
  {
    frameCounter++;
    if(frameCounter > i)
      return true;
    else
      return false;
  }

  /**
   * Loads the images shared by all levels once, guarded by assetsLoaded. A failure is swallowed
   * and leaves the images after it null. The tiles, fish, submarine, konga and soon images are
   * loaded by loadLevel instead.
   */
  public void loadImages()
  {
    if(!assetsLoaded)
    {
      assetsLoaded = true;
      try
      {
        pillImage = Image.createImage("/images/pill.png");
        turtleImage = Image.createImage("/images/turtle.png");
        flowerImage = Image.createImage("/images/flower.png");
        snakeImage = Image.createImage("/images/snake.png");

        goodiesImage = Image.createImage("/images/goodies.png");
        marioImage = Image.createImage("/images/mario.png");
        numsImage = Image.createImage("/images/nums.png");
        movingImage = Image.createImage("/images/moving.png");
        bulletImage = Image.createImage("/images/bullet.png");
        fireballImage = Image.createImage("/images/fireball.png");
        spiderImage = Image.createImage("/images/spider.png");

        pilledImage = Image.createImage("/images/pilled.png");
      }
      catch(Exception e)
      {}
    }
  }

  /**
   * Pausing clears running, so run stops stepping the game, and setting paused stops its repaints
   * as well. The HUD digit area then shows the score and the level number, and resuming clears it
   * again. The closing repaint is needed because run does not repaint while paused.
   */
  private void togglePause()
  {
    if(running)
    {
      running = false;
      paused = true;
      hud.clearDigits();
      hud.drawCounter(player.getScore(), levelIndex + 1);
    }
    else
    {
      running = true;
      paused = false;
      hud.clearDigits();
    }
    repaint();
  }

  public boolean assetsLoaded                               = false;

  /**
   * Only layers 1..objectCount are searched, because those are the objects inserted below the map
   * layer. Hidden blocks with this action in this column are revealed, and action 3 also gives
   * one coin.
   */
  public void collideAt(int column, int action)
  {
    for(int k = 1; k <= objectCount; k++)
      if(((Actor)spriteList.getLayer(k)).getAction() == action && ((Actor)spriteList.getLayer(k)).getTileColumn() == column)
        spriteList.getLayer(k).setVisible(true);

    if(action == 3)
      player.addCoins(1);
  }

  public void spawnLevelObjects()
  {
    // Walks the triggers backwards and inserts each object at layer 1, so inserted objects end up
    // at layers 1..objectCount in trigger order, ahead of the map layer. Kinds 9 and 2 are
    // appended after the map instead: their objectCount-- cancels the objectCount++ at the end of
    // the loop, and coinCount counts them.
    for(int i = LevelData.tileTriggers[levelIndex].length - 1; i >= 0; i--)
    {
      if(LevelData.tileTriggers[levelIndex][i][2] == 9)
      {
        spriteList.append(new Actor(pillImage, background, 8, 8, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1]));
        coinCount++;
        objectCount--;
      }
      if(LevelData.tileTriggers[levelIndex][i][2] == 0)
        spriteList.insertLayer(new Coin(pillImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1]), 1);
      if(LevelData.tileTriggers[levelIndex][i][2] == 1)
        spriteList.insertLayer(new WalkingEnemy(turtleImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1]), 1);
      if(LevelData.tileTriggers[levelIndex][i][2] == 2)
      {
        spriteList.append(new FloatingEnemy(flowerImage, background, LevelData.tileTriggers[levelIndex][i][0], player, LevelData.tileTriggers[levelIndex][i][1]));
        coinCount++;
        objectCount--;
      }
      // Level byte 2 picks the variant: 0 gives type 2, 3 gives type 0, and 1 or 2 give type 5.
      // BlooberEnemy clears canMove for types 0 and 5, and the stomp check in run requires
      // canMove.
      if(LevelData.tileTriggers[levelIndex][i][2] == 4)
      {
        if(levelData.readByte(2) == 0)
          spriteList.insertLayer(new BlooberEnemy(fireballImage, background, LevelData.tileTriggers[levelIndex][i][0], 2), 1);
        if(levelData.readByte(2) == 3)
          spriteList.insertLayer(new BlooberEnemy(fireballImage, background, LevelData.tileTriggers[levelIndex][i][0], 0), 1);
        if(levelData.readByte(2) == 1 || levelData.readByte(2) == 2)
          spriteList.insertLayer(new BlooberEnemy(fireballImage, background, LevelData.tileTriggers[levelIndex][i][0], 5), 1);
      }
      if(LevelData.tileTriggers[levelIndex][i][2] == 5)
        if(levelData.readByte(3) == 1)
          spriteList.insertLayer(new PatrolEnemy(spiderImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], 0), 1);
        else
          spriteList.insertLayer(new PatrolEnemy(spiderImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], 1), 1);
      if(LevelData.tileTriggers[levelIndex][i][2] == 6)
        spriteList.insertLayer(new Walker(fishImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], 0), 1);
      if(LevelData.tileTriggers[levelIndex][i][2] == 7)
        spriteList.insertLayer(new Walker(fishImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], 3), 1);
      // Uses kongaImage, which loadLevel creates only for level 9.
      if(LevelData.tileTriggers[levelIndex][i][2] == 8)
        spriteList.insertLayer(new Player(kongaImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1]), 1);
      // Two layers are inserted here, the Hunter and then a Chaser that is given it, so
      // objectCount gets an extra increment.
      if(LevelData.tileTriggers[levelIndex][i][2] == 3)
      {
        Hunter obstacle = new Hunter(bulletImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], this);
        spriteList.insertLayer(obstacle, 1);
        spriteList.insertLayer(new Chaser(snakeImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1], player, obstacle), 1);
        objectCount++;
      }
      if(LevelData.tileTriggers[levelIndex][i][2] >= 10)
      {
        // hidden item block; the trigger value above 10 selects its content
        JumpingEnemy item = new JumpingEnemy(goodiesImage, background, LevelData.tileTriggers[levelIndex][i][0], LevelData.tileTriggers[levelIndex][i][1] - 1);
        item.setVisible(false);
        item.setAction(LevelData.tileTriggers[levelIndex][i][2] - 10);
        spriteList.insertLayer(item, 1);
      }
      objectCount++;
    }

    // platforms holds 15 entries and platformCount is reset only in resetLevel. A level with more
    // than 15 spawns would overflow the array.
    for(int j = 0; j < LevelData.platformSpawns[levelIndex].length; j++)
      platforms[platformCount++] = new MovingPlatform(movingImage, background, LevelData.platformSpawns[levelIndex][j][0], LevelData.platformSpawns[levelIndex][j][1], LevelData.platformSpawns[levelIndex][j][2], LevelData.platformSpawns[levelIndex][j][3]);

  }

  /**
   * Takes a 1-based level number and stores it 0-based in levelIndex before reading the level
   * data. Images are swapped only when level byte 1 is 1; otherwise the previous tiles and player
   * images, and backgroundColor, which starts at 0, stay in use. Load failures are ignored.
   */
  public void loadLevel(int i)
  {
    inputEnabled = false;
    levelIndex = i - 1;
    levelData.loadLevel(i);
    if(i == 9)
      try
      {
        kongaImage = Image.createImage("/images/konga.png");
        soonImage = Image.createImage("/images/soon.png");
      }
      catch(Exception e) { }
    if(levelData.readByte(1) == 1)
    {
      try
      {
        tilesImage = Image.createImage("/images/tiles" + levelData.readByte(4) + ".png");
        // Switches back to the normal player image if the previous level used the submarine,
        // before byte 6 may switch to it again.
        if(usingSubmarine)
        {
          marioImage = Image.createImage("/images/mario.png");
          usingSubmarine = false;
        }
        if(levelData.readByte(6) == 1)
        {
          fishImage = Image.createImage("/images/fishes.png");
          marioImage = Image.createImage("/images/submarine.png");
          usingSubmarine = true;
        }
      }
      catch(Exception e) {}
      backgroundColor = 0xffffff;
    }
    resetLevel();
  }

  boolean gameOver             = false;
  boolean loading              = false;
  public void keyPressed(int keyCode)
  {
    // While the game-over or loading screen is up, every key acts as '#', which leaves to the
    // menu.
    if(gameOver || loading)
      keyCode = Canvas.KEY_POUND;
    // Keys do nothing while resetLevel or run has turned input off; the game-over and end screens
    // turn it back on, so the '#' substitution above can reach the menu.
    if(inputEnabled)
    {
      if(running && !player.isExiting())
      {
        // Game actions drive the player. The number keys 1 and 3 are then checked separately, and
        // each combines the LEFT or RIGHT settings with the UP settings.
        switch(getGameAction(keyCode))
        {
        case Canvas.UP:
          player.setOnSpecialTile(false);
          player.setBoosted(true);
          player.setFalling(true);
          player.setVerticalDir(-1);
          break;

        case Canvas.LEFT:
          player.setFacing(-1);
          player.setVerticalDir(0);
          player.setOnSpecialTile(false);
          player.setMoving(true);
          break;

        case Canvas.RIGHT:
          player.setFacing(1);
          player.setVerticalDir(0);
          player.setOnSpecialTile(false);
          player.setMoving(true);
          break;

        case Canvas.DOWN:
          player.checkExit();
          player.setVerticalDir(1);
          break;

        case Canvas.FIRE:
          player.fire();
          break;
        }
        switch(keyCode)
        {
        case Canvas.KEY_NUM1:
          player.setFacing(-1);
          player.setVerticalDir(0);
          player.setBoosted(true);
          player.setOnSpecialTile(false);
          player.setFalling(true);
          player.setMoving(true);
          break;

        case Canvas.KEY_NUM3:
          player.setFacing(1);
          player.setVerticalDir(0);
          player.setBoosted(true);
          player.setOnSpecialTile(false);
          player.setFalling(true);
          player.setMoving(true);
          break;
        }
      }
      // Pausing is allowed only while running and while player.standing is set; resuming is
      // allowed at any time.
      if(keyCode == Canvas.KEY_NUM0)
        if(paused)
          togglePause();
        else
        if(running && player.standing)
          togglePause();
      if(keyCode == Canvas.KEY_POUND)
      {
        running = false;
        host.showMenu();
      }
    }
  }

  /**
   * Any key release stops movement and boost, whichever key it was.
   */
  public void keyReleased(int keyCode)
  {
    if(inputEnabled)
    {
      player.setMoving(false);
      player.setBoosted(false);
      player.onStart();
      player.setVerticalDir(0);
    }
  }

  public void paint(Graphics g)
  {
    g.setColor(backgroundColor);
    g.fillRect(0, 0, getWidth(), getHeight());
    // Scrolling advances by walkSpeed on every paint, so the scroll speed follows the repaint
    // rate.
    if(autoScroll)
      scrollX += player.walkSpeed;

    // Keeps the player a fixed distance below the top of the view: screenHeight / 8 = 65 / 8 = 8
    // pixels. The value is then clamped to 0..maxScroll.
    cameraY = player.getY() - screenHeight / 8;
    if(cameraY < 0)
      cameraY = 0;
    if(cameraY > maxScroll)
      cameraY = maxScroll;

    spriteList.paintLayers(g, -scrollX, -cameraY);
    hud.paint(g);
    // Drawing the overlay only on even invulnerableTimer values makes it blink; while the player
    // is powered and not invulnerable, it is drawn on every paint.
    if(player.invulnerable && player.invulnerableTimer % 2 == 0)
      g.drawImage(pilledImage, (player.getX() - 3) - scrollX, player.getY() - cameraY, 0);

    if(player.powered && !player.invulnerable)
      g.drawImage(pilledImage, (player.getX() - 3) - scrollX, player.getY() - cameraY, 0);

    // Setting levelBannerTimer to 0 cancels any pending or showing level banner.
    if(paused)
    {
      g.setColor(0);
      g.drawString("PAUSED", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      levelBannerTimer = 0;
    }
    if(levelBannerTimer > 0)
    {
      g.setColor(0);
      g.drawString("LEVEL " + (levelIndex + 1), getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      levelBannerTimer--;
    }
    // resetLevel starts the timer at -8: eight paints count it up to 0, which becomes 25. Because
    // the > 0 test above runs first, the next 25 paints show the banner.
    if(levelBannerTimer < 0)
    {
      levelBannerTimer++;
      if(levelBannerTimer == 0)
        levelBannerTimer = 25;
    }
    // Drawn over everything on each paint while gameOver holds. It also sets the continue level, 1
    // up to level 5 and 5 after that, and records a new high score.
    if(gameOver)
    {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0xffffff);
      g.drawString("GAME OVER", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      if(levelIndex <= 4)
        host.continueLevel = 1;
      else
        host.continueLevel = 5;
      inputEnabled = true;
      if(host.highscore < player.getScore())
        host.highscore = player.getScore();
    }
    if(loading)
    {
      // levelIndex above 7 here means the last level is over, so the "soon" image is shown and
      // input is enabled again: any key leaves to the menu.
      if(levelIndex > 7)
      {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        host.continueLevel = 1;
        inputEnabled = true;
        g.drawImage(soonImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
      else
      {
        g.setColor(0);
        g.drawString("LOADING", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
      }
    }
    // The game thread is started by the first paint, and only once.
    if(gameThread == null)
    {
      gameThread = new Thread(this);
      gameThread.setPriority(Thread.MAX_PRIORITY);
      gameThread.start();
    }
  }

  boolean exitHandled = false;
  int     levelBannerTimer;

  /**
   * Rebuilds the level for levelIndex from scratch, with a new layer list, map, HUD and player,
   * and resets the clock and flags. Afterwards the player is at layer 0, inserted objects at
   * 1..objectCount, the map at objectCount + 1, appended objects up to objectLimit, and the
   * platforms after them.
   */
  public void resetLevel()
  {
    inputEnabled = false;
    spriteList = new LayerManager();
    int i = levelIndex + 1;
    objectCount = coinCount = platformCount = 0;
    // The HUD shows timeLeft / 10, so a level byte of 3 gives 300, displayed as 30, which drops by
    // one every ten frames at timeStep 1.
    timeLeft = levelData.readByte(8) * 100;
    timeStep = 1;
    gameOver = loading = false;
    exitFrames = 0;
    paused = eventTriggered = false;
    introPlayed = true;
    background = new LevelMap(tilesImage, levelData.readByte(0));
    background.setViewRect(0, 0, 13, 9);
    background.load(levelData, i);
    hud = new Hud(numsImage);

    // Maps the level number to the level a continue restarts from: levels 1 and 2 map to 1, 6 and
    // 7 to 6, 8 and 9 to 8, and the others to themselves.
    switch(i)
    {
    case 1:
      host.continueLevel = 1;
      break;

    case 2:
      host.continueLevel = 1;
      break;

    case 3:
      host.continueLevel = 3;
      break;

    case 4:
      host.continueLevel = 4;
      break;

    case 5:
      host.continueLevel = 5;
      break;

    case 6:
      host.continueLevel = 6;
      break;

    case 7:
      host.continueLevel = 6;
      break;

    case 8:
      host.continueLevel = 8;
      break;

    case 9:
      host.continueLevel = 8;
      break;
    }
    int score = 0;
    boolean powered = false;
    if(player != null)
    {
      score = player.getScore();
      if(score > host.highscore)
        host.highscore = score;
      // started is false once the death branch in run has taken false from updateDeathArc, so a
      // power-up carries over a level exit but not a death; the score carries over both.
      if(started)
      {
        powered = player.powered;
      }
    }
    // Byte 6 equal to 1, the same flag that loads the submarine images, makes the player a
    // FireballEnemy that also gets bulletImage.
    if(levelData.readByte(6) == 1)
    {
      player = new FireballEnemy(marioImage, bulletImage, background, 2, this, score);
    }
    else {
      player = new Enemy(marioImage, background, 2, this, score, powered);
    }

    player.setLives(lives);
    // savedScore holds the coins kept from the previous level; run sets it to 0 after a death.
    player.coins = savedScore;
    spriteList.append(player);
    spriteList.append(background);
    spawnLevelObjects();
    for(int k = 0; k < platformCount; k++)
      spriteList.append(platforms[k]);

    // Index of the last object appended after the map and the upper bound of the collision loop in
    // run; the platforms come after it and are never checked there.
    objectLimit = objectCount + 1 + coinCount;
    spriteList.setViewWindow(0, 0, 96, 65);
    running = started = true;
    frameCounter = 0;
    levelBannerTimer = -8;
    scrollX = 0;
    // Both start at the map's pixel height minus the view height, so the view opens at the bottom
    // of the map.
    maxScroll = cameraY = background.getPixelHeight() - screenHeight;
    firstObject = 1;
    exitHandled = false;
    // For a 96-pixel canvas, getWidth() / 8 + 1 is 13, the column count of the map's view
    // rectangle; with 100 in byte 0, scrolling stops at (100 - 13) * 8 = 696 pixels.
    scrollLimit = (levelData.readByte(0) - (getWidth() / 8 + 1)) * 8;
    inputEnabled = true;
  }

 /**
  * Loops forever; key events and paint change the same fields this loop reads and writes.
  */
 public void run()
  {while(true) {
      // One frame about every 100 ms: the HUD's clock (timeLeft / 10) counts down once a second.
      try { Thread.sleep(100); } catch(InterruptedException e) { }
      // Repainting stops while paused, loading or game over; those screens are drawn by explicit
      // repaints elsewhere.
      if(!gameOver && !loading && !paused)
      {
        repaint();
        serviceRepaints();
      }

      if(running)
      {
        // When isStanding is false, the death branch further down runs instead.
        if(player.isStanding())
        {
          if(!player.isEnemy())
          {
            if(!player.isExiting())
            {
              autoScroll = false;
              if(scrollX < scrollLimit)
              {
                // Scrolling starts once the player is more than getWidth() / 2 - 8 pixels into the
                // view (40 on a 96-pixel canvas), facing right, not blocked, and either moving or
                // on a special tile.
                if(player.getX() > (getWidth() / 2 - 8) + scrollX && !player.blockedAhead && player.facing == 1)
                  if(player.isMoving() || player.isOnSpecialTile())
                  {
                    autoScroll = true;
                    // On level 9, scrolling halts at 630 pixels while introPlayed is set.
                    if(levelIndex == 8 && scrollX == 630 && introPlayed)
                      autoScroll = false;
                  }
              }
            }
          }
	  else {
              // When isEnemy is true, the view scrolls by itself up to scrollLimit regardless of
              // input.
              if(scrollX < scrollLimit)
              {
                autoScroll = true;
              }
              else {
                autoScroll = false;
              }
	  }
          if(!player.exiting)
            player.update(1);
          player.animate();
        }
        if(player.isStanding())
        {
          // The time-out death needs timeLeft to be exactly 0, which a step of 1 always reaches;
          // the clamp below catches the exit step of 20 going past zero.
          timeLeft -= timeStep;
          if(timeLeft == 0 && !player.isExiting())
            player.die(0);
          if(timeLeft <= 0)
            timeLeft = 0;
          if(!paused)
          {
            hud.drawScore(lives, 3);
            hud.drawScore(player.getCoins(), 9);
            hud.drawScore(timeLeft / 10, 17);
          }
          // A platform carries the player when the player's x lies strictly between its x - 10 and
          // x + 17, and y + 20 strictly between its y and y + 5; for a platform at (100, 50) that
          // is x 91..116 and y 31..34. A platform that had a rider but no longer matches releases
          // it and drops the player.
          for(loopIndex = 0; loopIndex < platformCount; loopIndex++)
          {
            platforms[loopIndex].move();
            onPlatform = false;
            if(player.getX() > platforms[loopIndex].getX() - 10 && player.getX() < platforms[loopIndex].getX() + 17 && player.getY() + 20 > platforms[loopIndex].getY() && player.getY() + 20 < platforms[loopIndex].getY() + 5)
            {
              platforms[loopIndex].setRider(player);
              onPlatform = true;
            }
            if(!onPlatform && platforms[loopIndex].rider != null)
            {
              platforms[loopIndex].setRider(null);
              player.setOnSpecialTile(false);
              player.drop();
              player.update(0);
            }
          }

          if(!player.isExiting())
          {
            // checks the objects just after firstObject, then jumps to the ones appended after objectCount + 1
            for(loopIndex = firstObject; loopIndex <= objectLimit; loopIndex++)
            {
	      // Example with objectCount 20, coinCount 2 and firstObject 1: layers 1..7 are checked,
	      // then at 8 loopIndex jumps to 22, and 22 and 23 are checked, since objectLimit is 23.
	      if(loopIndex == firstObject + objectWindow)
                loopIndex = objectCount + 2;
              // objectCount + 1 is the map layer and is skipped.
              if(loopIndex != objectCount + 1)
              {
                if(((Actor)spriteList.getLayer(loopIndex)).isOnScreen(scrollX) && ((Actor)spriteList.getLayer(loopIndex)).isVisible())
                {
                  ((Actor)spriteList.getLayer(loopIndex)).update();
                  if(player.collidesWith((Actor)spriteList.getLayer(loopIndex)))
                  {
                    // Actions 1 to 9 mark collectable items: they are hidden on contact, action 1
                    // powers the player up, and action 2 adds a life.
                    if(((Actor)spriteList.getLayer(loopIndex)).getAction() > 0 && ((Actor)spriteList.getLayer(loopIndex)).getAction() < 10)
                    {
                      ((Actor)spriteList.getLayer(loopIndex)).setVisible(false);
                      if(((Actor)spriteList.getLayer(loopIndex)).getAction() == 1)
                        player.applyPowerUp(true);
                      if(((Actor)spriteList.getLayer(loopIndex)).getAction() == 2)
                      {
                        lives++;
                        player.setLives(lives);
                      }
                    }
                    else
                    if(player.descending && ((Actor)spriteList.getLayer(loopIndex)).canMove && ((Actor)spriteList.getLayer(loopIndex)).alive)
                    {
                      ((Actor)spriteList.getLayer(loopIndex)).onPlayerHit(player);
                      // Clearing descending after a stomp means no later object in this frame can
                      // be stomped as well.
                      player.descending = false;
                    }
                    else
                    if(((Actor)spriteList.getLayer(loopIndex)).moving && !player.hitByEnemy)
                      if(!player.isPowered())
                      {
                        // Touching a moving object while hitByEnemy is clear kills the player
                        // unless the player is invulnerable; a powered player only loses the
                        // power-up in the else branch.
                        if(!player.invulnerable)
                        player.die(0);
                      }
                      else
                      {
                        player.applyPowerUp(false);
                      }
                  }
                }
              }
            }

            // The window advances by at most one object per frame, and only while firstObject + 7
            // does not pass objectCount.
            if(firstObject + objectWindow <= objectCount && ((Actor)spriteList.getLayer(firstObject)).isBehind(scrollX))
              firstObject++;
          }
        } else {
          // started takes updateDeathArc's result; false opens the restart block below.
          autoScroll = false;
          inputEnabled = false;
          if(host.musicOn && !eventTriggered)
            eventTriggered = true;
          started = player.updateDeathArc();
        }
        if(!player.isFalling())
          player.descending = false;
        // On the first exit frame the player is moved to the last layer and the remaining time is
        // added to the score. timeStep then becomes 20 for the clock, and the player is moved down
        // 3 pixels each frame.
        if(player.isExiting())
        {
          inputEnabled = false;
          if(!exitHandled)
          {
            spriteList.removeLayer(player);
            autoScroll = false;
            spriteList.append(player);
            exitHandled = true;
            timeStep = 20;
            player.addScore(timeLeft);
          }
          player.move(0, 3);
          // tick is reached only after five exit frames and returns true on its 83rd call, so the
          // level ends about 87 frames after the exit starts.
          if(++exitFrames > 4 && tick(82))
          {
            exitHandled = false;
            running = false;
            savedScore = player.getCoins();
            loading = true;
            repaint();
            serviceRepaints();
            // levelIndex is 0-based while loadLevel takes a 1-based number, so adding 2 selects
            // the next level: finishing level 1 (index 0) calls loadLevel(2). After level 9 the
            // index becomes 10, nothing is loaded, and loading stays set, leaving the end screen.
            levelIndex += 2;
            player.reset();
            // soonImage is kept: the end screen after the last level still draws it.
            fishImage = kongaImage = null;
            System.gc();
            if(levelIndex <= 9)
              loadLevel(levelIndex);
          }
        }
        // After a death, this waits for six tick calls. It then ends the game if the lives count
        // is below zero, or otherwise rebuilds the level, keeping the lives but clearing the saved
        // coins.
        if(!started)
        {
          inputEnabled = false;
          lives = player.getLives();
          savedScore = 0;
          waitFrames = 5;
          if(tick(waitFrames))
          {
            if(lives < 0)
            {
              gameOver = true;
              running = false;
              repaint();
              serviceRepaints();
            }
            else
            if(running)
            {
              System.gc();
              resetLevel();
            }
          }
        }
      }
    }
  }

  /**
   * Shared loop counter for the platform and object loops in run.
   */
  int loopIndex;
  boolean onPlatform;
  int objectLimit;
}
