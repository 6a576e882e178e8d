/*
 * Builds the process-wide ringtone tables at application start: file names, asset paths and
 * enabled states read from the "ringtones" asset folder, plus 30 icon resources that cycle through
 * nine drawables. MainActivity reads these static arrays by grid position, so the same index in
 * each array refers to the same ringtone. loadRingtoneList replaces the count defaults with values
 * derived from the folder listing.
 */
package com.BrareRio;

import android.app.Application;
import android.content.Context;

import java.io.IOException;

import junit.framework.Assert;

public class UIApplication extends Application {
	/**
	 * Each batch keeps three ringtones disabled at the end of the list; loadRingtoneList may lower
	 * this count.
	 */
	public static int lockedBatchCount = 1;
    public static int unlockedCount = 21;
    /**
     * Both defaults are overwritten by loadRingtoneList once the listing succeeds.
     */
    public static int ringtonesCount = 30;
    
    public static String[] ringtoneFiles;
    public static Integer[] ringtoneStates;
    public static String[] ringtonePaths;
    
    /**
     * Fixed at 30 entries, independent of how many assets are listed, and passed to the grid
     * adapter alongside ringtoneFiles.
     */
    public static Integer[] emoticonIcons = {
        R.drawable.emotikoni1,
        R.drawable.emotikoni2,
        R.drawable.emotikoni3,
        R.drawable.emotikoni4,
        R.drawable.emotikoni5,
        R.drawable.emotikoni6,
        R.drawable.emotikoni7,
        R.drawable.emotikoni8,
        R.drawable.emotikoni9,
        R.drawable.emotikoni1,
        R.drawable.emotikoni2,
        R.drawable.emotikoni3,
        R.drawable.emotikoni4,
        R.drawable.emotikoni5,
        R.drawable.emotikoni6,
        R.drawable.emotikoni7,
        R.drawable.emotikoni8,
        R.drawable.emotikoni9,
        R.drawable.emotikoni1,
        R.drawable.emotikoni2,
        R.drawable.emotikoni3,
        R.drawable.emotikoni4,
        R.drawable.emotikoni5,
        R.drawable.emotikoni6,
        R.drawable.emotikoni7,
        R.drawable.emotikoni8,
        R.drawable.emotikoni9,
        R.drawable.emotikoni1,
        R.drawable.emotikoni2,
        R.drawable.emotikoni3,
    };
    
    /**
     * Example: with 30 assets and lockedBatchCount 1, 30 - 3 = 27 > 2, so the first 27 start
     * enabled (1) and the last 3 get -1. With 5 assets, 5 - 3 = 2 fails the test, lockedBatchCount
     * drops to 0 for the rest of the process, and all 5 are enabled. If listing throws, the arrays
     * stay null.
     */
    public void loadRingtoneList(Context appContext, String pathToRingtones, String ringtoneExtension) {
		// junit's Assert throws AssertionFailedError for a null context.
		Assert.assertNotNull(appContext);
		
		try {
			String[] directoryContent = appContext.getAssets().list(pathToRingtones);
			ringtonesCount = directoryContent.length;
			ringtoneStates = new Integer[ringtonesCount];
			
			// Ringtones beyond this count start out disabled, in groups of three
			if (ringtonesCount - lockedBatchCount * 3 > 2) {
				unlockedCount = ringtonesCount - lockedBatchCount * 3;
			}
			else {
				lockedBatchCount = lockedBatchCount - 1;
				unlockedCount = ringtonesCount - lockedBatchCount * 3;
			}
			
			ringtoneFiles = new String[directoryContent.length];
			ringtonePaths = new String[directoryContent.length];
			
			for (int i = 0; i < directoryContent.length; i++) {
				String ringtone = directoryContent[i];
				
				// Paths look like "ringtones/cat.mp3"; playPreview opens them with openFd.
				UIApplication.ringtonePaths[i] = pathToRingtones + "/" + ringtone;
				ringtoneFiles[i] = ringtone;
				
				if (i < unlockedCount) {
					ringtoneStates[i] = 1;
				}
				else {
					ringtoneStates[i] = -1;
				}
			}
		}
		catch (IOException exc) {
			exc.printStackTrace();
		}
	}
    
    @Override
    public void onCreate() {
		super.onCreate();
		
		loadRingtoneList(getApplicationContext(), "ringtones", ".mp3");
	}

}
