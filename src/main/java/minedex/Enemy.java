package minedex;

import javax.microedition.lcdui.Image;

public class Enemy extends Player2 {

  public Enemy(Image img, LevelMap m, int x, GameCanvas gco, int points, boolean powered) {
    super(img, m, x, gco, 14, 16);

    // The score and the power-up carried over from the former player.
    this.score = points;

    this.powered = powered;
  }

}
