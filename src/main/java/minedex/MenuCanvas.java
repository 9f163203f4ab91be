/*
 * Draws the title menu and runs its start, continue, highscore, options, about and exit commands,
 * forwarding them to the SpriteTest it was given. Command selections and key presses set the
 * gameStarted, showAbout and showHighscore flags, and paint reads those flags to draw a loading
 * screen or an about or highscore overlay over the logo. Commands appear only after
 * enableCommands; disableCommands removes them and makes keyPressed ignore input. While commands
 * are on, the keys up, right, down, fire unlock a hidden level select.
 */
package minedex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements CommandListener {
  
  Image splashImage;
  Image backgroundImage;
  
  SpriteTest game;
  
  public boolean gameStarted;
  public boolean showAbout;
  public boolean showHighscore;
  
  Command startCommand;
  Command continueCommand;
  Command exitCommand;
  Command aboutCommand;  
  Command highscoreCommand;
  Command optionsCommand;
  
  /**
   * Progress through the up, right, down, fire sequence, from 0 to 3.
   */
  int cheatStep;
  public boolean commandsEnabled;

  /**
   * Set once the sequence is complete; the next press of key 1, 2, 3, 4 or 6 clears it and sets
   * startLevel.
   */
  private boolean cheatReady;
  
  /**
   * Resolved once, when the class is initialized, with the language index current at that time;
   * commandAction compares against these same String objects.
   */
  static final String exitLabel = Localizer.lookup(SpriteTest.languageIndex, 0);
  static final String startLabel = Localizer.lookup(SpriteTest.languageIndex, 1);
  static final String highscoreLabel = Localizer.lookup(SpriteTest.languageIndex, 2);
  static final String optionsLabel = Localizer.lookup(SpriteTest.languageIndex, 3);
  static final String aboutLabel = Localizer.lookup(SpriteTest.languageIndex, 4);
  static final String continueLabel = Localizer.lookup(SpriteTest.languageIndex, 5);
  
  
  /**
   * Builds the commands but does not add them, so the menu shows no commands until enableCommands
   * runs.
   */
  public MenuCanvas(SpriteTest g) {
    splashImage = null;
    
    backgroundImage = null;
    
    gameStarted = false;
    showAbout = false;
    showHighscore = false;
    
    startCommand = new Command(startLabel, Command.SCREEN, 0);   
    continueCommand = new Command(continueLabel, Command.SCREEN, 0);
    highscoreCommand = new Command(highscoreLabel, Command.SCREEN, 0);
    optionsCommand = new Command(optionsLabel, Command.SCREEN, 0);
    exitCommand = new Command(exitLabel, Command.SCREEN, 0);
    aboutCommand = new Command(aboutLabel, Command.SCREEN, 0);
    
    cheatStep = 0;
    commandsEnabled = true;

    cheatReady = false;
    
    // A missing or unreadable image is ignored, and splashImage stays null.
    try {
      splashImage = Image.createImage("/images/load.png");
    }
    catch (Exception e) {
    
    }
    
    game = g;
    
    this.setCommandListener(this);
  }
  
  
  public void enableCommands() {
    commandsEnabled = true;
    // Drops a pending level select, so it does not carry over into a new menu session.
    cheatReady = false;

    
    addCommand(startCommand);    
    addCommand(continueCommand);
    addCommand(highscoreCommand);
    addCommand(optionsCommand);
    addCommand(aboutCommand);
    addCommand(exitCommand);
  }

  
  public void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    
    // Labels are compared with ==, against the same static Strings that each Command was built
    // with.
    if(label == exitLabel) {
      game.destroyApp(false);
    }
    else if(label == startLabel || label == continueLabel) {
      // The flag is set and the commands removed, then serviceRepaints forces the paint, so the
      // loading screen is drawn before startGame runs.
      gameStarted = true;
      
      disableCommands();
      
      repaint();
      serviceRepaints();
      
      // Start uses startLevel, which the level-select keys below can change.
      if(label == startLabel) game.startGame(game.startLevel);
      else {
        game.startGame(game.continueLevel);
      }
    }
    else if(label == aboutLabel) {
      // Toggles the about overlay and hides the highscore one, so at most one of the two is shown.
      showAbout = !showAbout;
      showHighscore = false;
      repaint();
      this.serviceRepaints();
    }
    else if(label == optionsLabel) {
      game.showOptions();
    }
    else if(label == highscoreLabel) {
      showHighscore = !showHighscore;
      showAbout = false;
      repaint();
      this.serviceRepaints();
    }
  }

  
  public void disableCommands() {
    // Clearing this flag also makes keyPressed ignore every key.
    commandsEnabled = false;


    removeCommand(startCommand);
    removeCommand(continueCommand);
    removeCommand(highscoreCommand);  
    removeCommand(optionsCommand);
    removeCommand(aboutCommand);
    removeCommand(exitCommand);
  }

  
  
  public void keyPressed(int key) {
    if(commandsEnabled) {
      
      // check for cheat codes
      switch(getGameAction(key)) {
        case Canvas.UP:{
          if(cheatStep == 0) cheatStep = 1;
          else cheatStep = 0;
          
          break;
        }
        case Canvas.RIGHT : {
          if(cheatStep == 1) cheatStep = 2;
          else cheatStep = 0;
          
          break;
        }
        case Canvas.DOWN : {
          if(cheatStep == 2) cheatStep = 3;
          else cheatStep = 0;
          
          break;
        }
        case Canvas.FIRE : {
          if(cheatStep == 3) {
            cheatStep = 0;
            cheatReady = true;
          }
          else cheatStep = 0;
          
          break;
        }        
      }
      
      // after the cheat code, number keys select the start level
      if(cheatReady) {
        // Matched on the raw key code, not the game action. Example: after the sequence, pressing
        // 3 sets startLevel to 5; key 5 and other keys leave cheatReady set.
        switch(key) {
          case Canvas.KEY_NUM1:
            game.startLevel = 3;
            cheatReady = false;
            break;
          case Canvas.KEY_NUM2:
            cheatReady = false;
            game.startLevel = 4;
            break;
          case Canvas.KEY_NUM3:
            cheatReady = false;
            game.startLevel = 5;
            break;
          case Canvas.KEY_NUM4:
            cheatReady = false;
            game.startLevel = 6;
            break;
          case Canvas.KEY_NUM6:
            cheatReady = false;
            game.startLevel = 8;
            break;
        }
      }
      



      // Any key pressed while commands are on also closes an open about or highscore overlay.
      if(showAbout || showHighscore) {
        showAbout = false;
        showHighscore = false;
        
        repaint();
      }
    }
  }
  

  /**
   * The sections draw in order, each painting over the ones before it: logo and title, then the
   * paused screen, the loading screen, the about page, and last the highscore box.
   */
  public void paint(Graphics g) {
    //bakground
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());

    //logo
    g.drawImage(splashImage, this.getWidth()/2, (this.getHeight()/2)-9, Graphics.HCENTER | Graphics.VCENTER);
    
    g.setColor(0x6600);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("Mono Mobario", this.getWidth()/2, (this.getHeight()/2)+15, Graphics.HCENTER | Graphics.BASELINE);

  
    // black text color
    g.setColor(0, 0, 0);

    if (game.paused) {
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(0xFFFFFF);
      g.drawString("Bad Version!", this.getWidth()/2, (this.getHeight()/2) - 13, Graphics.HCENTER | Graphics.BASELINE);
      g.drawString("Get from", this.getWidth()/2, (this.getHeight()/2)+2, Graphics.HCENTER | Graphics.BASELINE);
      g.drawString("www.game-maker.example", this.getWidth()/2, (this.getHeight()/2)+15, Graphics.HCENTER | Graphics.BASELINE);
    }


    // Starting clears both overlay flags, so neither is drawn over the loading screen in this
    // paint or any later one.
    if(gameStarted) {
      showAbout = false;
      showHighscore = false;
      
      //replace menu with loading message
      g.setColor(0xFFFFFF);   
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(0);
      g.drawString(Localizer.lookup(SpriteTest.languageIndex, 6), this.getWidth()/2, (this.getHeight()/2)+15, Graphics.HCENTER | Graphics.BASELINE);
      g.drawImage(splashImage, this.getWidth()/2, this.getHeight()/2-9, Graphics.HCENTER | Graphics.VCENTER);
    }


    if(showAbout) {
      g.setColor(0, 0, 150);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      
      g.setColor(255, 255, 0);
      g.drawString(Localizer.lookup(SpriteTest.languageIndex, 10) + game.version, this.getWidth()/2, (this.getHeight()/2) -25, Graphics.HCENTER | Graphics.TOP);
      g.setColor(255, 255, 255);
      g.drawString("2003-2004", this.getWidth()/2, (this.getHeight()/2) -12, Graphics.HCENTER | Graphics.TOP);
      g.drawString("www.game-maker.example", this.getWidth()/2, (this.getHeight()/2), Graphics.HCENTER | Graphics.TOP);   

      g.drawString(Localizer.lookup(SpriteTest.languageIndex, 11), this.getWidth()/2, (this.getHeight()/2+14), Graphics.HCENTER | Graphics.TOP);      
    }
    
    if(showHighscore) {
      g.setColor(0, 0, 150);
      // A band 26 pixels high, centered vertically and inset 10 pixels on each side, with a
      // one-pixel outline drawn around it.
      g.fillRect(10, (this.getHeight()/2)-13, this.getWidth() - 20, 26);
      g.setColor(0, 0, 255);
      g.drawRect(9, (this.getHeight()/2)-14, this.getWidth() - 19, 27);
      
      g.setColor(255, 255, 0);
      g.drawString(Localizer.lookup(SpriteTest.languageIndex, 2), this.getWidth()/2, (this.getHeight()/2) - 12, Graphics.HCENTER | Graphics.TOP);
      g.setColor(255, 255, 255);
      g.drawString(Integer.toString(game.highscore), this.getWidth()/2, (this.getHeight()/2) + 1, Graphics.HCENTER | Graphics.TOP);
    }
    
  }

  
}
