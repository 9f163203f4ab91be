/*
 * Plays the game's levels in the emulator through Phone, by holding keys and waiting for the game
 * thread to react. Many steps move the player, the enemies, the timers or the counters directly,
 * so that an event such as a stomp, a touch or an exit happens right away. The tests cover how a
 * level is laid out from its data, coins and lives, power-ups, losing lives down to game over,
 * level exits and the end screen, pausing and continuing, the fireball, and the boss fight.
 */
package minedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own fresh start in
     * language 0, whose labels include "Start" and "Continue".
     */
    private final Phone phone = Phone.fresh(0);

    @Test
    public void startShowsLevelOneBuiltFromItsFile() {
        GameCanvas game = phone.play("Start");
        assertEquals(0, game.levelIndex);
        assertEquals(96, game.getWidth());
        assertEquals(65, game.getHeight());
        // The player is layer 0, the objects fill layers 1 to objectCount, and the background
        // comes right after them.
        assertSame(game.player, game.spriteList.getLayer(0));
        assertSame(game.background, game.spriteList.getLayer(game.objectCount + 1));
        // Level 0's trigger list has one entry for each object and each coin together.
        assertEquals(LevelData.tileTriggers[0].length, game.objectCount + game.coinCount);
        assertTrue(game.spriteList.getLayer(1) instanceof JumpingEnemy);
        LevelMap map = game.background;
        // The first byte of the level data is the map's column count.
        assertEquals(game.levelData.readByte(0), map.getColumns());
        assertEquals(12, map.getCell(0, 8));
        assertEquals(11, map.getCell(0, 9));
        assertEquals(13, map.getCell(3, 3));
        assertEquals(19, map.getCell(map.getColumns() - 6, 8));
        int clock = game.timeLeft;
        Phone.pause(1000);
        // A loose bound: after 1000 ms the clock has dropped by at least 1 tick and at most 12.
        assertTrue("about ten ticks a second", game.timeLeft < clock && game.timeLeft >= clock - 12);
    }

    @Test
    public void headHittingAQuestionBlockRevealsItsCoin() {
        GameCanvas game = phone.play("Start");
        JumpingEnemy coin = (JumpingEnemy) game.spriteList.getLayer(1);
        assertFalse(coin.isVisible());
        assertEquals(3, coin.getAction());
        // Holding UP jumps the player. Cell (3, 3), tile 13 at the start, turns to 18 once the
        // block is hit.
        phone.hold(Canvas.UP, "the block to be hit", () -> game.background.getCell(3, 3) == 18);
        assertTrue(coin.isVisible());
        assertEquals(1, game.player.getCoins());
    }

    @Test
    public void theHundredthCoinGivesALife() {
        GameCanvas game = phone.play("Start");
        // 99 coins plus the block's coin makes 100, which resets coins to 0 and raises lives from
        // 2 to 3.
        game.player.coins = 99;
        phone.hold(Canvas.UP, "the block to be hit", () -> game.background.getCell(3, 3) == 18);
        assertEquals(0, game.player.getCoins());
        assertEquals(3, game.player.getLives());
    }

    @Test
    public void aPowerUpTakesTheNextTouchAndAnExtraLifeAddsOne() {
        GameCanvas game = phone.play("Start");
        Player2 player = game.player;
        // Runs for layers 3 and 7 only, putting each hidden item onto the player so that both are
        // touched on the next frames.
        for (int layer = 3; layer <= 7; layer += 4) {
            JumpingEnemy item = (JumpingEnemy) game.spriteList.getLayer(layer);
            item.setVisible(true);
            item.setPosition(player.getX() + 2, player.getY() + 6);
        }
        phone.waitFor("the power-up", () -> player.isPowered());
        phone.waitFor("the extra life", () -> player.getLives() == 3);
        FloatingEnemy flower = (FloatingEnemy) layerOf(game, FloatingEnemy.class);
        flower.setPosition(player.getX(), player.getY());
        // A touch while powered costs the power-up rather than a life, so lives stay at 3.
        phone.waitFor("the power-up to be lost", () -> !player.isPowered());
        assertEquals(3, player.getLives());
        assertTrue(player.isStanding());
    }

    @Test
    public void stompingScoresTouchingCostsALifeAndNoLivesEndTheGame() {
        GameCanvas game = phone.play("Start");
        WalkingEnemy turtle = (WalkingEnemy) layerOf(game, WalkingEnemy.class);
        phone.press(Canvas.UP);
        phone.waitFor("the fall", () -> game.player.descending);
        // The turtle is put under the player only once the player is descending, since the stomp
        // is checked for on the way down; it scores 200.
        turtle.setPosition(game.player.getX() + 2, game.player.getY() + 8);
        phone.waitFor("the stomp", () -> !turtle.isAlive());
        assertEquals(200, game.player.getScore());

        phone.waitFor("the player to land", () -> game.player.isStanding() && !game.player.isFalling());
        FloatingEnemy flower = (FloatingEnemy) layerOf(game, FloatingEnemy.class);
        Player2 touched = game.player;
        flower.setPosition(touched.getX(), touched.getY());
        phone.waitFor("the touch to cost a life", () -> touched.getLives() == 1);
        // Runs twice, for 0 and then -1 lives. Each pass waits for the restarted level, which has
        // a new Player2, and sets the clock to 1 so that time runs out and costs a life.
        for (int lives = 0; lives >= -1; lives--) {
            Player2 last = game.player;
            phone.waitFor("the level to restart", () -> game.player != last && game.inputEnabled);
            Player2 player = game.player;
            game.timeLeft = 1;
            int left = lives;
            phone.waitFor("time to run out", () -> player.getLives() == left);
        }
        phone.waitFor("GAME OVER", () -> game.gameOver);
        phone.press('5');
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
    }

    @Test
    public void theExitLoadsTheNextLevelAndTheLastLevelEndsTheGame() {
        // continueLevel is the level index plus one, so 8 resumes index 7.
        phone.midlet.continueLevel = 8;
        GameCanvas game = phone.play("Continue");
        assertEquals(7, game.levelIndex);
        leaveByTheExit(game);
        phone.waitFor("level 9", () -> game.levelIndex == 8 && game.inputEnabled);
        leaveByTheExit(game);
        // After index 8 the index goes past it with loading set, which paints the end screen; the
        // centre pixel must not be black.
        phone.waitFor("the end screen", () -> game.loading && game.levelIndex > 8);
        Image screen = Image.createImage(96, 65);
        game.paint(screen.getGraphics());
        int[] centre = new int[1];
        screen.getRGB(centre, 0, 1, 48, 32, 1, 1);
        assertNotEquals(0, centre[0] & 0xffffff);
        phone.press('5');
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        // Finishing the last level sets the continue level back to 1.
        assertEquals(1, phone.midlet.continueLevel);
    }

    @Test
    public void pauseMenuContinueAndLevelSelect() {
        phone.selectLevel('1');
        GameCanvas game = phone.play("Start");
        assertEquals(2, game.levelIndex);
        phone.waitFor("the player to stand", () -> game.player.standing);
        // '0' toggles the pause; the clock must not move while paused.
        phone.press('0');
        assertTrue(game.paused);
        int clock = game.timeLeft;
        Phone.pause(300);
        assertEquals(clock, game.timeLeft);
        phone.press('0');
        assertFalse(game.paused);
        phone.waitFor("the clock to run", () -> game.timeLeft < clock);

        phone.press('#');
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        // '#' leaves for the menu and stores index 2 plus one.
        assertEquals(3, phone.midlet.continueLevel);
        assertEquals(2, phone.play("Continue").levelIndex);
        phone.press('#');
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        // Start ignores the earlier level select and begins at index 0.
        assertEquals(0, phone.play("Start").levelIndex);
    }

    @Test
    public void theSubmarineFiresAFireballThatGoesItsDistance() {
        phone.selectLevel('3');
        GameCanvas game = phone.play("Start");
        assertEquals(4, game.levelIndex);
        assertTrue(game.player instanceof FireballEnemy);
        game.player.setPosition(game.player.getX(), 40);
        int layers = layers(game);
        phone.press(Canvas.FIRE);
        phone.waitFor("the fireball", () -> layers(game) == layers + 1);
        // The fireball is appended, so it sits at the former layer count; it must travel over 60
        // pixels before it is removed.
        AnimatedSprite fireball = (AnimatedSprite) game.spriteList.getLayer(layers);
        int startX = fireball.getX();
        phone.waitFor("the fireball to go", () -> layers(game) == layers);
        assertTrue(fireball.getX() - startX > 60);
        assertTrue(game.player.isStanding());
    }

    @Test
    public void theBossFallsAfterItsLastBounceWithTimeLeftAndTheScrollGoesOn() {
        phone.midlet.continueLevel = 9;
        GameCanvas game = phone.play("Continue");
        Player boss = (Player) layerOf(game, Player.class);
        // The maximum timer keeps the player invulnerable throughout, so touching the boss costs
        // no life.
        game.player.invulnerable = true;
        game.player.invulnerableTimer = Integer.MAX_VALUE;
        int clock = game.timeLeft;
        walkRightOverThePillar(game, "the scroll to stop at the boss", () -> game.scrollX == 630);
        // The time taken by the walk, in clock ticks.
        int walk = clock - game.timeLeft;
        while (boss.isAlive()) {
            phone.waitFor("the boss to wind up", () -> boss.canMove || !boss.isAlive());
            Player2 player = game.player;
            // Drops the player from 16 pixels above the boss while it is winding up, so that the
            // landing counts as a stomp.
            player.posX = boss.getX() + 4;
            player.posY = player.groundY = boss.getY() - 16;
            player.setFalling(true);
            player.landed = true;
            player.setPosition(player.posX, player.posY);
            phone.waitFor("the stomp", () -> !boss.canMove);
            // Moves the player back to x 632, y 48, ready for the next wind-up.
            player.posX = 632;
            player.posY = player.groundY = 48;
            player.setFalling(false);
            player.setPosition(632, 48);
        }
        // The static introPlayed going false marks the boss's fall.
        phone.waitFor("the boss to fall", () -> !GameCanvas.introPlayed);
        assertEquals(630, game.scrollX);
        // 4500 points for the boss fight.
        assertEquals(9 * 500, game.player.getScore());
        walkRightOverThePillar(game, "the scroll", () -> game.scrollX > 630);
        // The clock must still hold more ticks than the walk to the boss used.
        assertTrue("time to spare: as long as the walk took", game.timeLeft > walk);
    }

    private static Layer layerOf(GameCanvas game, Class<?> type) {
        // Scans upward from layer 0 and returns the first layer of the type; past the last layer,
        // getLayer throws, as layers() relies on.
        for (int i = 0;; i++) {
            if (type.isInstance(game.spriteList.getLayer(i))) {
                return game.spriteList.getLayer(i);
            }
        }
    }

    /**
     * Counts the layers by probing indexes until getLayer throws ArrayIndexOutOfBoundsException.
     */
    private static int layers(GameCanvas game) {
        int count = 0;
        try {
            while (true) {
                game.spriteList.getLayer(count);
                count++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return count;
        }
    }

    /** Holds RIGHT up to the boss's left pillar, then holds '3' to jump over it and walk on. */
    private void walkRightOverThePillar(GameCanvas game, String what, BooleanSupplier condition) {
        // RIGHT is held until the player is blocked at an x past 640, which is the pillar.
        phone.hold(Canvas.RIGHT, "the pillar", () -> game.player.blockedAhead && game.player.getX() > 640);
        phone.hold('3', what, condition);
    }

    private void leaveByTheExit(GameCanvas game) {
        // The exit sits six columns from the right (tile 19 on level 1). The player is put there
        // in 8-pixel cells, with the scroll at its limit, and DOWN enters the exit.
        int exit = game.background.getColumns() - 6;
        game.scrollX = game.scrollLimit;
        game.player.posX = exit * 8;
        game.player.setPosition(exit * 8, game.player.getY());
        phone.press(Canvas.DOWN);
        assertTrue(game.player.isExiting());
    }
}
