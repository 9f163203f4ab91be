/*
 * Alternates frames 0 and 1 on each update while walking; a player hit calls hitPlayer with 15 and
 * 100, stops the coin and shows frame 2.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Coin extends Actor {
  
  public Coin(Image img, LevelMap m, int x, int y) {
    super(img, m, 8, 8, x, y);
  }
  
  
  public void onPlayerHit(Player2 player) {
    super.hitPlayer(player, 15, 100);
    
    alive = false;
    moving = false;
    
    setFrame(2);
  }
  
  

  public void update() {
    if(alive) {

      setFrame(speed);
      walk();

      speed++;

      if(speed > 1) speed = 0;
    }
  }

}
