/*
 * Runs the pre-game screens as a state machine: 0 picks music on or off, 1 loads resources over
 * several frames behind a progress bar, 2 plays the title animation and then a six-item menu with
 * settings, help, ranking and about overlays, 3 scrolls the story caption, 4 fades out and sets
 * the canvas scene to 2, and 5 starts a send task and shows its outcome. update, keyPressed and
 * paint each switch on state: update loads data and starts or stops music, keyPressed changes
 * state and overlay flags, and paint draws while also advancing the animation counters. sendStatus
 * is written only via setSendStatus.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuScreen {
	/**
	 * Screen index 0 to 5; update handles 1 to 3, keyPressed handles 0, 2, 3 and 5, and paint
	 * handles all six, so keys are ignored while loading (1) and fading (4).
	 */
	byte state;
	/**
	 * Sub-step of state 5: 0 waits for the send or quit choice, 1 shows the progress or outcome
	 * chosen by sendStatus.
	 */
	private byte sendPhase;
	/**
	 * Next loading step in state 1, 0 to 6; step 6 switches to state 2 and resets it to 0.
	 */
	private byte loadStep;
	/**
	 * Width in pixels of the loading bar; steps 0 to 5 each add screenWidth/7, so with a 240-px
	 * screen it ends at 6 × 34 = 204 px when state 2 begins.
	 */
	private short loadProgress;
	/**
	 * Ten 15×14 glyphs cut side by side from number.png in loading step 2, index i taken from x =
	 * 15i; used to draw the high score.
	 */
	private Image[] digitImages;
	/**
	 * Overlay flags for the title screen: while one is set, paint draws that overlay over black
	 * instead of the title and keyPressed skips menu navigation; each is opened by FIRE on its
	 * menu item and closed by the right soft key.
	 */
	boolean showHelp;
	boolean showAbout;
	boolean showRanking;
	boolean showSettings;
	private Image pinImage;
	private Image musicImage1;
	private Image musicImage2;
	private Image toneImage1;
	private Image toneImage2;
	private Image backgroundImage;
	private Image menuImage;
	private Image numberImage;
	private Image arrowImage;
	private Image nameImage;
	private Image nameImage1;
	private Image nameImage2;
	private Image nameImage3;
	private Image boltImage1;
	private Image boltImage2;
	private Image boltImage3;
	private Image boltImage4;
	private Image boltImage5;
	private Image boltImage6;
	private Image boltImage7;
	private Image boltImage8;
	private Image boltImage9;
	private Image boltImage10;
	private Image boltImage11;
	private Image boltImage12;
	private Image boltImage13;
	private Image boltImage14;
	private Image doorImage;
	private Image planeImage;
	private Image rayImage;
	private Image symImage;
	private Image starImage;
	/**
	 * Highlighted menu item, 0 to 5, wrapping at both ends; FIRE on 0 starts the story, 1 opens
	 * settings, 2 help, 3 ranking, 4 about, and 5 quits the MIDlet.
	 */
	public byte selectedItem;
	/**
	 * Top y of the first caption line in state 3; it starts at the screen bottom and paint lowers
	 * it by scrollSpeed after each frame, so the text rises.
	 */
	private int captionY = GameUtil.screenHeight;
	/**
	 * Caption pixels per frame: 5 after a FIRE press in state 3, back to 1 after any other key.
	 */
	private byte scrollSpeed;
	/**
	 * Title animation clock: paint adds 10 per frame and caps it at 220, where menu navigation
	 * becomes active. The frame switch in paint matches exact multiples of 10, so another step
	 * size would skip frames.
	 */
	private int introTick;
	private String[] helpLines;
	private String[] aboutLines;
	private String helpText;
	private String aboutText;
	private MusicPlayer music;
	/**
	 * Outcome code read by paint and keyPressed in state 5 phase 1: 2 draws a waiting message and
	 * no key is handled, 27, 28 and 29 return to the menu on the right soft key, 30 continues into
	 * the story; 28 and unlisted values such as the initial 0 draw nothing.
	 */
	private byte sendStatus = 0;
	private int blinkCounter;
	/**
	 * Width of each of the ten black fade stripes in state 4, grown by 1 per frame and clamped at
	 * 25.
	 */
	private int fadeWidth;
	/**
	 * x of the left and right door halves on the title; from tick 130 to 180 they part by 8 px per
	 * frame, ending at -48 and 183.
	 */
	private int leftX;
	private int rightX = 135;
	/**
	 * Start positions of the plane, rays, the two symbol halves and the title name, mostly off
	 * screen; ticks 190 to 210 slide them in over three frames, e.g. nameY goes -146 → -96 → -46 →
	 * 4 and symLeftX -80 → 10.
	 */
	private int planeX = GameUtil.screenWidth;
	private int lowerRayX = GameUtil.screenWidth;
	private int upperRayX = GameUtil.screenWidth;
	private int symLeftX = -80;
	private int symRightX = GameUtil.screenWidth;
	private int nameY = -146;
	private String questText;
	private String[] captionLines;

	/**
	 * The position fields above read GameUtil.screenWidth and screenHeight at construction, so
	 * those must be set before a MenuScreen is created; it opens in state 0 with a caption speed
	 * of 1.
	 */
	public MenuScreen() {
		this.state = 0;
		this.loadStep = 0;
		this.scrollSpeed = 1;
		this.introTick = 0;
	}

	/**
	 * Drops the prompt, title, bolt, door and digit images so they can be collected; menuImage,
	 * the text lines and the music player stay. Painting states 0 or 2 afterwards needs
	 * loadPromptImages or loading step 2 to run again, since drawImage throws on a null image.
	 */
	public final void releaseImages() {
		this.pinImage = null;
		this.musicImage1 = null;
		this.musicImage2 = null;
		this.toneImage1 = null;
		this.toneImage2 = null;
		this.backgroundImage = null;
		this.numberImage = null;
		this.digitImages = null;
		this.starImage = null;
		this.arrowImage = null;
		this.nameImage = null;
		this.nameImage1 = null;
		this.nameImage2 = null;
		this.nameImage3 = null;
		this.boltImage1 = null;
		this.boltImage2 = null;
		this.boltImage3 = null;
		this.boltImage4 = null;
		this.boltImage5 = null;
		this.boltImage6 = null;
		this.boltImage7 = null;
		this.boltImage8 = null;
		this.boltImage9 = null;
		this.boltImage10 = null;
		this.boltImage11 = null;
		this.boltImage12 = null;
		this.boltImage13 = null;
		this.boltImage14 = null;
		this.doorImage = null;
		this.planeImage = null;
		this.rayImage = null;
		this.symImage = null;
	}

	/**
	 * Loads the five images painted in state 0; it must run before the first paint in that state.
	 */
	public final void loadPromptImages() {
		this.pinImage = GameUtil.loadImage("/menu/pin.png");
		this.musicImage1 = GameUtil.loadImage("/menu/music_5.png");
		this.musicImage2 = GameUtil.loadImage("/menu/music_52.png");
		this.toneImage1 = GameUtil.loadImage("/menu/tone1.png");
		this.toneImage2 = GameUtil.loadImage("/menu/tone2.png");
	}

	public final void update() {
		// Only loading (1) and music control (2, 3) do work here; states 0, 4 and 5 fall to the
		// default and return at once.
		switch (this.state) {
			case 0 :
			default :
				break;
			case 1 : {
				// resources are loaded over several frames so the progress bar advances
				switch (this.loadStep) {
					// Steps 0, 1 and 5 load nothing and only grow the bar by one seventh of the
					// screen width.
					case 0 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						++this.loadStep;
						return;
					}
					case 1 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						++this.loadStep;
						return;
					}
					// Step 2 loads every title image, cuts the digit glyphs and prepares the title
					// track.
					case 2 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						++this.loadStep;
						this.digitImages = new Image[10];
						this.backgroundImage = GameUtil.loadImage("/menu/systembg2.png");
						this.numberImage = GameUtil.loadImage("/menu/number.png");
						this.menuImage = GameUtil.loadImage("/menu/menu.png");
						this.starImage = GameUtil.loadImage("/menu/star1.png");
						this.arrowImage = GameUtil.loadImage("/menu/arrowhead.png");
						this.nameImage = GameUtil.loadImage("/menu/name.png");
						this.nameImage1 = GameUtil.loadImage("/menu/name1.png");
						this.nameImage2 = GameUtil.loadImage("/menu/name2.png");
						this.nameImage3 = GameUtil.loadImage("/menu/name3.png");
						this.boltImage1 = GameUtil.loadImage("/menu/bolt1.png");
						this.boltImage2 = GameUtil.loadImage("/menu/bolt2.png");
						this.boltImage3 = GameUtil.loadImage("/menu/bolt3.png");
						this.boltImage4 = GameUtil.loadImage("/menu/bolt4.png");
						this.boltImage5 = GameUtil.loadImage("/menu/bolt5.png");
						this.boltImage6 = GameUtil.loadImage("/menu/bolt6.png");
						this.boltImage7 = GameUtil.loadImage("/menu/bolt7.png");
						this.boltImage8 = GameUtil.loadImage("/menu/bolt8.png");
						this.boltImage9 = GameUtil.loadImage("/menu/bolt9.png");
						this.boltImage10 = GameUtil.loadImage("/menu/bolt10.png");
						this.boltImage11 = GameUtil.loadImage("/menu/bolt11.png");
						this.boltImage12 = GameUtil.loadImage("/menu/bolt12.png");
						this.boltImage13 = GameUtil.loadImage("/menu/bolt13.png");
						this.boltImage14 = GameUtil.loadImage("/menu/bolt14.png");
						this.doorImage = GameUtil.loadImage("/menu/door.png");
						this.planeImage = GameUtil.loadImage("/menu/plane.png");
						this.rayImage = GameUtil.loadImage("/menu/ray.png");
						this.symImage = GameUtil.loadImage("/menu/sym.png");
						// Glyph i is the 15×14 region at x = 15i, so number.png must be at least
						// 150 px wide and 14 px high or createImage throws
						// IllegalArgumentException.
						for (int i = 0; i < this.digitImages.length; ++i) {
							this.digitImages[i] = Image.createImage(this.numberImage, i * 15,
									0, 15, 14, Sprite.TRANS_NONE);
						}
						// The title track is only loaded here with loop count -1; whether it plays
						// is decided each update in state 2 from musicOn.
						this.music = new MusicPlayer();
						this.music.load("/music/Title_music.mid");
						this.music.setLoopCount(-1);
						return;
					}
					// Step 3 keeps only the text between startcaption: and startcaptionEnd in
					// quest.txt and wraps it into captionLines by CRLF and screen width; the raw
					// text is dropped once split.
					case 3 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						this.questText = GameUtil.readText("/txt/quest.txt");
						this.questText = GameUtil.substringBetween(this.questText,
								"startcaption:", "startcaptionEnd");
						this.captionLines = GameUtil.splitLines(this.questText, "\r\n",
								GameUtil.screenWidth);
						this.questText = null;
						++this.loadStep;
						return;
					}
					case 4 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						// Because of the null check, help and about text are read from about.txt
						// only on the first load; a later pass through state 1 keeps the existing
						// lines.
						if (this.helpLines == null) {
							String aboutFile = GameUtil.readText("/txt/about.txt");
							this.helpText = GameUtil.substringBetween(aboutFile, "help:",
									"helpEnd");
							this.helpLines = GameUtil.splitLines(this.helpText, "\r\n",
									GameUtil.screenWidth);
							this.helpText = null;
							this.aboutText = GameUtil.substringBetween(aboutFile,
									"aboutUs:", "aboutUsEnd");
							this.aboutLines = GameUtil.splitLines(this.aboutText, "\r\n", GameUtil.screenWidth);
						}
						++this.loadStep;
						return;
					}
					case 5 : {
						this.loadProgress = (short) (this.loadProgress + GameUtil.screenWidth / 7);
						++this.loadStep;
						return;
					}
					// Step 6 adds no width; it moves to the title and resets loadStep so a new
					// pass through state 1 would start from step 0.
					case 6 : {
						this.state = 2;
						this.loadStep = 0;
						break;
					}
				}
				return;
			}
			// Title and caption states both follow musicOn on every update, so toggling it in
			// settings starts or stops the track on the next update; music is null until loading
			// step 2.
			case 2 : {
				if (this.music == null) break;
				if (GameUtil.musicOn) {
					this.music.play();
					return;
				}
				this.music.stop();
				return;
			}
			case 3 : {
				if (this.music == null) break;
				if (GameUtil.musicOn) {
					this.music.play();
				} else {
					this.music.stop();
				}
				break;
			}
		}
	}

	/**
	 * Key handler. key is a KeyMap soft-key code or a game action: LEFT and RIGHT step through the
	 * menu and FIRE selects.
	 */
	public final void keyPressed(int key) {
		// Keys are ignored in states 1 and 4; in state 0 either soft key sets musicOn and starts
		// loading.
		switch (this.state) {
			case 0 : {
				if (key == KeyMap.SOFT_LEFT) {
					GameUtil.musicOn = true;
					this.state = 1;
					return;
				}
				if (key == KeyMap.SOFT_RIGHT) {
					GameUtil.musicOn = false;
					this.state = 1;
					return;
				}
				break;
			}
			case 2 : {
				// FIRE toggles music in settings; because showSettings is set, the navigation
				// block below is skipped and the same key does not also select an item.
				if (this.showSettings) {
					switch (key) {
						case Canvas.FIRE : {
							GameUtil.musicOn = !GameUtil.musicOn;
							break;
						}
					}
				}
				// menu navigation only once the intro animation has finished
				if (!this.showHelp && !this.showAbout && !this.showSettings && !this.showRanking
						&& this.introTick == 220) {
					switch (key) {
						case Canvas.LEFT : {
							if (this.selectedItem > 0) {
								--this.selectedItem;
								break;
							}
							this.selectedItem = 5;
							break;
						}
						case Canvas.RIGHT : {
							if (this.selectedItem < 5) {
								++this.selectedItem;
								break;
							}
							this.selectedItem = 0;
							break;
						}
						case Canvas.FIRE : {
							// Item 0 reads the score board, enters the caption state and replaces
							// the title track with the story track.
							if (this.selectedItem == 0) {
								new ScoreBoard();
								ScoreBoard.load();
								this.state = 3;
								this.music.stop();
								this.music.close();
								this.music.load("/music/Story_music.mid");
								this.music.setLoopCount(-1);
								break;
							}
							if (this.selectedItem == 1) {
								this.showSettings = true;
								break;
							}
							if (this.selectedItem == 2) {
								this.showHelp = true;
								break;
							}
							if (this.selectedItem == 3) {
								new ScoreBoard();
								ScoreBoard.load();
								this.showRanking = true;
								break;
							}
							if (this.selectedItem == 4) {
								this.showAbout = true;
								break;
							}
							// Quit stops and closes the track, then destroys the MIDlet, which
							// sets its canvas to null; the checked exception is ignored.
							if (this.selectedItem == 5) {
								this.music.stop();
								this.music.close();
								try {
									GameMIDlet.instance.destroyApp(false);
								} catch (MIDletStateChangeException ex) {
								}
							}
							break;
						}
					}
				}
				// After navigation, the right soft key closes whichever overlay is open; a FIRE
				// that just opened one also reaches here but is not the close key, so the overlay
				// stays open.
				if (this.showSettings) {
					if (key == KeyMap.SOFT_RIGHT) {
						this.showSettings = false;
						return;
					}
					break;
				}
				if (this.showHelp) {
					if (key == KeyMap.SOFT_RIGHT) {
						this.showHelp = false;
						return;
					}
					break;
				}
				if (this.showRanking) {
					if (key == KeyMap.SOFT_RIGHT) {
						this.showRanking = false;
						return;
					}
					break;
				}
				if (this.showAbout && key == KeyMap.SOFT_RIGHT) {
					this.showAbout = false;
					return;
				}
				break;
			}
			// Every key during the caption sets the scroll speed; once the caption top is above
			// -50, when paint shows the continue prompt, any key starts the fade in state 4 and
			// closes the story track.
			case 3 : {
				if (key == Canvas.FIRE) {
					this.scrollSpeed = 5;
				} else {
					this.scrollSpeed = 1;
				}
				if (this.captionY < -50) {
					this.state = 4;
					this.music.stop();
					this.music.close();
					return;
				}
				break;
			}
			case 5 : {
				switch (this.sendPhase) {
					// Left soft key moves to phase 1 and starts a SendTask bound to this menu;
					// right soft key returns to the title.
					case 0 : {
						if (key == KeyMap.SOFT_LEFT) {
							this.sendPhase = 1;
							new ScoreSender();
							SendTask sendTask = new SendTask(this);
							sendTask.start();
						}
						if (key == KeyMap.SOFT_RIGHT) {
							this.state = 2;
							return;
						}
						return;
					}
					case 1 : {
						if (key == KeyMap.SOFT_RIGHT) {
							// Only the right soft key reacts here, and only once sendStatus holds
							// one of the final codes; while it is 2 nothing happens.
							switch (this.sendStatus) {
								case 27 : {
									this.state = 2;
									return;
								}
								case 28 : {
									this.state = 2;
									return;
								}
								case 29 : {
									this.state = 2;
									return;
								}
								// Success sets GameUtil.sendSuccess, saves the score board and
								// enters the caption state with the story track, as menu item 0
								// does.
								case 30 : {
									this.state = 3;
									this.music.stop();
									this.music.close();
									this.music.load("/music/Story_music.mid");
									this.music.setLoopCount(-1);
									GameUtil.sendSuccess = true;
									new ScoreBoard();
									ScoreBoard.save();
									break;
								}
							}
						}
						return;
					}
					default :
						return;
				}
			}
		}
	}

	public final void paint(Graphics gra) {
		// Besides drawing, this method advances blinkCounter, introTick, the door and slide
		// positions, captionY and fadeWidth, so those animations move once per paint call.
		switch (this.state) {
			case 0 : {
				GameUtil.setFrameDelay(50);
				// pinImage is drawn at every x from 0 to screenWidth - 1, one pixel apart, across
				// the top.
				for (int i = 0; i < GameUtil.screenWidth; ++i) {
					gra.drawImage(this.pinImage, i * 1, 0, Graphics.TOP | Graphics.LEFT);
				}
				// The two image pairs alternate on even and odd counts, one switch per paint.
				if (++this.blinkCounter % 2 == 0) {
					gra.drawImage(this.musicImage1, GameUtil.screenWidth / 2,
							GameUtil.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
					gra.drawImage(this.toneImage1, 94, 194, Graphics.TOP | Graphics.LEFT);
				} else {
					gra.drawImage(this.musicImage2, GameUtil.screenWidth / 2,
							GameUtil.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
					gra.drawImage(this.toneImage2, 130, 205, Graphics.TOP | Graphics.LEFT);
				}
				gra.setColor(16715535);
				gra.drawString("是否开启音乐?", GameUtil.screenWidth / 2, GameUtil.screenHeight
						- 170, Graphics.HCENTER | Graphics.BOTTOM);
				gra.setColor(16578816);
				gra.drawString("开启", 2, GameUtil.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
				gra.drawString("关闭", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
				return;
			}
			// Black screen with the bar filled to loadProgress, 9 px high, 40 px above the bottom.
			case 1 : {
				gra.setColor(0);
				gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
				gra.setColor(6868740);
				gra.fillRect(0, GameUtil.screenHeight - 40, this.loadProgress, 9);
				gra.setColor(16715535);
				gra.drawString("加载中", GameUtil.screenWidth / 2, GameUtil.screenHeight - 50, Graphics.HCENTER | Graphics.BOTTOM);
				return;
			}
			case 2 : {
				// introTick advances even while an overlay is shown, but the title drawing and the
				// slide motion below run only without one.
				this.introTick += 10;
				if (this.introTick > 220) {
					this.introTick = 220;
				}
				if (!this.showHelp && !this.showAbout && !this.showSettings && !this.showRanking) {
					GameUtil.setFrameDelay(80);
					gra.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					gra.drawImage(this.rayImage, this.upperRayX, 70, Graphics.TOP | Graphics.LEFT);
					gra.drawRegion(this.symImage, 0, 0, 80, 39, Sprite.TRANS_NONE, this.symLeftX, 30, Graphics.TOP | Graphics.LEFT);
					gra.drawRegion(this.symImage, 80, 0, 79, 39, Sprite.TRANS_NONE, this.symRightX, 30, Graphics.TOP | Graphics.LEFT);
					gra.drawImage(this.nameImage, GameUtil.screenWidth / 2, this.nameY, Graphics.HCENTER | Graphics.TOP);
					gra.drawImage(this.rayImage, this.lowerRayX, 143, Graphics.TOP | Graphics.LEFT);
					gra.drawImage(this.planeImage, this.planeX, 134, Graphics.TOP | Graphics.LEFT);
					// intro animation frames keyed by the tick counter
					switch (this.introTick) {
						// Ticks up to 50 alternate the first two bolt frames at the top; from 120
						// to 190 each bolt frame is drawn on all three door rows at y 147, 215 and
						// 280.
						case 0 : {
							gra.drawImage(this.boltImage1, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 10 : {
							gra.drawImage(this.boltImage2, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 20 : {
							gra.drawImage(this.boltImage1, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 30 : {
							gra.drawImage(this.boltImage2, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 40 : {
							gra.drawImage(this.boltImage1, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 50 : {
							gra.drawImage(this.boltImage2, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 60 : {
							gra.drawImage(this.boltImage3, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 90 : {
							gra.drawImage(this.boltImage4, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 100 : {
							gra.drawImage(this.boltImage5, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 110 : {
							gra.drawImage(this.boltImage6, GameUtil.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 120 : {
							gra.drawImage(this.boltImage7, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage7, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage7, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 130 : {
							gra.drawImage(this.boltImage8, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage8, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage8, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 140 : {
							gra.drawImage(this.boltImage9, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage9, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage9, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 150 : {
							gra.drawImage(this.boltImage10, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage10, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage10, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 160 : {
							gra.drawImage(this.boltImage11, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage11, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage11, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 170 : {
							gra.drawImage(this.boltImage12, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage12, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage12, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 180 : {
							gra.drawImage(this.boltImage13, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage13, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage13, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							break;
						}
						case 190 : {
							gra.drawImage(this.boltImage14, GameUtil.screenWidth / 2, 147, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage14, GameUtil.screenWidth / 2, 215, Graphics.HCENTER | Graphics.TOP);
							gra.drawImage(this.boltImage14, GameUtil.screenWidth / 2, 280, Graphics.HCENTER | Graphics.TOP);
							// The three name pieces appear one per frame at ticks 190, 200 and
							// 210.
							gra.drawImage(this.nameImage1, 0, 49, Graphics.TOP | Graphics.LEFT);
							break;
						}
						case 200 : {
							gra.drawImage(this.nameImage2, 0, 66, Graphics.TOP | Graphics.LEFT);
							// arrowImage holds three 156×53 frames stacked vertically; ticks 200,
							// 210 and 220 show the ones at y 106, 53 and 0, the last staying once
							// the clock stops.
							gra.drawRegion(this.arrowImage, 0, 106, 156, 53, Sprite.TRANS_NONE, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 210 : {
							gra.drawImage(this.nameImage3, 3, 26, Graphics.TOP | Graphics.LEFT);
							gra.drawRegion(this.arrowImage, 0, 53, 156, 53, Sprite.TRANS_NONE, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						// At the final tick the label for selectedItem is cut from menuImage, a
						// column of 57×14 labels whose rows are not in item order: items 0 to 5
						// use y 0, 28, 14, 56, 42 and 98.
						case 220 : {
							gra.drawRegion(this.arrowImage, 0, 0, 156, 53, Sprite.TRANS_NONE, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 110, Graphics.HCENTER | Graphics.VCENTER);
							if (this.selectedItem == 0) {
								gra.drawRegion(this.menuImage, 0, 0, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
								break;
							}
							if (this.selectedItem == 1) {
								gra.drawRegion(this.menuImage, 0, 28, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
								break;
							}
							if (this.selectedItem == 2) {
								gra.drawRegion(this.menuImage, 0, 14, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
								break;
							}
							if (this.selectedItem == 3) {
								gra.drawRegion(this.menuImage, 0, 56, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
								break;
							}
							if (this.selectedItem == 4) {
								gra.drawRegion(this.menuImage, 0, 42, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
								break;
							}
							if (this.selectedItem != 5) break;
							gra.drawRegion(this.menuImage, 0, 98, 57, 14, Sprite.TRANS_NONE, GameUtil.screenWidth / 2 + 2, GameUtil.screenHeight / 2 + 100, Graphics.HCENTER | Graphics.TOP);
						}
					}
					// The door halves cover the three rows from tick 10 to 180 and vanish from 190
					// on.
					if (this.introTick > 0 && this.introTick < 190) {
						gra.drawRegion(this.doorImage, 0, 0, 105, 59, Sprite.TRANS_NONE, this.leftX, 147, Graphics.TOP | Graphics.LEFT);
						gra.drawRegion(this.doorImage, 0, 0, 105, 59, Sprite.TRANS_NONE, this.leftX, 215, Graphics.TOP | Graphics.LEFT);
						gra.drawRegion(this.doorImage, 0, 0, 105, 59, Sprite.TRANS_NONE, this.leftX, 280, Graphics.TOP | Graphics.LEFT);
						gra.drawRegion(this.doorImage, 105, 0, 105, 59, Sprite.TRANS_NONE, this.rightX, 147, Graphics.TOP | Graphics.LEFT);
						gra.drawRegion(this.doorImage, 105, 0, 105, 59, Sprite.TRANS_NONE, this.rightX, 215, Graphics.TOP | Graphics.LEFT);
						gra.drawRegion(this.doorImage, 105, 0, 105, 59, Sprite.TRANS_NONE, this.rightX, 280, Graphics.TOP | Graphics.LEFT);
					}
					// Motion is applied after drawing, so each frame shows the previous positions.
					// The first branch wins for 130 to 180, so the slide-in runs only at 190, 200
					// and 210: three steps, e.g. planeX ends at screenWidth - 180 and upperRayX at
					// screenWidth - 300.
					if (this.introTick > 120 && this.introTick < 190) {
						this.leftX -= 8;
						this.rightX += 8;
					} else if (this.introTick > 170 && this.introTick < 220) {
						this.nameY += 50;
						this.planeX -= 60;
						this.lowerRayX -= 55;
						this.upperRayX -= 100;
						this.symLeftX += 30;
						this.symRightX -= 30;
					}
				}
				// Each overlay clears to black and ends with the back label at bottom right,
				// matching the right soft key that closes it in keyPressed.
				if (this.showSettings) {
					gra.setColor(0);
					gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
					gra.setColor(16711680);
					gra.drawString("游戏设置", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
					gra.setColor(16777215);
					gra.drawString("音乐 ：", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
					gra.setColor(16711680);
					if (GameUtil.musicOn) {
						gra.drawString("开", GameUtil.screenWidth / 2 + 50, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
					} else {
						gra.drawString("关", GameUtil.screenWidth / 2 + 50, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
					}
					gra.setColor(16578816);
					gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
				}
				if (this.showHelp) {
					gra.setColor(0);
					gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
					gra.setColor(16711680);
					gra.drawString("游戏帮助", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
					gra.setColor(16777215);
					int i = 0;
					int n;
					// Help lines start at y = 20 and step 20 px; the about lines below start at
					// 30.
					for (n = 20; i < this.helpLines.length; n += 20, ++i) {
						gra.drawString(this.helpLines[i], 0, n, Graphics.TOP | Graphics.LEFT);
					}
					gra.setColor(16578816);
					gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
				}
				if (this.showRanking) {
					gra.setColor(0);
					gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
					gra.setColor(16711680);
					gra.drawString("积分排行", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
					gra.setColor(16578816);
					gra.drawString("您的最高分是：", 30, 50, Graphics.TOP | Graphics.LEFT);
					// The high score comes from ScoreBoard.highScore, loaded when the ranking item
					// was selected, and is drawn with the digit glyphs at (40, 90).
					GameUtil.drawNumber(gra, ScoreBoard.highScore, 40, 90, this.digitImages, 15, Graphics.TOP | Graphics.LEFT);
					gra.setColor(16578816);
					gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
				}
				if (this.showAbout) {
					gra.setColor(0);
					gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
					gra.setColor(16711680);
					gra.drawString("游戏关于", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
					gra.setColor(16777215);
					int i = 0;
					int n;
					for (n = 30; i < this.aboutLines.length; n += 20, ++i) {
						gra.drawString(this.aboutLines[i], 0, n, Graphics.TOP | Graphics.LEFT);
					}
					gra.setColor(16578816);
					gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
					return;
				}
				break;
			}
			case 3 : {
				GameUtil.setFrameDelay(50);
				gra.setColor(0);
				gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
				gra.setColor(16777215);
				int i = 0;
				int n = this.captionY;
				while (i < this.captionLines.length) {
					gra.drawString(this.captionLines[i], 0, n, Graphics.TOP | Graphics.LEFT);
					++i;
					n += 20;
				}
				gra.drawImage(this.starImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				this.captionY -= this.scrollSpeed;
				// With a 320-px screen and speed 1, the prompt appears on the 371st frame, when
				// captionY reaches -51; keyPressed checks the same threshold before leaving.
				if (this.captionY < -50) {
					GameUtil.drawOutlinedString(gra, "按任意键继续", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2
							+ 95 - GameUtil.font.getHeight() / 2,
							16250611, 11814947, Graphics.HCENTER | Graphics.TOP);
					return;
				}
				break;
			}
			// Ten stripes at x = 0, 24, …, 216 widen by 1 each frame; from width 24 on they meet,
			// covering 240 px.
			case 4 : {
				++this.fadeWidth;
				gra.setColor(0);
				for (int i = 0; i < 10; ++i) {
					gra.fillRect(i * 24, 0, this.fadeWidth, GameUtil.screenHeight);
				}
				// On the 26th frame the width exceeds 25 and the canvas scene becomes 2; the clamp
				// keeps later frames at width 25, setting the scene again each time.
				if (this.fadeWidth > 25) {
					GameMIDlet.instance.canvas.scene = 2;
					this.fadeWidth = 25;
					return;
				}
				break;
			}
			// Phase 0 shows only the send and quit labels over black; phase 1 picks a screen by
			// sendStatus.
			case 5 : {
				switch (this.sendPhase) {
					case 0 : {
						gra.setColor(0);
						gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
						gra.setColor(16777215);
						gra.drawString("发送", 2, GameUtil.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
						gra.drawString("退出", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
						return;
					}
					case 1 : {
						switch (this.sendStatus) {
							case 2 : {
								gra.setColor(0);
								gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
								gra.setColor(16777215);
								gra.drawString("发送中请稍等...", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
								return;
							}
							case 27 : {
								gra.setColor(0);
								gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
								gra.setColor(16777215);
								gra.drawString("发送失败", GameUtil.screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
								gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
								return;
							}
							// Code 28 returns without drawing, so the previous frame stays on
							// screen while the right soft key still returns to the menu.
							case 28 : {
								return;
							}
							case 29 : {
								gra.setColor(0);
								gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
								gra.setColor(16777215);
								gra.drawString("用户取消发送", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
								gra.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
								return;
							}
							case 30 : {
								gra.setColor(0);
								gra.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
								gra.setColor(16777215);
								gra.drawString("发送成功，可以开始游戏", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
								gra.drawString("进入游戏", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
								return;
							}
							default :
								return;
						}
					}
					default :
						return;
				}
			}
		}
	}

	/**
	 * Static setter for the private sendStatus, usable by other classes in the package; paint and
	 * keyPressed see the new code on their next call.
	 */
	static void setSendStatus(MenuScreen menu, byte status) {
		menu.sendStatus = status;
	}
}
