/*
 * Runs the second boss stage of a vertical scroller. loadAssets builds every image, sprite pool
 * and particle set, so it must run before any other method. render then draws one frame: an intro
 * fly-in until game.introDone is set, and after that the scrolling backdrop, three five-ship
 * waves, the boss with two turrets, timed particle bursts and, once the boss has no hp left, a
 * death sequence that pays bonuses and sets game.phase to 2. The spawn, movement, firing and
 * collision methods each handle one per-frame job over the same pooled arrays, which are reused by
 * toggling visible rather than rebuilt. The hull takes damage and contact only after checkKills
 * sets turretsDown.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BossStage2 extends SpriteOps {

   /**
    * Three targets, one per wave: wave N's ships get targets[N-1] in setBullets, so the array
    * needs at least three entries.
    */
   private Target[] targets;
   private GameState game;
   private Random random;
   private Image backImage;
   private Image bridgeImage;
   private Image backLayerImage;
   private Image tankImage;
   private Image bossImage2;
   private Image bossImage1;
   private Image bossImage3;
   private Image allImage;
   private Image allImage2;
   private Image enemyImage;
   /**
    * Boss hull with 22000 hp. Its position anchors the turrets, the turret wreck overlays, the
    * particle origins and the death blasts.
    */
   private Shot boss;
   /**
    * Index 0 is the left turret and index 1 the right one. Each has 2000 hp, and both must reach
    * zero before turretsDown is set.
    */
   private Shot[] bossTurrets;
   /**
    * Two explosion sprites scattered over the hull on each frame of the death sequence.
    */
   private Actor[] bossBlasts;
   /**
    * One blast per turret. checkKills makes it visible when that turret dies, and render draws it
    * over the wreck.
    */
   private Actor[] turretBlasts;
   /**
    * Each wave is a pool of five ships. A ship is live while visible is true and is hidden again
    * when it dies or leaves the screen.
    */
   private Shot[] wave1;
   private Shot[] wave2;
   private Shot[] wave3;
   /**
    * Hit points given to every wave ship each time it is placed.
    */
   private int spawnHp = 200;
   /**
    * Frame counter for the boss's particle attacks: set A launches at 100, B at 200, C at 240 and
    * D at 300. At 400 the counter drops back to 80, giving a 320-frame cycle. It advances only
    * while the boss has hp.
    */
   private int effectTimer;
   /**
    * Four particle sets holding 7, 7, 3 and 7 particles. They all use the game's bullet image and
    * differ in the second constructor argument and in the motion render gives them.
    */
   private Particle[] effectsA;
   private Particle[] effectsB;
   private Particle[] effectsC;
   private Particle[] effectsD;
   MusicPlayer music;
   /**
    * Vertical scroll offsets for the backdrop layers. drawBackground advances them each frame and
    * wraps them past the screen bottom.
    */
   private int bridgeY;
   private int backY;
   private int farY;
   /**
    * Starts one strip height above the top, so this strip sits directly above the farY strip. Each
    * strip is 24 rows spaced 15 px apart, which makes it 360 px tall.
    */
   private int skyY = -360;
   private int tankY;
   /**
    * Spawn timers count calls to their method and trigger only when equal to an exact value (20,
    * 220, 350 and 60). This class never resets them, so each trigger can fire at most once.
    */
   private int wave1Timer;
   private int wave2Timer;
   private int wave3Timer;
   private int bossTimer;
   /**
    * Set by checkKills once both turrets have no hp, and never cleared in this class. It switches
    * damage, contact and flash handling from the turrets to the hull.
    */
   private boolean turretsDown;
   /**
    * Counts death-sequence frames. At 10 it adds a score bonus, after 40 the hero climbs away, and
    * at 120 the stage ends and the counter returns to 0.
    */
   private int deathTimer;
   /**
    * Pixels the hero climbs per frame during the exit. It grows by one each frame up to 20.
    */
   private int climbSpeed;
   /**
    * Advances alongside deathTimer but is not cleared at stage end. It sets flashFrame when it
    * equals 20.
    */
   private int blastCount;
   /**
    * Lowered once per climb step during the exit, floored at 40, and set back to 100 at stage end.
    */
   private int fireDelay = 100;
   boolean active = true;
   /**
    * Counts frames drawn after the boss lost its hp. restartRequested is derived from it.
    */
   private int deadFrames;
   /**
    * Read before it is updated in the same frame. With deadFrames at 1, 2, 3 on successive frames
    * it reads false, false, true, so the checkpoint reload runs once, on the third dead frame.
    */
   private boolean restartRequested;
   boolean flashFrame;

   /**
    * Only keeps references and creates the random source. No assets exist until loadAssets runs.
    */
   public BossStage2(Target[] targets, GameState game) {
      this.targets = targets;
      this.game = game;
      this.random = new Random();
   }

   /**
    * Builds every pool and loads every image the stage uses. It reads game.explosionImage and
    * game.bulletImage, so the game must have loaded those first. Ships, boss and turrets start
    * hidden, and the boss music starts playing at the end.
    */
   final void loadAssets() {
      this.backImage = GameUtil.loadImage("/map/back2.png");
      this.bridgeImage = GameUtil.loadImage("/map/qiao.png");
      this.backLayerImage = GameUtil.loadImage("/map/back1.png");
      this.tankImage = GameUtil.loadImage("/map/tanke.png");
      this.bossImage2 = GameUtil.loadImage("/boss2/boss2.png");
      this.bossImage1 = GameUtil.loadImage("/boss2/boss1.png");
      this.bossImage3 = GameUtil.loadImage("/boss2/boss3.png");
      this.allImage = GameUtil.loadImage("/boss2/all.png");
      this.allImage2 = GameUtil.loadImage("/boss2/all2.png");
      this.enemyImage = GameUtil.loadImage("/enemy/enemy5.png");
      // Every ship in every wave is built with the same enemy image and the same setBullets
      // arguments, paired with its own wave's target.
      this.wave1 = new Shot[5];

      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         this.wave1[index] = new Shot(this.enemyImage, 25, 25);
         this.wave1[index].setBullets(2, this.targets[0], 2);
         this.wave1[index].visible = false;
      }

      this.wave2 = new Shot[5];

      for(index = 0; index < this.wave2.length; ++index) {
         this.wave2[index] = new Shot(this.enemyImage, 25, 25);
         this.wave2[index].setBullets(2, this.targets[1], 2);
         this.wave2[index].visible = false;
      }

      this.wave3 = new Shot[5];

      for(index = 0; index < this.wave3.length; ++index) {
         this.wave3[index] = new Shot(this.enemyImage, 25, 25);
         this.wave3[index].visible = false;
         this.wave3[index].setBullets(2, this.targets[2], 2);
      }

      // Hidden until activateBoss reveals it.
      this.boss = new Shot(this.bossImage2, 100, 138);
      this.boss.hp = 22000;
      this.boss.visible = false;
      this.bossTurrets = new Shot[2];

      for(index = 0; index < this.bossTurrets.length; ++index) {
         // The two turrets share the boss1 image. render picks frame 0 for the left one and frame
         // 1 for the right one.
         this.bossTurrets[index] = new Shot(this.bossImage1, 59, 61);
         this.bossTurrets[index].hp = 2000;
         this.bossTurrets[index].visible = false;
      }

      this.bossBlasts = new Actor[2];

      for(index = 0; index < this.bossBlasts.length; ++index) {
         // Death blasts reuse the game's shared explosion image.
         this.bossBlasts[index] = new Actor(this.game.explosionImage, 52, 67);
         this.bossBlasts[index].visible = false;
      }

      this.turretBlasts = new Actor[2];

      for(index = 0; index < this.turretBlasts.length; ++index) {
         this.turretBlasts[index] = new Actor(this.allImage2, 26, 23);
         this.turretBlasts[index].visible = false;
      }

      // Particle sets have no visible flag here. render decides when they are launched and drawn.
      this.effectsA = new Particle[7];

      for(index = 0; index < this.effectsA.length; ++index) {
         this.effectsA[index] = new Particle(this.game.bulletImage, 20);
      }

      this.effectsB = new Particle[7];

      for(index = 0; index < this.effectsB.length; ++index) {
         this.effectsB[index] = new Particle(this.game.bulletImage, 10);
      }

      this.effectsC = new Particle[3];

      for(index = 0; index < this.effectsC.length; ++index) {
         this.effectsC[index] = new Particle(this.game.bulletImage, 30);
      }

      this.effectsD = new Particle[7];

      for(index = 0; index < this.effectsD.length; ++index) {
         this.effectsD[index] = new Particle(this.game.bulletImage, 12);
      }

      // A new player is created on each call, and stopMusic stops and closes it.
      this.music = new MusicPlayer();
      this.music.load("/music/Boss_music.mid");
      this.music.play(-1);
   }

   /**
    * Draws one frame and also advances most of the stage's timers, so it must be called once per
    * frame. Drawing order sets layering: backdrop, ships, boss, turrets, wreck overlays, bullets,
    * particles, death effects, hero shots, hero, flame, then HUD.
    */
   final void render(Graphics graphics) {
      if(this.game.introDone) {
         this.drawBackground(graphics, this.game.scrollSpeed);
         // frame is set after draw, so it takes effect from the next frame's draw.
         if(this.wave1 != null) {
            for(int index = 0; index < this.wave1.length; ++index) {
               if(this.wave1[index] != null && this.wave1[index].visible) {
                  this.wave1[index].draw(graphics);
                  this.wave1[index].frame = 2;
               }
            }
         }

         if(this.wave2 != null) {
            for(int index = 0; index < this.wave2.length; ++index) {
               if(this.wave2[index] != null && this.wave2[index].visible) {
                  this.wave2[index].draw(graphics);
                  this.wave2[index].frame = 2;
               }
            }
         }

         if(this.wave3 != null) {
            for(int index = 0; index < this.wave3.length; ++index) {
               if(this.wave3[index] != null && this.wave3[index].visible) {
                  this.wave3[index].draw(graphics);
                  this.wave3[index].frame = 2;
               }
            }
         }

         if(this.boss != null && this.boss.visible) {
            this.boss.draw(graphics);
         }

         // The turrets are pinned to the boss hull.
         if(this.bossTurrets[0] != null && this.bossTurrets[0].visible) {
            // Turrets are placed relative to the boss: left at x-34, right at x+75, both 50 px
            // below the boss top. With the boss at x 65 as set in activateBoss, the turrets sit at
            // x 31 and x 140.
            this.bossTurrets[0].setPos(this.boss.x - 34, this.boss.y + 50);
            this.bossTurrets[0].draw(graphics);
            this.bossTurrets[0].frame = 0;
         }

         if(this.bossTurrets[1] != null && this.bossTurrets[1].visible) {
            this.bossTurrets[1].setPos(this.boss.x + 75, this.boss.y + 50);
            this.bossTurrets[1].draw(graphics);
            this.bossTurrets[1].frame = 1;
         }

         // Once a turret is destroyed, a 25x25 wreck cell from the all image is drawn over its
         // spot (the left cell for the left turret, the right cell for the right), and the blast
         // advances its frame every frame even while hidden.
         Shot leftTurret = this.bossTurrets[0];
         if(leftTurret.hp <= 0) {
            if(this.allImage != null) {
               graphics.drawRegion(this.allImage, 0, 0, 25, 25, Sprite.TRANS_NONE, this.boss.x - 5, this.boss.y + 60, Graphics.TOP | Graphics.LEFT);
            }

            if(this.turretBlasts[0] != null && this.turretBlasts[0].visible) {
               this.turretBlasts[0].draw(graphics);
            }

            this.turretBlasts[0].setPos(this.boss.x - 5, this.boss.y + 60);
            this.turretBlasts[0].nextFrame();
         }

         Shot rightTurret = this.bossTurrets[1];
         if(rightTurret.hp <= 0) {
            if(this.allImage != null) {
               graphics.drawRegion(this.allImage, 25, 0, 25, 25, Sprite.TRANS_NONE, this.boss.x + 74, this.boss.y + 60, Graphics.TOP | Graphics.LEFT);
            }

            if(this.turretBlasts[1] != null && this.turretBlasts[1].visible) {
               this.turretBlasts[1].draw(graphics);
            }

            this.turretBlasts[1].setPos(this.boss.x + 73, this.boss.y + 60);
            this.turretBlasts[1].nextFrame();
         }

         // Every slot's bullets are drawn and stepped whether or not its ship is visible, so shots
         // already fired keep flying after the ship dies or leaves. Bullet speed is reapplied as 4
         // each frame.
         int slot;
         for(slot = 0; slot < this.wave1.length; ++slot) {
            this.wave1[slot].setBulletSpeed(4);
            this.wave1[slot].drawBullets(graphics);
            this.wave1[slot].stepBullets();
         }

         for(slot = 0; slot < this.wave2.length; ++slot) {
            this.wave2[slot].setBulletSpeed(4);
            this.wave2[slot].drawBullets(graphics);
            this.wave2[slot].stepBullets();
         }

         for(slot = 0; slot < this.wave3.length; ++slot) {
            this.wave3[slot].setBulletSpeed(4);
            this.wave3[slot].drawBullets(graphics);
            this.wave3[slot].stepBullets();
         }

         // Launches happen only on frames where the boss is visible. If the counter passes a
         // launch value while the boss is hidden, that launch waits for the next cycle. Each
         // particle is drawn first, then re-anchored to the boss centre and given its motion
         // before it steps, so the drawn position lags one step.
         if(this.boss.hp > 0) {
            ++this.effectTimer;
            if(this.boss.visible) {
               if(this.effectTimer == 100) {
                  for(slot = 0; slot < this.effectsA.length; ++slot) {
                     this.effectsA[slot].launch();
                  }
               }

               if(this.effectTimer > 100) {
                  for(slot = 0; slot < this.effectsA.length; ++slot) {
                     this.effectsA[slot].render(graphics);
                     this.effectsA[slot].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                     // The first motion argument steps by 60 per slot, giving 0, 60, ... 360 for
                     // the seven particles.
                     this.effectsA[slot].setMotion(slot * 60, 15, 2);
                     this.effectsA[slot].setFrame(2);
                     this.effectsA[slot].step();
                  }
               }

               if(this.effectTimer == 200) {
                  for(slot = 0; slot < this.effectsB.length; ++slot) {
                     this.effectsB[slot].launch();
                  }
               }

               if(this.effectTimer > 200) {
                  for(slot = 0; slot < this.effectsB.length; ++slot) {
                     this.effectsB[slot].render(graphics);
                     this.effectsB[slot].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                     this.effectsB[slot].setMotion(slot * 60, -30, 1);
                     this.effectsB[slot].setFrame(4);
                     this.effectsB[slot].step();
                  }
               }

               if(this.effectTimer == 240) {
                  for(slot = 0; slot < this.effectsC.length; ++slot) {
                     this.effectsC[slot].launch();
                  }
               }

               if(this.effectTimer > 240) {
                  for(slot = 0; slot < this.effectsC.length; ++slot) {
                     this.effectsC[slot].render(graphics);
                     this.effectsC[slot].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                     // Set C's three particles get first arguments 0, 30 and 60.
                     this.effectsC[slot].setMotion(slot * 30, 45, 2);
                     this.effectsC[slot].setFrame(2);
                     this.effectsC[slot].step();
                  }
               }

               if(this.effectTimer == 300) {
                  for(slot = 0; slot < this.effectsD.length; ++slot) {
                     this.effectsD[slot].launch();
                  }
               }

               if(this.effectTimer > 300) {
                  for(slot = 0; slot < this.effectsD.length; ++slot) {
                     this.effectsD[slot].render(graphics);
                     this.effectsD[slot].setOrigin(this.boss.x + this.boss.width / 2, this.boss.y + this.boss.height / 2);
                     // Set D's first argument runs from -105 up to 69 in steps of 29 (-105, -76,
                     // -47, -18, 11, 40, 69).
                     this.effectsD[slot].setMotion(slot * 29 - 105, 23, 2);
                     this.effectsD[slot].setFrame(2);
                     this.effectsD[slot].step();
                  }
               }
            }

            // Restart the attack cycle from the first pattern.
            if(this.effectTimer == 400) {
               // After the wrap, A is not drawn again until the counter reaches 100 about 20
               // frames later. B, C and D stay quiet until 200, 240 and 300.
               this.effectTimer = 80;
            }
         }

         // While the boss is dead, each frame hides every live shot of the current weapon type and
         // clears Hero.firing, so the hero cannot shoot during the death sequence.
         if(this.boss.hp <= 0) {
            if(GameMIDlet.instance.canvas.weaponType == 0) {
               for(int index = 0; index < this.game.primaryShots.length; ++index) {
                  if(this.game.primaryShots[index].visible) {
                     this.game.primaryShots[index].visible = false;
                  }
               }
            } else if(GameMIDlet.instance.canvas.weaponType == 1) {
               if(this.game.singleShot.visible) {
                  this.game.singleShot.visible = false;
               }
            } else if(GameMIDlet.instance.canvas.weaponType == 2) {
               for(int index = 0; index < this.game.secondaryShots.length; ++index) {
                  if(this.game.secondaryShots[index].visible) {
                     this.game.secondaryShots[index].visible = false;
                  }
               }
            }

            ++this.deadFrames;
            this.effectTimer = 0;
            Hero.firing = false;
            // Reloads the current stage's checkpoint and sets phase to 0. The source is cleared
            // after load and loaded is marked true.
            if(this.restartRequested) {
               this.game.phase = 0;
               this.game.reset();
               this.game.checkpoint = new Checkpoint();
               this.game.checkpoint.source = GameState.stageData[this.game.stageIndex];
               this.game.checkpoint.load();
               this.game.checkpoint.source = null;
               this.game.checkpoint.loaded = true;
            }
         }

         // True only when deadFrames is exactly 2. The reload therefore triggers once per death
         // rather than on every dead frame.
         if(this.deadFrames > 1 && this.deadFrames < 3) {
            this.restartRequested = true;
         } else {
            this.restartRequested = false;
         }

         // The explosion sequence runs only while the game is in phase 1. It draws the wrecked
         // hull sprite and two blasts at random offsets of 0 to 39 pixels from the boss origin.
         if(this.game.phase == 1 && this.boss.hp <= 0) {
            ++this.deathTimer;
            ++this.blastCount;
            this.game.heroReady = true;
            this.game.heroMoving = false;
            // The wrecked hull image replaces the live boss art at the boss origin.
            graphics.drawImage(this.bossImage3, this.boss.x, this.boss.y, Graphics.TOP | Graphics.LEFT);

            for(int index = 0; index < this.bossBlasts.length; ++index) {
               this.bossBlasts[index].visible = true;
               this.bossBlasts[index].setPos(this.boss.x + MathUtil.abs(this.random.nextInt() % 40), this.boss.y + MathUtil.abs(this.random.nextInt() % 40));
               this.bossBlasts[index].draw(graphics);
               this.bossBlasts[index].nextFrame();
            }

            // Keeps the particle schedule at rest for as long as the sequence runs.
            this.effectTimer = 0;
         }

         // flashFrame is true only on the single frame where blastCount equals 20, the 20th frame
         // of the explosion sequence.
         if(this.blastCount == 20) {
            this.flashFrame = true;
         } else {
            this.flashFrame = false;
         }

         // The 1200-point kill bonus is added once, on the tenth death frame.
         if(this.deathTimer == 10) {
            this.game.score += 1200;
         }

         // The hero flies off the top of the screen.
         if(this.deathTimer > 40) {
            // climbSpeed ramps up to 20. From then on the hero climbs up to 20 pixels per frame,
            // drawn at each step, which leaves a trail as it flies off.
            ++this.climbSpeed;
            if(this.climbSpeed > 20) {
               this.climbSpeed = 20;
            }

            // Each step lowers fireDelay by one. Starting at 100 it reaches the floor of 40 after
            // 60 steps, which happens on the 11th climbing frame (1+2+...+11 = 66 steps). From
            // death frame 41 to 120 the hero rises 210 px while speeding up and then 20 px on each
            // of the remaining 60 frames, 1410 px in all.
            int step = 0;

            while(step < this.climbSpeed) {
               --this.fireDelay;
               if(this.fireDelay < 40) {
                  this.fireDelay = 40;
               }

               this.game.hero.draw(graphics);
               this.game.hero.setPos(this.game.hero.x, this.game.hero.y - 1);
               ++step;
            }
         }

         // At 120 death frames the stage ends. Counters are cleared so a replay starts fresh, and
         // phase 2 hands control back.
         if(this.deathTimer == 120) {
            this.deathTimer = 0;
            this.fireDelay = 100;
            this.climbSpeed = 0;
            // Clearing active and introDone ends this stage's frame logic. The next stage begins
            // with a fresh intro.
            this.active = false;
            this.game.introDone = false;
            GameUtil.stageCleared[1] = true;
            this.game.phase = 2;
            // Bonuses paid at stage end: 100 per remaining life (3 lives give 300) and (weapon
            // level + 1) * 100 for the weapon type in use (level 2 gives 300), plus 20 credits. An
            // unknown weapon type earns no weapon bonus.
            this.game.lifeBonus = this.game.hero.lives * 100;
            this.game.score += this.game.lifeBonus;
            GameMIDlet.instance.canvas.credits += 20;
            if(GameMIDlet.instance.canvas.weaponType == 0) {
               this.game.weaponBonus = (this.game.hero.primaryLevel + 1) * 100;
               this.game.score += this.game.weaponBonus;
            } else if(GameMIDlet.instance.canvas.weaponType == 1) {
               this.game.weaponBonus = (this.game.hero.singleLevel + 1) * 100;
               this.game.score += this.game.weaponBonus;
            } else if(GameMIDlet.instance.canvas.weaponType == 2) {
               this.game.weaponBonus = (this.game.hero.secondaryLevel + 1) * 100;
               this.game.score += this.game.weaponBonus;
            }
         }

         // Hero.firing is cleared on every dead-boss frame earlier in this method, so weapons fire
         // here only while the boss is alive.
         if(Hero.firing) {
            this.game.fireWeapon(graphics, GameMIDlet.instance.canvas.weaponType);
         }

         // Only the first item whose flag is set is drawn, because the flags are checked as an
         // else-if chain.
         if(this.game.phase == 1) {
            if(GameMIDlet.instance.canvas.weaponType == 0) {
               this.game.drawPrimaryShots(graphics);
            } else if(GameMIDlet.instance.canvas.weaponType == 1) {
               this.game.drawSingleShot(graphics);
            } else if(GameMIDlet.instance.canvas.weaponType == 2) {
               this.game.drawSecondaryShots(graphics);
            }

            if(GameUtil.itemFlags[0]) {
               this.game.drawFirstItem(graphics);
            } else if(GameUtil.itemFlags[1]) {
               this.game.drawSecondItem(graphics);
            } else if(GameUtil.itemFlags[2]) {
               this.game.drawThirdItem(graphics);
            }
         }

         // The flame is drawn after the hero and marked visible each frame, so it always shows on
         // top of the hero.
         this.game.hero.draw(graphics);
         if(this.game.flame != null) {
            this.game.flame.draw(graphics);
            this.game.flame.visible = true;
            this.game.flame.nextFrame();
         }

         this.game.countScoreUp(10);
         this.game.drawHud(graphics);

      } else {
         // Intro: the hero flies in before the fight starts.
         this.drawBackground(graphics, 3);
         ++this.game.introTimer;
         // After a 25-frame pause, introSteps drops by one per frame and the hero is drawn and
         // moved up once per remaining step. Starting from 30, it rises 29, then 28 px, and so on,
         // slowing to a stop. The end check at 0 is met only if introSteps starts at 0 or above,
         // since it falls by single steps.
         if(this.game.introTimer > 25) {
            --this.game.introSteps;

            for(int index = 0; index < this.game.introSteps; ++index) {
               this.game.hero.draw(graphics);
               this.game.hero.move(0, -1);
            }
         }

         // Ending the intro clears the game's counters, the intro timer and the movement and
         // boss-entry flags before the fight frames begin.
         if(this.game.introSteps == 0) {
            this.game.introDone = true;
            this.game.heroReady = true;

            for(int index = 0; index < this.game.counters.length; ++index) {
               this.game.counters[index] = 0;
            }

            this.game.introTimer = 0;
            this.game.heroMoving = false;
            this.game.bossEntering = false;
         }

      }
   }

   /**
    * Draws the backdrop back to front and scrolls it. The screen is filled with a dark colour
    * first, then the back1 layer, two stacked 24-row strips of back2, the tank, and the bridge on
    * top. The bridge moves by speed (3 during the intro, otherwise game.scrollSpeed). Every other
    * layer moves 1 px per frame.
    */
   private void drawBackground(Graphics graphics, int speed) {
      graphics.setColor(17, 16, 32);
      graphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
      if(this.backLayerImage != null) {
         graphics.drawImage(this.backLayerImage, 0, this.backY, Graphics.TOP | Graphics.LEFT);
      }

      if(this.backImage != null) {
         for(int row = 0; row < 24; ++row) {
            // The strip is drawn centred horizontally, with each row's vertical centre at row * 15
            // + offset.
            graphics.drawImage(this.backImage, GameUtil.screenWidth / 2, row * 15 + this.farY, Graphics.HCENTER | Graphics.VCENTER);
         }
      }

      for(int row = 0; row < 24; ++row) {
         graphics.drawImage(this.backImage, GameUtil.screenWidth / 2, row * 15 + this.skyY, Graphics.HCENTER | Graphics.VCENTER);
      }

      graphics.drawImage(this.tankImage, GameUtil.screenWidth / 2, this.tankY, Graphics.HCENTER | Graphics.VCENTER);
      if(this.bridgeImage != null) {
         graphics.drawImage(this.bridgeImage, 0, this.bridgeY, Graphics.TOP | Graphics.LEFT);
      }

      this.bridgeY += speed;
      ++this.backY;
      ++this.farY;
      ++this.skyY;
      ++this.tankY;
      // Only one layer wraps back to the top per frame.
      if(this.bridgeY >= GameUtil.screenHeight) {
         this.bridgeY = -this.bridgeImage.getHeight();
         graphics.drawImage(this.backImage, 0, this.bridgeY, Graphics.TOP | Graphics.LEFT);
      } else if(this.backY > GameUtil.screenHeight) {
         this.backY = -this.backLayerImage.getHeight();
      } else if(this.farY > GameUtil.screenHeight) {
         // The two back2 strips wrap by their full 360 px height.
         this.farY = -360;
      } else if(this.skyY > GameUtil.screenHeight) {
         this.skyY = -360;
      } else if(this.tankY > GameUtil.screenHeight) {
         this.tankY = -80;
      }

   }

   /**
    * Moves every visible ship down 1 px. Ships whose top has passed the screen bottom are then
    * hidden, which stops them being drawn and stops them firing.
    */
   public final void moveEnemies() {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         if(this.wave1[index].visible) {
            this.wave1[index].move(0, 1);
         }
      }

      int cullIndex;
      for(cullIndex = 0; cullIndex < this.wave1.length; ++cullIndex) {
         if(this.wave1[cullIndex].visible && this.wave1[cullIndex].y > GameUtil.screenHeight) {
            this.wave1[cullIndex].visible = false;
         }
      }

      for(index = 0; index < this.wave2.length; ++index) {
         if(this.wave2[index].visible) {
            this.wave2[index].move(0, 1);
         }
      }

      for(cullIndex = 0; cullIndex < this.wave2.length; ++cullIndex) {
         if(this.wave2[cullIndex].visible && this.wave2[cullIndex].y > GameUtil.screenHeight) {
            this.wave2[cullIndex].visible = false;
         }
      }

      for(index = 0; index < this.wave3.length; ++index) {
         if(this.wave3[index].visible) {
            this.wave3[index].move(0, 1);
         }
      }

      for(cullIndex = 0; cullIndex < this.wave3.length; ++cullIndex) {
         if(this.wave3[cullIndex].visible && this.wave3[cullIndex].y > GameUtil.screenHeight) {
            this.wave3[cullIndex].visible = false;
         }
      }

   }

   /**
    * The argument is overwritten by the loop and has no effect. On the 20th call, if any ship in
    * the wave is hidden, all five are given fresh hp and placed 30 px above the screen at x 13,
    * 53, 93, 133 and 173, 40 px apart. The placement repeats once per hidden ship with the same
    * result. If all five are visible at that moment, nothing is placed.
    */
   public final void spawnFirstWave(int index) {
      ++this.wave1Timer;
      if(this.wave1Timer == 20) {
         for(index = 0; index < this.wave1.length; ++index) {
            if(!this.wave1[index].visible) {
               this.wave1[0].hp = this.spawnHp;
               this.wave1[0].setPos(13, -30);
               this.wave1[0].visible = true;
               this.wave1[1].hp = this.spawnHp;
               this.wave1[1].setPos(53, -30);
               this.wave1[1].visible = true;
               this.wave1[2].hp = this.spawnHp;
               this.wave1[2].setPos(93, -30);
               this.wave1[2].visible = true;
               this.wave1[3].hp = this.spawnHp;
               this.wave1[3].setPos(133, -30);
               this.wave1[3].visible = true;
               this.wave1[4].hp = this.spawnHp;
               this.wave1[4].setPos(173, -30);
               this.wave1[4].visible = true;
            }
         }

      }
   }

   /**
    * Same placement as spawnFirstWave for the second pool, triggered on the 220th call.
    */
   final void spawnSecondWave(int index) {
      ++this.wave2Timer;
      if(this.wave2Timer == 220) {
         for(index = 0; index < this.wave2.length; ++index) {
            if(!this.wave2[index].visible) {
               this.wave2[0].hp = this.spawnHp;
               this.wave2[0].setPos(13, -30);
               this.wave2[0].visible = true;
               this.wave2[1].hp = this.spawnHp;
               this.wave2[1].setPos(53, -30);
               this.wave2[1].visible = true;
               this.wave2[2].hp = this.spawnHp;
               this.wave2[2].setPos(93, -30);
               this.wave2[2].visible = true;
               this.wave2[3].hp = this.spawnHp;
               this.wave2[3].setPos(133, -30);
               this.wave2[3].visible = true;
               this.wave2[4].hp = this.spawnHp;
               this.wave2[4].setPos(173, -30);
               this.wave2[4].visible = true;
            }
         }

      }
   }

   /**
    * Same placement for the third pool, triggered on the 350th call. These ships drop bonus items
    * when killed.
    */
   final void spawnThirdWave(int index) {
      ++this.wave3Timer;
      if(this.wave3Timer == 350) {
         for(index = 0; index < this.wave3.length; ++index) {
            if(!this.wave3[index].visible) {
               this.wave3[0].hp = this.spawnHp;
               this.wave3[0].setPos(13, -30);
               this.wave3[0].visible = true;
               this.wave3[1].hp = this.spawnHp;
               this.wave3[1].setPos(53, -30);
               this.wave3[1].visible = true;
               this.wave3[2].hp = this.spawnHp;
               this.wave3[2].setPos(93, -30);
               this.wave3[2].visible = true;
               this.wave3[3].hp = this.spawnHp;
               this.wave3[3].setPos(133, -30);
               this.wave3[3].visible = true;
               this.wave3[4].hp = this.spawnHp;
               this.wave3[4].setPos(173, -30);
               this.wave3[4].visible = true;
            }
         }

      }
   }

   /**
    * The argument is not read. On the 60th call the boss appears at (65, -140), off the top of the
    * screen, and both turrets are made visible so render starts pinning them to it.
    */
   public final void activateBoss(int tick) {
      ++this.bossTimer;
      if(this.bossTimer == 60) {
         if(!this.boss.visible) {
            this.boss.visible = true;
            this.boss.setPos(65, -140);
         }

         if(!this.bossTurrets[0].visible) {
            this.bossTurrets[0].visible = true;
         }

         if(!this.bossTurrets[1].visible) {
            this.bossTurrets[1].visible = true;
         }
      }

   }

   /**
    * Runs only while game.bossEntering is set. A live boss slides down 1 px per call until its y
    * reaches 30, so from -140 it takes 170 calls. A dead boss sinks 2 px per call, plus 1 more
    * while it is still above 30.
    */
   public final void updateBossEntry() {
      if(this.game.bossEntering) {
         if(this.boss.visible) {
            if(this.boss.y < 30) {
               this.boss.move(0, 1);
            }

            if(this.boss.hp <= 0) {
               this.boss.move(0, 2);
            }

         }
      }
   }

   /**
    * A ship fires at the hero only if it is visible and passes the 400 by 400 range check. Hidden
    * pool slots never shoot.
    */
   public final void enemiesFire() {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         if(this.wave1[index].isInRange(400, 400, this.game.hero) && this.wave1[index].visible) {
            this.wave1[index].shootAt(this.game.hero, 10);
         }
      }

      for(index = 0; index < this.wave2.length; ++index) {
         if(this.wave2[index].isInRange(400, 400, this.game.hero) && this.wave2[index].visible) {
            this.wave2[index].shootAt(this.game.hero, 10);
         }
      }

      for(index = 0; index < this.wave3.length; ++index) {
         if(this.wave3[index].isInRange(400, 400, this.game.hero) && this.wave3[index].visible) {
            this.wave3[index].shootAt(this.game.hero, 10);
         }
      }

   }

   /**
    * Tests every wave ship's bullets against the hero. The three weapon branches run the same
    * loops. A weapon value other than 0, 1 or 2 skips all tests.
    */
   public final void waveBulletsHitHero(int weapon) {
      int index;
      if(weapon == 0) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave3[index]);
         }

      } else if(weapon == 1) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave3[index]);
         }

      } else if(weapon == 2) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.bulletsHitHero(weapon, this.wave3[index]);
         }

      }
   }

   /**
    * Particle contact with the hero counts only while the boss has hp left. After the kill,
    * particles still on screen cannot hurt the hero.
    */
   public final void particlesHitHero() {
      if(this.boss.hp > 0) {
         int index;
         for(index = 0; index < this.effectsA.length; ++index) {
            this.effectsA[index].collide(this.game.hero);
         }

         for(index = 0; index < this.effectsB.length; ++index) {
            this.effectsB[index].collide(this.game.hero);
         }

         for(index = 0; index < this.effectsC.length; ++index) {
            this.effectsC[index].collide(this.game.hero);
         }

         for(index = 0; index < this.effectsD.length; ++index) {
            this.effectsD[index].collide(this.game.hero);
         }

      }
   }

   /**
    * Applies the current weapon's hits to every wave ship and to the boss parts. The hull uses
    * explosion slot 0. Weapon values outside 0 to 2 deal no damage.
    */
   final void shotsDamageEnemies(int weapon) {
      int index;
      if(weapon == 0) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave3[index]);
         }

         // The boss hull takes damage only after both turrets are destroyed. Until then the two
         // turrets are the targets, with explosion slots 2 and 3.
         if(this.turretsDown) {
            SpriteOps.takeShotDamage(weapon, this.boss, 0);
         } else {
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[0], 2);
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[1], 3);
         }

      } else if(weapon == 1) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave3[index]);
         }

         if(this.turretsDown) {
            SpriteOps.takeShotDamage(weapon, this.boss, 0);
         } else {
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[0], 2);
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[1], 3);
         }

      } else if(weapon == 2) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.takeShotDamage(weapon, this.wave3[index]);
         }

         if(this.turretsDown) {
            SpriteOps.takeShotDamage(weapon, this.boss, 0);
         } else {
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[0], 2);
            SpriteOps.takeShotDamage(weapon, this.bossTurrets[1], 3);
         }

      }
   }

   /**
    * Lets each hero shot that hit a ship, turret or hull be spent, and lets shots cancel enemy
    * bullets. It then tests the particles against the shots of the matching weapon: primaryShots
    * for 0, the single shot for 1, secondaryShots for 2. Boss parts are included but only ships
    * have their bullets cancelled.
    */
   final void useUpShotsAndCancelBullets(int weapon) {
      int index;
      if(weapon == 0) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave1[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave2[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave3[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave3[index]);
         }

         if(this.turretsDown) {
            SpriteOps.useUpShots(weapon, this.boss);
         } else {
            SpriteOps.useUpShots(weapon, this.bossTurrets[0]);
            SpriteOps.useUpShots(weapon, this.bossTurrets[1]);
         }

         for(index = 0; index < this.effectsA.length; ++index) {
            for(int shot = 0; shot < this.game.primaryShots.length; ++shot) {
               this.effectsA[index].collide(this.game.primaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsB.length; ++index) {
            for(int shot = 0; shot < this.game.primaryShots.length; ++shot) {
               this.effectsB[index].collide(this.game.primaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsC.length; ++index) {
            for(int shot = 0; shot < this.game.primaryShots.length; ++shot) {
               this.effectsC[index].collide(this.game.primaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsD.length; ++index) {
            for(int shot = 0; shot < this.game.primaryShots.length; ++shot) {
               this.effectsD[index].collide(this.game.primaryShots[shot]);
            }
         }

      } else if(weapon == 1) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave1[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave2[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave3[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave3[index]);
         }

         if(this.turretsDown) {
            SpriteOps.useUpShots(weapon, this.boss);
         } else {
            SpriteOps.useUpShots(weapon, this.bossTurrets[0]);
            SpriteOps.useUpShots(weapon, this.bossTurrets[1]);
         }

         for(index = 0; index < this.effectsA.length; ++index) {
            this.effectsA[index].collide(this.game.singleShot);
         }

         for(index = 0; index < this.effectsB.length; ++index) {
            this.effectsB[index].collide(this.game.singleShot);
         }

         for(index = 0; index < this.effectsC.length; ++index) {
            this.effectsC[index].collide(this.game.singleShot);
         }

         for(index = 0; index < this.effectsD.length; ++index) {
            this.effectsD[index].collide(this.game.singleShot);
         }

      } else if(weapon == 2) {
         for(index = 0; index < this.wave1.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave1[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave1[index]);
         }

         for(index = 0; index < this.wave2.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave2[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave2[index]);
         }

         for(index = 0; index < this.wave3.length; ++index) {
            SpriteOps.useUpShots(weapon, this.wave3[index]);
            SpriteOps.shotsCancelBullets(weapon, this.wave3[index]);
         }

         if(this.turretsDown) {
            SpriteOps.useUpShots(weapon, this.boss);
         } else {
            SpriteOps.useUpShots(weapon, this.bossTurrets[0]);
            SpriteOps.useUpShots(weapon, this.bossTurrets[1]);
         }

         for(index = 0; index < this.effectsA.length; ++index) {
            for(int shot = 0; shot < this.game.secondaryShots.length; ++shot) {
               this.effectsA[index].collide(this.game.secondaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsB.length; ++index) {
            for(int shot = 0; shot < this.game.secondaryShots.length; ++shot) {
               this.effectsB[index].collide(this.game.secondaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsC.length; ++index) {
            for(int shot = 0; shot < this.game.secondaryShots.length; ++shot) {
               this.effectsC[index].collide(this.game.secondaryShots[shot]);
            }
         }

         for(index = 0; index < this.effectsD.length; ++index) {
            for(int shot = 0; shot < this.game.secondaryShots.length; ++shot) {
               this.effectsD[index].collide(this.game.secondaryShots[shot]);
            }
         }

      }
   }

   /**
    * Body contact between the hero and each wave ship. The hull counts only once turretsDown is
    * set, and until then each turret counts.
    */
   public final void enemiesTouchHero() {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         SpriteOps.bodyHitsHero(this.wave1[index]);
      }

      for(index = 0; index < this.wave2.length; ++index) {
         SpriteOps.bodyHitsHero(this.wave2[index]);
      }

      for(index = 0; index < this.wave3.length; ++index) {
         SpriteOps.bodyHitsHero(this.wave3[index]);
      }

      if(this.turretsDown) {
         SpriteOps.bodyHitsHero(this.boss);
      } else {
         SpriteOps.bodyHitsHero(this.bossTurrets[0]);
         SpriteOps.bodyHitsHero(this.bossTurrets[1]);
      }
   }

   /**
    * Bombs hit wave ships and can collide with every particle, but neither the boss nor its
    * turrets are passed in here.
    */
   public final void bombsHitEnemies() {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         SpriteOps.bombsHit(this.wave1[index]);
      }

      for(index = 0; index < this.wave2.length; ++index) {
         SpriteOps.bombsHit(this.wave2[index]);
      }

      for(index = 0; index < this.wave3.length; ++index) {
         SpriteOps.bombsHit(this.wave3[index]);
      }

      int shot;
      for(index = 0; index < this.effectsA.length; ++index) {
         for(shot = 0; shot < this.game.bombs.length; ++shot) {
            this.effectsA[index].collide(this.game.bombs[shot]);
         }
      }

      for(index = 0; index < this.effectsB.length; ++index) {
         for(shot = 0; shot < this.game.bombs.length; ++shot) {
            this.effectsB[index].collide(this.game.bombs[shot]);
         }
      }

      for(index = 0; index < this.effectsC.length; ++index) {
         for(shot = 0; shot < this.game.bombs.length; ++shot) {
            this.effectsC[index].collide(this.game.bombs[shot]);
         }
      }

      for(index = 0; index < this.effectsD.length; ++index) {
         for(shot = 0; shot < this.game.bombs.length; ++shot) {
            this.effectsD[index].collide(this.game.bombs[shot]);
         }
      }

   }

   /**
    * Advances each hit-flash timer for the ships and for whichever boss part is currently the
    * target.
    */
   public final void countFlashesDown() {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         SpriteOps.countFlashDown(this.wave1[index]);
      }

      for(index = 0; index < this.wave2.length; ++index) {
         SpriteOps.countFlashDown(this.wave2[index]);
      }

      for(index = 0; index < this.wave3.length; ++index) {
         SpriteOps.countFlashDown(this.wave3[index]);
      }

      if(this.turretsDown) {
         SpriteOps.countFlashDown(this.boss);
      } else {
         SpriteOps.countFlashDown(this.bossTurrets[0]);
         SpriteOps.countFlashDown(this.bossTurrets[1]);
      }
   }

   /**
    * Flashes are drawn for the ships and both turrets. The hull's flash is not drawn here, even
    * after turretsDown.
    */
   public final void drawFlashes(Graphics graphics) {
      int index;
      for(index = 0; index < this.wave1.length; ++index) {
         SpriteOps.drawFlash(graphics, this.wave1[index]);
      }

      for(index = 0; index < this.wave2.length; ++index) {
         SpriteOps.drawFlash(graphics, this.wave2[index]);
      }

      for(index = 0; index < this.wave3.length; ++index) {
         SpriteOps.drawFlash(graphics, this.wave3[index]);
      }

      SpriteOps.drawFlash(graphics, this.bossTurrets[0]);
      SpriteOps.drawFlash(graphics, this.bossTurrets[1]);
   }

   /**
    * The visible test makes each kill count once: the ship is hidden in the same step, so a later
    * call cannot pay again. Each kill uses the explosion slot equal to the ship's index, lowers
    * enemyCount and adds 100 to both scores, so clearing a whole wave gives 500.
    */
   public final void checkKills() {
      for(int index = 0; index < this.wave1.length; ++index) {
         if(this.wave1[index].hp <= 0 && this.wave1[index].visible) {
            this.wave1[index].visible = false;
            this.wave1[index].explode(this.game.explosions[index]);
            this.game.spawnDrop(this.wave1[index]);
            --this.game.enemyCount;
            this.game.stageScore += 100;
            this.game.score += 100;
         }
      }

      for(int index = 0; index < this.wave2.length; ++index) {
         if(this.wave2[index].hp <= 0 && this.wave2[index].visible) {
            this.wave2[index].visible = false;
            this.wave2[index].explode(this.game.explosions[index]);
            this.game.spawnDrop(this.wave2[index]);
            --this.game.enemyCount;
            this.game.stageScore += 100;
            this.game.score += 100;
         }
      }

      for(int index = 0; index < this.wave3.length; ++index) {
         if(this.wave3[index].hp <= 0 && this.wave3[index].visible) {
            this.wave3[index].visible = false;
            this.wave3[index].explode(this.game.explosions[index]);
            this.game.spawnBonusDrop(this.wave3[index]);
            // A third-wave kill drops a bonus item in place of the normal one.
            --this.game.enemyCount;
            this.game.stageScore += 100;
            this.game.score += 100;
         }
      }

      // A dead turret uses explosion slot 1 and reveals its blast sprite. It adds no score or
      // drop.
      if(this.bossTurrets[0].hp <= 0 && this.bossTurrets[0].visible) {
         this.bossTurrets[0].visible = false;
         this.bossTurrets[0].explode(this.game.explosions[1]);
         this.turretBlasts[0].visible = true;
      }

      if(this.bossTurrets[1].hp <= 0 && this.bossTurrets[1].visible) {
         this.bossTurrets[1].visible = false;
         this.bossTurrets[1].explode(this.game.explosions[1]);
         this.turretBlasts[1].visible = true;
      }

      // With both turrets gone the boss body becomes the target.
      if(this.bossTurrets[0].hp <= 0 && this.bossTurrets[1].hp <= 0) {
         this.turretsDown = true;
      }

   }

   /**
    * Stops and closes the player created in loadAssets, so loadAssets must have run first.
    */
   public final void stopMusic() {
      this.music.stop();
      this.music.close();
   }
}
