package minedex;

import javax.microedition.lcdui.Image;

public class Enemy extends Player2 {

  public Enemy(Image img, LevelMap m, int x, GameCanvas gco, int gameOverTimer, boolean active) {
    super(img, m, x, gco, 14, 16);

    // The gameOverTimer argument is the score carried over, and active the carried power-up.
    this.score = gameOverTimer;

    this.powered = active;
  }

}
