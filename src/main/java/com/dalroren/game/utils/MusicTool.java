/*
 * Plays the game's audio from a single shared instance. Ids 0 and 1 address two looping
 * MediaPlayer tracks for menu and battle music, and ids 2 to 24 address short effects loaded into
 * a SoundPool. init must run first, since it creates the players and fills nLoadId with the pool's
 * sample ids. release frees all three and clears the instance, so the next getInstance needs init
 * again. The status field (0 stopped, 1 playing, 2 paused) and nCurMusic decide when each
 * background-music call acts.
 */
package com.dalroren.game.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalroren.game.endworldnew.R;

public final class MusicTool {
	/**
	 * Size of nLoadId, one slot for each id from 0 to 24; slots 0 and 1 stay 0 because those ids
	 * go to the MediaPlayers.
	 */
	private static final int MAX_NUM = 25;
	/**
	 * The ids are private, so callers pass the plain numbers to playSound and the other methods.
	 */
	private static final int SCENE_BG_SOUND = 1;
	private static final int UI_BG_SOUND = 0;
	private static final int VARIATIONBAT_HITTED = 2;
	private static final int VARIATIONBAT_DEATH = 3;
	private static final int GUN_AK = 4;
	private static final int BAT_BITE = 5;
	private static final int CLICK = 6;
	private static final int STING = 7;
	private static final int ENRICH_BLOOD = 8;
	private static final int LOW_BLOOD_HEART = 9;
	private static final int RAILGUN = 10;
	private static final int POISON_SPIT = 11;
	private static final int REPLACE_EQUIP = 12;
	private static final int BUY_SUCCESS = 13;
	private static final int SLIDER = 14;
	private static final int FLAME_JET = 15;
	private static final int MACHINE_GUN = 16;
	private static final int SHORTGUN_STRIKE = 17;
	private static final int UPGRADE = 18;
	private static final int PISTOL = 19;
	private static final int BITE = 20;
	private static final int WEA_UPGRADE = 21;
	private static final int BOMB_BLAST = 22;
	private static final int CLAW = 23;
	private static final int BUY_BULLET = 24;
	private SoundPool mSoundPool;
	private MediaPlayer mediaPlayerBGMusic;
	private MediaPlayer mediaPlayerSceneBGMusic;
	/**
	 * Maps an effect id to the sample id that SoundPool.load returned for it.
	 */
	private int[] nLoadId = new int[MAX_NUM];
	private static MusicTool mMusicUtil = null;
	// 当前背景音乐 0：菜单；1：战斗
	private int nCurMusic = UI_BG_SOUND;

	private float m_fSoundVolume = 1.0f;
	private float m_fBgVolume = 1.0f;

	/**
	 * Background-music state: 0 stopped, 1 playing, 2 paused; the background methods check it
	 * before acting.
	 */
	private int status = 0;

	private MusicTool() {
	}

	/**
	 * Creates the single instance lazily under the class lock; the instance cannot play anything
	 * until init has run.
	 */
	public static synchronized MusicTool getInstance() {
		if (mMusicUtil == null) {
			mMusicUtil = new MusicTool();

		}
		return mMusicUtil;
	}

	/**
	 * Frees both players and the pool, then clears the instance; the instance is cleared even when
	 * it was never created.
	 */
	public static synchronized void release() {
		if (mMusicUtil != null) {
			if (mMusicUtil.mediaPlayerBGMusic != null) {
				mMusicUtil.mediaPlayerBGMusic.release();

			}
			if (mMusicUtil.mediaPlayerSceneBGMusic != null) {
				mMusicUtil.mediaPlayerSceneBGMusic.release();

			}
			if (mMusicUtil.mSoundPool != null) {
				mMusicUtil.mSoundPool.release();

			}
		}
		mMusicUtil = null;
	}

	/**
	 * Both volumes start at the current music stream level divided by its maximum; for example,
	 * level 9 of 15 gives 0.6.
	 */
	public void init(Context context) {
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		m_fSoundVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		m_fBgVolume = m_fSoundVolume;

		// At most 10 effects can play at once.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		mediaPlayerBGMusic = MediaPlayer.create(context, R.raw.bg_menu);
		mediaPlayerBGMusic.setLooping(true);
		mediaPlayerSceneBGMusic = MediaPlayer.create(context, R.raw.bg_fight);
		mediaPlayerSceneBGMusic.setLooping(true);

		nLoadId[VARIATIONBAT_HITTED] = mSoundPool.load(context, R.raw.occur_bat_0, 1);
		nLoadId[VARIATIONBAT_DEATH] = mSoundPool.load(context, R.raw.bat_dead_0, 1);
		nLoadId[GUN_AK] = mSoundPool.load(context, R.raw.ak, 1);
		nLoadId[BAT_BITE] = mSoundPool.load(context, R.raw.bat_bite, 1);
		nLoadId[CLICK] = mSoundPool.load(context, R.raw.click, 1);
		nLoadId[STING] = mSoundPool.load(context, R.raw.sting, 1);
		nLoadId[ENRICH_BLOOD] = mSoundPool.load(context, R.raw.enrich_blood, 1);
		nLoadId[LOW_BLOOD_HEART] = mSoundPool.load(context, R.raw.low_blood_heartbeat, 1);
		nLoadId[RAILGUN] = mSoundPool.load(context, R.raw.railgun, 1);
		nLoadId[POISON_SPIT] = mSoundPool.load(context, R.raw.poison_spit, 1);
		nLoadId[REPLACE_EQUIP] = mSoundPool.load(context, R.raw.replace_equip, 1);
		nLoadId[BUY_SUCCESS] = mSoundPool.load(context, R.raw.buy_success, 1);
		nLoadId[SLIDER] = mSoundPool.load(context, R.raw.slider, 1);
		nLoadId[FLAME_JET] = mSoundPool.load(context, R.raw.flame_jet, 1);
		nLoadId[MACHINE_GUN] = mSoundPool.load(context, R.raw.machine_gun, 1);
		nLoadId[SHORTGUN_STRIKE] = mSoundPool.load(context, R.raw.shotgun_strike, 1);
		nLoadId[UPGRADE] = mSoundPool.load(context, R.raw.upgrade, 1);
		nLoadId[PISTOL] = mSoundPool.load(context, R.raw.pistol, 1);
		nLoadId[BITE] = mSoundPool.load(context, R.raw.bite, 1);
		nLoadId[WEA_UPGRADE] = mSoundPool.load(context, R.raw.wea_upgrade, 1);
		nLoadId[BOMB_BLAST] = mSoundPool.load(context, R.raw.bomb_blast, 1);
		nLoadId[CLAW] = mSoundPool.load(context, R.raw.claw, 1);
		nLoadId[BUY_BULLET] = mSoundPool.load(context, R.raw.buy_bullet, 1);
	}

	/**
	 * For ids 0 and 1 this starts that music track, records it and returns the same id. Any other
	 * id plays its loaded effect and returns the SoundPool stream id, which pauseSound and
	 * resumeSound expect. Looping effects get priority 1 and loop -1 (repeat without end); others
	 * play once at priority 0.
	 */
	public int playSound(int nSoundID, boolean bLoop) {
		
		if (UI_BG_SOUND == nSoundID) {
			mediaPlayerBGMusic.setVolume(m_fBgVolume, m_fBgVolume);
			mediaPlayerBGMusic.start();
			nCurMusic = UI_BG_SOUND;
			status = 1;
		} else if (SCENE_BG_SOUND == nSoundID) {
			mediaPlayerSceneBGMusic.setVolume(m_fBgVolume, m_fBgVolume);
			mediaPlayerSceneBGMusic.start();
			nCurMusic = SCENE_BG_SOUND;
			status = 1;
		} else {
			nSoundID = mSoundPool.play(nLoadId[nSoundID], m_fSoundVolume, m_fSoundVolume, bLoop ? 1 : 0, bLoop ? -1 : 0, 1);
		}
		return nSoundID;
	}

	/**
	 * Ids 0 and 1 pause a music track and set status 2; any other value is treated as a SoundPool
	 * stream id.
	 */
	public void pauseSound(int nStreamId) {

		if (UI_BG_SOUND == nStreamId) {
			mediaPlayerBGMusic.pause();
			status = 2;
		} else if (SCENE_BG_SOUND == nStreamId) {
			mediaPlayerSceneBGMusic.pause();
			status = 2;
		} else {
			mSoundPool.pause(nStreamId);
		}
	}

	public void resumeSound(int nStreamId) {

		if (UI_BG_SOUND == nStreamId) {
			mediaPlayerBGMusic.start();
			status = 1;
		} else if (SCENE_BG_SOUND == nStreamId) {
			mediaPlayerSceneBGMusic.start();
			status = 1;
		} else {
			mSoundPool.resume(nStreamId);
		}
	}

	/**
	 * Pauses both tracks rather than stopping them, so startBackgroundMusic later continues the
	 * nCurMusic track from where it left off.
	 */
	public void stopBackgroundMusic() {
		if (status != 0) {
			mediaPlayerBGMusic.pause();
			mediaPlayerSceneBGMusic.pause();
			status = 0;
		}
	}

	/**
	 * Records whichever track is actually playing before pausing it; if neither is playing,
	 * nCurMusic keeps its value but status still becomes 2.
	 */
	public void pauseBackgroudnMusic() {
		if (status == 1) {
			if (mediaPlayerBGMusic.isPlaying()) {
				nCurMusic = UI_BG_SOUND;
				mediaPlayerBGMusic.pause();
			} else if (mediaPlayerSceneBGMusic.isPlaying()) {
				nCurMusic = SCENE_BG_SOUND;
				mediaPlayerSceneBGMusic.pause();
			}
			status = 2;
		}
	}

	/**
	 * Acts only after a pause (status 2), restarting the track that nCurMusic names.
	 */
	public void resumeBackgroundMusic() {
		if (status == 2) {
			if (nCurMusic == UI_BG_SOUND) {
				mediaPlayerBGMusic.start();
			} else if (nCurMusic == SCENE_BG_SOUND) {
				mediaPlayerSceneBGMusic.start();
			}

			status = 1;
		}
	}

	/**
	 * Acts only from status 0, as left by stopBackgroundMusic or a fresh instance.
	 */
	public void startBackgroundMusic() {
		if (status == 0) {

			if (nCurMusic == UI_BG_SOUND) {
				mediaPlayerBGMusic.start();
			} else if (nCurMusic == SCENE_BG_SOUND) {
				mediaPlayerSceneBGMusic.start();
			}
			status = 1;
		}

	}

	/**
	 * Clamps to the range 0 to 1, so 1.4 becomes 1 and -0.2 becomes 0; every later effect call to
	 * playSound uses the stored value.
	 */
	public void setSound(float fVolume) {
		if (0 > fVolume) {
			fVolume = 0;
		} else if (1 < fVolume) {
			fVolume = 1;
		}
		m_fSoundVolume = fVolume;

		for (int i = 0; i < MAX_NUM; ++i) {
			// Skips slots 0 and 1, which hold no sample.
			if (i != UI_BG_SOUND && SCENE_BG_SOUND != i) {
				mSoundPool.setVolume(nLoadId[i], fVolume, fVolume);
			}
		}
	}

	public float getBgVolume() {
		return m_fBgVolume;
	}

	public float getSoundVolume() {
		return m_fSoundVolume;
	}

	/**
	 * Uses the same clamping as setSound, but applies the volume at once to both music players.
	 */
	public void setBgVolume(float fVolume) {
		if (0 > fVolume) {
			fVolume = 0;
		} else if (1 < fVolume) {
			fVolume = 1;
		}
		m_fBgVolume = fVolume;

		mediaPlayerBGMusic.setVolume(fVolume, fVolume);
		mediaPlayerSceneBGMusic.setVolume(fVolume, fVolume);
	}
}
