/*
 * Runs a brick-breaker game on a full-screen game canvas, with every piece of game state kept in
 * static fields that all the methods share. startGame allocates those fields, title reads the
 * screen size and loads images, fonts and record stores, and menu then loops on key presses and
 * dispatches to newgame, level selection, high scores, help or about. During play, game_body
 * repeats a frame of two physics steps (balls, prizes, bullets, paddle, keys) followed by
 * updatescreen, which draws through the static graphics and forces a repaint; paint only copies
 * screenBuffer. Wait loops poll MidletHost.lastCommand and clear it after reading, and flags use
 * -1 for true and 0 for false.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class ArkanoidCanvas extends GameCanvas implements Runnable
{public static Random RNG;public static Image screenBuffer;public static ArkanoidCanvas instance;
    /**
     * Passing false to super keeps key events flowing to keyPressed and keyReleased, which feed
     * keyCode and heldKey.
     */
    public ArkanoidCanvas()
    {super(false);setFullScreenMode(true);}
    /**
     * Draws nothing itself: it copies screenBuffer, which the static methods have already filled
     * before they call repaint and serviceRepaints.
     */
    public void paint(Graphics g)
    {
        g.drawImage(screenBuffer,0,0,Graphics.TOP | Graphics.LEFT);
    }
    /**
     * Thread entry point; every game method declares throws Exception, so any failure unwinds to
     * here and the thread ends without a message.
     */
    public void run()
    
    {
    
    try{
    
        startGame();
    }
    catch(Exception e){}
    }
	public static Graphics graphics;
	/**
	 * keyCode is read once and cleared by menu, so each press moves the cursor one item; heldKey
	 * stays set until release and drives continuous paddle movement, scrolling and pause.
	 */
	public void keyPressed(int keycode){keyCode=keycode;heldKey = keycode;}
	/**
	 * Any release clears heldKey, even if another key is still down.
	 */
	public void keyReleased(int keycode){heldKey=0;}
public static int keyCode;
public static int heldKey;
/**
 * Shared index for the do-while fill loops; only element 0 is used here.
 */
public static int loopCounter[];
/**
 * 32 ball slots; active is -1 or 0 and nballs counts the active ones, and game_body calls dead
 * when that count reaches zero.
 */
public static MovingObject balls[];
public static Image ballimg;
public static int blh;
public static Image blimages;
public static int fieldw;
public static int fieldh;
public static int borderx;
public static int blw;
public static int bordery;
/**
 * Indexed [column][row] from 1, columns 1..10 and rows 1..8; the spare column and row keep the
 * col+1 and row+1 lookups of the corner test in range. Values 1..4 can be broken; higher values
 * are drawn and bounce balls but kickblock never changes them.
 */
public static int field[][];
public static Image bulletimg;
public static Point bullets[];
/**
 * Physics steps left before the floor disappears; prize 4 adds 500.
 */
public static int floortimer;
public static Image floorimg;
public static Image galimg;
public static SortedPoint galaxies[];
public static int galh;
public static int galw;
public static int magnettimer;
public static int lastshot;
public static RecordStore levels_rs;
/**
 * Selected menu row, 1..7.
 */
public static int menucursorpos;
public static int nblocks;
public static int nballs;
public static Image messagebox;
public static TextItem message;
public static int musicplayer;
public static int scrw;
public static int scrh;
public static GameState player1;
public static Sprite paddle;
/**
 * Ten falling prize slots; sort 0 marks a free slot, 1..16 is the prize kind and the sprite strip.
 */
public static Rect prizes[];
public static Image prizeimg;
public static String menuItems[];
public static RecordStore scores_rs;
public static Point3D stars[];
/**
 * -1 means sound on, 0 off; menu flips it with ~.
 */
public static int sound;
public static RecordStore sound_rs;
public static Image statusbarimg;
public static int timer;
public static Image wallimg;
public static Image upwallimg;
/**
 * Reads /Level<n>.dat as 8 lines of at least 10 single-digit characters, one per cell, and counts
 * cells 1..4 into nblocks, which is the number game_body waits to reach zero before calling win.
 */
public static void loadlevel(int level) throws Exception{
	int x;
	int y;
	InputStream fh;
	String s = "/Level" + level;
	fh=IoUtil.openResource(s + ".dat");
	if (fh==null){MidletHost.midlet.destroyApp( true );
  Thread.currentThread().join();
  Thread.sleep( 1000 );
 }nblocks=0;
	for(y=1;y<=8;y++){s = IoUtil.readLine(fh);
		for(x=1;x<=10;x++){field[x][y]=IoUtil.parseInt("" + (char)IoUtil.charAt(s,x-1));
			if ( field[x][y]>=1 &  field[x][y]<=4){nblocks++;}
		}
	}IoUtil.closeStream(fh);}public static void init_player() throws Exception{player1.lives=3;
	player1.score=0;player1.oldscore=0;player1.level=0;player1.nbullets=0;}
/**
 * Needs paddle to exist already, since it sets paddle.img; startGame creates paddle before title
 * calls this.
 */
public static void init_resources() throws Exception{blimages=Image.createImage("/block.png");
	messagebox=Image.createImage("/Message.png");
	statusbarimg=Image.createImage("/StatusBar.png");
	floorimg=Image.createImage("/floor.png");
	wallimg=Image.createImage("/wall.png");
	upwallimg=Image.createImage("/upwall.png");
	prizeimg=Image.createImage("/Prizes.png");
	paddle.img=Image.createImage("/paddle.png");
	ballimg=Image.createImage("/ball.png");
	galimg=Image.createImage("/Galactika.png");
	bulletimg=Image.createImage("/bullet.png");
	Lib_font32.init(3);Lib_font32.font(0);Lib_font32.loadfont("Microsoft Sans Serif_9");
	Lib_font32.font(1);Lib_font32.loadfont("Lucida Console_11");
	Lib_font32.font(2);Lib_font32.loadfont("Arial_8");
	musicplayer=Player.createPlayer("/music.mid" , "audio/midi");}
/**
 * Needs statusbarimg loaded (bordery uses its height) and scrw/scrh set, so title runs
 * init_resources and then this. Example: scrw 240 gives borderx (240-170)/2 = 35.
 */
public static void init_game() throws Exception{int x;
	RNG = new Random();
	timer=0;
	fieldw=170;
	fieldh=188;
	borderx=(scrw-fieldw)/2;
	bordery=(scrh-fieldh-statusbarimg.getHeight())/2+1;
	blw=17;
	blh=17;
	galw=29;
	galh=21;
	paddle.w=30;
	paddle.h=10;
	paddle.speed=2;
	player1.ballw=ballimg.getWidth();
	player1.ballh=ballimg.getHeight();
	player1.ballspeed=FixedMath.toFixed(2);
	player1.bulletw=4;
	player1.bulleth=6;
	nblocks=0;
	sound_rs  = RecordStoreUtil.openStore("sound");
	levels_rs = RecordStoreUtil.openStore("levels");
	scores_rs = RecordStoreUtil.openStore("scores");
	// Exactly one record reading "on" turns sound on and any other text turns it off; when the
	// record count is not 1, an "on" record is added and sound starts on.
	if (RecordStoreUtil.getNumRecords(sound_rs)==1){if (RecordStoreUtil.getRecord(sound_rs, 1).compareTo("on")==0){sound=-1;}else{sound=0;}}else{RecordStoreUtil.addRecord(sound_rs,"on");sound=-1;}
	// The levels record holds the highest level reached, starting at "1".
	if (RecordStoreUtil.getNumRecords(levels_rs)==0){RecordStoreUtil.addRecord(levels_rs,"1");}
	// Seeds ten "name$score" records, scored (11-x)*5000: 50000 for x=1 down to 5000 for x=10.
	// addhighscore and highscores both split records on '$'.
	if (RecordStoreUtil.getNumRecords(scores_rs)==0){for(x=1;x<=10;x++){RecordStoreUtil.addRecord( scores_rs, "Alex" + '$' + (( 10 + 1 - x ) * 5000));}}
	// The order of these labels must match the menucursorpos cases in menu.
	menuItems[1-1]="New game";
	menuItems[2-1]="Level select";
	if (sound!=0){menuItems[3-1]="Sound: On";}else{menuItems[3-1]="Sound: Off";}
	menuItems[4-1]="Highscores";
	menuItems[5-1]="Help";
	menuItems[6-1]="About";
	menuItems[7-1]="Exit";
	menucursorpos=1;}
/**
 * Resets only ball 1 and centres it one pixel above the paddle with speed 0, so it rides on the
 * paddle until UP. fi is a random launch angle: a non-negative int %140 gives 0..139, which
 * becomes -70..69 degrees.
 */
public static void init_ball() throws Exception{
	balls[1-1].active=-1;balls[1-1].fi=(RNG.nextInt()&0x7FFFFFFF)%140-70;
	balls[1-1].x=FixedMath.toFixed(paddle.x+(paddle.w-player1.ballw)/2);
	balls[1-1].y=FixedMath.toFixed(fieldh-paddle.h-player1.ballh-1);
	balls[1-1].speed=FixedMath.toFixed(0);
	balls[1-1].xspd=FixedMath.toFixed(0);
	balls[1-1].yspd=FixedMath.toFixed(0);
	nballs=1;}
/**
 * Levels wrap from 25 back to 1. The stored record keeps the highest level reached, compared as a
 * number.
 */
public static void nextlevel() throws Exception{int x;
	
	paddle.x=(fieldw-paddle.w)/2;
	
	if (player1.level==25){player1.level=1;}else{player1.level++;}
	if (IoUtil.parseInt( RecordStoreUtil.getRecord( levels_rs , 1 ) )<player1.level){RecordStoreUtil.setRecord(levels_rs,"" + player1.level, 1);}
	loadlevel(player1.level);
	// Clears prizes and balls 2..32; init_ball then brings back ball 1.
	for(x=1;x<=10;x++){prizes[x-1].sort=0;}
	for(x=2;x<=32;x++){balls[x-1].active=0;}
	
	init_ball();
	floortimer=0;
	magnettimer=0;
	paddle.magn=0;
	// Galaxy 1 is centred on screen; galaxies 2 and 3 get random positions that can hang up to
	// half their size off the edges.
	galaxies[1-1].sort=1;galaxies[1-1].x=(scrw-galw)/2;galaxies[1-1].y=(scrh-galh)/2;
	for(x=2;x<=3;x++){
		galaxies[x-1].sort=x;
		galaxies[x-1].x=(RNG.nextInt()&0x7FFFFFFF)%(scrw+galw)-galw/2;
		galaxies[x-1].y=(RNG.nextInt()&0x7FFFFFFF)%(scrh+galh)-galh/2;
	}
	// Stars fill a region four screens wide and high around the centre, with depth 0..1899.
	for(x=1;x<=200;x++){
		stars[x-1].x=(RNG.nextInt()&0x7FFFFFFF)%(scrw*4)-scrw*2;
		stars[x-1].y=(RNG.nextInt()&0x7FFFFFFF)%(scrh*4)-scrh*2;
		stars[x-1].z=(RNG.nextInt()&0x7FFFFFFF)%1900;
	}}
/**
 * Paints the frame back to front: background, galaxies, stars, balls, floor, bullets, blocks,
 * prizes, paddle, magnet overlay, ammo icons, walls and status bar, and then the message box.
 * Field objects are offset by borderx and bordery.
 */
public static void updatescreen() throws Exception{int x;int y;
	int factor;
	graphics.setColor(0,0,0);
	graphics.fillRect(0,0,scrw,scrh);
	for(x=1;x<=3;x++){
		Lib_im2im.drawregion(galaxies[x-1].x,galaxies[x-1].y,galimg,(x-1)*galw,0,galw,galh);
	}
	graphics.setClip(0,0,scrw,scrh);
	for(x=1;x<=200;x++){
		// Each frame brings stars 200*50/1000 = 10 units closer; once z reaches -200 the star is
		// placed again at depth 1900.
		stars[x-1].z=stars[x-1].z-200*50/1000;
		if (stars[x-1].z<=-200){
			stars[x-1].x=(RNG.nextInt()&0x7FFFFFFF)%(scrw*4)-scrw*2;
			stars[x-1].y=(RNG.nextInt()&0x7FFFFFFF)%(scrh*4)-scrh*2;
			stars[x-1].z=1900;
		}
		// Brightness grows as the star comes closer: z=1900 gives 255-200*2100/2100 = 55, and
		// z=-190 gives 255-2000/2100 = 255.
		y=255-200*(stars[x-1].z+200)/2100;
		graphics.setColor(y,y,y);
		// Perspective projection dividing by z+200, which stays positive because of the respawn
		// check above. Example: x=100 at z=0 lands 100*200/200 = 100 px right of centre.
		graphics.fillRect(FixedMath.toInt(FixedMath.toFixed(scrw/2+stars[x-1].x*200/(stars[x-1].z+200))),FixedMath.toInt(FixedMath.toFixed(scrh/2-stars[x-1].y*200/(stars[x-1].z+200))),1,1);
	}
	for(x=1;x<=32;x++){
		if (balls[x-1].active!=0){
			graphics.drawImage(ballimg,FixedMath.toInt(FixedMath.toFixed(borderx)+balls[x-1].x),FixedMath.toInt(FixedMath.toFixed(bordery)+balls[x-1].y),Graphics.TOP | Graphics.LEFT);
			
		}
	}
	if (floortimer>0){
		// the floor blinks during its last 100 ticks
		if (!(floortimer<100&((floortimer/5)&1)!=0)){
			graphics.drawImage(floorimg,borderx,bordery+fieldh-6,Graphics.TOP | Graphics.LEFT);
		}
	}
	for(y=1;y<=2;y++){
		
		if (bullets[y-1].active!=0){
			Lib_im2im.drawregion(borderx+bullets[y-1].x,bordery+bullets[y-1].y,bulletimg,0,0,player1.bulletw,player1.bulleth);
		}
	}
	for(y=1;y<=8;y++){
		
		for(x=1;x<=10;x++){
			
			if  (field[x][y]>0){
				
				// A block value v picks the (v-1)th 17-px strip of the block image.
				Lib_im2im.drawregion(borderx+(x-1)*blw,bordery+(y-1)*blh,blimages,(field[x][y]-1)*blw,0,blw,blh);
			}
		}
	}
	for(x=1;x<=10;x++){
		if  (prizes[x-1].sort>0){
			Lib_im2im.drawregion(borderx+prizes[x-1].x,bordery+prizes[x-1].y,prizeimg,(prizes[x-1].sort-1)*8,0,8,8);
			
		}
	}
	// The paddle comes from a 30-px strip: a left cap at 0..9, a tiled middle at 10..19 and a
	// right cap at 20..29. Example: width 35 draws the cap, one middle tile at 10, a 5-px partial
	// tile at 20 and the right cap at 25.
	Lib_im2im.drawregion(borderx+paddle.x,bordery+fieldh-paddle.h,paddle.img,0,0,10,paddle.h);
	
	for(x=1;x<=paddle.w/10-2;x++){
		Lib_im2im.drawregion(borderx+paddle.x+10*x,bordery+fieldh-paddle.h,paddle.img,10,0,10,paddle.h);
	}
	// x is left at the value that ends the loop, so this partial tile sits just after the last
	// full one; for widths that are multiples of 10 it has width 0.
	Lib_im2im.drawregion(borderx+paddle.x+10*x,bordery+fieldh-paddle.h,paddle.img,10,0,paddle.w%10,paddle.h);
	Lib_im2im.drawregion(borderx+paddle.x+paddle.w-10,bordery+fieldh-paddle.h,paddle.img,20,0,10,paddle.h);
	// The magnet overlay uses the row of the image below the paddle row. factor = magn/2 px are
	// covered from each end inward, so a full magn of paddle.w covers the whole paddle. Below 10
	// px only parts of the caps are drawn.
	if (paddle.magn>0){
		factor=paddle.magn/2;
		if (factor<10){
			Lib_im2im.drawregion(borderx+paddle.x,bordery+fieldh-paddle.h,paddle.img,0,paddle.h,factor,paddle.h);
			Lib_im2im.drawregion(borderx+paddle.x+paddle.w-factor,bordery+fieldh-paddle.h,paddle.img,30-factor,paddle.h,factor,paddle.h);
		}else{
			Lib_im2im.drawregion(borderx+paddle.x,bordery+fieldh-paddle.h,paddle.img,0,paddle.h,10,paddle.h);
			Lib_im2im.drawregion(borderx+paddle.x+paddle.w-10,bordery+fieldh-paddle.h,paddle.img,20,paddle.h,10,paddle.h);
			for(x=1;x<=factor/10-1;x++){
				Lib_im2im.drawregion(borderx+paddle.x+10*x,bordery+fieldh-paddle.h,paddle.img,10,paddle.h,10,paddle.h);
				Lib_im2im.drawregion(borderx+paddle.x+paddle.w-10*(x+1),bordery+fieldh-paddle.h,paddle.img,10,paddle.h,10,paddle.h);
			}
			Lib_im2im.drawregion(borderx+paddle.x+10*x,bordery+fieldh-paddle.h,paddle.img,10,paddle.h,factor%10,paddle.h);
			Lib_im2im.drawregion(borderx+paddle.x+paddle.w-factor,bordery+fieldh-paddle.h,paddle.img,10,paddle.h,factor%10,paddle.h);
		}
	}
	if (player1.nbullets>0){
		// Ammo icons sit at both paddle ends, at the same spots checkkeys fires from.
		Lib_im2im.drawregion(borderx+paddle.x+2,bordery+fieldh-paddle.h-2,bulletimg,0,6,4,12);
		Lib_im2im.drawregion(borderx+paddle.x+paddle.w-6,bordery+fieldh-paddle.h-2,bulletimg,0,6,4,12);
	}
	graphics.setClip(0,0,scrw,scrh);
	graphics.drawImage(wallimg,borderx-3,bordery-4,Graphics.TOP | Graphics.LEFT);
	graphics.drawImage(wallimg,borderx+fieldw,bordery-4,Graphics.TOP | Graphics.LEFT);
	graphics.drawImage(statusbarimg,borderx-3,bordery+fieldh,Graphics.TOP | Graphics.LEFT);
	graphics.drawImage(upwallimg,borderx-4,bordery-4,Graphics.TOP | Graphics.LEFT);
	// Fills the status bar: lives at +18, bullets at +60, score at +120.
	Lib_font32.drawstring("" + player1.lives,borderx+18,bordery+fieldh);
	Lib_font32.drawstring("" + player1.score,borderx+120,bordery+fieldh);
	Lib_font32.drawstring("" + player1.nbullets,borderx+60,bordery+fieldh);
	if (message.active!=0){
		graphics.drawImage(messagebox,(scrw-messagebox.getWidth())/2,(scrh-messagebox.getHeight())/2,Graphics.TOP | Graphics.LEFT);
		Lib_font32.drawstring(message.text,(scrw-Lib_font32.textwidth(message.text))/2,(scrh-Lib_font32.textheight())/2-2);
	}
	// serviceRepaints makes paint run now, so the frame is on screen before this method returns.
	instance.repaint();instance.serviceRepaints();}
/**
 * Blocks the caller, redrawing about every 50 ms for time ms with the message shown. Game objects
 * stay frozen while stars still move; time 1000 gives about 20 frames.
 */
public static void showmessage(String text, int time) throws Exception{
	int t0;
	t0 = (int) System.currentTimeMillis();
	message.active=-1;
	message.text=text;
	while ( (int) System.currentTimeMillis()-t0<time){
		updatescreen();
		Thread.sleep( 50 );
 
	}
	message.active=0;}
/**
 * Parses the ten stored scores from the text after '$'. Only a score above the tenth opens a name
 * form, with a 5-character text field, and busy-waits for its OK command before inserting the
 * entry and returning to the canvas.
 */
public static void addhighscore() throws Exception{int x;
	int slot=0;
	int[] scores = new int[10];
	int i;
	int z;
	Command hscmd;
	Command hscmd_ok = new Command(new String(),Command.SCREEN,1);
	
	for(x=1;x<=10;x++){
		scores[x-1]=IoUtil.parseInt((RecordStoreUtil.getRecord( scores_rs , x )).substring((RecordStoreUtil.getRecord( scores_rs , x )).indexOf( '$' )+1,(RecordStoreUtil.getRecord( scores_rs , x )).length()));
	}
	if (player1.score>scores[10-1]){
		
		MidletHost.form = new Form(new String());
		MidletHost.form.setCommandListener(MidletHost.midlet);
		Display.getDisplay(MidletHost.midlet).setCurrent(MidletHost.form);
		MidletHost.current=MidletHost.form;
		MidletHost.form.setTitle("Cool!");
		Image img =  Image.createImage( "/ThumbUp.png" );
		MidletHost.form.append( img);
		i = TextInput.addTextField("Enter your name:","",5,0);
		hscmd_ok  = new Command("OK",Command.OK,1);
		MidletHost.current.addCommand( hscmd_ok );

		while (true) {
			hscmd = MidletHost.lastCommand;MidletHost.lastCommand = null;
			if (hscmd==hscmd_ok){break;}
			Thread.sleep( 100 );
		}
		
		x=10;
		// The loop runs from slot 10 down to 1, so slot ends as the best-ranked slot the score beats.
		// Records slot..9 then shift down one, and the old 10th record is dropped.
		while (x>=1) {if (player1.score>scores[x-1]){slot=x;}x--;}
		// Example: a score better than records 4..10 gives slot 4; z runs 9 down to 4, copying
		// each record one place down, and then record 4 is overwritten.
		for(z=9;z>=slot;z--){
			RecordStoreUtil.setRecord( scores_rs ,  RecordStoreUtil.getRecord( scores_rs , z ), z + 1);
		}
		RecordStoreUtil.setRecord( scores_rs , TextInput.getText(i) + '$' + player1.score, slot);
		Display.getDisplay(MidletHost.midlet).setCurrent(instance);
		MidletHost.current=instance;
	}
	// Runs whether or not the form was shown, and then the high-score table is displayed.
	MidletHost.current.removeCommand( hscmd_ok );
	highscores();}
/**
 * Adds Resume and Exit commands to the current displayable and keeps the PAUSED box up in short
 * showmessage rounds. cmd starts as a new Command that is neither resume nor exit, so the loop is
 * entered. Exit goes through addhighscore and on into menu instead of returning here.
 */
public static void pause() throws Exception{
	Command resume = new Command(new String(),Command.SCREEN,1);
	Command cmd = new Command(new String(),Command.SCREEN,1);
	Command exit = new Command(new String(),Command.SCREEN,1);
	resume  = new Command("Resume",Command.OK,1);
	exit = new Command("Exit",Command.CANCEL,1);
	MidletHost.current.addCommand( resume );
	MidletHost.current.addCommand( exit );
	
	showmessage("PAUSED",300);
	// '#' also resumes
	while ((cmd!=resume)&(heldKey!=KEY_POUND)){
		
		showmessage("PAUSED",50);
		if (cmd==exit){MidletHost.current.removeCommand( resume );MidletHost.current.removeCommand( exit );addhighscore();menu();}
		cmd = MidletHost.lastCommand;MidletHost.lastCommand = null;}
	MidletHost.current.removeCommand( resume );
	MidletHost.current.removeCommand( exit );
	// The 300 ms delay gives the player time to let go of '#'; while it is still held, checkkeys
	// would see heldKey and pause again.
	instance.repaint();instance.serviceRepaints();
	Thread.sleep( 300 );}
/**
 * Must run first: it sets scrw and scrh from screenBuffer, which init_game needs. The text fades
 * from dark to red over 52 steps (red 0..255), and then the logo stays on screen while resources
 * load.
 */
public static void title() throws Exception{Image logo_img;
	int step;
	scrw=screenBuffer.getWidth();
	scrh=screenBuffer.getHeight();
	graphics.setColor(0,0,0);
	graphics.fillRect(0,0,scrw,scrh);
	graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
	for(step=0;step<=51;step++){
		
		graphics.setColor(step*5,50 , 50 );
		graphics.drawString("Nova Games",(scrw-graphics.getFont().stringWidth("Nova Games"))/2,scrh/2-graphics.getFont().getHeight(),Graphics.TOP | Graphics.LEFT);
		graphics.drawString("presents",(scrw-graphics.getFont().stringWidth("presents"))/2,scrh/2,Graphics.TOP | Graphics.LEFT);
		instance.repaint();instance.serviceRepaints();
	}
	Thread.sleep( 500 );
	graphics.setColor(0,0,0);
	graphics.fillRect(0,0,scrw,scrh);
	instance.repaint();instance.serviceRepaints();
	Thread.sleep( 300 );
	graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
	graphics.setColor(30,125,150);
	logo_img = Image.createImage("/logo.png");
	graphics.drawImage(logo_img,(scrw-logo_img.getWidth())/2,(scrh-logo_img.getHeight())/2,Graphics.TOP | Graphics.LEFT);
	graphics.drawString("Loading...",(scrw-graphics.getFont().stringWidth("Loading..."))/2,(scrh+logo_img.getHeight())/2 ,Graphics.TOP | Graphics.LEFT);
	instance.repaint();instance.serviceRepaints();
	init_resources();
	init_game();
	Thread.sleep( 300 );}
/**
 * Adds a 500-point level bonus and loads the next level; since nextlevel resets the balls, the new
 * level starts with the ball resting on the paddle.
 */
public static void win() throws Exception{
	showmessage("Yeeeah!",1200);
	player1.score=player1.score+500;
	
	nextlevel();
	
	updatescreen();
	
	Thread.sleep( 200 );
	
	showmessage("Level " + player1.level,1000);}
/**
 * Clears every ball and takes a life. At zero lives it stops music, records a high score, resets
 * the player and ball and enters menu; otherwise it only re-seats ball 1 on the paddle.
 */
public static void dead() throws Exception{int x;
	for(x=1;x<=32;x++){balls[x-1].active=0;}
	player1.lives=player1.lives-1;
	
	if (player1.lives==0){
		if (sound!=0){Player.stop();}
		showmessage("GAME OVER",1000);
		Thread.sleep( 2000 );
		addhighscore();
		init_player();
		init_ball();
		menu();
		game_body();
	}else{
		showmessage("Ball lost",1000);
		init_ball();}}
/**
 * Reads heldKey, so actions repeat every physics step while the key is held.
 */
public static void checkkeys() throws Exception{int kpad;int x;
	kpad=heldKey;
	if  (kpad!=0&&instance.getGameAction(kpad)==LEFT){
		paddle.x=paddle.x-paddle.speed;
		// The check uses the already-moved paddle.x, so resting balls stop following once the
		// paddle passes an edge, matching the clamp at the end.
		for(x=1;x<=32;x++){if (balls[x-1].speed==FixedMath.toFixed(0)&paddle.x>=0){
			balls[x-1].x=balls[x-1].x-FixedMath.toFixed(paddle.speed);
		}}
	}
	if  (kpad!=0&&instance.getGameAction(kpad)==RIGHT){
		paddle.x=paddle.x+paddle.speed;
		for(x=1;x<=32;x++){if (balls[x-1].speed==FixedMath.toFixed(0)&paddle.x<=fieldw-paddle.w){
			balls[x-1].x=balls[x-1].x+FixedMath.toFixed(paddle.speed);
		}}
	}
	if  (kpad!=0&&instance.getGameAction(kpad)==UP){
		
		// UP launches each resting ball along its angle fi: xspd = speed*sin(fi) and yspd =
		// -speed*cos(fi), so fi 0 goes straight up and positive angles lean right.
		for(x=1;x<=32;x++){if (balls[x-1].speed==FixedMath.toFixed(0)){
			balls[x-1].speed=player1.ballspeed;
			
			balls[x-1].xspd=FixedMath.mul(balls[x-1].speed,FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(balls[x-1].fi))));
			balls[x-1].yspd=FixedMath.mul(-balls[x-1].speed,FixedMath.cos(FixedMath.toRadians(FixedMath.toFixed(balls[x-1].fi))));
		}}
	}
	// active uses -1 for true, so ~active is -1 only for an inactive bullet. Firing needs ammo and both
	// bullets free, and it always launches a pair, which costs 2.
	if  (kpad!=0&&instance.getGameAction(kpad)==FIRE&&((player1.nbullets>0?-1:0)&~bullets[1-1].active&~bullets[2-1].active)!=0){
		bullets[1-1].active=-1;
		// Bullets start at the paddle top under the two ammo icons.
		bullets[1-1].x=paddle.x+3;
		bullets[1-1].y=fieldh-paddle.h;
		bullets[2-1].active=-1;
		bullets[2-1].x=paddle.x+paddle.w-6;
		bullets[2-1].y=fieldh-paddle.h;
		player1.nbullets=player1.nbullets-2;
	}
	// '#' pauses, and pause returns only after resume.
	if (kpad==KEY_POUND){pause();}
	// Clamping after all moves keeps the paddle inside 0..fieldw-paddle.w.
	if (paddle.x<0){paddle.x=0;}
	if (paddle.x>fieldw-paddle.w){paddle.x=fieldw-paddle.w;}}
/**
 * Uses the first free prize slot and does nothing when all ten are falling. rnd is 1..100: 1..49
 * gives kinds 1-3, 50..59 kind 4, 60..64 kind 5 or 6, 65..69 kind 7, 70..79 kind 8, 80..96 kinds
 * 9-13, 97..99 kind 14 or 15 and 100 kind 16.
 */
public static void createprize(int x, int y) throws Exception{int i;int rnd;
	for(i=1;i<=10;i++){
		if (prizes[i-1].sort==0){
			rnd=(RNG.nextInt()&0x7FFFFFFF)%100+1;
			if  (rnd<50){prizes[i-1].sort=(RNG.nextInt()&0x7FFFFFFF)%3+1;}
			if  (rnd>=50&rnd<60){prizes[i-1].sort=4;}
			if  (rnd>=60&rnd<65){prizes[i-1].sort=(RNG.nextInt()&0x7FFFFFFF)%2+5;}
			if  (rnd>=65&rnd<70){prizes[i-1].sort=7;}
			if  (rnd>=70&rnd<80){prizes[i-1].sort=8;}
			if  (rnd>=80&rnd<97){prizes[i-1].sort=(RNG.nextInt()&0x7FFFFFFF)%5+9;}
			if  (rnd>=97&rnd<100){prizes[i-1].sort=(RNG.nextInt()&0x7FFFFFFF)%2+14;}
			if  (rnd==100){prizes[i-1].sort=16;}
			prizes[i-1].x=x;
			prizes[i-1].y=y;
			prizes[i-1].w=8;
			prizes[i-1].h=8;
			break;
		}
	}}
/**
 * Only values 1..4 react. A 1 is removed, lowers nblocks and drops a prize from the block's
 * top-left corner; 2..4 lose one level, so a 4 takes four hits. Every hit scores 10. The first
 * branch leaves 0, so both branches can never fire on the same call.
 */
public static void kickblock(int x, int y) throws Exception{
	if  (field[x][y]==1){
		field[x][y]=0;
		nblocks--;
		player1.score=player1.score+10;
		createprize((x-1)*blw,(y-1)*blh);
	}
	if  (field[x][y]>=2&field[x][y]<=4){
		field[x][y]--;
		player1.score=player1.score+10;
	}}
/**
 * Copies the fields into an existing object, so ball_to keeps its own identity.
 */
public static void copyball(MovingObject ball_to, MovingObject ball_from) throws Exception{ball_to.active=ball_from.active;
	ball_to.x=ball_from.x;
	ball_to.y=ball_from.y;
	ball_to.speed=ball_from.speed;
	ball_to.xspd=ball_from.xspd;
	ball_to.yspd=ball_from.yspd;
	ball_to.fi=ball_from.fi;}
/**
 * Applies a prize kind: 1-3 points, 4 floor time, 5/6 grow or shrink within 20..60, 7 magnet time,
 * 8 split balls, 9/10 paddle speed within 2..3, 11 ten bullets, 12/13 ball speed, 14 extra life,
 * 15 lose a life, 16 finish the level.
 */
public static void getprize(int prize) throws Exception{int i;
	MovingObject[] newball = new MovingObject[32];int x;
	loopCounter[0]=0;
	// A fresh set of 32 balls is built on every call, but only kind 8 uses it.
	do{newball[loopCounter[0]]=new MovingObject();
		loopCounter[0]++;
	}while( loopCounter[0]<=31);
	if  (prize==1){player1.score=player1.score+10;}
	if  (prize==2){player1.score=player1.score+20;}
	if  (prize==3){player1.score=player1.score+50;}
	if  (prize==4){floortimer=floortimer+500;}
	if  (prize==5&paddle.w<60){paddle.grow=1;}
	if  (prize==6&paddle.w>20){paddle.grow=-1;}
	if  (prize==7){magnettimer=magnettimer+500;}
	if  (prize==8){
		x=1;
		for(i=1;i<=32;i++){if (balls[i-1].active!=0){
			// Recovers each ball's angle from its velocity: asin(xspd/speed) gives -90..90, and a
			// ball moving down is mirrored, so 30 becomes 180-30 = 150.
			balls[i-1].fi=FixedMath.toInt(FixedMath.toDegrees(FixedMath.asin(balls[i-1].speed!=FixedMath.toFixed(0)?FixedMath.div(balls[i-1].xspd,balls[i-1].speed):0)));
			if (balls[i-1].yspd>FixedMath.toFixed(0)){balls[i-1].fi=(balls[i-1].fi<0?-180:180)-balls[i-1].fi;}
			
			// Moving off 60 and 120 keeps the ±30-degree copies from coming out exactly
			// horizontal: 60+30 and 120-30 would both be 90.
			if  (Math.abs(balls[i-1].fi)==60|Math.abs(balls[i-1].fi)==120){
				balls[i-1].fi=balls[i-1].fi+1;
			}
			// First pass packs every active ball into newball from index 0.
			copyball(newball[x-1],balls[i-1]);
			if (x==32){break;}
			x++;
		}}
		// every active ball spawns two copies deflected by -30 and +30 degrees
		for(i=1;i<=32;i++){
			if (x==32){break;}
			if (balls[i-1].active!=0){
				copyball(newball[x-1],balls[i-1]);
				newball[x-1].fi=(balls[i-1].fi-30)%360;
				newball[x-1].xspd=FixedMath.mul(newball[x-1].speed,FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(newball[x-1].fi))));
				newball[x-1].yspd=FixedMath.mul(-newball[x-1].speed,FixedMath.cos(FixedMath.toRadians(FixedMath.toFixed(newball[x-1].fi))));
				
				nballs++;
				if (x==32){break;}
				x++;
				copyball(newball[x-1],balls[i-1]);
				newball[x-1].fi=(balls[i-1].fi+30)%360;
				newball[x-1].xspd=FixedMath.mul(newball[x-1].speed,FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(newball[x-1].fi))));
				newball[x-1].yspd=FixedMath.mul(-newball[x-1].speed,FixedMath.cos(FixedMath.toRadians(FixedMath.toFixed(newball[x-1].fi))));
				
				nballs++;
				if (x==32){break;}
				x++;
			}
		}
		// Replaces all 32 slots; any slot left unfilled holds a new MovingObject.
		for(i=1;i<=32;i++){balls[i-1]=newball[i-1];}
	}
	if  (prize==9&paddle.speed>2){paddle.speed=paddle.speed-1;}
	if  (prize==10&paddle.speed<3){paddle.speed=paddle.speed+1;}
	if  (prize==11){player1.nbullets=player1.nbullets+10;}
	if  (prize==12&player1.ballspeed<FixedMath.toFixed(2,50000)){
		player1.ballspeed=player1.ballspeed+FixedMath.toFixed(0,30000);
		for(i=1;i<=32;i++){if (balls[i-1].active!=0&balls[i-1].speed!=FixedMath.toFixed(0)){
			// Keeps the direction and changes the magnitude: (xspd/speed)*newspeed. Resting balls
			// are skipped, and they pick up ballspeed when launched.
			balls[i-1].xspd=FixedMath.mul(FixedMath.div(balls[i-1].xspd,balls[i-1].speed),player1.ballspeed);
			balls[i-1].yspd=FixedMath.mul(FixedMath.div(balls[i-1].yspd,balls[i-1].speed),player1.ballspeed);
			balls[i-1].speed=player1.ballspeed;
		}}
	}
	if  (prize==13&player1.ballspeed>FixedMath.toFixed(1,70000)){
		player1.ballspeed=player1.ballspeed-FixedMath.toFixed(0,30000);
		for(i=1;i<=32;i++){if (balls[i-1].active!=0&balls[i-1].speed!=FixedMath.toFixed(0)){
			balls[i-1].xspd=FixedMath.mul(FixedMath.div(balls[i-1].xspd,balls[i-1].speed),player1.ballspeed);
			balls[i-1].yspd=FixedMath.mul(FixedMath.div(balls[i-1].yspd,balls[i-1].speed),player1.ballspeed);
			balls[i-1].speed=player1.ballspeed;
		}}
	}
	if  (prize==14){player1.lives=player1.lives+1;}
	if  (prize==15){dead();}
	if  (prize==16){win();}}
/**
 * Endless play loop. Each frame runs two physics steps, draws once, and then sleeps so that a
 * frame lasts about 50 ms; the elapsed>=0 test skips the sleep if the millisecond counter wrapped.
 */
public static void game_body() throws Exception{int i;
	int t0;int elapsed;
	int step;int row;int col;
	while( true ){t0 = (int) System.currentTimeMillis();
		for(step=1;step<=2;step++){
			
			for(i=1;i<=32;i++){
				
				if (balls[i-1].active!=0){
					// Side walls clamp and reflect. The top only reflects.
					if (balls[i-1].x<=FixedMath.toFixed(0)){
						balls[i-1].x=FixedMath.toFixed(0);
						balls[i-1].xspd=-balls[i-1].xspd;
					}
					if (balls[i-1].x+FixedMath.toFixed(player1.ballw)>=FixedMath.toFixed(fieldw)){
						balls[i-1].x=FixedMath.toFixed(fieldw-player1.ballw);
						
						balls[i-1].xspd=-balls[i-1].xspd;
					}
					if (balls[i-1].y<=FixedMath.toFixed(0)){
						balls[i-1].yspd=-balls[i-1].yspd;
					}
					
					// Block tests run only while the next position is inside the 8 block rows.
					if  (balls[i-1].y+balls[i-1].yspd<FixedMath.toFixed(blh*8)){
						// Probes four points at the next position: top-centre and bottom-centre
						// flip yspd, left-middle and right-middle flip xspd. Example: x 40 and
						// ballw 6 give column (40+3)/17+1 = 3.
						col=FixedMath.toInt(balls[i-1].x+FixedMath.toFixed(player1.ballw/2)+balls[i-1].xspd)/blw+1;
						row=FixedMath.toInt(balls[i-1].y+balls[i-1].yspd)/blh+1;
						
						
						if  (field[col][row]>0){
							balls[i-1].yspd=-balls[i-1].yspd;
							
							kickblock(col,row);
							
						}
						row=FixedMath.toInt(balls[i-1].y+FixedMath.toFixed(player1.ballh)+balls[i-1].yspd)/blh+1;
						
						if  (field[col][row]>0){
							balls[i-1].yspd=-balls[i-1].yspd;
							
							kickblock(col,row);
							
						}
						col=FixedMath.toInt(balls[i-1].x+balls[i-1].xspd)/blw+1;
						row=FixedMath.toInt(balls[i-1].y+FixedMath.toFixed(player1.ballh/2)+balls[i-1].yspd)/blh+1;
						
						if  (field[col][row]>0){
							balls[i-1].xspd=-balls[i-1].xspd;
							
							kickblock(col,row);
							
						}
						col=FixedMath.toInt(balls[i-1].x+FixedMath.toFixed(player1.ballw)+balls[i-1].xspd)/blw+1;
						
						if  (field[col][row]>0){
							balls[i-1].xspd=-balls[i-1].xspd;
							
							kickblock(col,row);
							
						}
						// the ball straddles a grid corner: bounce off a single diagonal block
						if  (FixedMath.toInt(balls[i-1].x+balls[i-1].xspd)%blw>blw-player1.ballw&FixedMath.toInt(balls[i-1].y+balls[i-1].yspd)%blh>blh-player1.ballh){
							
							col=FixedMath.toInt(balls[i-1].x+balls[i-1].xspd)/blw+1;
							row=FixedMath.toInt(balls[i-1].y+balls[i-1].yspd)/blh+1;
							
							// The XOR chain is true when an odd number of the four cells are
							// filled; each filled cell then sets both velocity signs to point away
							// from it.
							if  ((field[col][row]>0)^(field[col+1][row]>0)^(field[col][row+1]>0)^(field[col+1][row+1]>0)){
								if (field[col][row]>0){
									balls[i-1].xspd=FixedMath.abs(balls[i-1].xspd);
									
									balls[i-1].yspd=FixedMath.abs(balls[i-1].yspd);
									kickblock(col,row);
									
								}
								if (field[col+1][row]>0){
									balls[i-1].xspd=-FixedMath.abs(balls[i-1].xspd);
									
									balls[i-1].yspd=FixedMath.abs(balls[i-1].yspd);
									kickblock(col+1,row);
									
								}
								if (field[col][row+1]>0){
									balls[i-1].xspd=FixedMath.abs(balls[i-1].xspd);
									
									balls[i-1].yspd=-FixedMath.abs(balls[i-1].yspd);
									kickblock(col,row+1);
									
								}
								if (field[col+1][row+1]>0){
									balls[i-1].xspd=-FixedMath.abs(balls[i-1].xspd);
									
									balls[i-1].yspd=-FixedMath.abs(balls[i-1].yspd);
									kickblock(col+1,row+1);
									
								}
							}
						}
					}
					// Leaving the bottom deactivates the ball, and losing the last one costs a
					// life.
					if (balls[i-1].y>=FixedMath.toFixed(fieldh)){
						balls[i-1].active=0;
						nballs--;
						if (nballs==0){
							
							dead();
						}
					}
					
					// The floor turns back a falling ball whose bottom has come within 2 px of the
					// floor's top at fieldh-6.
					if  (floortimer>0&balls[i-1].y+FixedMath.toFixed(player1.ballh)+FixedMath.toFixed(2)>=FixedMath.toFixed(fieldh-6)&balls[i-1].yspd>FixedMath.toFixed(0)){
						balls[i-1].yspd=-balls[i-1].yspd;
					}
					
					// Paddle hit when the ball's bottom reaches the paddle top and it overlaps
					// horizontally. A ball more than 3 px below the paddle top has hit the side
					// and only flips xspd.
					if  (balls[i-1].y>=FixedMath.toFixed(fieldh-paddle.h-player1.ballh)&balls[i-1].x+FixedMath.toFixed(player1.ballw)>=FixedMath.toFixed(paddle.x)&balls[i-1].x<=FixedMath.toFixed(paddle.x+paddle.w)){
						
						if  (balls[i-1].y>FixedMath.toFixed(fieldh-paddle.h-player1.ballh+3)){
							balls[i-1].xspd=-balls[i-1].xspd;
						}else{
							balls[i-1].y=FixedMath.toFixed(fieldh-paddle.h-player1.ballh);
							// New angle = 80*(ball x - paddle centre)/paddle.w + the incoming
							// angle, then clamped to ±70. Example: paddle width 30 with the ball's
							// left edge at the paddle's right end adds 80*15/30 = 40 degrees.
							balls[i-1].fi=FixedMath.toInt(FixedMath.div(FixedMath.mul(FixedMath.toFixed(2*40),balls[i-1].x-FixedMath.toFixed(paddle.x)-FixedMath.toFixed(paddle.w/2)),FixedMath.toFixed(paddle.w))+FixedMath.toDegrees(FixedMath.asin(FixedMath.div(balls[i-1].xspd,balls[i-1].speed))));
							if (balls[i-1].fi>70){balls[i-1].fi=70;}
							if (balls[i-1].fi<-70){balls[i-1].fi=-70;}
							// With magnet time left the ball sticks with speed 0 until UP launches
							// it at the new fi.
							if  (magnettimer>0){
								balls[i-1].y=FixedMath.toFixed(fieldh-paddle.h-player1.ballh-1);
								balls[i-1].speed=FixedMath.toFixed(0);
								balls[i-1].xspd=FixedMath.toFixed(0);
								balls[i-1].yspd=FixedMath.toFixed(0);
								
							}else{
								
								balls[i-1].xspd=FixedMath.mul(balls[i-1].speed,FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(balls[i-1].fi))));
								balls[i-1].yspd=FixedMath.mul(-balls[i-1].speed,FixedMath.cos(FixedMath.toRadians(FixedMath.toFixed(balls[i-1].fi))));
							}
						}
					}
					balls[i-1].x=balls[i-1].x+balls[i-1].xspd;
					balls[i-1].y=balls[i-1].y+balls[i-1].yspd;
				}
			}
			
			// Prizes fall 1 px per step; they are dropped below the field or caught when their
			// bottom reaches the paddle top over the paddle.
			for(i=1;i<=10;i++){
				if  (prizes[i-1].sort>0){
					prizes[i-1].y=prizes[i-1].y+1;
					if  (prizes[i-1].y>fieldh){
						prizes[i-1].sort=0;
					}
					if  (prizes[i-1].y>=fieldh-paddle.h-8&prizes[i-1].x+8>=paddle.x&prizes[i-1].x<=paddle.x+paddle.w){
						getprize(prizes[i-1].sort);
						prizes[i-1].sort=0;
					}
				}
			}
			for(i=1;i<=2;i++){
				
				if (bullets[i-1].active!=0){
					bullets[i-1].y=bullets[i-1].y-2;
					if (bullets[i-1].y<=0){
						bullets[i-1].active=0;
					}
					// A bullet hits the cell under its centre and is used up on the first block it
					// meets.
					if (bullets[i-1].y<=blh*8){
						
						col=(bullets[i-1].x+player1.bulletw/2)/blw+1;
						row=bullets[i-1].y/blh+1;
						
						if  (field[col][row]>0){
							kickblock(col,row);
							bullets[i-1].active=0;
						}
					}
				}
			}
			// Width changes 1 px per step until it is a multiple of 10; shifting x on each odd
			// width keeps growth centred. Example: 30 to 40 moves x 5 px left.
			if  (paddle.grow!=0){
				paddle.w=paddle.w+paddle.grow;
				if  ((paddle.w&1)!=0){paddle.x=paddle.x-paddle.grow;}
				if  (paddle.w%10==0){paddle.grow=0;}
			}
			
			
			
			// magn climbs by one per step up to paddle.w while magnet time exceeds the width, then
			// follows magnettimer down, so the overlay shrinks as the time runs out.
			if  (magnettimer<paddle.w&paddle.magn>0){
				paddle.magn=magnettimer;
			}
			if  (magnettimer>paddle.w&paddle.magn<paddle.w){
				paddle.magn=paddle.magn+1;
			}
			checkkeys();
			if  (floortimer>0){floortimer--;}
			if  (magnettimer>0){magnettimer--;}
			// One extra life per 3000 points; oldscore is rounded down to a multiple of 3000.
			// Example: oldscore 0 and score 3050 give a life and oldscore 3000.
			if  (player1.score-player1.oldscore>=3000){
				
				player1.oldscore=player1.score-player1.score%3000;
				player1.lives=player1.lives+1;
			}
			timer++;
		}
		
		updatescreen();
		
		// Checked after drawing, so the frame that broke the last block is shown before win.
		if (nblocks==0){win();}
		elapsed = (int) System.currentTimeMillis()-t0;
		if (elapsed<50&elapsed>=0){
			
			Thread.sleep( 50 - elapsed );
		}
	}}
/**
 * Lists levels 1 up to the stored highest level. Play stores the choice minus one, because
 * newgame's nextlevel increments before loading. Back goes straight into menu.
 */
public static void chooselevel() throws Exception{int z;
	int[] items = new int[25];
	Command play = new Command(new String(),Command.SCREEN,1);
	Command back = new Command(new String(),Command.SCREEN,1);
	Command cmd = new Command(new String(),Command.SCREEN,1);
	int reached = IoUtil.parseInt( RecordStoreUtil.getRecord( levels_rs , 1 ) );
	MidletHost.levelList = new List("Select level",List.IMPLICIT);
	Display.getDisplay(MidletHost.midlet).setCurrent(MidletHost.levelList);
	MidletHost.current=MidletHost.levelList;MidletHost.levelList.setCommandListener(MidletHost.midlet);
	for(z=1;z<=reached;z++){items[z-1] = MidletHost.levelList.append("Level " + z,null);}
	play=new Command("Play",Command.OK,1);
	back=new Command("Back",Command.CANCEL,1);
	MidletHost.current.addCommand( play );
	MidletHost.current.addCommand( back );
	while (!(cmd==play)){
		cmd = MidletHost.lastCommand;MidletHost.lastCommand = null;
		if  (cmd==back){Display.getDisplay(MidletHost.midlet).setCurrent(instance);MidletHost.current=instance;
			
			menu();
		}
		Thread.sleep( 100 );
	}
	for(z=1;z<=reached;z++){
		if  (items[z-1]==MidletHost.levelList.getSelectedIndex()){
			player1.level=z-1;
			
		}
	}}
/**
 * Draws a centred 128-px panel with ten rows, each with the name on the left and the score
 * right-aligned, and waits for Back.
 */
public static void highscores() throws Exception{
	String record;int k;int hs_h;
	int hs_w;
	int hs_x;
	int hs_y;
	Command hs_cmd;
	Command hs_back = new Command(new String(),Command.SCREEN,1);
	Lib_font32.font(0);
	hs_w=128;
	// Ten text rows plus 3 px of padding at the top and bottom.
	hs_h=Lib_font32.textheight()*10+6;
	hs_x=(scrw-hs_w)/2;
	hs_y=(scrh-hs_h)/2;
	
	graphics.setColor(200,200,0);
	graphics.fillRect(0,0,scrw,scrh);
	graphics.setColor(200,200,200);
	graphics.fillRoundRect(hs_x,hs_y,hs_w,hs_h,6,6);
	graphics.setColor(0,0,0);
	graphics.drawRoundRect(hs_x,hs_y,hs_w,hs_h,6,6);
	for(k=1;k<=10;k++){
		
		
		record = RecordStoreUtil.getRecord( scores_rs , k );
		Lib_font32.drawstring( "" + k + ". " +record.substring(0,record.indexOf( '$' )),hs_x+3,hs_y+3+Lib_font32.textheight()*(k-1));
 
		Lib_font32.drawstring(record.substring(record.indexOf( '$' )+1,record.length()),hs_x+hs_w-3-Lib_font32.textwidth(record.substring(record.indexOf( '$' )+1,record.length())),hs_y+3+Lib_font32.textheight()*(k-1));
 
	}
	hs_back = new Command("Back",Command.CANCEL,1);
	MidletHost.current.addCommand( hs_back );
	instance.repaint();instance.serviceRepaints();
	while (true) {
		hs_cmd = MidletHost.lastCommand;MidletHost.lastCommand = null;
		if (hs_cmd==hs_back){break;}
		Thread.sleep( 100 );
	}
	
	MidletHost.current.removeCommand( hs_back );}
/**
 * Returns the input unchanged when neither lead character appears. Otherwise it walks the string,
 * merges each lead character with the character after it by subtracting an offset that depends on
 * the lead, skips that follower, and copies all other characters through.
 */
public static String utf8tostr(String utf8_string) throws Exception{
	String s, decoded = "";
	int code;
	int p0;
	// two-byte sequences led by 0xD0 or 0xD1 are merged into single characters
	if (utf8_string.indexOf( '\uFFD0' )!=-1|utf8_string.indexOf( '\uFFD1' )!=-1){
		
		code=0;
		
		for(p0=1;p0<=utf8_string.length();p0++){
			code=IoUtil.charAt(utf8_string,p0-1);
			if (code==65488){decoded = decoded + (char)(IoUtil.charAt(utf8_string,p0)-64384);
				p0++;
			}else if (code==65489){decoded = decoded + (char)(IoUtil.charAt(utf8_string,p0)-64320);
				p0++;
			}else{decoded = decoded + (char)code;}
		}
		s = decoded;
	}else{
		s = utf8_string;}
	return s;}
/**
 * Starts looping music only when sound is on, saves the sound setting, loads the next level and
 * enters game_body.
 */
public static void newgame() throws Exception{
	Lib_font32.font(0);
	if (sound!=0){musicplayer=Player.setLoopCount(-1);
		musicplayer=Player.play();
		RecordStoreUtil.setRecord(sound_rs,"on" , 1);
	}else{
		RecordStoreUtil.setRecord(sound_rs,"off" , 1);
	}
	Display.getDisplay(MidletHost.midlet).setCurrent(instance);
	MidletHost.current=instance;
	
	nextlevel();
	
	updatescreen();
	
	Thread.sleep( 200 );
	
	showmessage("Level " + player1.level,1000);
	game_body();}
/**
 * Joins the 28 lines of /ark_help.txt with " \r" into one text, lays it out in a box inset 6 px,
 * and scrolls it with UP and DOWN until Back. The thumb height is box.h*box.h/texth; for example,
 * h 300 and texth 600 give 150.
 */
public static void help() throws Exception{int i;
	InputStream fh = null;
	String helptext;
	String linetext;
	Command cmd;
	Command back = new Command(new String(),Command.SCREEN,1);
	int action;
	int key;
	TextBox box = new TextBox();
	
	Lib_font32.font(2);
	box.x=6;
	box.y=6;
	box.w=scrw-18;
	box.h=scrh-12;
	Lib_font32.textwindow(box.x+2,box.y+2,box.w-6,box.h-2);
	fh=IoUtil.openResource("/ark_help.txt");
	if (fh==null){MidletHost.midlet.destroyApp( true );
  Thread.currentThread().join();
  Thread.sleep( 1000 );
 }linetext = utf8tostr(IoUtil.readLine(fh));
	helptext=linetext;
	for(i=2;i<=28;i++){linetext = IoUtil.readLine(fh);
		linetext = utf8tostr(linetext);
		
		helptext = helptext + " \r" + linetext;
	}
	IoUtil.closeStream(fh);
	box.texth=Lib_font32.format(helptext,0);
	
	box.pos=0;
	box.thumbh=box.h*box.h/box.texth;
	back = new Command("Back",Command.CANCEL,1);
	MidletHost.current.addCommand( back );
	while (true) {
		cmd = MidletHost.lastCommand;MidletHost.lastCommand = null;
		if (cmd==back){break;}
		key = heldKey;
		action = 0;
		if (key!=0){action=instance.getGameAction(key);}
		if  (action==DOWN){
			// Up to 5 units per 100 ms. pos counts only the moves that succeeded, so the thumb
			// tracks the real offset.
			for(i=1;i<=5;i++){
				if (Lib_font32.movedown(1)==1){
					box.pos++;
				}
			}
		}
		if  (action==UP){
			for(i=1;i<=5;i++){
				if (Lib_font32.moveup(1)==1){
					box.pos--;
				}
			}
		}
		graphics.setColor(0,0,0);
		graphics.fillRect(0,0,scrw,scrh);
		graphics.setColor(255,255,0);
		graphics.drawRect(box.x-2,box.y-2,box.w+4,box.h+4);
		graphics.drawRect(box.x+box.w+2,box.y-2,4,box.h+4);
		graphics.setColor(0,255,255);
		// The thumb moves in proportion to the scroll: pos*(h+4)/texth.
		graphics.fillRect(box.x+box.w+3,box.y-1+box.pos*(box.h+4)/box.texth,3,box.thumbh);
		Lib_font32.drawtextwindow();
		
		instance.repaint();instance.serviceRepaints();
		Thread.sleep( 100 );
	}
	// Scrolls back to the top and restores the full-screen text window so later text drawing
	// starts clean.
	while ( Lib_font32.moveup(1)>0 ) {
		
		Thread.sleep( 1 );
	}
	Lib_font32.textwindow(0,0,scrw,scrh);
	MidletHost.current.removeCommand( back );}
/**
 * Same scroll-until-Back pattern as help, with centred alignment that is reset to 0 on exit.
 */
public static void about() throws Exception{
	String text;int k;int key;int action;
	Command cmd;
	Command back = new Command(new String(),Command.SCREEN,1);
	Lib_font32.font(2);
	Lib_font32.textwindow(6,6,scrw-12,scrh-12);
	text = "Space Arkanoid v1.1";
	text = text + " \r";
	text = text + " \r" + "Programmer";
	text = text + " \r" + "Alex Brown";
	text = text + " \r";
	text = text + " \r" + "Designer";
	text = text + " \r" + "Alex Brown";
	text = text + " \r";
	text = text + " \r" + "Wishes, notes, job offers and spam send to author@studio.example or in ICQ 12-345-678.";
	text = text + " \r";
	text = text + " \r" + "©Studio.example, 2008.";
	Lib_font32.format(text,0);
	Lib_font32.align(1);
	back = new Command("Back",Command.CANCEL,1);
	MidletHost.current.addCommand( back );
	while (true) {
		cmd = MidletHost.lastCommand;MidletHost.lastCommand = null;
		if (cmd==back){break;}
		key = heldKey;
		action=0;
		if (key!=0){action=instance.getGameAction(key);}
		if  (action==DOWN){
			for(k=1;k<=5;k++){
				Lib_font32.movedown(1);
			}
		}
		if  (action==UP){
			for(k=1;k<=5;k++){
				Lib_font32.moveup(1);
			}
		}
		graphics.setColor(0,0,0);
		graphics.fillRect(0,0,scrw,scrh);
		Lib_font32.drawtextwindow();
		
		instance.repaint();instance.serviceRepaints();
		Thread.sleep( 100 );
	}
	Lib_font32.align(0);
	Lib_font32.textwindow(0,0,scrw,scrh);
	MidletHost.current.removeCommand( back );}
/**
 * Resets the player on every entry, then loops forever: it reads keyCode once per press, moves the
 * wrapping cursor, runs the chosen action and redraws over 100 left-scrolling stars.
 */
public static void menu() throws Exception{String[] shownItems = new String[7];int k;Point3D[] menuStars = new Point3D[100];
	int action;int z;
	int key;
	loopCounter[0]=0;
	do{shownItems[loopCounter[0]]=new String();
		loopCounter[0]++;
	}while( loopCounter[0]<=6);
	loopCounter[0]=0;
	do{menuStars[loopCounter[0]]=new Point3D();
		loopCounter[0]++;
	}while( loopCounter[0]<=99);
	init_player();
	Lib_font32.font(1);
	for(k=1;k<=100;k++){
		menuStars[k-1].x=(RNG.nextInt()&0x7FFFFFFF)%scrw;
		menuStars[k-1].y=(RNG.nextInt()&0x7FFFFFFF)%scrh;
	}
	action=0;
	while (true){key=keyCode;
		keyCode=0;
		action=0;
		if (key!=0){action=instance.getGameAction(key);}
		if  (action==DOWN){
			if  (menucursorpos==7){
				menucursorpos=1;
			}else{
				menucursorpos++;
			}
		}
		if  (action==UP){
			if  (menucursorpos==1){
				menucursorpos=7;
			}else{
				menucursorpos--;
			}
		}
		if  (action==FIRE){
			if  (menucursorpos==1){
				
				newgame();
			}
			if  (menucursorpos==2){
				
				chooselevel();
				
				newgame();
			}
			if  (menucursorpos==3){
				if  (sound!=0){
					menuItems[3-1]="Sound: Off";
				}else{
					menuItems[3-1]="Sound: On";
				}
				// ~ swaps -1 and 0.
				sound=~sound;
			}
			if  (menucursorpos==4){
				
				highscores();
			}
			if  (menucursorpos==5){
				
				help();
			}
			if  (menucursorpos==6){
				
				about();
			}
			if  (menucursorpos==7){
				MidletHost.midlet.destroyApp( true );
  Thread.currentThread().join();
  Thread.sleep( 1000 );
 }
		}
		graphics.setColor(0,0,0);
		graphics.fillRect(0,0,scrw,scrh);
		graphics.setColor(255,255,255);
		for(z=1;z<=100;z++){
			menuStars[z-1].x=menuStars[z-1].x-1;
			if (menuStars[z-1].x<0){menuStars[z-1].x=scrw;}
			graphics.fillRect(menuStars[z-1].x,menuStars[z-1].y,1,1);
		}
		for(k=1;k<=7;k++){
			shownItems[k-1]=menuItems[k-1];
		}
		Lib_font32.font(1);
		// The selected label is wrapped in > and <.
		shownItems[menucursorpos-1]=">" + shownItems[menucursorpos-1] + "<";
		for(k=1;k<=7;k++){
			
			// Centres seven 15-px rows: the first sits at scrh/2 - 52 (7*15/2 in integers).
			Lib_font32.drawstring(shownItems[k-1],(scrw-Lib_font32.textwidth(shownItems[k-1]))/2,scrh/2+(k-1)*15-7*15/2);
		}
		instance.repaint();instance.serviceRepaints();
		Thread.sleep( 100 );
	}}
/**
 * Allocates every shared array and object before use: 32 balls, a 12x10 field, 10 prizes, 2
 * bullets, 200 stars, 3 galaxies and 7 menu labels. It then runs title and menu.
 */
public static void startGame() throws Exception
{ RNG = new Random();
loopCounter = new int[ 24 + 1 ];
keyCode = 0;
heldKey = 0;
scrw = 0;
scrh = 0;
fieldw = 0;
fieldh = 0;
borderx = 0;
bordery = 0;
player1 = new GameState();
paddle = new Sprite();
balls = new MovingObject[ 31 + 1 ];
loopCounter[ 0 ] = 0;
do {
balls[ loopCounter[ 0 ] ] = new MovingObject();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 31);
field = new int[ 11 + 1 ][ 9 + 1 ];
blw = 0;
blh = 0;
nblocks = 0;
nballs = 0;
blimages = Image.createImage( 1 , 1 );
ballimg = Image.createImage( 1 , 1 );
bulletimg = Image.createImage( 1 , 1 );
messagebox = Image.createImage( 1 , 1 );
statusbarimg = Image.createImage( 1 , 1 );
wallimg = Image.createImage( 1 , 1 );
upwallimg = Image.createImage( 1 , 1 );
prizes = new Rect[ 9 + 1 ];
loopCounter[ 0 ] = 0;
do {
prizes[ loopCounter[ 0 ] ] = new Rect();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 9);
prizeimg = Image.createImage( 1 , 1 );
timer = 0;
floortimer = 0;
magnettimer = 0;
lastshot = 0;
floorimg = Image.createImage( 1 , 1 );
galimg = Image.createImage( 1 , 1 );
bullets = new Point[ 1 + 1 ];
loopCounter[ 0 ] = 0;
do {
bullets[ loopCounter[ 0 ] ] = new Point();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 1);
stars = new Point3D[ 199 + 1 ];
loopCounter[ 0 ] = 0;
do {
stars[ loopCounter[ 0 ] ] = new Point3D();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 199);
galaxies = new SortedPoint[ 2 + 1 ];
loopCounter[ 0 ] = 0;
do {
galaxies[ loopCounter[ 0 ] ] = new SortedPoint();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 2);
galw = 0;
galh = 0;
message = new TextItem();
musicplayer = 0;
menuItems = new String[ 6 + 1 ];
loopCounter[ 0 ] = 0;
do {
menuItems[ loopCounter[ 0 ] ] = new String();
loopCounter[ 0 ] = loopCounter[ 0 ] + 1;
}
while (loopCounter[ 0 ] <= 6);
menucursorpos = 0;
sound = 0;
title();
menu();
MidletHost.midlet.destroyApp( true );
 }
}
