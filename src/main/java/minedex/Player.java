/*
 * A multi-hit actor that loops through standing, a wind-up and a horizontal dash; a player hit
 * counts only while it can move. Standing flickers between frames for 23 ticks, then the wind-up
 * plays four frames over 21 ticks, then the dash moves 4 pixels a tick and turns at solid map
 * cells until it reaches a set number of turns. After nine counted hits it flashes and flies off
 * upward, clearing GameCanvas.introPlayed once it nears the top.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Player extends Actor {
  
  private int bounces;
  private int animTimer;
  private int frameBase;
  private int xOffset;
  
  private final int startFrame = 9;
  
  
  public Player(Image img, LevelMap m, int x, int y) {
    super(img, m, 24, 30, x, y);
    
    bounces = 9;
    
    frameBase = 0;
    xOffset = 0;
    animTimer = 0;
    
    dirX = -1;
    setFrame(3);
    
    setPosition(getX(), getY()+2);
  }

  
  public void onPlayerHit(Player2 player) {
    if(canMove) {
      
      bounces--;
      
      super.hitPlayer(player, 12, 500);

      moving = false;
      canMove = false;
      
      if(bounces == 0)alive = false;
      
    }
  }
  

  public void update() {
    if(dirX == 1) frameBase = 0;
    else {
      frameBase = 3;
    }
    
    if(!alive) {
  
      if(animTimer < 24) {
        setFrame(frameBase + (startFrame * (animTimer%2) ));
      }
      
      animTimer++;
      
      if(animTimer > 28) {

        setFrame(startFrame);

        // The step grows each tick: at animTimer 29 it moves 9 right and 6 up, and at 30 it moves
        // 12 right and 8 up.
        move((animTimer-26)*3, -(animTimer-26)*2);

        if(getY() < 15) {
          GameCanvas.introPlayed = false;
        }

      }
    }
    else {
      
      if(moving) {
        
        if(canMove) {
          speed++;
          
          if(speed == 1) setFrame(frameBase);
          if(speed == 8) setFrame(frameBase + 1);
          if(speed == 15) setFrame(frameBase);
          if(speed == 19) setFrame(frameBase + 2);
          
          if(speed > 20) {
            speed = 0;
            canMove = false;
            
            setBounds(0, 16, 17, 16);
            
            animTimer = 0;
          }
        }
        else {
          setFrame(6 +  speed);
          
          speed++;
          
          if(speed > 2) speed = 0;

          move(dirX * 4, 0);
          
          if(dirX == 1) xOffset = 17;
          else xOffset = 0;
          
          // Checks the cell at the leading edge, 15 pixels below the top; a cell value of 10 or
          // more reverses the direction and counts one turn.
          if(map.getCell((getX() + xOffset) / 8, (getY() + 15) / 8) >= 10) {
            dirX = -dirX;
            animTimer++;
          }
          
          // Example: with bounces at 9, 9 % 3 is 0, so the dash ends on the fifth turn; with
          // bounces at 8 it ends on the seventh.
          if(animTimer == 5 + (2 * (bounces%3)) ) {
            speed = 0;
            canMove = true;
            
            setBounds(0, 0, 24, 30);
            
            if(dirX == -1) move(-8, 0);
            else move(4, 0);
          }
        }
      }
      else {
        setFrame(frameBase + (2*(animTimer%2)) );
        animTimer++;
        
        if(animTimer > 22) {
          animTimer = 0;
          moving = true;
          speed = 0;
          
          setBounds(0, 16, 17, 16);
        }
      }

    }
  }
}
