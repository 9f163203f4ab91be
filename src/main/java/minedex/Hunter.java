/*
 * Hunter is a hidden projectile that Chaser aims with setDirection and launches through
 * respawn(true) and active. Each update then moves it 3 pixels until it leaves the scrolled
 * screen, where it hides and returns to its start.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Hunter extends Actor
{
 public boolean active=false;
 private int startRow;
 private int startX;
 private int startY;

 GameCanvas game;

 public Hunter(Image img, LevelMap map, int x, int y, GameCanvas game)
 {
	 super(img,map,9,6,x,y);
	 startX=x*8+10;
	 startY=(y*8)+2;
	 startRow=y;
	 this.game=game;
	 canMove=false;
	 moving=false;
     this.setPosition(startX, startY);
 }

 public void update()
 {
	 moving=false;
	 if(active)
	 {
		 moving=true;
		 move(dirX*3, 0);

		 //kill hunter if it's off screen
		 if(getX()<game.scrollX || getX()>game.scrollX+GameCanvas.screenWidth)
		 {
			 active=false;
			 setVisible(false);
                         moving=false;
			 respawn(false);
		 }
	 }
 }

 public void respawn(boolean on)
 {
	 int adj=0;
	 // Right-facing shots start 7 pixels further right.
	 if(dirX==1) {adj=7;}
	 setVisible(on);
         setPosition(startX+adj, (startRow*8)-4);
 }

 public void setDirection(int newDir)
 {
	 dirX=newDir;
	 if(dirX==1){setFrame(1);}
	 else{setFrame(0);}
 }

}
