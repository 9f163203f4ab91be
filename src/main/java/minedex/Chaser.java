/*
 * Chaser stands still and turns toward its target on each update, firing its Hunter in that
 * direction every 26 updates; being hit kills it and bounces the player.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Chaser extends Actor
{
 int timer=0;
 Player2 target;
 Hunter hunter;

 public Chaser(Image img, LevelMap map, int x, int y, Player2 p, Hunter h)
 {
	 super(img,map,16,16,x,y);
	 target=p;
	 hunter=h;
	 hunter.setVisible(false);
 }
 
 public void onPlayerHit(Player2 attacker)
 {
	super.hitPlayer(attacker, 10, 300);
	moving=false;
	alive=false;
	 //show hit animation showing direction
	 if(dirX==-1){setFrame(2);}
	 else{setFrame(5);}
 }

 public void update()
 {
     if(alive)
     {
      // map.getX() cancels out, so this faces right once the target is more than 10 pixels to the
      // right.
      if( (target.getX()-map.getX()) > (getX()+10-map.getX())	){dirX=1;}
      else{dirX=-1;}
      timer++;
      if(timer>5)
      {
        if(dirX==-1){setFrame(0);}
        else{setFrame(3);}
      }
      if(timer>25)
      {
        if(dirX==-1){setFrame(1);}
        else{setFrame(4);}
        hunter.setDirection(dirX);
        hunter.respawn(true);
        hunter.active=true;
        timer=0;
      }
     }
 }

}
