package com.seltaro.miniengine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * All state is static. The instance carries no state and is cleared by cleanup().
 */
public class SoundManager {    
	// SoundPool
    private static SoundPool mSoundPool;   
    private static HashMap<Integer, Integer> mSoundPoolMap; 
    // The last stream each index played, which stopSound stops.
    private static HashMap<Integer, Integer> mStreamMap; 
    private static AudioManager  mAudioManager;    
    private static Context mContext;    
    private static SoundManager _instance=null;
    private SoundManager() {
    }    
    /**   
     Requests the instance of the Sound Manager and creates it
     *      if it does not exist.   
     *   
     * @return Returns the single instance of the SoundManager  
     */ 
    public synchronized static SoundManager getInstance()
    {        
        if (_instance == null) 
            _instance = new SoundManager();
         
        return _instance;    
    }
    /**   
     * Initialises the storage for the sounds    
     *    
     * @param theContext The Application context   
     */
    public static void initSounds(Context theContext) { 
    	mContext = theContext;   
        // Up to 4 simultaneous streams on the music stream.
        mSoundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 0);  
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mStreamMap = new HashMap<Integer, Integer>();
    	mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);    
    }
    /**   
     * Add a new Sound to the SoundPool
     *    
     * @param Index - The Sound Index for Retrieval 
     * @param SoundID - The Android ID for the Sound asset.    
     */  
    public static void addSound(int Index,int SoundID) 
    {    
        // The key is the caller's index. The value is the SoundPool sound ID.
        mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));  
    }
    /**   
     * Loads a sound resource and returns its index, or -1 if the
     * pool has not been initialised.
     */
    public static int loadSoundId(int id) {    
    	// Stays -1 before initSounds or after cleanup.
    	int sound=-1;
    	if(mSoundPool != null && mSoundPoolMap != null)
    	{
    		// The index is the current map size, or the first free one above it after a removal,
    		// so consecutive loads without removals get 0, 1, 2 and so on.
    		sound=mSoundPoolMap.size();
    		while(mSoundPoolMap.containsKey(sound))
    			sound++;
    		mSoundPoolMap.put(sound, mSoundPool.load(mContext,id,1));
    	}
    	return sound;
    }
    /**   
     * Loads a sound asset and returns its index, or -1 if the
     * pool has not been initialised.
     */
    public static int loadSound(AssetFileDescriptor path) {    
    	int sound=-1;
    	if(mSoundPool != null && mSoundPoolMap != null)
    	{
    		sound=mSoundPoolMap.size();
    		while(mSoundPoolMap.containsKey(sound))
    			sound++;
    		mSoundPoolMap.put(sound, mSoundPool.load(path, 1));
    	}
    	return sound;    
    }
    /**
     * Only the mapping is removed. The sound stays loaded in the pool.
     */
    public static void unloadSoundId(int id) {    
    	mSoundPoolMap.remove(id);
    }
    /**   
     * Plays a Sound at the current music stream volume
     *      
     * @param index - The index of the Sound to be played   
     * @param speed - The playback rate
     * @param loops - The loop count, -1 to loop forever
     */  
    public static void playSound(int index,float speed, int loops) { 
		float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);    
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
        // A ratio of the music stream volume, e.g. 6 of 15 gives 0.4 for both channels.
        float streamVolume = streamVolumeCurrent / streamVolumeMax; 
        mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, loops, speed)); 
	}
    public static void playSound(int index) { 
    	// Unknown indexes are ignored here. The three-argument overload does no such check.
    	if(mSoundPoolMap.containsKey(index))
    		playSound(index,1f,0);
    }
    public static void playSoundLoop(int index) { 
    	if(mSoundPoolMap.containsKey(index))
    		playSound(index,1f,-1);
    }
    public static void stopSound(int index) { 		 
    	if(mStreamMap.containsKey(index))
    		mSoundPool.stop(mStreamMap.get(index)); 
	}
    /**   
     * Clean up the Sound Manager. Should be called when the game is exited.  
     */
 	public static void cleanup()   {  
 		// After cleanup, initSounds must run again before any load or play.
 		if(mSoundPool!=null)
 		{
 			mSoundPool.release();    
 			mSoundPool = null; 
 			mSoundPoolMap.clear();     
 			mAudioManager.unloadSoundEffects();    
 			_instance = null;
 		}
 	}
}
