/*
 * Hands out integer handles for files read from the "native/" asset folder or from an
 * external-storage path, and for app-private user data, and also opens URLs and reports the device
 * name. init must run first, because it creates the handle table, fetches the asset manager and
 * sets the storage path. A read handle is its slot plus one, with 0 meaning failure. The single
 * write stream uses OUTPUT_FILE_ID, which lies outside the read range, so read and write can tell
 * the two kinds apart, and close frees either kind. Audio uses openAssetFile and openDiskFile to
 * get descriptors directly.
 */
package com.dalnovel.brainyapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSystem {

	static final int MAX_OPEN_FILES=50;
    static AssetManager mAssetManager;

	/**
	 * Slot 0 is never allocated, because allocFile starts at 1, so read handles run from 2 to
	 * MAX_OPEN_FILES.
	 */
	static InputStream[] mFile;
    static OutputStream mOutputFile;
    
    /**
     * This is 51, above the largest read handle of 50, so read rejects it.
     */
    static final int OUTPUT_FILE_ID = MAX_OPEN_FILES+1;

	public static void init() {
        Log.i("WBE", "File system init!");
	    mFile = new InputStream[MAX_OPEN_FILES];
	    Context con = GL2JNIActivity.getContext();
	    mAssetManager = con.getAssets();
	    mOutputFile = null;
	    // Replaces the default path with the device's external storage root plus a trailing slash.
	    SD_CARD_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * When false, files come from assets; when true, they come from SD_CARD_DATA_PATH.
	 */
	static boolean mReadFromSDCard = false;
	static String SD_CARD_DATA_PATH = "/mnt/sdcard/";

	public static boolean isUsingAssets() {
		return !mReadFromSDCard;
	}

	public static AssetFileDescriptor openAssetFile(String filename) {
		AssetFileDescriptor fileDesc = null;
		try {
			 fileDesc = mAssetManager.openFd("native/"+filename);
		} catch (IOException e) {
			System.out.println("Failed to open asset: "+filename);
		}
		return fileDesc;
	}

	public static FileDescriptor openDiskFile(String filename) {
		FileDescriptor fileDesc = null;
		try {
			fileDesc = new FileInputStream(new File(SD_CARD_DATA_PATH+filename)).getFD();
		} catch (IOException e) {
			System.out.println("Failed to open file: "+filename);
		}
		return fileDesc;
	}

	private static int allocFile() {
		// Scans slots 1 to 49 and keeps the last free slot found, so the highest free slot is
		// handed out; it returns -1 when every slot is taken.
		int i=1;
		int retval = -1;
		while(i<MAX_OPEN_FILES) {
			if(mFile[i] == null) {
				retval = i;
			}
			i++;
		}

		if(retval == -1) {
			System.out.println("Failed to open file, out of file handles.");
			return -1;
		}
		return retval;
	}

	public static int openFile(String filename) {
		int slot = allocFile();
		try {
			if(mReadFromSDCard) {
				mFile[slot] = new FileInputStream(new File(SD_CARD_DATA_PATH+filename));				
			} else {
			    mFile[slot]= mAssetManager.open("native/"+filename, AssetManager.ACCESS_RANDOM);
			}
		} catch(Exception e) {
		    System.out.println("Asset manager exception: "+e);
		}
		if(mFile[slot] != null) {
		    System.out.println("Opened file "+filename+" as file number "+slot+"!");
			// Adding one lets 0 mean failure; for example, slot 49 becomes handle 50.
			return slot+1;
		}
		System.out.println("Failed to open file: "+filename);
		return 0;
	}
	
	public static int openUserData(String filename, boolean forText, boolean forWriting) {
	    try {
	        if(forWriting) {
	            if(mOutputFile != null) {
	                System.out.println("Extreme warning: Output file already open!");
	                return -1;
	            } else {
	                mOutputFile = GL2JNIActivity.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
	                return OUTPUT_FILE_ID;
	            }
	            
	        } else {
	            InputStream input = GL2JNIActivity.getContext().openFileInput(filename);
	            int handle = allocFile();
	            if(handle!=-1)
	                mFile[handle] = input;
	            // When allocFile returns -1, this returns 0, the same failure value that openFile
	            // uses.
	            return handle+1;                    
	        }
        } catch (FileNotFoundException e) {
            System.out.println("openUserData: Exception "+e);
        }
	    return 0;
	}

	public static byte[] read(int file, int len) {
		byte[] res = new byte[len];
		int read = 0;
		// Only handles 1 to MAX_OPEN_FILES map to mFile[file-1]; any other handle only prints an
		// error.
		if(file>MAX_OPEN_FILES || file<=0) {
		    if(file==OUTPUT_FILE_ID) {
		        System.out.println("Error: cannot read from output file");
		    } else {
		        System.out.println("Error: invalid file handle passed to read()");
		    }
		} else {
			try {
				read = mFile[file-1].read(res, 0, len);
			} catch (IOException e) {
				System.out.println("Error while reading file!");
			}
			// A short read is trimmed: asking for 100 bytes and getting 40 returns a 40-byte
			// array, while end of stream (-1) or an exception returns an empty array.
			if(read!=len) {
				if(read>0) {
					byte[] newres = new byte[read];
					System.arraycopy(res, 0, newres, 0, read);
					res= newres;
				} else {
					res = new byte[0];
				}
			}
		}
		return res;
	}

	public static void openURL(String url) {
		// ACTION_VIEW lets the system choose an app to show the URL.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		GL2JNIActivity.getActivity().startActivity(i);
	}

	/**
	 * Closes the stream and drops the reference, so allocFile can reuse the slot.
	 */
	public static void close(int f) {
	    if(f==OUTPUT_FILE_ID) {
	        // Clearing mOutputFile lets openUserData open a new write stream.
	        closeStream(mOutputFile);
	        mOutputFile = null;
	    } else {
	        closeStream(mFile[f-1]);
	        mFile[f-1] = null;
	    }
	}	

	/**
	 * Close failures are logged, not thrown.
	 */
	static void closeStream(Closeable stream) {
	    try {
	        stream.close();
	    } catch (IOException e) {
	        System.out.println("Error while closing file: "+e);
	    }
	}
	
	public static String getDeviceName() {
		// Joins the manufacturer, device and product with '/'.
		return Build.MANUFACTURER + '/' + Build.DEVICE + '/' + Build.PRODUCT;
	}

    public static void write(int handle, byte[] data) {
        // Only the output handle can be written; read handles are rejected.
        if(handle==OUTPUT_FILE_ID) {
            try {
                mOutputFile.write(data);
            } catch (IOException e) {
                System.out.println("Error during write(): "+e);
            }
        } else {
            System.out.println("Invalid file handle passed to write()");
        }
    }

}
