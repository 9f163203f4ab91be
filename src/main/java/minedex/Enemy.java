package minedex;

import javax.microedition.lcdui.Image;

public class Enemy extends Player2 {

  public Enemy(Image img, LevelMap m, int x, GameCanvas gco, int gameOverTimer, boolean active) {
    super(img, m, x, gco, 14, 16);

    // The gameOverTimer argument is kept in the inherited speed field.
    this.speed = gameOverTimer;

    this.active = active;
  }

}
