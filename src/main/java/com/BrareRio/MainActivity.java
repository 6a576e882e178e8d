/*
 * Shows a grid of bundled ringtones, prepares previews from the APK assets, and assigns a chosen
 * sound as the default ringtone, notification or alarm, or as a contact's custom ringtone, through
 * the MediaStore and Contacts providers. onCreate calls initialize, which opens shared
 * preferences, loads per-ringtone states, copies the "ringtones" asset folder to the app's
 * external files directory on first run and sets up ads. It then wires the buttons, the grid and a
 * chain of fade animations. Ringtone data lives in UIApplication's static arrays, indexed by grid
 * position. Contact assignment is split between pickContact and onActivityResult, which share the
 * selectedIndex field.
 */
package com.BrareRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
	
	/**
	 * Stays null unless initialize finds Play services available; onBackPressed and onResume check
	 * for null before using it.
	 */
	InterstitialAd interstitialAd;
	LinearLayout mainLayout;
	
	ImageView stopButton;
	ImageView moreButton;
	ImageView infoButton;
	ImageView splashScreenImageView;
	
	Animation splashAnim;
	Animation outAnim;
	Animation topAnim;
	Animation contentAnim;
	
	/**
	 * One player reused for every preview; created in initialize and released in onStop when
	 * finishing, or in onDestroy.
	 */
	MediaPlayer mediaPlayerCurrent;
	RingtoneGridAdapter ringtoneGridAdapter;
	/**
	 * Holds an asset descriptor only for the length of a playPreview call.
	 */
	AssetFileDescriptor mAssetDescriptor;
	
	/**
	 * Both preference fields are set in initialize, so saveState and showTutorialIfNeeded must not
	 * run before it.
	 */
	SharedPreferences mPrefs;
	SharedPreferences.Editor mPrefsEditor;
	
	AdView adMobView;
	/**
	 * Default returned when no state string is stored; loadState compares against it ignoring case
	 * and then skips parsing.
	 */
	public final String strEmptyListLabel = "EMPTY";
	final int numberOfTutorialsToDisplay = 5;
	Context context = this;
	/**
	 * Positions 0 to 2 match the fileType codes of setAsRingtone. That method returns without any
	 * change for 3, and contact assignment goes through pickContact and onActivityResult instead.
	 */
	String fileTypes[] = { "Ringtone", "Notification", "Alarm", "Contact" };
	/**
	 * The ringtone index that onActivityResult uses once the contact picker returns, so it has to
	 * hold the wanted index before the picker is started.
	 */
	public int selectedIndex = 0;
    
	/**
	 * Stored count plus one. It is 0 only when the key is absent, which triggers the first-run
	 * copy; after a copy 3 is stored, so later launches compute 4.
	 */
	int numOfAssetsCopied = -1;
	/**
	 * Stored count plus one, or numberOfTutorialsToDisplay once the tutorial is no longer shown.
	 */
	int numOfDisplayedTutorial = -1;
	boolean isExternalStorageAccessible = false;
	int tapCount = 0;
	
    boolean introRunning = false;
    boolean active = true;
    public boolean mboolCheckTheContact = false;
    int mLastAssignedRintoneIndex = -1;
    

	/**
	 * Null-safe close that swallows IOException, so that cleanup in a finally or catch block
	 * cannot replace the original exception.
	 */
	public static void closeInput(InputStream inputStream) {
    	if (inputStream != null) {
    	    try {
    	    	inputStream.close();
    	    } catch (IOException exc) {
    	    	//ignore this exception
    	    }
    	}
    }
	
	/**
	 * Closes input, then output, after the copy, also when copyStream throws.
	 */
	public static void copyAndClose(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            copyStream(inputStream, outputStream);
        } finally {
            closeInput(inputStream);
            closeOutput(outputStream);
        }
    }
	
	/**
	 * Output counterpart of closeInput, with the same null check and swallowed IOException.
	 */
	public static void closeOutput(OutputStream outputStream) {
    	if (outputStream != null) {
    	    try {
    	    	outputStream.close();
    	    } catch (IOException exc) {
    	    	//ignore this exception
    	    }
    	}
    }
	
	/**
	 * Copies each listed entry under the same name into toDirectoryPath. Files are told apart from
	 * folders by trying to open each entry: opening a directory as an asset throws, and the catch
	 * then creates the target folder and recurses into it. An empty listing copies nothing.
	 */
	private void copyAssetFolder(String fromAssetDirectoryPath, String toDirectoryPath) throws IOException {
		AssetManager assetManager = getAssets();

	    String [] files = assetManager.list(fromAssetDirectoryPath);

	    for(String file : files) {
	    	String outputFilePath = toDirectoryPath + File.separator + file;
	    	String inputFilePath = fromAssetDirectoryPath + File.separator + file;

	        // Entries of the asset root, listed with "", carry no directory prefix. Without this,
	        // "a.mp3" would become "/a.mp3", which cannot be opened as an asset.
	        if(fromAssetDirectoryPath.equals("")){
	        	inputFilePath = file;
	        }
	        
	        InputStream inputStream = null;
	        try {
	        	inputStream = assetManager.open(inputFilePath);
	        	OutputStream outputStream = new FileOutputStream(outputFilePath);
	           
	        	copyAndClose(inputStream, outputStream);
	        }
	        catch (IOException exc) {
	        	// The stream is still null if open itself threw; closeInput ignores null.
	        	closeInput(inputStream);
	        	// Not a file: treat it as a sub-directory and copy it recursively
	        	new File(outputFilePath).mkdir();
	        	copyAssetFolder(inputFilePath, outputFilePath);
	        }
	    }
	}
	
	/**
	 * With isWriteRequiredByCaller false, a mounted or mounted-read-only state returns true. With
	 * it true, only a mounted state qualifies, and the DCIM directory must also be writable. Any
	 * other state returns false.
	 */
	public static boolean isExternalStorageWritable(boolean isWriteRequiredByCaller) {
	    String state = Environment.getExternalStorageState();
	    Log.v("Funny_Ringtones", "storage state is " + state);

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        if (isWriteRequiredByCaller) {
	            boolean storageWriteable = canWriteDcimDirectory();
	            Log.v("Funny_Ringtones", "storage writable is " + storageWriteable);
	            return storageWriteable;
	        } else {
	            return true;
	        }
	    } else if (!isWriteRequiredByCaller && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	 }
	
	/**
	 * Reads up to 1024 bytes per pass and writes only the count actually read, since the last
	 * chunk is usually short. It stops when read returns -1 and closes neither stream.
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
    	byte[] buffer = new byte[1024];
        int size;
        while (true) {
            size = inputStream.read(buffer);
            if (-1 == size) {
            	break;
            }
            outputStream.write(buffer, 0, size);
        }
    }
	
	final boolean isRingtoneEnabled(int ringtoneIndex) {
		// 1 means enabled; UIApplication marks the other ringtones with -1. The index must lie
		// within ringtoneStates.
		return (UIApplication.ringtoneStates[ringtoneIndex] == 1);
	}
	
	final boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = mgr.getActiveNetworkInfo();
	    
	    // getActiveNetworkInfo returns null when no network is active, which counts as not
	    // connected.
	    return (ni != null && ni.isConnected());
	}
	
	final void showTutorialIfNeeded() {
    	// The stored value (-1 when absent) plus one gives 0 on the first launch and 1 on the
    	// second, so the dialog shows and the new count is stored. On the third launch it gives 2:
    	// nothing is shown or stored, and the field becomes numberOfTutorialsToDisplay (5).
    	numOfDisplayedTutorial = mPrefs.getInt("numOfDisplayedTutorial", -1) + 1;

    	if (numOfDisplayedTutorial < 2) {
    		showTutorialDialog();
    		mPrefsEditor.putInt("numOfDisplayedTutorial", numOfDisplayedTutorial);
    		mPrefsEditor.commit();
    	}
    	else
    		numOfDisplayedTutorial = numberOfTutorialsToDisplay;
    		
    }
	
	final void showTutorialDialog() {
    	String dialogMessageHtml = "<b> - Press to play ringtone</b><br/>" +
    			"<b> - Press and hold to set sound as:</b><br/>" +
    			"\t*Ringtone<br/>" +
    			"\t*Notification<br/>" +
    			"\t*Alarm<br/>" +
    			"\t*Contact<br/>";

    	// Html.fromHtml turns the bold tags and line breaks into styled text for the dialog
    	// message.
    	new AlertDialog.Builder(this)
    		.setMessage(Html.fromHtml(dialogMessageHtml))
    		.setPositiveButton("Ok", new CancelDialogListener(this))
    		.show();
    }
	
	/**
	 * Creates DCIM when it is missing; if creation fails, the storage is reported as not writable.
	 */
	private static boolean canWriteDcimDirectory() {
		File dcimDir = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM");

		if(!dcimDir.isDirectory()) {
			if(!dcimDir.mkdirs())
				return false;
		}

		return dcimDir.canWrite();
	}
	
	/**
	 * Only starts loading; onBackPressed shows the ad once isLoaded reports true.
	 */
	void setupInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitialID));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	void pickContact(int ringtoneIndex) {
		// The result comes back to onActivityResult under request code 73729. There, the ringtone
		// is identified by selectedIndex, not by this argument.
		Intent contactPicker = new Intent(Intent.ACTION_PICK);
		
		contactPicker.setType(ContactsContract.Contacts.CONTENT_TYPE);
		startActivityForResult(contactPicker, 73729);
	}
	
	void setAsRingtone(int ringtoneIndex, int fileType) {
		// The title drops the last four characters of the file name, for example "cat.mp3" gives
		// "cat". It is used both as the MediaStore TITLE and in the toast text.
		String strRingtoneName = UIApplication.ringtoneFiles[ringtoneIndex].substring(0, UIApplication.ringtoneFiles[ringtoneIndex].length() - 4);
		String strNotifyMessage = "";

		// This check runs before anything is built, so codes such as 3 change nothing and show no
		// toast.
		if (fileType < 0 || fileType > 2)
			return;
		
		File file = new File("/sdcard//Android/data/com.BrareRio/files", UIApplication.ringtoneFiles[ringtoneIndex]);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, strRingtoneName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		
		int ringType = RingtoneManager.TYPE_RINGTONE;
		
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

		if (fileType == 0) {
			ringType = RingtoneManager.TYPE_RINGTONE;
			strNotifyMessage = "'" + strRingtoneName + "' is successfully set as ringtone";
		}
		else if(fileType == 1) {
			ringType = RingtoneManager.TYPE_NOTIFICATION;
			strNotifyMessage = "'" + strRingtoneName + "' is successfully set as notification sound";
		}
		else if(fileType == 2) {
			ringType = RingtoneManager.TYPE_ALARM;
			strNotifyMessage = "'" + strRingtoneName + "' is successfully set as alarm sound";
		}
		
		// All three flags are set whatever fileType is, so the sound is listed in every system
		// picker; only ringType decides which default changes.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		ContentResolver contentResolver = context.getContentResolver();
		// Existing rows with the same title are updated on both volumes first. update returns how
		// many rows matched, which decides between reusing an existing entry and inserting a new
		// one below.
		int externalEntriesNumber = contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "TITLE=?", new String[] { strRingtoneName });
		int internalEntriesNumber = contentResolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, "TITLE=?", new String[] { strRingtoneName });

		if (internalEntriesNumber > 0 || externalEntriesNumber > 0) {
			try {
				new RingtoneManager(getApplicationContext());
				Uri ringUri = null;
				Cursor ringtoneCursor = null;
				Uri baseUri = null;

				// The external volume is checked first, and only a count of exactly 1 picks a
				// volume. With counts such as 2 and 0, neither branch runs, the cursor stays null,
				// and moveToFirst throws into the catch, showing the error toast.
				if (externalEntriesNumber == 1) {
					ringtoneCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
					baseUri = Uri.parse("content://media/external/audio/media");
				} else if (internalEntriesNumber == 1) {
					ringtoneCursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
					baseUri = Uri.parse("content://media/internal/audio/media");
				}

				ringtoneCursor.moveToFirst();

				// Scans every row of the chosen volume and stops at the first title that matches
				// ignoring case. The row's _ID is appended to baseUri, for example
				// ".../audio/media/42".
				while (!ringtoneCursor.isAfterLast()) {
					if (strRingtoneName.compareToIgnoreCase(ringtoneCursor.getString(ringtoneCursor.getColumnIndex("TITLE"))) == 0) {
						int ringtoneID = ringtoneCursor.getInt(ringtoneCursor.getColumnIndex(MediaStore.Audio.Media._ID));
						ringUri = Uri.withAppendedPath(baseUri, "" + ringtoneID);
						break;
					}
					else {
						ringtoneCursor.moveToNext();
					}
				}
				ringtoneCursor.close();

				if (ringUri != null) {
					// Changes the system default for ringType. Any Throwable from here or from the
					// lookup above ends in the error toast.
					RingtoneManager.setActualDefaultRingtoneUri(this, ringType, ringUri);
					Toast.makeText(context, strNotifyMessage, Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(context, "Error while setting ringtone", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Throwable ex) {
				Log.d("RINGTONES", "catch exception");
				Toast.makeText(context, "Error while setting ringtone", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// The insert goes to the volume chosen from the file path; a null result means the
			// provider refused the row.
			Uri newUri = contentResolver.insert(uri, values);

			if (newUri != null) {
				try {
					RingtoneManager.setActualDefaultRingtoneUri(this, ringType, newUri);
					Toast.makeText(context, strNotifyMessage, Toast.LENGTH_SHORT).show();
				}
				catch (Throwable t) {
					Log.d("RINGTONES", "catch exception");
					Toast.makeText(context, "Error while setting ringtone", Toast.LENGTH_SHORT).show();
				}
			}
			else
				Toast.makeText(context, "Error while setting ringtone, please try again", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Contents of the "ringtones" asset folder land directly in the app-specific external files
	 * directory. getExternalFilesDir returns null when that storage is unavailable, which shows
	 * the "Error" toast and copies nothing.
	 */
	public void copyRingtonesToExternal() throws IOException {
		 
		File externalDir = context.getExternalFilesDir(null);

		if (externalDir != null){
			
			String filePathInternal = externalDir.getPath();
			
			copyAssetFolder("ringtones", filePathInternal);
		}
		else
		{
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * reset returns the player to its idle state, so that a new data source can be set even while
	 * an earlier sound is loaded. The sound is read straight from the APK through the asset's
	 * descriptor, start offset and length. This prepares the player without starting it.
	 */
	public void playPreview(int ringtoneIndex) {
		if (mediaPlayerCurrent != null) {
			mediaPlayerCurrent.reset();

			try {
				mAssetDescriptor = getAssets().openFd(UIApplication.ringtonePaths[ringtoneIndex]);
				mediaPlayerCurrent.setDataSource(mAssetDescriptor.getFileDescriptor(), mAssetDescriptor.getStartOffset(), mAssetDescriptor.getLength());

				mediaPlayerCurrent.prepare();
				mediaPlayerCurrent.setLooping(false);

				// Closed once prepare has returned; an IOException before this point skips the
				// close.
				mAssetDescriptor.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reopens preferences and sets numOfAssetsCopied to the stored value plus one. The state
	 * string "0+1|1+-1|" splits on "|" into "0+1" and "1+-1" (split drops the trailing empty
	 * piece), which gives states[0]=1 and states[1]=-1. The list position sets the index, and the
	 * number before "+" is ignored. The stored list must have no more entries than ringtoneStates.
	 */
	void loadState() {
		mPrefs = getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
		numOfAssetsCopied = mPrefs.getInt("numOfAssetsCopied", -1) + 1;
		
		String strState = mPrefs.getString("arrayOfRingtoneState", strEmptyListLabel);
		
		if (!strState.equalsIgnoreCase(strEmptyListLabel)) {
			String[] lines = strState.split("\\|");
			
			for (int i = 0; i < lines.length; i++) {
				String[] pair = lines[i].split("\\+");
				UIApplication.ringtoneStates[i] = Integer.parseInt(pair[1]);
			}	
		}
	}
	
	/**
	 * Writes every entry as "index+state|"; for example, states {1, -1} become "0+1|1+-1|", the
	 * format loadState parses.
	 */
	void saveState() {
		String strState = "";
		StringBuilder str = new StringBuilder();
		
		for (int i = 0; i < UIApplication.ringtoneStates.length; i++)
			str.append(i).append("+").append(UIApplication.ringtoneStates[i]).append("|");
		
		strState = str.toString();
		mPrefsEditor.putString("arrayOfRingtoneState", strState);
		mPrefsEditor.commit();
	}
	
	/**
	 * Order matters: preferences and the editor are opened before loadState and saveState can use
	 * them, and loadState sets numOfAssetsCopied before the first-run check reads it. Must run
	 * after setContentView, since it looks up the banner view.
	 */
	void initialize() {

		mPrefs = getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
		mPrefsEditor = mPrefs.edit();
		
		// Initialize Media Player
		if (mediaPlayerCurrent != null)
			mediaPlayerCurrent = null;
		
		mediaPlayerCurrent = new MediaPlayer();
		
		loadState();
		
		if(isExternalStorageWritable(true)) {
			
			isExternalStorageAccessible = true;
			
			// A failed copy stores nothing, so the next launch tries again. The notification is
			// scheduled only after a successful first copy.
			if (numOfAssetsCopied == 0) {
				try {
					copyRingtonesToExternal();
					numOfAssetsCopied = 3;

					mPrefs = getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
					mPrefsEditor = mPrefs.edit();
					mPrefsEditor.putInt("numOfAssetsCopied", numOfAssetsCopied);
					mPrefsEditor.commit();
					
					NotificationScheduler notificationScheduler = new NotificationScheduler(context);
					notificationScheduler.scheduleNotification();
				} catch (IOException e) {
					e.printStackTrace();	
				}
			}
		}
		else {
			isExternalStorageAccessible = false;
		}
		
		// The banner is made visible in every case, but an ad is loaded only when Play services
		// report SUCCESS. Otherwise interstitialAd stays null, and a back press finishes at once.
		adMobView = (AdView) findViewById(R.id.adView);
		adMobView.setVisibility(View.VISIBLE);
        
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
        	setupInterstitialAd();
        	
        	// Load an ad into the banner view.
			AdRequest adRequest = new AdRequest.Builder().build();
			
			adMobView.loadAd(adRequest);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 73729: {

			if (resultCode == RESULT_OK) {
				Cursor contactCursor = null;
				try{
					Uri uri = data.getData();
					// The request code carries no index, so this uses the ringtone last stored in
					// selectedIndex.
					String strRingtoneName = UIApplication.ringtoneFiles[selectedIndex].substring(0, UIApplication.ringtoneFiles[selectedIndex].length() - 4);
					// The last segment of the picked contact URI is written below into the
					// RAW_CONTACT_ID value.
					String contactID = uri.getLastPathSegment();
					String projection[] = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER };
					String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
					// Queries the picked contact URI itself; the first row supplies the _ID and
					// DISPLAY_NAME used once a media URI is known.
					contactCursor = getContentResolver().query( uri, projection, null, null, sortOrder);
					contactCursor.moveToFirst();
					
					File file = new File("/sdcard//Android/data/com.BrareRio/files", UIApplication.ringtoneFiles[selectedIndex]);

					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, strRingtoneName);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
					values.put(MediaStore.MediaColumns.SIZE, file.length());
					values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);

					Uri volumeUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
					ContentResolver contentResolver = context.getContentResolver();
					int externalEntriesNumber = contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "TITLE=?", new String[] { strRingtoneName });
					int internalEntriesNumber = contentResolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, "TITLE=?", new String[] { strRingtoneName });

					// Same find-or-insert lookup of the media row as in setAsRingtone, with the
					// same volume choice and title scan.
					if (internalEntriesNumber > 0 || externalEntriesNumber > 0) {
						new RingtoneManager(getApplicationContext());
						Uri ringUri = null;
						Cursor ringtoneCursor = null;
						Uri baseUri = null;

						if (externalEntriesNumber == 1) {
							ringtoneCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
							baseUri = Uri.parse("content://media/external/audio/media");
						} else if (internalEntriesNumber == 1) {
							ringtoneCursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
							baseUri = Uri.parse("content://media/internal/audio/media");
						}

						ringtoneCursor.moveToFirst();
						
						while (!ringtoneCursor.isAfterLast()) {
							if (strRingtoneName.compareToIgnoreCase(ringtoneCursor.getString(ringtoneCursor.getColumnIndex("TITLE"))) == 0) {
								int ringtoneID = ringtoneCursor.getInt(ringtoneCursor.getColumnIndex(MediaStore.Audio.Media._ID));
								ringUri = Uri.withAppendedPath(baseUri, "" + ringtoneID);
								break;
							}
							else {
								ringtoneCursor.moveToNext();
							}
						}
						ringtoneCursor.close();

						if (ringUri != null) {
							// Builds the contact URI from the picked row's _ID and stores the
							// media URI as CUSTOM_RINGTONE. The success toast shows only when the
							// update changed a row; zero rows shows nothing.
							String contactRowId = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
							String displayName = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
							
							Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);
							
							ContentValues contactValues = new ContentValues();
							contactValues.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, contactID);
							contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri.toString());
							
							if (getContentResolver().update(contactUri, contactValues, null, null) > 0){
							Toast.makeText(this, "Ringtone '" + strRingtoneName + "' successfully assigned to: " + displayName, Toast.LENGTH_SHORT).show();
							}
						}
						else {
							Toast.makeText(context, "Error while setting ringtone", Toast.LENGTH_SHORT).show();
						}
					}
					else {
						// If the insert returns null, newUri.toString() throws, and the generic
						// catch below shows the contact error toast.
						Uri newUri = contentResolver.insert(volumeUri, values);
						String contactRowId = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
						String displayName = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						
						Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactRowId);
						
						ContentValues contactValues = new ContentValues();
						contactValues.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, contactID);
						contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
						
						if (getContentResolver().update(contactUri, contactValues, null, null) > 0){
						Toast.makeText(this, "Ringtone '" + strRingtoneName + "' successfully assigned to: " + displayName
								, Toast.LENGTH_SHORT).show();
						}
					}
				}
				catch (Exception e) {
					Log.d("on onActivityResult: ", e.toString());
					Toast.makeText(context, "Error while setting ringtone to contact",Toast.LENGTH_SHORT).show();
				}
				finally {
					// Closes the contact cursor on every path, including after an exception.
					if (contactCursor != null)
						contactCursor.close();
				}
			}
			
			break;
		}
		
		}

	}
	

	@Override
	public void onBackPressed() {
		// A loaded interstitial is shown and the activity finishes at once. If it is not yet
		// loaded, an ExitCountdownTimer started with 1000 and 500 takes over instead of finish.
		if (interstitialAd != null) {
			
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				finish();
			}
			else {
				new ExitCountdownTimer(this, 1000, 500).start();
			}
		}
		else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before setContentView, or requestWindowFeature
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // Hardware volume keys then adjust the music stream, which MediaPlayer uses by default for
        // previews, while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        introRunning = true;
        
		initialize();
		
        // UI Elements
        mainLayout = (LinearLayout)findViewById(R.id.llMain);
        
        stopButton = (ImageView) findViewById(R.id.btnStop);
        moreButton = (ImageView) findViewById(R.id.btnMore);
        infoButton = (ImageView) findViewById(R.id.btnInfo);
        splashScreenImageView = (ImageView) findViewById(R.id.splash);
        
      
        infoButton.setOnClickListener(new TutorialClickListener(this));
        moreButton.setOnClickListener(new MoreAppsClickListener(this));
        stopButton.setOnClickListener(new StopPlayerClickListener(this));
      
        GridView grid = (GridView) findViewById(R.id.gridOfRingtones);
        
      	// The adapter receives UIApplication's arrays, which UIApplication.onCreate fills before
      	// any activity is created.
      	ringtoneGridAdapter = new RingtoneGridAdapter(this, UIApplication.emoticonIcons, UIApplication.ringtoneFiles, UIApplication.ringtoneStates);
    	grid.setAdapter(ringtoneGridAdapter);
    		
        grid.setOnItemClickListener(new RingtoneItemClickListener(this));
        grid.setOnItemLongClickListener(new RingtoneItemLongClickListener(this));
        
        splashAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        topAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        contentAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        
        RelativeLayout adMob = (RelativeLayout)findViewById(R.id.rlAdMobHolder);
        RelativeLayout top = (RelativeLayout)findViewById(R.id.rlTop);
        RelativeLayout content = (RelativeLayout)findViewById(R.id.rlContent);
        
        // Each listener gets the layouts it acts on; only splashAnim is started here, on the
        // splash image.
        topAnim.setAnimationListener(new ShowLayoutsAnimationListener(this, top, adMob));
        contentAnim.setAnimationListener(new ChainAnimationListener(this, content, top, adMob));
		outAnim.setAnimationListener(new HideSplashAnimationListener(this, content));
        splashAnim.setAnimationListener(new RevealAnimationListener(this));
		
		splashScreenImageView.startAnimation(splashAnim);
	}

	@Override
	protected void onDestroy() {
		// The player may already be null if onStop released it while finishing.
		if (adMobView != null) {
			adMobView.destroy();
		}

		if (mediaPlayerCurrent != null) {
			mediaPlayerCurrent.release();
			mediaPlayerCurrent = null;
		}

		super.onDestroy();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        // loadState copies the stored states into the static array, and saveState then writes the
        // whole array back, including entries the stored string lacked.
        loadState();
        saveState();
        
        if (adMobView != null) {
			adMobView.pause();
		}
    }

	@Override
    public void onResume() {
        super.onResume();  
        
        if(adMobView != null) {
			adMobView.resume();
		}
        
        // Requests a new interstitial whenever the current one is not loaded, so one can be ready
        // for the next back press.
        if (interstitialAd != null) {
    		if (interstitialAd.isLoaded() == false) {
    			// Load new interstitial if not already loaded.
    			AdRequest interstitialRequest = new AdRequest.Builder().build();
    			
    			interstitialAd.loadAd(interstitialRequest);
        	}
        }
        
        
        // Rereads the stored states and refreshes the grid so it shows them.
        loadState();

         if (ringtoneGridAdapter != null) {
        	ringtoneGridAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onStop() {
    	// The player is released here only when the activity is finishing. A plain stop keeps it
    	// for reuse when the activity returns; a destroy without finishing releases it in onDestroy.
    	if (isFinishing()) {
    		if (mediaPlayerCurrent != null) {
    			if (mediaPlayerCurrent.isPlaying()) {
    				mediaPlayerCurrent.stop();
    			}
    			
    			mediaPlayerCurrent.release();
    			mediaPlayerCurrent = null;
    		}
    	}
    	
    	super.onStop();
    }

}
