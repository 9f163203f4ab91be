/*
 * A 16x16 enemy whose kind sets both its motion and its frames: kind 0 walks left 3 pixels a tick,
 * while any other kind drifts left 1 pixel and moves 3 pixels up or down, bouncing between the
 * ground and the top. It flips between frames kind and kind+1 and shows kind+2 when hit; the
 * second hit kills it and gives the player 200 points. A dead kind 0 falls 2 pixels a tick, while
 * other kinds recover after 16 ticks and blink over the last four.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Walker extends Actor{
  
  int stunTimer;
  private int animFrame = 0 ;
  int hitCount;
  int direction = 1;
  private int kind;
  
  public Walker(Image img, LevelMap m, int x, int y, int kind) {
    super(img, m, 16, 16, x, y);
    
    stunTimer = -1;
    hitCount = 0;
    this.kind = kind;
  }
  
  
  public void onPlayerHit(Player2 player) {
    setFrame(kind + 2);

    hitCount++;
    
    if(hitCount == 2) {
      alive = false;
      player.addScore(200);
      moving = false;
    }
  }
  
  

  public void update() {
    if(alive) {
      
      if(kind == 0) {
        move(-3, 0);
      }
      else {
        move(-1, 3 *direction);

        //hit ground
        if(map.getCell(getX() / 8, ((getY()) + 15) / 8) > 10) direction = -1;

        if(getY() <= 1) {
          direction = 1;
        }
      }
      
      setFrame(animFrame + kind);
      
      animFrame++;

      if(animFrame == 2) animFrame = 0;

    }
    else {

      if(kind == 0) {
        move(0, 2);
      }
      else {

        if(stunTimer == -1) stunTimer = 16;

        if(stunTimer < 5) {
          if(stunTimer%2 == 0) setFrame(kind);
          else {
            setFrame(kind + 2);
          }
        }



        stunTimer--;

        if(stunTimer == 0) {
          moving = true;
          alive = true;
          stunTimer = -1;

          setFrame(kind);
        }
      }
    }
  }
 
}
