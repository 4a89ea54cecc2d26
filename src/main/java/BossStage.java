/*
 * Runs a boss fight on the MIDP lcdui canvas: a scrolling backdrop, three waves of four shooters,
 * a boss body carrying a separate head sprite, and pooled particle attacks. loadAssets must run
 * first, since every per-frame method indexes the sprites and pools it builds. paint draws each
 * frame and also advances the intro, the death sequence and the stage-clear bonuses; the other
 * public methods spawn, move, fire, collide and score, each stepping its own counter field.
 * GameState and the canvas's weaponType are shared throughout. Once the head's hp is gone, damage,
 * touch and flash handling move to the body, and the body's attack schedule replaces the head's.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SpriteOps supplies the static per-sprite helpers (bullet hits, shot damage, shot use-up, body
 * contact, bomb hits, flash counters) that the collision methods below apply to every wave slot,
 * the head and the boss.
 */
public final class BossStage extends SpriteOps {

    /**
     * Shared with the rest of the game: the hero, the player's shot arrays, bombs, explosions,
     * score, and the phase and intro flags that paint both reads and writes.
     */
    private GameState state;
    /**
     * loadAssets passes entries 0, 1 and 2 as bullet targets to the head and left wave, the mid
     * wave and the right wave, so the array must hold at least three entries.
     */
    private Target[] targets;
    /**
     * Used only to scatter the death blasts around the sinking boss.
     */
    private Random random;
    /**
     * The boss body, given 120000 hp in loadAssets. Shots reach it only after headDown is set, and
     * its hp reaching 0 starts the death sequence in paint.
     */
    private Shot boss;
    /**
     * Rides on the body at boss.x + 30, boss.y with 6000 hp; it fires the head bullets and, while
     * its hp is above 0, drives the spark and burst particles.
     */
    private Shot head;

    /**
     * Each wave is a fixed pool of four shooters reused across spawns; a shooter is live while its
     * visible flag is true.
     */
    private Shot[] leftWave;
    private Shot[] midWave;
    private Shot[] rightWave;
    /**
     * Backdrop layers. bgTile is stacked in five 67-px rows per column, while the edge and sky
     * images scroll by state.scrollSpeed.
     */
    private Image bgTile;
    private Image skyImage;
    private Image skyImageAlt;
    private Image leftEdge;
    private Image rightEdge;
    private Image enemyImage;
    private Image bossImage;
    private Image headImage;
    /**
     * Four explosion actors placed at random around the boss on each death frame.
     */
    private Actor[] bossBlasts;
    /**
     * Head attack particles: sparks launch at attackTimer 130, bursts and burstsAlt at 200.
     */
    private Particle[] sparks;
    private Particle[] bursts;

    private Particle[] burstsAlt;
    /**
     * Body attack particles used once the head's hp is gone: ringsA at volleyTimer 20, ringsB at
     * 100, ringsC and ringsD at 160, orbitsA and orbitsB at 230.
     */
    private Particle[] ringsA;
    private Particle[] ringsB;
    private Particle[] ringsC;
    private Particle[] ringsD;
    private Particle[] orbitsA;
    private Particle[] orbitsB;
    /**
     * Y offsets of two tile stacks, each 5 × 67 = 335 px tall; starting 335 apart, they cover the
     * strip from -335 to 335 and leapfrog as they wrap.
     */
    private int tileOffsetA;
    private int tileOffsetB;
    /**
     * Shared Y of both side edge images; it grows by scrollSpeed each frame and, unlike the other
     * layers, has no wrap.
     */
    private int leftEdgeY;
    /**
     * Three sky rows started 160 px apart; each wraps back to -160 once it reaches the screen
     * height.
     */
    private int skyRowY;
    private int skyRowY2;
    private int skyRowY3;
    /**
     * Per-wave call counters. Each wave is placed only on the call where its counter reaches 80,
     * 300 or 500, and no method of this class resets them.
     */
    private int wave1Timer;
    private int wave2Timer;
    private int wave3Timer;
    /**
     * Call counter for spawnBoss; the body and head appear on call 75.
     */
    private int bossTimer;
    /**
     * Drives the body's horizontal sweep in moveBoss; it loops from 290 back to 140.
     */
    private int bossMoveTimer;
    /**
     * Head attack clock, advanced in drawBulletsAndAttacks while the head is visible and looped
     * from 350 back to 90.
     */
    private int attackTimer;
    /**
     * Body attack clock, advanced in drawBulletsAndAttacks once the head's hp is gone and looped
     * from 390 back to 0.
     */
    private int volleyTimer;
    /**
     * Set by checkKills once the head's hp reaches 0 and not cleared by any method here; it routes
     * shot damage, body contact and flash counting to the body.
     */
    private boolean headDown;
    /**
     * Frames of the death sequence: the kill bonus at 10, the hero climb-out after 40 and the
     * stage end at 120, where it returns to 0.
     */
    private int deathTimer;
    /**
     * Pixels the hero climbs per frame during the climb-out, from 0 up to 20.
     */
    private int climbSpeed;
    /**
     * Death frames counted for flashFrame; no method here resets it.
     */
    private int blastCount;
    /**
     * Starts at 100 and is restored to 100 at stage end; the climb-out lowers it by climbSpeed per
     * frame down to a floor of 40.
     */
    private int spawnInterval;
    /**
     * Starts true and is set false when the death sequence ends at deathTimer 120.
     */
    boolean running;
    /**
     * Never reset by this class, so once it passes 2 the restart latch below stays false for as
     * long as the boss stays dead.
     */
    private int deadFrames;
    /**
     * A one-frame latch set at the end of the dead-frame block and read at the start of the next
     * frame's block.
     */
    private boolean restartRequested;
    boolean flashFrame;
    /**
     * The hp each shooter gets whenever its wave is placed.
     */
    private int respawnHealth;
    /**
     * Plays the boss theme; started in loadAssets and restarted by restartMusic.
     */
    MusicPlayer music;

    /**
     * Only sets start values and keeps the shared state and targets; images, sprites and pools
     * come from loadAssets, which must run before paint or any other per-frame method.
     */
    public BossStage(Target[] targets, GameState state)
    {
        this.tileOffsetA = 0;
        // -335 is one full stack (5 × 67) above the A stack, so the two stacks meet at y 0 on the
        // first frame.
        this.tileOffsetB = -335;
        this.leftEdgeY = -208;
        // The sky rows begin above the screen, 160 px apart, and scroll into view as scrollSpeed
        // is added each frame.
        this.skyRowY = -368;
        this.skyRowY2 = -528;
        this.skyRowY3 = -688;
        this.spawnInterval = 100;
        this.running = true;
        this.respawnHealth = 200;
        this.targets = targets;
        this.state = state;
        this.random = new Random();
    }

    final void loadAssets() {
        // Stage images are loaded by path here; the explosion, bullet and burst images used by the
        // pools come from GameState instead.
        this.bgTile = GameUtil.loadImage("/map/back4.png");
        this.skyImage = GameUtil.loadImage("/map/s1.png");
        this.skyImageAlt = GameUtil.loadImage("/map/s2.png");
        this.leftEdge = GameUtil.loadImage("/map/l.png");
        this.rightEdge = GameUtil.loadImage("/map/r.png");
        this.enemyImage = GameUtil.loadImage("/enemy/enemy10.png");
        this.bossImage = GameUtil.loadImage("/boss4/boss1.png");
        this.headImage = GameUtil.loadImage("/boss4/tou.png");
        // Body and head start hidden; spawnBoss shows them on its 75th call.
        this.boss = new Shot(this.bossImage, 110, 76);
        this.boss.hp = 120000;
        this.boss.visible = false;
        this.head = new Shot(this.headImage, 46, 39);
        this.head.hp = 6000;
        // Head bullets go to targets[0], the same target the left wave uses.
        this.head.setBullets(30, this.targets[0], 1);
        this.head.visible = false;
        // The blast and particle pools are allocated once here and reused. Later code only
        // toggles or relaunches them, so the array sizes set the maximum number shown at once.
        this.bossBlasts = new Actor[4];
        for (int i = 0; i < this.bossBlasts.length; ++i) {
            // All four blasts share the state's explosion image and start hidden until the death
            // sequence shows them.
            this.bossBlasts[i] = new Actor(this.state.explosionImage, 52, 67);
            this.bossBlasts[i].visible = false;
        }
        this.sparks = new Particle[4];
        for (int i = 0; i < this.sparks.length; ++i) {
            this.sparks[i] = new Particle(this.state.bulletImage, 20);
        }
        this.bursts = new Particle[4];
        for (int i = 0; i < this.bursts.length; ++i) {
            this.bursts[i] = new Particle(this.state.burstImage, 20);
        }
        this.burstsAlt = new Particle[4];
        for (int i = 0; i < this.burstsAlt.length; ++i) {
            this.burstsAlt[i] = new Particle(this.state.burstImage, 20);
        }
        this.ringsA = new Particle[3];
        for (int i = 0; i < this.ringsA.length; ++i) {
            this.ringsA[i] = new Particle(this.state.bulletImage, 60);
        }
        this.ringsB = new Particle[3];
        for (int i = 0; i < this.ringsB.length; ++i) {
            this.ringsB[i] = new Particle(this.state.bulletImage, 60);
        }
        this.ringsC = new Particle[3];
        for (int i = 0; i < this.ringsC.length; ++i) {
            this.ringsC[i] = new Particle(this.state.bulletImage, 60);
        }
        this.ringsD = new Particle[3];
        for (int i = 0; i < this.ringsD.length; ++i) {
            this.ringsD[i] = new Particle(this.state.bulletImage, 60);
        }
        this.orbitsA = new Particle[4];
        for (int i = 0; i < this.orbitsA.length; ++i) {
            this.orbitsA[i] = new Particle(this.state.bulletImage, 30);
        }
        this.orbitsB = new Particle[4];
        for (int i = 0; i < this.orbitsB.length; ++i) {
            this.orbitsB[i] = new Particle(this.state.bulletImage, 30);
        }
        // Shooters start hidden; only the spawn methods make them visible and give them hp.
        this.leftWave = new Shot[4];
        for (int i = 0; i < this.leftWave.length; ++i) {
            this.leftWave[i] = new Shot(this.enemyImage, 34, 35);
            this.leftWave[i].setBullets(12, this.targets[0], 2);
            this.leftWave[i].visible = false;
        }
        this.midWave = new Shot[4];
        for (int i = 0; i < this.midWave.length; ++i) {
            this.midWave[i] = new Shot(this.enemyImage, 34, 35);
            // Mid shooters get aimed bullets (setAimedBullets) rather than plain ones (setBullets),
            // unlike the other two waves.
            this.midWave[i].setAimedBullets(12, this.targets[1], 2);
            this.midWave[i].visible = false;
        }
        this.rightWave = new Shot[4];
        for (int i = 0; i < this.rightWave.length; ++i) {
            this.rightWave[i] = new Shot(this.enemyImage, 34, 35);
            this.rightWave[i].visible = false;
            this.rightWave[i].setBullets(12, this.targets[2], 2);
        }
        // The theme starts as soon as assets are loaded, before the intro finishes; it is played
        // with -1 here, while restartMusic later calls play() with no argument.
        this.music = new MusicPlayer();
        this.music.load("/music/Boss_music.mid");
        this.music.play(-1);
    }

    /**
     * Draws one frame and also advances the stage's state, so it must be called exactly once per
     * tick. Until introDone is set, it only plays the intro and returns early.
     */
    final void paint(final Graphics g) {
        // The intro path draws only the backdrop and the hero and skips everything below,
        // including the HUD and all collision-free drawing of waves and boss.
        if (!this.state.introDone) {
            // intro: the hero flies in before the fight starts
            this.drawBackground(g);
            // introTimer counts intro frames; for the first 25 of them the hero is not drawn at
            // all here.
            ++this.state.introTimer;
            // After 25 ticks, introSteps drops by one each frame. The hero is drawn and raised once
            // per remaining count, so the climb slows as introSteps approaches 0.
            if (this.state.introTimer > 25) {
                --this.state.introSteps;
                // Example: with introSteps at 5 after the decrement, the hero is drawn five times,
                // 1 px higher each time, so it rises 5 px this frame and leaves a trail of copies.
                for (int i = 0; i < this.state.introSteps; ++i) {
                    this.state.hero.draw(g);
                    this.state.hero.move(0, -1);
                }
            }
            // When introSteps reaches 0, the intro is over. The stage counters and tick are
            // cleared, and bossEntering holds moveBoss back until GameState sets it 60 frames on.
            if (this.state.introSteps == 0) {
                this.state.introDone = true;
                this.state.heroReady = true;
                for (int j = 0; j < this.state.counters.length; ++j) {
                    this.state.counters[j] = 0;
                }
                this.state.introTimer = 0;
                this.state.heroMoving = false;
                this.state.bossEntering = false;
            }
            // Returning here keeps waves, boss, shots and HUD off screen for the whole intro.
            return;
        }
        this.drawBackground(g);
        // The null checks let these loops pass over a wave array that loadAssets has not built, or
        // an empty slot.
        for (int k = 0; this.leftWave != null && k < this.leftWave.length; ++k) {
            if (this.leftWave[k] != null && this.leftWave[k].visible) {
                this.leftWave[k].draw(g);
                // Setting frame back to 0 after each draw keeps every shooter on its first
                // animation frame.
                this.leftWave[k].frame = 0;
            }
        }
        for (int k = 0; this.midWave != null && k < this.midWave.length; ++k) {
            if (this.midWave[k] != null && this.midWave[k].visible) {
                this.midWave[k].draw(g);
                this.midWave[k].frame = 0;
            }
        }
        for (int k = 0; this.rightWave != null && k < this.rightWave.length; ++k) {
            if (this.rightWave[k] != null && this.rightWave[k].visible) {
                this.rightWave[k].draw(g);
                this.rightWave[k].frame = 0;
            }
        }
        // The body is drawn before the head so the head appears on top of it.
        if (this.boss != null) {
            this.boss.draw(g);
        }
        if (this.head != null) {
            this.head.draw(g);
            // The head is placed after it is drawn, so it is shown where it was put on the
            // previous frame (or by spawnBoss or moveBoss) and lags the body by one frame when the
            // body moves.
            this.head.setPos(this.boss.x + 30, this.boss.y);
            this.head.frame = 0;
        }
        // While the boss's hp is 0 or less, every visible player shot of the current weapon is
        // hidden on each frame, so no shot stays on screen during the death sequence.
        if (this.boss.hp <= 0) {
            // weaponType 0 maps to the primaryShots array, 1 to the singleShot and 2 to the
            // secondaryShots array; the same mapping picks what is drawn and tested elsewhere in
            // this class.
            if (GameMIDlet.instance.canvas.weaponType == 0) {
                for (int k = 0; k < this.state.primaryShots.length; ++k) {
                    if (this.state.primaryShots[k].visible) {
                        this.state.primaryShots[k].visible = false;
                    }
                }
            }
            else if (GameMIDlet.instance.canvas.weaponType == 1) {
                if (this.state.singleShot.visible) {
                    this.state.singleShot.visible = false;
                }
            }
            else if (GameMIDlet.instance.canvas.weaponType == 2) {
                for (int k = 0; k < this.state.secondaryShots.length; ++k) {
                    if (this.state.secondaryShots[k].visible) {
                        this.state.secondaryShots[k].visible = false;
                    }
                }
            }
            // deadFrames counts frames since the boss died. restartRequested is computed after the
            // check below, so it is true only when deadFrames was 2 on the previous frame. That
            // means the checkpoint is loaded exactly once, on the third dead frame.
            ++this.deadFrames;
            // Zeroing both attack clocks on every dead frame holds the head and body schedules at
            // their start while the boss is dead.
            this.volleyTimer = 0;
            this.attackTimer = 0;
            // Clearing Hero.firing here also stops the fireWeapon call further down this same
            // frame.
            Hero.firing = false;
            if (this.restartRequested) {
                // phase goes to 0 before state.reset() and the checkpoint load.
                this.state.phase = 0;
                this.state.reset();
                this.state.checkpoint = new Checkpoint();
                // The checkpoint reads from the stageData entry for the current stageIndex; source
                // is cleared after load and loaded is set to true.
                this.state.checkpoint.source = GameState.stageData[this.state.stageIndex];
                this.state.checkpoint.load();
                this.state.checkpoint.source = null;
                this.state.checkpoint.loaded = true;
            }
        }
        if (this.deadFrames > 1 && this.deadFrames < 3) {
            this.restartRequested = true;
        }
        else {
            this.restartRequested = false;
        }
        // The death sequence runs only in phase 1. The boss sinks 1 pixel per frame, and the
        // blasts are scattered around it at random offsets of up to 40 px horizontally and 30 px
        // vertically.
        if (this.state.phase == 1 && this.boss.hp <= 0) {
            ++this.deathTimer;
            ++this.blastCount;
            this.state.heroReady = false;
            this.state.heroMoving = false;
            // The body sinks 1 px per frame; the head follows because paint repositions it onto
            // the body after drawing it.
            this.boss.move(0, 1);
            for (int k = 0; k < this.bossBlasts.length; ++k) {
                this.bossBlasts[k].visible = true;
                // nextInt() % 40 lies between -39 and 39 because Java's remainder keeps the sign
                // of the dividend; MathUtil.abs is applied to that before it is added to the
                // body's position.
                this.bossBlasts[k].setPos(this.boss.x + MathUtil.abs(this.random.nextInt() % 40), this.boss.y + MathUtil.abs(this.random.nextInt() % 30));
                this.bossBlasts[k].draw(g);
                // Each blast is repositioned, drawn and stepped to its next frame on every death
                // frame, so the cluster jumps around the sinking body.
                this.bossBlasts[k].nextFrame();
            }
            this.volleyTimer = 0;
            this.attackTimer = 0;
        }
        // The kill bonus of 3500 is added only on the single frame when deathTimer equals 10.
        if (this.deathTimer == 10) {
            this.state.score += 3500;
        }
        // flashFrame is true only on the one frame when blastCount equals 20. Anything that reads
        // it must sample it on that frame.
        if (this.blastCount == 20) {
            this.flashFrame = true;
        }
        else {
            this.flashFrame = false;
        }
        // At 120 ticks the stage ends. The counters go back to their start values, running stops,
        // phase moves to 2, and the life bonus plus the level bonus for the current weaponType are
        // added. For example, primaryLevel 2 gives (2+1)×100 = 300.
        if (this.deathTimer == 120) {
            this.deathTimer = 0;
            this.spawnInterval = 100;
            this.climbSpeed = 0;
            this.running = false;
            // Clearing introDone means the next paint call takes the intro path again.
            this.state.introDone = false;
            this.state.phase = 2;
            // Example: 3 lives give a lifeBonus of 3 × 100 = 300, added to score right away.
            this.state.lifeBonus = this.state.hero.lives * 100;
            this.state.score += this.state.lifeBonus;
            // The canvas's credits also grow by 30 at stage end, whatever the weapon.
            GameMIDlet.instance.canvas.credits += 30;
            // Only the level of the weapon in use counts; for example, weaponType 1 with
            // singleLevel 0 adds (0+1) × 100 = 100.
            if (GameMIDlet.instance.canvas.weaponType == 0) {
                this.state.weaponBonus = (this.state.hero.primaryLevel + 1) * 100;
                this.state.score += this.state.weaponBonus;
            }
            else if (GameMIDlet.instance.canvas.weaponType == 1) {
                this.state.weaponBonus = (this.state.hero.singleLevel + 1) * 100;
                this.state.score += this.state.weaponBonus;
            }
            else if (GameMIDlet.instance.canvas.weaponType == 2) {
                this.state.weaponBonus = (this.state.hero.secondaryLevel + 1) * 100;
                this.state.score += this.state.weaponBonus;
            }
        }
        // From tick 41 onward, the hero climbs off screen. climbSpeed grows by 1 per frame up to
        // 20, and the hero moves up climbSpeed pixels each frame. spawnInterval drops by the same
        // amount each frame but never goes below 40.
        if (this.deathTimer > 40) {
            ++this.climbSpeed;
            if (this.climbSpeed > 20) {
                this.climbSpeed = 20;
            }
            // Example: on the first three climb frames climbSpeed is 1, 2 and 3, so spawnInterval
            // goes 100, 99, 97, 94. The hero is drawn once per pixel climbed, so at climbSpeed 20
            // it appears as 20 copies 1 px apart.
            for (int k = 0; k < this.climbSpeed; ++k) {
                --this.spawnInterval;
                if (this.spawnInterval < 40) {
                    this.spawnInterval = 40;
                }
                this.state.hero.draw(g);
                // setPos keeps x and lowers y by 1, the same step the intro loop takes with
                // move(0, -1).
                this.state.hero.setPos(this.state.hero.x, this.state.hero.y - 1);
            }
        }
        // fireWeapon runs after the waves, body and head are drawn, so new shots appear over them.
        if (Hero.firing) {
            this.state.fireWeapon(g, GameMIDlet.instance.canvas.weaponType);
        }
        // Player shots and item pickups are drawn only in phase 1; once the restart or the stage
        // end moves phase off 1, they stop appearing.
        if (this.state.phase == 1) {
            if (GameMIDlet.instance.canvas.weaponType == 0) {
                this.state.drawPrimaryShots(g);
            }
            else if (GameMIDlet.instance.canvas.weaponType == 1) {
                this.state.drawSingleShot(g);
            }
            else if (GameMIDlet.instance.canvas.weaponType == 2) {
                this.state.drawSecondaryShots(g);
            }
            // Only one item is drawn per frame. The item flags are tested in order, so item 0
            // takes priority over item 1, and item 1 over item 2.
            if (GameUtil.itemFlags[0]) {
                this.state.drawFirstItem(g);
            }
            else if (GameUtil.itemFlags[1]) {
                this.state.drawSecondItem(g);
            }
            else if (GameUtil.itemFlags[2]) {
                this.state.drawThirdItem(g);
            }
        }
        // The hero is drawn again over the shots and items; during the climb-out this adds one
        // more copy at its final spot.
        this.state.hero.draw(g);
        // The flame is forced visible and stepped one animation frame each time it is drawn;
        // nothing is drawn here while GameState has no flame.
        if (this.state.flame != null) {
            this.state.flame.visible = true;
            this.state.flame.draw(g);
            this.state.flame.nextFrame();
        }
        // The HUD is drawn last, after countScoreUp(10), so it sits above everything else drawn
        // this frame.
        this.state.countScoreUp(10);
        this.state.drawHud(g);
    }

    /**
     * Draws the tiled floor, the two edge strips and the sky rows, then scrolls them for the next
     * frame. The tile stacks move 1 px per frame, while the edge and sky layers move by
     * state.scrollSpeed, so the layers can scroll at different speeds.
     */
    private void drawBackground(final Graphics g) {
        // Each column draws both stacks of five 67-px tiles; the columns sit at x 0, 88 and 176.
        if (this.bgTile != null) {
            for (int i = 0; i < 5; ++i) {
                if (this.bgTile != null) {
                    g.drawImage(this.bgTile, 0, i * 67 + this.tileOffsetA, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (this.bgTile != null) {
                g.drawImage(this.bgTile, 0, i * 67 + this.tileOffsetB, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (this.bgTile != null) {
                g.drawImage(this.bgTile, 88, i * 67 + this.tileOffsetA, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (this.bgTile != null) {
                g.drawImage(this.bgTile, 88, i * 67 + this.tileOffsetB, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (this.bgTile != null) {
                g.drawImage(this.bgTile, 176, i * 67 + this.tileOffsetA, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (this.bgTile != null) {
                g.drawImage(this.bgTile, 176, i * 67 + this.tileOffsetB, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (this.leftEdge != null) {
            g.drawImage(this.leftEdge, 0, this.leftEdgeY, Graphics.TOP | Graphics.LEFT);
        }
        if (this.rightEdge != null) {
            // The right edge is right-aligned by subtracting its width from the screen width; it
            // shares leftEdgeY with the left edge, so both strips scroll together.
            g.drawImage(this.rightEdge, GameUtil.screenWidth - this.rightEdge.getWidth(), this.leftEdgeY, Graphics.TOP | Graphics.LEFT);
        }
        if (this.skyImage != null) {
            g.drawImage(this.skyImage, 0, this.skyRowY, Graphics.TOP | Graphics.LEFT);
        }
        // Rows 2 and 3 reuse the same images at their own Y values; the second image of each row
        // is right-aligned the same way as the right edge.
        g.drawImage(this.skyImage, 0, this.skyRowY2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.skyImage, 0, this.skyRowY3, Graphics.TOP | Graphics.LEFT);
        if (this.skyImageAlt != null) {
            g.drawImage(this.skyImageAlt, GameUtil.screenWidth - this.skyImageAlt.getWidth(), this.skyRowY, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(this.skyImageAlt, GameUtil.screenWidth - this.skyImageAlt.getWidth(), this.skyRowY2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.skyImageAlt, GameUtil.screenWidth - this.skyImageAlt.getWidth(), this.skyRowY3, Graphics.TOP | Graphics.LEFT);
        // scroll the layers; only one of them wraps around per frame
        ++this.tileOffsetA;
        ++this.tileOffsetB;
        this.leftEdgeY += this.state.scrollSpeed;
        this.skyRowY += this.state.scrollSpeed;
        this.skyRowY2 += this.state.scrollSpeed;
        this.skyRowY3 += this.state.scrollSpeed;
        // Example: A starts at 0 and reaches 335 on the 335th call, jumping to -335; B started at
        // -335 and reaches 335 on the 670th call, just as A is back at 0, so the two stacks stay
        // 335 apart.
        if (this.tileOffsetA >= 335) {
            this.tileOffsetA = -335;
        }
        else if (this.tileOffsetB >= 335) {
            this.tileOffsetB = -335;
        }
        else if (this.skyRowY >= GameUtil.screenHeight) {
            this.skyRowY = -160;
        }
        else if (this.skyRowY2 >= GameUtil.screenHeight) {
            this.skyRowY2 = -160;
        }
        else if (this.skyRowY3 >= GameUtil.screenHeight) {
            this.skyRowY3 = -160;
        }
    }

    /**
     * Moves every visible shooter down 1 px and hides any whose y passes screenHeight; hidden
     * slots are what the spawn methods look for.
     */
    public final void moveEnemies() {
        for (int i = 0; i < this.leftWave.length; ++i) {
            if (this.leftWave[i].visible) {
                this.leftWave[i].move(0, 1);
            }
        }
        // Moving all shooters before testing the bound means a shooter is hidden on the same frame
        // it crosses it.
        for (int i = 0; i < this.leftWave.length; ++i) {
            if (this.leftWave[i].visible && this.leftWave[i].y > GameUtil.screenHeight) {
                this.leftWave[i].visible = false;
            }
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            if (this.midWave[i].visible) {
                this.midWave[i].move(0, 1);
            }
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            if (this.midWave[i].visible && this.midWave[i].y > GameUtil.screenHeight) {
                this.midWave[i].visible = false;
            }
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            if (this.rightWave[i].visible) {
                this.rightWave[i].move(0, 1);
            }
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            if (this.rightWave[i].visible && this.rightWave[i].y > GameUtil.screenHeight) {
                this.rightWave[i].visible = false;
            }
        }
    }

    /**
     * Acts only on the call where wave1Timer becomes 80. If any slot is hidden, the whole wave is
     * re-placed at x 22, 74, 126 and 178, y -35 above the screen, with hp reset to respawnHealth,
     * even shooters still visible; when all four are visible nothing changes. The re-placement
     * repeats once per hidden slot with the same result.
     */
    public final void spawnLeftWave(final int n) {
        if (++this.wave1Timer == 80) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                if (!this.leftWave[i].visible) {
                    this.leftWave[0].hp = this.respawnHealth;
                    this.leftWave[0].setPos(22, -35);
                    this.leftWave[0].visible = true;
                    this.leftWave[1].hp = this.respawnHealth;
                    this.leftWave[1].setPos(74, -35);
                    this.leftWave[1].visible = true;
                    this.leftWave[2].hp = this.respawnHealth;
                    this.leftWave[2].setPos(126, -35);
                    this.leftWave[2].visible = true;
                    this.leftWave[3].hp = this.respawnHealth;
                    this.leftWave[3].setPos(178, -35);
                    this.leftWave[3].visible = true;
                }
            }
        }
    }

    /**
     * Same pattern on the call where wave2Timer becomes 300; the third shooter sits at x 136 here
     * and in the right wave, against 126 in the left wave.
     */
    final void spawnMidWave(final int n) {
        if (++this.wave2Timer == 300) {
            for (int i = 0; i < this.midWave.length; ++i) {
                if (!this.midWave[i].visible) {
                    this.midWave[0].hp = this.respawnHealth;
                    this.midWave[0].setPos(22, -35);
                    this.midWave[0].visible = true;
                    this.midWave[1].hp = this.respawnHealth;
                    this.midWave[1].setPos(74, -35);
                    this.midWave[1].visible = true;
                    this.midWave[2].hp = this.respawnHealth;
                    this.midWave[2].setPos(136, -35);
                    this.midWave[2].visible = true;
                    this.midWave[3].hp = this.respawnHealth;
                    this.midWave[3].setPos(178, -35);
                    this.midWave[3].visible = true;
                }
            }
        }
    }

    /**
     * Same pattern on the call where wave3Timer becomes 500.
     */
    final void spawnRightWave(final int n) {
        if (++this.wave3Timer == 500) {
            for (int i = 0; i < this.rightWave.length; ++i) {
                if (!this.rightWave[i].visible) {
                    this.rightWave[0].hp = this.respawnHealth;
                    this.rightWave[0].setPos(22, -35);
                    this.rightWave[0].visible = true;
                    this.rightWave[1].hp = this.respawnHealth;
                    this.rightWave[1].setPos(74, -35);
                    this.rightWave[1].visible = true;
                    this.rightWave[2].hp = this.respawnHealth;
                    this.rightWave[2].setPos(136, -35);
                    this.rightWave[2].visible = true;
                    this.rightWave[3].hp = this.respawnHealth;
                    this.rightWave[3].setPos(178, -35);
                    this.rightWave[3].visible = true;
                }
            }
        }
    }

    /**
     * On call 75 only, shows the body at (75, -100) above the screen and the head at (105, -100);
     * a part already visible keeps its position.
     */
    public final void spawnBoss(final int n) {
        if (++this.bossTimer == 75) {
            if (!this.boss.visible) {
                this.boss.visible = true;
                this.boss.setPos(75, -100);
            }
            if (!this.head.visible) {
                this.head.visible = true;
                this.head.setPos(this.boss.x + 30, this.boss.y);
            }
        }
    }

    /**
     * Runs while bossEntering is set (from 60 frames in). The boss descends to y 70. From ticks 141
     * to 199 it drifts left (stopping at x 0), and from 211 to 284 it drifts right (stopping at x
     * 140).
     */
    public final void moveBoss() {
        if (this.state.bossEntering) {
            // Descent and sweep run side by side: the body drops 1 px per frame until its y
            // reaches 70 while bossMoveTimer keeps counting.
            if (this.boss.y < 70) {
                this.boss.move(0, 1);
            }
            ++this.bossMoveTimer;
            // Example from x 75: 59 left steps in ticks 141 to 199 take it to 16, then 74 right
            // steps in ticks 211 to 284 take it to 90. Each later cycle nets +15 px, so the sweep
            // creeps right until the cap of 140 bounds it.
            if (this.bossMoveTimer > 140 && this.bossMoveTimer < 200 && this.boss.x > 0) {
                this.boss.move(-1, 0);
                this.head.setPos(this.boss.x + 30, this.boss.y);
            }
            if (this.bossMoveTimer > 210 && this.bossMoveTimer < 285 && this.boss.x < 140) {
                this.boss.move(1, 0);
                this.head.setPos(this.boss.x + 30, this.boss.y);
            }
            // Looping back to 140 rather than 0 skips the initial wait, so each later cycle is 150
            // frames: drift left, pause, drift right, pause.
            if (this.bossMoveTimer == 290) {
                this.bossMoveTimer = 140;
            }
        }
    }

    /**
     * Hidden shooters and a dead or hidden head do not fire; the left and right waves and the head
     * share shoot, the head passing 90 and 12 where the waves pass 80 and 30.
     */
    public final void enemiesFire() {
        for (int i = 0; i < this.leftWave.length; ++i) {
            if (this.leftWave[i].visible) {
                this.leftWave[i].shoot(80, 0, 30, 0, 0);
            }
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            // Mid shooters fire aimed shots only when the hero is within the 400×400 range that
            // isInRange checks. The left and right shooters fire without aiming.
            if (this.midWave[i].isInRange(400, 400, this.state.hero) && this.midWave[i].visible) {
                this.midWave[i].shootAt(0, 30, 10, 13, 100);
            }
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            if (this.rightWave[i].visible) {
                this.rightWave[i].shoot(80, 0, 30, 0, 0);
            }
        }
        if (this.head.hp > 0 && this.head.visible) {
            this.head.shoot(90, 0, 12, 0, 0);
        }
    }

    /**
     * Draws and moves every shooter's bullets, then runs one particle schedule: the head's while
     * its hp is above 0, the body's after that. Bullets are drawn and stepped for every slot,
     * visible or not.
     */
    public final void drawBulletsAndAttacks(final Graphics g) {
        for (int i = 0; i < this.leftWave.length; ++i) {
            this.leftWave[i].setBulletSpeed(3);
            this.leftWave[i].drawBullets(g);
            this.leftWave[i].stepBullets();
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            // Mid shooters drive their aimed-bullet pool with setAimedFrameAndSpeed(2, 3), where
            // the other waves set speed 3 on their plain pool.
            this.midWave[i].setAimedFrameAndSpeed(2, 3);
            this.midWave[i].drawAimed(g);
            this.midWave[i].stepAimed();
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            this.rightWave[i].setBulletSpeed(3);
            this.rightWave[i].drawBullets(g);
            this.rightWave[i].stepBullets();
        }
        // Head bullets are drawn and stepped only while its hp is above 0, so they stop being
        // drawn once the head dies.
        if (this.head.hp > 0) {
            this.head.setBulletSpeed(3);
            this.head.drawBullets(g);
            this.head.stepBullets();
            if (this.head.visible) {
                // attackTimer advances only while the head is visible, so the head's schedule
                // waits until spawnBoss shows it.
                ++this.attackTimer;
                if (this.attackTimer == 130) {
                    for (int i = 0; i < this.sparks.length; ++i) {
                        this.sparks[i].launch();
                    }
                }
                if (this.attackTimer > 130) {
                    for (int i = 0; i < this.sparks.length; ++i) {
                        // Each particle is rendered before its origin and motion are set, so the
                        // frame drawn uses the values from the previous call; the origin is the
                        // head's centre.
                        this.sparks[i].render(g);
                        this.sparks[i].setOrigin(this.head.x + this.head.width / 2, this.head.y + this.head.height / 2);
                        // The first motion argument runs 0, 90, 180, 270 across the four sparks;
                        // bursts use -20 as sparks do, while burstsAlt uses 20.
                        this.sparks[i].setMotion(i * 90, -20, 1);
                        this.sparks[i].setFrame(2);
                        this.sparks[i].step();
                    }
                }
                if (this.attackTimer == 200) {
                    for (int i = 0; i < this.bursts.length; ++i) {
                        this.bursts[i].launch();
                    }
                    for (int i = 0; i < this.burstsAlt.length; ++i) {
                        this.burstsAlt[i].launch();
                    }
                }
                if (this.attackTimer > 200) {
                    for (int i = 0; i < this.bursts.length; ++i) {
                        this.bursts[i].render(g);
                        this.bursts[i].setOrigin(this.head.x + this.head.width / 2, this.head.y + this.head.height / 2);
                        this.bursts[i].setMotion(i * 90, -20, 1);
                        this.bursts[i].setFrame(2);
                        this.bursts[i].step();
                    }
                    for (int i = 0; i < this.burstsAlt.length; ++i) {
                        this.burstsAlt[i].render(g);
                        this.burstsAlt[i].setOrigin(this.head.x + this.head.width / 2, this.head.y + this.head.height / 2);
                        this.burstsAlt[i].setMotion(i * 90, 20, 1);
                        this.burstsAlt[i].setFrame(2);
                        this.burstsAlt[i].step();
                    }
                }
            }
            // The wrap to 90 is checked even while the head is hidden. After it the sparks
            // relaunch 40 frames later at 130 and the bursts 110 frames later at 200, so the loop
            // repeats every 260 frames.
            if (this.attackTimer == 350) {
                this.attackTimer = 90;
            }
        }
        else {
            // paint zeroes both attack clocks on each frame after the boss's hp drops to 0;
            // provided both run once per frame, volleyTimer then stays below 20 and no new body
            // volley starts.
            ++this.volleyTimer;
            if (this.volleyTimer == 20) {
                for (int i = 0; i < this.ringsA.length; ++i) {
                    this.ringsA[i].launch();
                }
            }
            if (this.volleyTimer > 20) {
                for (int i = 0; i < this.ringsA.length; ++i) {
                    this.ringsA[i].render(g);
                    // ringsA start 20 px left of the body's centre and ringsB 20 px right of it;
                    // the first motion argument runs -10, 9, 28 across the three particles.
                    this.ringsA[i].setOrigin(this.boss.x + this.boss.width / 2 - 20, this.boss.y + this.boss.height / 2);
                    this.ringsA[i].setMotion(-10 + i * 19, -10, 1);
                    this.ringsA[i].setFrame(2);
                    this.ringsA[i].step();
                }
            }
            if (this.volleyTimer == 100) {
                for (int i = 0; i < this.ringsB.length; ++i) {
                    this.ringsB[i].launch();
                }
            }
            if (this.volleyTimer > 100) {
                for (int i = 0; i < this.ringsB.length; ++i) {
                    this.ringsB[i].render(g);
                    this.ringsB[i].setOrigin(this.boss.x + this.boss.width / 2 + 20, this.boss.y + this.boss.height / 2);
                    this.ringsB[i].setMotion(-10 + i * 19, 10, 1);
                    this.ringsB[i].setFrame(2);
                    this.ringsB[i].step();
                }
            }
            if (this.volleyTimer == 160) {
                for (int i = 0; i < this.ringsC.length; ++i) {
                    this.ringsC[i].launch();
                }
            }
            if (this.volleyTimer > 160) {
                for (int i = 0; i < this.ringsC.length; ++i) {
                    this.ringsC[i].render(g);
                    // ringsC and ringsD both launch at tick 160 from the body's centre; their
                    // first motion arguments are 0, 30, 60 and -180, -150, -120.
                    this.ringsC[i].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                    this.ringsC[i].setMotion(i * 30, 10, 1);
                    this.ringsC[i].setFrame(2);
                    this.ringsC[i].step();
                }
            }
            if (this.volleyTimer == 160) {
                for (int i = 0; i < this.ringsD.length; ++i) {
                    this.ringsD[i].launch();
                }
            }
            if (this.volleyTimer > 160) {
                for (int i = 0; i < this.ringsD.length; ++i) {
                    this.ringsD[i].render(g);
                    this.ringsD[i].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                    this.ringsD[i].setMotion(i * 30 - 180, 10, 1);
                    this.ringsD[i].setFrame(2);
                    this.ringsD[i].step();
                }
            }
            if (this.volleyTimer == 230) {
                for (int i = 0; i < this.orbitsA.length; ++i) {
                    this.orbitsA[i].launch();
                }
            }
            if (this.volleyTimer > 230) {
                for (int i = 0; i < this.orbitsA.length; ++i) {
                    this.orbitsA[i].render(g);
                    this.orbitsA[i].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                    // Orbits use 2 as the last motion argument and frame 1, where rings use 1 and
                    // frame 2; orbitsA takes 20 and orbitsB -20.
                    this.orbitsA[i].setMotion(i * 90, 20, 2);
                    this.orbitsA[i].setFrame(1);
                    this.orbitsA[i].step();
                }
            }
            if (this.volleyTimer == 230) {
                for (int i = 0; i < this.orbitsB.length; ++i) {
                    this.orbitsB[i].launch();
                }
            }
            if (this.volleyTimer > 230) {
                for (int i = 0; i < this.orbitsB.length; ++i) {
                    this.orbitsB[i].render(g);
                    this.orbitsB[i].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                    this.orbitsB[i].setMotion(i * 90, -20, 2);
                    this.orbitsB[i].setFrame(1);
                    this.orbitsB[i].step();
                }
            }
            // Resetting to 0 relaunches each set once per 390-frame cycle; during ticks 0 to 20 no
            // body particles are rendered.
            if (this.volleyTimer == 390) {
                this.volleyTimer = 0;
            }
        }
    }

    /**
     * The three branches for weapon = 0, 1 and 2 run the same code. Particles collide with the
     * hero only while the sprite that owns them is alive: the head for sparks and bursts, the boss
     * for the rings and orbits.
     */
    public final void enemyBulletsHitHero(final int weapon) {
        if (weapon == 0) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                // Mid shooters' aimed bullets need aimedBulletsHitHero; the other waves and the
                // head use the plain-bullet check.
                SpriteOps.bulletsHitHero(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.aimedBulletsHitHero(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.bulletsHitHero(weapon, this.rightWave[i]);
            }
            // Head bullets are tested against the hero only while the head's hp is above 0, the
            // same condition under which drawBulletsAndAttacks draws them.
            if (this.head.hp > 0) {
                SpriteOps.bulletsHitHero(weapon, this.head);
                for (int i = 0; i < this.sparks.length; ++i) {
                    this.sparks[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.bursts.length; ++i) {
                    this.bursts[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.burstsAlt.length; ++i) {
                    this.burstsAlt[i].collide(this.state.hero);
                }
            }
            if (this.boss.hp > 0) {
                for (int i = 0; i < this.ringsA.length; ++i) {
                    this.ringsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsB.length; ++i) {
                    this.ringsB[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsC.length; ++i) {
                    this.ringsC[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsD.length; ++i) {
                    this.ringsD[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsA.length; ++i) {
                    this.orbitsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsB.length; ++i) {
                    this.orbitsB[i].collide(this.state.hero);
                }
            }
        }
        else if (weapon == 1) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.bulletsHitHero(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.aimedBulletsHitHero(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.bulletsHitHero(weapon, this.rightWave[i]);
            }
            if (this.head.hp > 0) {
                SpriteOps.bulletsHitHero(weapon, this.head);
                for (int i = 0; i < this.sparks.length; ++i) {
                    this.sparks[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.bursts.length; ++i) {
                    this.bursts[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.burstsAlt.length; ++i) {
                    this.burstsAlt[i].collide(this.state.hero);
                }
            }
            if (this.boss.hp > 0) {
                for (int i = 0; i < this.ringsA.length; ++i) {
                    this.ringsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsB.length; ++i) {
                    this.ringsB[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsC.length; ++i) {
                    this.ringsC[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsD.length; ++i) {
                    this.ringsD[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsA.length; ++i) {
                    this.orbitsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsB.length; ++i) {
                    this.orbitsB[i].collide(this.state.hero);
                }
            }
        }
        else if (weapon == 2) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.bulletsHitHero(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.aimedBulletsHitHero(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.bulletsHitHero(weapon, this.rightWave[i]);
            }
            if (this.head.hp > 0) {
                SpriteOps.bulletsHitHero(weapon, this.head);
                for (int i = 0; i < this.sparks.length; ++i) {
                    this.sparks[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.bursts.length; ++i) {
                    this.bursts[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.burstsAlt.length; ++i) {
                    this.burstsAlt[i].collide(this.state.hero);
                }
            }
            if (this.boss.hp > 0) {
                for (int i = 0; i < this.ringsA.length; ++i) {
                    this.ringsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsB.length; ++i) {
                    this.ringsB[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsC.length; ++i) {
                    this.ringsC[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.ringsD.length; ++i) {
                    this.ringsD[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsA.length; ++i) {
                    this.orbitsA[i].collide(this.state.hero);
                }
                for (int i = 0; i < this.orbitsB.length; ++i) {
                    this.orbitsB[i].collide(this.state.hero);
                }
            }
        }
    }

    /**
     * Once headDown is set, the boss body takes the shots' damage instead of the head.
     */
    final void shotsDamageEnemies(final int weapon) {
        // Waves and head pass a trailing 1 to takeShotDamage; the body uses the two-argument form.
        if (weapon == 0) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.leftWave[i], 1);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.midWave[i], 1);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.rightWave[i], 1);
            }
            // Only one of body and head is passed on each call, so the body's 120000 hp cannot
            // fall while headDown is still false.
            if (this.headDown) {
                SpriteOps.takeShotDamage(weapon, this.boss);
            }
            else {
                SpriteOps.takeShotDamage(weapon, this.head, 1);
            }
        }
        else if (weapon == 1) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.leftWave[i], 1);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.midWave[i], 1);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.rightWave[i], 1);
            }
            if (this.headDown) {
                SpriteOps.takeShotDamage(weapon, this.boss);
            }
            else {
                SpriteOps.takeShotDamage(weapon, this.head, 1);
            }
        }
        else if (weapon == 2) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.leftWave[i], 1);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.midWave[i], 1);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.takeShotDamage(weapon, this.rightWave[i], 1);
            }
            if (this.headDown) {
                SpriteOps.takeShotDamage(weapon, this.boss);
            }
            else {
                SpriteOps.takeShotDamage(weapon, this.head, 1);
            }
        }
    }

    /**
     * The mid shooters get shotsCancelAimedBullets where the other shooters and the head get
     * shotsCancelBullets. For weapon = 0 and 2, every particle is tested against each sprite in
     * the matching hit array. For weapon = 1, each particle is tested against the singleShot.
     */
    final void useUpShotsAndCancelBullets(final int weapon) {
        if (weapon == 0) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.leftWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.midWave[i]);
                SpriteOps.shotsCancelAimedBullets(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.rightWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.rightWave[i]);
            }
            SpriteOps.useUpShots(weapon, this.head);
            SpriteOps.shotsCancelBullets(weapon, this.head);
            // The body gets useUpShots but no bullet cancelling, since loadAssets gives it no
            // bullets.
            SpriteOps.useUpShots(weapon, this.boss);
            // Every particle is tested against every slot of primaryShots, without checking
            // whether the slot is visible; Particle.collide decides what a hit does.
            for (int i = 0; i < this.sparks.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.sparks[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.bursts.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.bursts[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.burstsAlt.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.burstsAlt[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsA.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.ringsA[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsB.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.ringsB[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsC.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.ringsC[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsD.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.ringsD[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.orbitsA.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.orbitsA[i].collide(this.state.primaryShots[j]);
                }
            }
            for (int i = 0; i < this.orbitsB.length; ++i) {
                for (int j = 0; j < this.state.primaryShots.length; ++j) {
                    this.orbitsB[i].collide(this.state.primaryShots[j]);
                }
            }
        }
        else if (weapon == 1) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.leftWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.midWave[i]);
                SpriteOps.shotsCancelAimedBullets(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.rightWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.rightWave[i]);
            }
            SpriteOps.useUpShots(weapon, this.head);
            SpriteOps.shotsCancelBullets(weapon, this.head);
            SpriteOps.useUpShots(weapon, this.boss);
            // The single-shot weapon has one shot object, so each particle is tested once against
            // it.
            for (int i = 0; i < this.sparks.length; ++i) {
                this.sparks[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.bursts.length; ++i) {
                this.bursts[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.burstsAlt.length; ++i) {
                this.burstsAlt[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.ringsA.length; ++i) {
                this.ringsA[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.ringsB.length; ++i) {
                this.ringsB[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.ringsC.length; ++i) {
                this.ringsC[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.ringsD.length; ++i) {
                this.ringsD[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.orbitsA.length; ++i) {
                this.orbitsA[i].collide(this.state.singleShot);
            }
            for (int i = 0; i < this.orbitsB.length; ++i) {
                this.orbitsB[i].collide(this.state.singleShot);
            }
        }
        else if (weapon == 2) {
            for (int i = 0; i < this.leftWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.leftWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.leftWave[i]);
            }
            for (int i = 0; i < this.midWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.midWave[i]);
                SpriteOps.shotsCancelAimedBullets(weapon, this.midWave[i]);
            }
            for (int i = 0; i < this.rightWave.length; ++i) {
                SpriteOps.useUpShots(weapon, this.rightWave[i]);
                SpriteOps.shotsCancelBullets(weapon, this.rightWave[i]);
            }
            SpriteOps.useUpShots(weapon, this.head);
            SpriteOps.shotsCancelBullets(weapon, this.head);
            SpriteOps.useUpShots(weapon, this.boss);
            for (int i = 0; i < this.sparks.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.sparks[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.bursts.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.bursts[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.burstsAlt.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.burstsAlt[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsA.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.ringsA[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsB.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.ringsB[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsC.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.ringsC[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.ringsD.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.ringsD[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.orbitsA.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.orbitsA[i].collide(this.state.secondaryShots[j]);
                }
            }
            for (int i = 0; i < this.orbitsB.length; ++i) {
                for (int j = 0; j < this.state.secondaryShots.length; ++j) {
                    this.orbitsB[i].collide(this.state.secondaryShots[j]);
                }
            }
        }
    }

    /**
     * Before headDown, the head touches the hero. After headDown, the boss does instead,
     * matching shotsDamageEnemies.
     */
    public final void enemiesTouchHero() {
        for (int i = 0; i < this.leftWave.length; ++i) {
            SpriteOps.bodyHitsHero(this.leftWave[i]);
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            SpriteOps.bodyHitsHero(this.midWave[i]);
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            SpriteOps.bodyHitsHero(this.rightWave[i]);
        }
        if (this.headDown) {
            SpriteOps.bodyHitsHero(this.boss);
        }
        else {
            SpriteOps.bodyHitsHero(this.head);
        }
    }

    /**
     * The bombs clear the mid shooters' aimed bullets and the other waves' plain ones.
     */
    public final void bombsHitEnemies() {
        // No bomb call is made for the head or the body here; only the three waves and the
        // particle pools are tested.
        for (int i = 0; i < this.leftWave.length; ++i) {
            SpriteOps.bombsHit(this.leftWave[i]);
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            SpriteOps.bombsHitAimed(this.midWave[i]);
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            SpriteOps.bombsHit(this.rightWave[i]);
        }
        // Every particle is tested against every bomb slot.
        for (int i = 0; i < this.sparks.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.sparks[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.bursts.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.bursts[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.burstsAlt.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.burstsAlt[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.ringsA.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.ringsA[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.ringsB.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.ringsB[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.ringsC.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.ringsC[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.ringsD.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.ringsD[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.orbitsA.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.orbitsA[i].collide(this.state.bombs[j]);
            }
        }
        for (int i = 0; i < this.orbitsB.length; ++i) {
            for (int j = 0; j < this.state.bombs.length; ++j) {
                this.orbitsB[i].collide(this.state.bombs[j]);
            }
        }
    }

    /**
     * Counts down the hit flash of each shooter and of whichever of head or body is taking damage,
     * keyed on headDown as in shotsDamageEnemies.
     */
    public final void countFlashesDown() {
        for (int i = 0; i < this.leftWave.length; ++i) {
            SpriteOps.countFlashDown(this.leftWave[i]);
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            SpriteOps.countFlashDown(this.midWave[i]);
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            SpriteOps.countFlashDown(this.rightWave[i]);
        }
        if (this.headDown) {
            SpriteOps.countFlashDown(this.boss);
        }
        else {
            SpriteOps.countFlashDown(this.head);
        }
    }

    /**
     * Draws hit flashes for the shooters and the head; the body is not passed here, even after
     * headDown when countFlashesDown steps the body's counter.
     */
    public final void drawFlashes(final Graphics g) {
        for (int i = 0; i < this.leftWave.length; ++i) {
            SpriteOps.drawFlash(g, this.leftWave[i]);
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            SpriteOps.drawFlash(g, this.midWave[i]);
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            SpriteOps.drawFlash(g, this.rightWave[i]);
        }
        SpriteOps.drawFlash(g, this.head);
    }

    /**
     * Each killed shooter takes its explosion from the slot with the same index, so explosions
     * needs at least 4 entries.
     */
    public final void checkKills() {
        // A shooter is scored once: the hp and visible test, followed by hiding it, stops a second
        // award on later frames. Each kill adds 100 to both stageScore and score.
        for (int i = 0; i < this.leftWave.length; ++i) {
            if (this.leftWave[i].hp <= 0 && this.leftWave[i].visible) {
                this.leftWave[i].visible = false;
                // Slot i uses explosions[i], so the same slot in different waves shares one
                // explosion, and the head shares explosions[0] with slot 0.
                this.leftWave[i].explode(this.state.explosions[i]);
                // Left and mid kills call spawnDrop; right-wave and head kills call
                // spawnBonusDrop.
                this.state.spawnDrop(this.leftWave[i]);
                --this.state.enemyCount;
                this.state.stageScore += 100;
                this.state.score += 100;
            }
        }
        for (int i = 0; i < this.midWave.length; ++i) {
            if (this.midWave[i].hp <= 0 && this.midWave[i].visible) {
                this.midWave[i].visible = false;
                this.midWave[i].explode(this.state.explosions[i]);
                this.state.spawnDrop(this.midWave[i]);
                --this.state.enemyCount;
                this.state.stageScore += 100;
                this.state.score += 100;
            }
        }
        for (int i = 0; i < this.rightWave.length; ++i) {
            if (this.rightWave[i].hp <= 0 && this.rightWave[i].visible) {
                this.rightWave[i].visible = false;
                this.rightWave[i].explode(this.state.explosions[i]);
                this.state.spawnBonusDrop(this.rightWave[i]);
                --this.state.enemyCount;
                this.state.stageScore += 100;
                this.state.score += 100;
            }
        }
        // The head's kill adds 100 to both scores and drops a bonus item but, unlike a shooter's,
        // leaves enemyCount unchanged.
        if (this.head.hp <= 0 && this.head.visible) {
            this.head.visible = false;
            this.head.explode(this.state.explosions[0]);
            this.state.spawnBonusDrop(this.head);
            this.state.stageScore += 100;
            this.state.score += 100;
        }
        // headDown is set from head hp alone, even after the head has already been scored. Once
        // set, it is never cleared here.
        if (this.head.hp <= 0) {
            this.headDown = true;
        }
    }

    /**
     * Stops the theme and plays it again through play() with no argument; loadAssets must have
     * created music first.
     */
    public final void restartMusic() {
        this.music.stop();
        this.music.play();
    }
}
