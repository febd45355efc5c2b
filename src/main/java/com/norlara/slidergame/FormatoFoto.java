/*
 * Lets the user pick an image, decode it at reduced size, fit it to the screen and cut a square
 * from it, either with a draggable, resizable crop box or by stretching the whole picture.
 * onActivityResult resolves a path with getPath. decodeFile or getBitmapFromUri decode the image,
 * setHorizontal or setVertical scale it, and continuar builds the matching layout. drag_h and
 * drag_v move or resize the box and recut croppedBitmap from original. The done button saves a 600
 * by 600 square under a counter-based name. Static fields hold the screen size and working
 * directory for the static helpers, and saved state lets a recreated activity decode the same
 * source again.
 */
package com.norlara.slidergame;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FormatoFoto extends Activity {
    
	/**
	 * Request code for the picker. onActivityResult does not check it, and pickImage is the only
	 * place that starts an activity for a result.
	 */
	private final static int REQUEST_CODE = 1;

	private Uri selectedImageUri;
	/**
	 * Path chosen for decoding. It is static so writeToTempImageAndGetPathUri can point it at the
	 * temporary copy it writes.
	 */
	private static String selectedImagePath;
	/**
	 * Last path passed to decodeFile. onSaveInstanceState saves it, and on recreation it is read
	 * back into selectedImagePath.
	 */
	private static String aux_file_path;
	/**
	 * Working directory under the app's external pictures folder. onCreate sets it before any
	 * helper writes into it.
	 */
	private static String file_path;
	/**
	 * Width and height of original after screen fitting. They bound every crop-box position and
	 * size.
	 */
	private int ancho;
	private int alto;
	/**
	 * Screen width and height in pixels, read in onCreate. They are static because the static
	 * getImageUrlWithAuthority uses pix2 as its target size.
	 */
	private static int pix;
	private static int pix2;
	/**
	 * Mode passed in by the caller. A value of 3 selects the _sl directory, and the value is
	 * forwarded to the save call and to Seleccion.
	 */
	private int valor_activity;
	private Bitmap original;
	private Bitmap croppedBitmap;
	private RelativeLayout layout_hv;
	private ImageView image_recorte;
	private ImageView marco_blanco;
	private ImageView image_fit;
	private int desplazamiento_borde;
	/**
	 * Offsets from the raw touch point to the view's left and top at ACTION_DOWN. Adding the raw
	 * position back gives where that corner would sit if it followed the finger.
	 */
	private float dX;
	private float dY; 
	/**
	 * Touch position inside the crop view at ACTION_DOWN. It is used only to decide which edge was
	 * grabbed.
	 */
	private float cX;
	private float cY;
	/**
	 * One eighth of the crop view's width, the unit for the edge bands in the touch
	 * classification.
	 */
	private int tope = 0;
	/**
	 * Distances from the down touch to the view's right and bottom edges. The right-edge and
	 * bottom-edge drags use them.
	 */
	private float margen_x;
	private float margen_y;
	/**
	 * Grabbed edge: 1 top, 2 right, 3 bottom, 4 left, 0 to move the whole box. It is reset to 0 on
	 * ACTION_UP.
	 */
	private int es_touch;
	/**
	 * Output mode: -4 crops with the box, -3 stretches the whole image into a square.
	 */
	private int estilo;
	/**
	 * 1 when the image came through getBitmapFromUri, 0 when it came through decodeFile. onCreate
	 * uses it to choose how to decode again after recreation.
	 */
	private int es_uri;
	
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.formato_foto);

		// Read on each creation, so a recreated activity fits the image to its current screen
		// orientation.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    pix = metrics.widthPixels;
	    pix2 = metrics.heightPixels;
	    
	    final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			valor_activity = extras.getInt("valor_activity");
		}
		// valor_activity stays 0 when there are no extras, which selects the _c directory.
		String nombre_directorio = "/ms-slidergame_c";
		if (valor_activity == 3){
			nombre_directorio = "/ms-slidergame_sl";
		}
		// writeToTempImageAndGetPathUri, cargarimagen_bitmap and onBackPressed all build their
		// file names under this directory.
		file_path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)+nombre_directorio;
		
		 // On recreation the image is decoded again from the saved URI or path instead of
		 // reopening the picker. An es_uri of 1 picks the URI route.
		 if(savedInstanceState != null){
	       	  es_uri = savedInstanceState.getInt("es_uri");
	       	  String stringUri = savedInstanceState.getString("stringUri", null);
	       	  selectedImagePath = savedInstanceState.getString("aux_file_path");
		      if (stringUri != null) {
		          selectedImageUri = Uri.parse(stringUri);
		      }
		      if(es_uri == 1){
		    	  getBitmapFromUri(selectedImageUri); 
		      } else {
		    	  decodeFile(selectedImagePath); 
		      }
		  } else {
		
			// First start: ask the user for an image. Everything after this happens in
			// onActivityResult.
			pickImage();
		  }	
	}
	
	/**
	 * Turns a picked URI into a filesystem path, or returns null when no path can be derived; the
	 * caller then decodes through the URI. Plain content and file URIs are handled first, and
	 * document URIs are split by provider authority. For the two photos-provider authorities, the
	 * path returned belongs to a temporary copy written by getImageUrlWithAuthority.
	 */
	static String getPath(final Context context, final Uri uri) {

	    final int SDK_INT = Build.VERSION.SDK_INT;
	    // Older platforms and non-document URIs take this branch. Content URIs query the _data
	    // column, and file URIs give their path directly.
	    if (!(SDK_INT >= Build.VERSION_CODES.KITKAT) ||
	            !DocumentsContract.isDocumentUri(context, uri)) {
	        if ("content".equalsIgnoreCase(uri.getScheme())) {
	            if(isGooglePhotosUri(uri)){
	                return getImageUrlWithAuthority(context, uri);
	            }
	            if(isnewGooglePhotosUri(uri)){
	                return getImageUrlWithAuthority(context, uri);
	            } else {
	            	return getDataColumn(context, uri, null, null);  
	            }
	        }
	        else if ("file".equalsIgnoreCase(uri.getScheme())) {
	            return uri.getPath();
	        }
	    }
	    else {
	        // A document id has the form "primary:DCIM/a.jpg": the volume before the colon and the
	        // relative path after it. Only the primary volume is mapped; other volumes fall
	        // through to null.
	        if (isExternalStorageDocument(uri)) {
	            final String docId = DocumentsContract.getDocumentId(uri);
	            final String[] split = docId.split(":");
	            if ("primary".equalsIgnoreCase(split[0])) {
	                return Environment.getExternalStorageDirectory() + "/" + split[1];
	            }
	        }
	        else if (isDownloadsDocument(uri)) {

	        	// A download id is either "raw:" followed by a path, returned with the prefix
	        	// removed, or a numeric row id looked up in the public downloads table. A
	        	// non-numeric id throws NumberFormatException, which is caught, so the method
	        	// returns null.
	        	final String id = DocumentsContract.getDocumentId(uri);
	        	if (!TextUtils.isEmpty(id)) {
	        	    if (id.startsWith("raw:")) {
	        	        return id.replaceFirst("raw:", "");
	        	    }
	        	    try {
	        	    	return getDataColumn(context, ContentUris.withAppendedId(
	        	                Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)),
	        	                null, null);
	        	    } catch (NumberFormatException e) {
	        	        e.printStackTrace();
	        	    }
	        	} 

	        }
	        else if (isMediaDocument(uri)) {

	        	// Media ids have the form "image:42". The part after the colon becomes the _id
	        	// selection in the images table, and any other media type returns null.
	        	final String docId = DocumentsContract.getDocumentId(uri);
	        	final String[] split = docId.split(":");
	        	final String type = split[0];
	        	if ("image".equals(type)) {
	        		
	        		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        	    final String selection = "_id=?";
	        	    final String[] selectionArgs = new String[] {
	        	            split[1]
	        	    };
	        		return getDataColumn(context, contentUri, selection, selectionArgs);
	            } 
	        }
	    }
	    // Also reached for schemes other than content and file, and for document cases above that
	    // find nothing.
	    return null;
	}	
	
	/**
	 * Queries a single _data column and returns its value from the first row. It returns null when
	 * the cursor is null or empty, when the column is missing, or when the query throws, and the
	 * cursor is closed in every case.
	 */
	static String getDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
	    Cursor cursor = null;
	    final String column = "_data";
	    final String[] projection = { column };
	    try {
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	        if (cursor != null && cursor.moveToFirst()) {
	            final int column_index = cursor.getColumnIndexOrThrow(column);
	            return cursor.getString(column_index);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        if (cursor != null)
	            cursor.close();
	    }
	    return null;
	}	
	
    /**
     * Authority checks that getPath uses to choose how to resolve a URI. A null authority never
     * matches.
     */
    static boolean isExternalStorageDocument(final Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
 
    static boolean isDownloadsDocument(final Uri uri) {
    	return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
 
    static boolean isMediaDocument(final Uri uri) {
    	return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    
    static boolean isGooglePhotosUri(final Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
    
    static boolean isnewGooglePhotosUri(final Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }    

    /**
     * Decodes an image from a content provider that gives no file path, downsampled toward screen
     * height. It writes the result to the temporary file and returns that file's path. It returns
     * null if the authority is null or the stream cannot be opened. The stream is opened twice
     * because the bounds-only pass consumes it.
     */
    static String getImageUrlWithAuthority(final Context context, final Uri uri) {
    	InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                // The first pass reads only the dimensions and allocates no pixels.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                final int outWidth = options.outWidth;
                final int outHeight = options.outHeight;
                // The target is the screen height whichever side is longer, and the longer side
                // divided by it, rounded, is the sample size. Example: 4000 by 3000 with pix2 at
                // 1920 gives 4000/1920 ≈ 2.08, rounded to 2, so about 2000 by 1500 is decoded.
                final float desiredSize = (outWidth > outHeight) ? (pix2): pix2;
                double e = Math.round((double) ((outWidth > outHeight) ? outWidth / desiredSize : outHeight / desiredSize));
                int inSampleSize = (int) e;
                // An image whose longer side is under half the target rounds to 0, so the value is
                // raised to 1, meaning no downsampling.
                options.inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;
                options.inJustDecodeBounds = false;
                if (is != null) {
	                try {
	                    is.close();
	                } catch (final IOException ex) {
	                    ex.printStackTrace();
	                }
	            }	                
                is = context.getContentResolver().openInputStream(uri);
                // A failed decode gives null. writeToTempImageAndGetPathUri then returns an empty
                // URI, and onActivityResult treats the resulting empty path like null.
                final Bitmap b = BitmapFactory.decodeStream(is, null, options);
                final Uri bmpUri = writeToTempImageAndGetPathUri(b);
                return bmpUri.toString();
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } finally {
	            if (is != null) {
	                try {
	                    is.close();
	                } catch (final IOException ex) {
	                    ex.printStackTrace();
	                }
	            }	        	
            }
        }
        return null;
    }    

    /**
     * Writes the bitmap as JPEG at quality 80 to tmp.smg in file_path, records that path in
     * selectedImagePath and returns it as a URI. A null bitmap returns an empty URI without
     * touching the disk. Write, flush and close each catch their own exception, so a failure in
     * one still lets the later steps and the return run.
     */
    static Uri writeToTempImageAndGetPathUri(final Bitmap inImage) {

    	if (inImage == null) {
            return Uri.parse("");
        } 
 
        // Created here if absent, because onCreate only builds the path string.
        File file = new File(file_path); 
        if (!file.exists()) {
        	file.mkdirs();
        }   
 
        File tit = new File(file, "tmp.smg");   
   
        FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(tit);
			inImage.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
        try {
        	if (outStream != null) {
        		outStream.flush();
        	}
		} catch (final IOException e) {
			e.printStackTrace();
		}
        try {
        	if (outStream != null) {
        		outStream.close();
        	}
		} catch (final IOException e) {
			e.printStackTrace();
		} 
		// getPath returns this same string, so onActivityResult goes on to decode the copy.
		selectedImagePath=file_path+"/tmp.smg";
	    return Uri.parse(selectedImagePath);   
    }    
    
    /**
     * Opens the system content picker for any image type. Only openable items are offered, so the
     * result can be read as a stream.
     */
    void pickImage() {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled or failed pick goes back to Seleccion through onBackPressed.
        if (resultCode == RESULT_OK) { 
        	Uri selectedImage = data.getData();
 
                if (selectedImage != null) {
                    final String uriAuthority = selectedImage.getAuthority();
                    // A picked URI with no authority is rejected with the no-photo message, which
                    // also leaves the activity.
                    if (uriAuthority == null) {
                    	final String mensaje_sin_foto = (String) getResources().getText(R.string.sin_foto);
                    	ventana_dialogo(mensaje_sin_foto);
                        return;
                    }
                }	
                // getPath may write a temporary copy and return its path, as it does for the
                // photos providers.
                selectedImagePath = (selectedImage == null) ? null : getPath(this, selectedImage);
                // Kept even when a path was found, so decodeFile can fall back to it and
                // onSaveInstanceState can store it.
                selectedImageUri = data.getData();
	        	// A null or empty path means no file could be mapped, so the image is decoded
	        	// straight from the URI.
	        	if(selectedImagePath == null || selectedImagePath.equals("")){
	        		getBitmapFromUri(selectedImage);
	        		return;
	        	}

            decodeFile(selectedImagePath);
            
        } else {
        	onBackPressed();
        }
    }

    /**
     * Shows the text as a long toast, then leaves through onBackPressed. Every caller uses it for
     * the no-photo message.
     */
    void ventana_dialogo(String letra){
		CharSequence text = letra;
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(this, text, duration);
		toast.show();
		onBackPressed();    	
    }
    
    /**
     * Decodes the image through a read-only file descriptor from the content resolver, used when
     * there is no file path or the path failed. It reads the bounds first, then picks a sample
     * size that brings the longer side near screen height. After decoding, it scales the image
     * with setHorizontal or setVertical. A null URI, a null decode or an IOException shows the
     * no-photo message and leaves.
     */
    void getBitmapFromUri(final Uri uri) {
   	    if(uri ==  null){
    		String mensaje_sin_foto = (String) getResources().getText(R.string.sin_foto);
    		ventana_dialogo(mensaje_sin_foto);
    		return;
	    }
   	    // Recorded before decoding. If the orientation request below recreates the activity,
   	    // onCreate then decodes the same URI again.
   	    selectedImageUri = uri;
   	    es_uri = 1;
        ParcelFileDescriptor parcelFileDescriptor;
		try {
			// openFileDescriptor throws FileNotFoundException, an IOException, when the URI cannot
			// be opened, and that ends in the no-photo message.
			parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = null;
			if (parcelFileDescriptor != null) {
				fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			}
	        // A zero rectangle is passed as the padding output; its contents are not read
	        // afterwards.
	        Rect r = new Rect(0, 0, 0, 0);
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFileDescriptor(fileDescriptor, r, options);
	        final int outWidth = options.outWidth;
	        final int outHeight = options.outHeight;
	        final float desiredSize = pix2;
	        // A landscape image also switches a portrait screen to landscape. Example: 3000 wide
	        // by 2000 high with pix2 at 1920 gives round(1.56), so a sample size of 2.
	        if (outWidth > outHeight) {
	            double e = Math.round((double) ((float) outWidth / desiredSize));
	            int inSampleSize = (int) e;	
	            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	            	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            }
				options.inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;
			} else {
	            double e = Math.round((double) ((float) outHeight / desiredSize));
	            int inSampleSize = (int) e;
				options.inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;	
			}
	        options.inJustDecodeBounds = false;
	        // Second decode, with the chosen sample size, on the same descriptor as the bounds
	        // pass.
	        original = BitmapFactory.decodeFileDescriptor(fileDescriptor, r, options);
	        options.inSampleSize = (options.inSampleSize >= 1) ? options.inSampleSize : 1;	        
			if (parcelFileDescriptor != null) {
				parcelFileDescriptor.close();
			}
			
           if(original == null){
        		String mensaje_sin_foto = (String) getResources().getText(R.string.sin_foto);
        		ventana_dialogo(mensaje_sin_foto);
        		return;
           }
	       // An image wider than tall uses the landscape fitting limits. Any other image, square
	       // included, uses the portrait ones.
	       if(original.getWidth() > original.getHeight()){	
	    	   setHorizontal();
           } else {
 	    	   setVertical();
           }
			
		} catch (IOException e) {
       		String mensaje_sin_foto = (String) getResources().getText(R.string.sin_foto);
    		ventana_dialogo(mensaje_sin_foto);
    		return;		}		
   	
    }
    	
    /**
     * Decodes an image from a filesystem path in two passes, like getBitmapFromUri, and hands it
     * to setHorizontal or setVertical. It records the path for saved state and sets es_uri to 0.
     * If nothing is decoded, because the file could not be opened or read as an image, it retries
     * through selectedImageUri.
     */
    void decodeFile(final String file_path) {
    	aux_file_path = file_path;
   	    es_uri = 0;
        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fs;
    	try {
    			fs = new FileInputStream(file_path);
    			BitmapFactory.decodeStream(fs, null, o);
           		// The sample size is the longer side over screen height, rounded, and a landscape
           		// image on a portrait screen requests landscape. Example: 2000 by 4000 with pix2
           		// at 1920 gives round(2.08), so 2.
           		int inSampleSize = 1;
				final int outWidth = o.outWidth;
				final int outHeight = o.outHeight;
				final float desiredSize = pix2;
				if (outWidth > outHeight) {
				     double e = Math.round((double) ((float) outWidth / desiredSize));
				     inSampleSize = (int) e;	
				     if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				    	 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				     }		     
				} else {
				    double e = Math.round((double) ((float) outHeight / desiredSize));
				    inSampleSize = (int) e;
				}
				o.inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;
				o.inJustDecodeBounds = false;
				// The bounds pass consumed the stream, so a new one is opened for the pixel
				// decode.
				fs.close();
				fs = new FileInputStream(file_path);
				original = BitmapFactory.decodeStream(fs, null, o);
				fs.close();

    	} catch (final IOException e) {
    		e.printStackTrace();
    	}  
    	// When the file route yields nothing, selectedImageUri is tried. getBitmapFromUri shows
    	// the no-photo message if that URI is null.
    	if(original == null){
    		getBitmapFromUri(selectedImageUri);
    		return;
    	}
        if(original.getWidth() > original.getHeight()){
	    	setHorizontal();
        } else {   	
	    	setVertical();
        }  
    }
    
    /**
     * Scales a portrait or square image, keeping its aspect ratio, so its width stays under 96% of
     * screen width and its height under 90% of screen height, then builds the layout. The start
     * width equals the width limit, so the loop always shrinks at least once. Each pass shrinks by
     * one percent more than the last, compounding. Example on a 1080 by 1920 screen with a 1500 by
     * 2000 image: start at 1036 by 1377, and the first pass at 99% gives 1025 by 1363, so the loop
     * stops.
     */
    private void setVertical(){
		// Height as a percentage of width in integer math. 1500 by 2000 gives 133, dropping the
		// fraction.
		int por_ancho = (original.getHeight() * 100) / original.getWidth();
	    int nw =  (pix*96)/100;
	    int nh = (por_ancho*nw)/100;
		int por = 100;
		// Shrink by a decreasing percentage until the image fits the screen
		while(nw >= (pix*96)/100 || nh >= (pix2 *90)/100){
			--por;
			nw = (nw*(por))/100;
			nh = (nh*(por))/100;
		}
	    // Filtered scaling produces the bitmap that every later step reads, and ancho and alto are
	    // taken from it.
	    original = Bitmap.createScaledBitmap(original, nw, nh, true);	
	    continuar();    	
    }
    
    /**
     * Landscape counterpart of setVertical, with a height limit of 88% instead of 90%. Example on
     * a 1920 by 1080 screen with a 2000 by 1500 image: the ratio is 75 and the start size is 1843
     * by 1382. Passes at 99%, 98% and so on down to 91% bring the height under 950, ending at 1154
     * by 865 after nine passes.
     */
    private void setHorizontal(){
		int por_ancho = (original.getHeight() * 100) / original.getWidth();
	    int nw =  (pix*96)/100;
	    int nh = (por_ancho*nw)/100;  
	    int por = 100;
		while(nw >= (pix*96)/100 || nh >= (pix2 *88)/100){
			--por;
			nw = (nw*(por))/100;
			nh = (nh*(por))/100;
		}	    
		original = Bitmap.createScaledBitmap(original, nw, nh, true);		   		                	
	    continuar();
	}

    /**
     * A wider image gets the landscape layout; any other image gets the portrait layout.
     */
    private void continuar(){
        if(original.getWidth() > original.getHeight()){
	    	crea_formato();
    } else {   	
    	crea_formato_v();
    }	
    }	



/**
 * Builds the landscape editing screen. The full image is centered above an 8% button bar, with a
 * square crop view of image height centered over it and the frame on top. Three buttons select
 * crop mode, select fit mode and save. Both modes share original, and estilo records which one the
 * done button uses.
 */
private void crea_formato( ){
	
	  image_recorte = findViewById(R.id.imageRecorte);
	  marco_blanco = findViewById(R.id.marcoBlanco);
	  layout_hv = findViewById(R.id.layout_hv);
	  image_fit = findViewById(R.id.imageFit);
	  
	  // Crop mode is shown first; image_fit is visible only in fit mode.
	  layout_hv.setVisibility(View.VISIBLE);
	  image_fit.setVisibility(View.GONE);	
	  
	  ancho = original.getWidth();
	  alto = original.getHeight();	  
	  estilo = -4;

	  // Height reserved for the buttons, the same 8% of screen height as the buttons themselves,
	  // and the image is centered in the remaining space. Example: pix2 at 1080 and alto at 865
	  // give a bar of 86 and a top margin of (1080 - 951)/2 = 64.
	  int abajo_botones = (pix2 * 8)/100;
	  int aux_top = (pix2 - (alto + abajo_botones))/2;
	  RelativeLayout.LayoutParams layoutParams_mio_lhv = new RelativeLayout.LayoutParams(ancho, alto);
	  layoutParams_mio_lhv.topMargin =  aux_top;
	  layoutParams_mio_lhv.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	  layout_hv.setLayoutParams(layoutParams_mio_lhv);	
	  
	  RelativeLayout.LayoutParams layoutParams_mio_hv = new RelativeLayout.LayoutParams(ancho, alto);
	  ImageView imagen1 = findViewById(R.id.im_hv);
	  imagen1.setLayoutParams(layoutParams_mio_hv);
	  imagen1.setImageBitmap(original);

		// The initial crop is the largest square, alto by alto, centered horizontally. Example:
		// 1154 by 865 gives a left margin of (1154 - 865)/2 = 144.
		final RelativeLayout.LayoutParams p_recorte = new RelativeLayout.LayoutParams(alto, alto);
		p_recorte.leftMargin = (ancho - alto)/2;
		image_recorte.setLayoutParams(p_recorte);
		// croppedBitmap is kept equal to the region under the box, and it is what the done button
		// saves in crop mode.
		croppedBitmap = Bitmap.createBitmap(original, p_recorte.leftMargin, 0, alto, alto);
		image_recorte.setImageBitmap(croppedBitmap);

		final Tamanos tamanos = new Tamanos(this);
        final int size_fuente = tamanos.size_fuente();
	
		marco_blanco.setBackgroundResource(R.drawable.marco);
		// The frame starts with the crop view's layout params object. The touch listener copies
		// them again after each drag so the two stay aligned.
		marco_blanco.setLayoutParams(p_recorte);

		// telonNegro is sized to cover the whole image behind the crop view.
		final ImageView telon = findViewById(R.id.telonNegro);
		final RelativeLayout.LayoutParams p_telon = new RelativeLayout.LayoutParams(ancho, alto);
		telon.setLayoutParams(p_telon);

		// Returning true consumes every event, which keeps the rest of the gesture coming to this
		// view for the whole drag.
		image_recorte.setOnTouchListener((v, event) -> {
			drag_h(event, v);
			marco_blanco.setLayoutParams(v.getLayoutParams());
			return true;
		});
	  	

	  
		  
		final Button button2 = findViewById(R.id.button2);
		button2.setTextSize(size_fuente); 
		// Buttons are 30% by 8% of screen height.
		final int ancho_botones = (pix2 * 30)/100;
		
		final int alto_botones = (pix2 * 8)/100;
		RelativeLayout.LayoutParams layoutParams_mio = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);

		final Button button1 = findViewById(R.id.button1);
		button1.setTextSize(size_fuente); 
		// Crop mode is active at the start, so its button is disabled and the fit button enabled.
		// Each mode button re-enables the other.
		button1.setEnabled(false);
		button2.setEnabled(true);
		final int pos_izquierda = (pix*2)/100;
		layoutParams_mio.leftMargin = pos_izquierda;
		button1.setLayoutParams(layoutParams_mio);
		button1.setOnClickListener(v -> {
			
			estilo = -4;
			image_fit.setVisibility(View.GONE);
			layout_hv.setVisibility(View.VISIBLE);
			button1.setEnabled(false);
			button2.setEnabled(true);
			
		});
		

		  
		  RelativeLayout.LayoutParams layoutParams_mio2 = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);
		  layoutParams_mio2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		  button2.setLayoutParams(layoutParams_mio2);
		  // Fit mode hides the crop layout and shows the whole original stretched by FIT_XY into
		  // an alto by alto square.
		  button2.setOnClickListener(v -> {
		        estilo = -3;
				layout_hv.setVisibility(View.GONE);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(alto, alto);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				// Same top margin as the crop layout, so the stretched square sits where the image
				// did.
				layoutParams.topMargin = (pix2 - (alto + abajo_botones))/2;
				image_fit.setLayoutParams(layoutParams);
				image_fit.setAdjustViewBounds(true);
				image_fit.setScaleType( ImageView.ScaleType.FIT_XY );
				image_fit.setImageBitmap(original);
				image_fit.setVisibility(View.VISIBLE);
	
				button2.setEnabled(false);
				button1.setEnabled(true);
	  		});
  	

	  
		RelativeLayout.LayoutParams layoutParams_mio3 = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);
		layoutParams_mio3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		final int pos_derecha = (pix*2)/100;
		layoutParams_mio3.rightMargin = pos_derecha;
		final Button button3 = findViewById(R.id.button3);
		button3.setTextSize(size_fuente); 
		button3.setLayoutParams(layoutParams_mio3);
		// Saving reads estilo to choose between the crop and the stretched image.
		button3.setOnClickListener(v -> cargarimagen_bitmap());		

  
		// Argument 2 sizes the icons from screen width.
		poner_icono("ic_menu_crop", button1, 2);
		poner_icono("ic_menu_ajustar", button2, 2);
		poner_icono("ic_cab_done_holo_dark", button3, 2);
	  

  
}

/**
 * Portrait counterpart of crea_formato. The square is ancho by ancho and centered vertically, and
 * the button bar and buttons are sized from screen width instead of height.
 */
private void crea_formato_v(){
	
	 ancho = original.getWidth();
	 alto = original.getHeight();
	
	  image_recorte = findViewById(R.id.imageRecorte);
	  marco_blanco = findViewById(R.id.marcoBlanco);
	  layout_hv = findViewById(R.id.layout_hv);
	  image_fit = findViewById(R.id.imageFit);
	  
	  layout_hv.setVisibility(View.VISIBLE);
	  image_fit.setVisibility(View.GONE);	
	  
	  estilo = -4;
		  
	  
	  RelativeLayout.LayoutParams layoutParams_mio_lhv = new RelativeLayout.LayoutParams(ancho, alto);

	  layoutParams_mio_lhv.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	  // The bar height here is 8% of screen width, matching the portrait buttons below. Example:
	  // pix at 1080, pix2 at 1920 and a 1025 by 1363 image give a bar of 86 and a top margin of
	  // (1920 - 1449)/2 = 235.
	  int aux_top = (pix2 - (alto + ((pix * 8)/100)))/2;
	  layoutParams_mio_lhv.topMargin =  aux_top;
	  layout_hv.setLayoutParams(layoutParams_mio_lhv);	
	  
	  RelativeLayout.LayoutParams layoutParams_mio_hv = new RelativeLayout.LayoutParams(ancho, alto);
	  ImageView imagen1 = findViewById(R.id.im_hv);
	  imagen1.setLayoutParams(layoutParams_mio_hv);
	  imagen1.setImageBitmap(original);
	  
	  
		final RelativeLayout.LayoutParams p_recorte = new RelativeLayout.LayoutParams(ancho, ancho);
		// Example: 1025 by 1363 gives a top margin of (1363 - 1025)/2 = 169.
		p_recorte.topMargin = (alto - ancho)/2;
		image_recorte.setLayoutParams(p_recorte);
		croppedBitmap = Bitmap.createBitmap(original, 0, p_recorte.topMargin, ancho, ancho);
		image_recorte.setImageBitmap(croppedBitmap);

		final Tamanos tamanos = new Tamanos(this);
        final int size_fuente = tamanos.size_fuente();
	
		marco_blanco.setBackgroundResource(R.drawable.marco);
		marco_blanco.setLayoutParams(p_recorte);
		final ImageView telon = findViewById(R.id.telonNegro);
		final RelativeLayout.LayoutParams p_telon = new RelativeLayout.LayoutParams(ancho, alto);
		telon.setLayoutParams(p_telon);
  

		// Same wiring as the landscape layout, with drag_v handling the gesture.
		image_recorte.setOnTouchListener((v, event) -> {
			drag_v(event, v);
			marco_blanco.setLayoutParams(v.getLayoutParams());
			return true;
		});
		  

		  
		final Button button2 = findViewById(R.id.button2);
		button2.setTextSize(size_fuente); 
		// Buttons are 28% by 8% of screen width.
		final int ancho_botones = (pix * 28)/100;
		final int alto_botones = (pix * 8)/100;
		RelativeLayout.LayoutParams layoutParams_mio = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);
		final int pos_izquierda = (pix*2)/100;
		layoutParams_mio.leftMargin = pos_izquierda;

		final Button button1 = findViewById(R.id.button1);
		button1.setTextSize(size_fuente);
		button1.setEnabled(false);
		button2.setEnabled(true);
		button1.setLayoutParams(layoutParams_mio);
		button1.setOnClickListener(v -> {
			
			estilo = -4;
			image_fit.setVisibility(View.GONE);
			layout_hv.setVisibility(View.VISIBLE);
			button1.setEnabled(false);
			button2.setEnabled(true);
			
		});
		  
		RelativeLayout.LayoutParams layoutParams_mio2 = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);
		layoutParams_mio2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		button2.setLayoutParams(layoutParams_mio2);
		button2.setOnClickListener(v -> {
			estilo = -3;
			layout_hv.setVisibility(View.GONE);
	
			// The stretched square here is ancho by ancho, centered with the same bar height as
			// the crop layout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ancho, ancho);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.topMargin =  (pix2 - (ancho + ((pix * 8)/100)))/2;
			image_fit.setLayoutParams(layoutParams);
			image_fit.setAdjustViewBounds(true);
			image_fit.setScaleType( ImageView.ScaleType.FIT_XY );
			image_fit.setImageBitmap(original);
			image_fit.setVisibility(View.VISIBLE);
			button2.setEnabled(false);
			button1.setEnabled(true);
		});

  
		RelativeLayout.LayoutParams layoutParams_mio3 = new RelativeLayout.LayoutParams(ancho_botones, alto_botones);
		layoutParams_mio3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		final int pos_derecha = (pix*2)/100;
		layoutParams_mio3.rightMargin = pos_derecha;
		final Button button3 = findViewById(R.id.button3);
		button3.setTextSize(size_fuente); 
		button3.setLayoutParams(layoutParams_mio3);
		button3.setOnClickListener(v -> cargarimagen_bitmap());
		
		// Argument 1 sizes the icons from screen height.
		poner_icono("ic_menu_crop", button1, 1);
		poner_icono("ic_menu_ajustar", button2, 1);
	    poner_icono("ic_cab_done_holo_dark", button3, 1);

	  	  
  
}

	/**
	 * Puts a drawable, resolved by name at runtime, on the left of a button. It is a square of 6%
	 * of screen height for argument 1, or of screen width otherwise. Bounds must be set because
	 * setCompoundDrawables draws with exactly the bounds it is given. Example: pix2 at 1920 gives
	 * 115 pixels.
	 */
	private void poner_icono(final String nombre, final Button button, final int aux_orientacion){

		int ancho;
		if (aux_orientacion == 1){
			ancho = (pix2 * 6)/100;
		}else{
			ancho = (pix*6)/100;
		}

        final Drawable draw = ContextCompat.getDrawable(this, getResources().getIdentifier(
                nombre, "drawable", getPackageName()));
        if ( draw != null ) {
            draw.setBounds(0, 0, ancho, ancho);
        }
		button.setCompoundDrawables(draw, null, null, null);		  
	}
  
  /**
   * Produces the final square from the current mode, stores it under the next numbered name,
   * removes the temporary copy and calls reset with the new path. In fit mode, original is first
   * stretched to ancho by ancho, and the result replaces both croppedBitmap and original. In crop
   * mode, croppedBitmap is the region under the box.
   */
  private void cargarimagen_bitmap(){
	  
    if (estilo == -3){
		Bitmap bitmap = Bitmap.createScaledBitmap(original, ancho, ancho, true);
		croppedBitmap = bitmap;
		original = bitmap;
    }
    int tamano_final;
    Bitmap imagen_final;
    
    // The square is scaled to a fixed 600 by 600 whatever its source size, so the side used in fit
    // mode affects only resampling.
    tamano_final = 600;
    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, tamano_final, tamano_final, true);
	imagen_final = croppedBitmap;
    
    final Cargar cargar = new Cargar(this);
    final SharedPreferences preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    // The counter starts at 1 and is written back incremented before the save, so the next save
    // gets a new number. Names are built by concatenation: 1 gives img_001.smg and 12 gives
    // img_0012.smg.
    int num_nombre = preferences.getInt("num_nombre", 1);
    String aux = "img_00"+num_nombre+".smg";
    num_nombre++;
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("num_nombre", num_nombre);
    editor.apply();
    cargar.guardar(aux, imagen_final, valor_activity);
    
    // Path of the name just allocated inside file_path, passed to reset below.
    final String file_name_nuevo=file_path+"/"+aux;
    final String file_name_tmp=file_path+"/tmp.smg";
    
    // The temporary copy written for provider images is removed after the save.
    File tit = new File(file_name_tmp);
    if (tit.exists()) {
    	tit.delete();
    }

    final Acciones acciones = new Acciones(this);
    acciones.reset(file_name_nuevo, 1, 0, valor_activity, 0);

  
  }  
  
  /**
   * Touch handler for the crop view in the portrait layout. ACTION_DOWN records offsets and
   * decides which edge was grabbed. ACTION_MOVE either moves the box or resizes it symmetrically
   * around its center, then recuts croppedBitmap from original. ACTION_UP returns to move mode.
   * Resizing keeps the box square, and in this layout the square is capped at the image width.
   */
  private void drag_v(final MotionEvent event, final View v){

		int minimo = (pix * 30)/100;
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
		final float x_1;
		final float y_1;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x_1 = event.getX();
			y_1 = event.getY();
			// Absolute distances from the touch to the right and bottom edges. They let those
			// edges be placed relative to the finger during a drag.
			margen_x = v.getWidth() - x_1;
			if (margen_x < 0){
			margen_x = margen_x * -1;	
			} 
			margen_y = v.getHeight() - y_1;
			if (margen_y < 0){
				margen_y = margen_y * -1;	
			} 
			// Offsets between the view's top-left corner and the raw touch, so raw position plus
			// offset is where that corner would follow the finger.
			dX = v.getLeft() - event.getRawX();
			dY =  v.getTop() - event.getRawY();	
			cX = event.getX();
			cY = event.getY();
			// Example: a 400-wide box gives tope 50. A touch at (200, 40) lies in the top band and
			// grabs edge 1. A touch at (200, 200) matches no band, so es_touch keeps its value, 0
			// after the last ACTION_UP, and the whole box moves. The width is used for both axes
			// because the box is square.
			tope = v.getWidth()/8;
			// Touched edge of the crop box: 1 top, 2 right, 3 bottom, 4 left; 0 moves the whole box
			if (cX > tope * 2 && cY < tope * 2 && cX < (tope * 6)){
				es_touch = 1;
			} else if(cX > (tope * 6) && (cY > tope *2) && (cY < tope * 6)) {	
				es_touch = 2;
			} else if(cX > (tope * 2) && (cX < tope *6) && cY > (tope * 6)) {	
				es_touch = 3;
			} else if(cX < (tope * 2) && (cY > tope * 2) && cY < (tope * 6)) {
				es_touch = 4;
			}
			
			break;

		// Releasing returns to move mode, so the next gesture moves the box unless its ACTION_DOWN
		// lands in an edge band.
		case MotionEvent.ACTION_UP:
			es_touch = 0;
			break;
		
		case MotionEvent.ACTION_MOVE:

			// Move mode: the box follows the finger and its margins are clamped to the image, alto
			// high and ancho wide, before the region is cut.
			if(es_touch == 0){
			layoutParams.leftMargin = (int)(event.getRawX() + dX);
			layoutParams.topMargin = (int)(event.getRawY() + dY);
			
	        if(layoutParams.topMargin < 0){
	        	layoutParams.topMargin = 0;
	        }
	        if((layoutParams.topMargin + v.getHeight()) > alto){
	        	layoutParams.topMargin = (alto - v.getHeight());
	        }

	        if(layoutParams.leftMargin < 0){
	        	layoutParams.leftMargin = 0;
	        }
	        if((layoutParams.leftMargin + v.getWidth()) > ancho){
	        	layoutParams.leftMargin = (ancho - v.getWidth());
	        }
	        
	        final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
					layoutParams.topMargin, layoutParams.width, layoutParams.height );
			croppedBitmap = bitmap;

			((ImageView) v).setImageBitmap(croppedBitmap);
			v.setLayoutParams(layoutParams);
			
			} else if(es_touch == 1){
				// Top edge: the travel is the finger's vertical movement since ACTION_DOWN. Moving
				// down gives a positive travel, which shrinks the box; moving up gives a negative
				// one, which grows it. Example: 20 pixels down turns a 400 box into 360 and shifts
				// its left margin by 20 so it stays centered.
				desplazamiento_borde = (int) (event.getRawY() + dY) ;
			    float desplazamiento = desplazamiento_borde - v.getTop();
				desplazamiento_borde = (int) desplazamiento;
				
				// When the travel exceeds the width minus the minimum of 30% of screen width, the
				// box is set to that minimum and the travel is dropped for this event.
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
					layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	        
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        
		        // In portrait the width is the limiting side, so the square is capped at ancho.
		        if (layoutParams.width > ancho){
		        	layoutParams.width = ancho;
		        	layoutParams.height = ancho;
		        }
		        v.setLayoutParams(layoutParams);
		        
		        // A box pushed past a side is pushed back in. When it spans the full width, the
		        // travel is zeroed so the top margin below is not shifted.
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        	if((layoutParams.leftMargin + layoutParams.width) >= ancho){
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        	if (layoutParams.leftMargin <= 0){
		        		layoutParams.leftMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				// Shifting the other axis by the same travel keeps the box centered. The margin is
				// then clamped between 0 and alto minus the height.
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	        
		        
				if (layoutParams.topMargin < 0){
					layoutParams.topMargin = 0;
				}
				if ((layoutParams.topMargin + layoutParams.height) > alto){
					layoutParams.topMargin = alto - layoutParams.height;
				}
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				
				((ImageView) v).setImageBitmap(croppedBitmap);
				v.setLayoutParams(layoutParams);
				
			} else if(es_touch == 2){
				// Right edge: margen_x places the edge where it stood relative to the finger at
				// ACTION_DOWN. The travel is the current right edge (leftMargin plus the
				// container's left plus width) minus that position. Moving right makes the travel
				// negative, which grows the box. Example: an edge at 800 dragged to 820 gives -20,
				// so the width grows by 40 and the left margin moves 20 left.
				desplazamiento_borde = (int) (event.getRawX() + margen_x);
				int margen_marco = layoutParams.leftMargin;
				int margen_layout = layout_hv.getLeft();
				desplazamiento_borde = margen_marco + margen_layout + layoutParams.width - desplazamiento_borde;
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
				    layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;

		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        
		        if (layoutParams.width > ancho){
		        	layoutParams.height = ancho;
		        	layoutParams.width = ancho;

		        }
		        v.setLayoutParams(layoutParams);
		        
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        	
					if((layoutParams.leftMargin + layoutParams.width) >= ancho){
						layoutParams.leftMargin = ancho - layoutParams.width;
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        	if (layoutParams.leftMargin <= 0){
		        		layoutParams.leftMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;

				if (layoutParams.topMargin < 0){
					layoutParams.topMargin = 0;
				}
				if ((layoutParams.topMargin + layoutParams.height) > alto){
					layoutParams.topMargin = alto - layoutParams.height;

				}

				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				
				((ImageView) v).setImageBitmap(croppedBitmap);
				v.setLayoutParams(layoutParams);
			} else if(es_touch == 3){
				// Bottom edge: the same calculation as the right edge on the vertical axis, using
				// margen_y and the container's top.
				desplazamiento_borde = (int) (event.getRawY() + margen_y);
				int margen_marco = layoutParams.topMargin;
				int margen_layout = layout_hv.getTop();
				desplazamiento_borde = margen_marco + margen_layout + layoutParams.height - desplazamiento_borde;
				
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
					layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	

		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        
		        if (layoutParams.width > ancho){
		        	layoutParams.width = ancho;
		        	layoutParams.height = ancho;

		        }				
		        v.setLayoutParams(layoutParams);
		        
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        	if((layoutParams.leftMargin + layoutParams.width) >= ancho){
						layoutParams.leftMargin = ancho - layoutParams.width;
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        	if (layoutParams.leftMargin <= 0){
		        		layoutParams.leftMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	        				

				if (layoutParams.topMargin < 0){
					layoutParams.topMargin = 0;
				}
				if ((layoutParams.topMargin + layoutParams.height) > alto){
					layoutParams.topMargin = alto - layoutParams.height;
				}				

				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				
				((ImageView) v).setImageBitmap(croppedBitmap);
				v.setLayoutParams(layoutParams);				
			} else if(es_touch == 4){
				// Left edge: the travel is the horizontal movement since ACTION_DOWN. It is
				// positive when the finger moves right, which shrinks the box.
				desplazamiento_borde = (int) (event.getRawX() + dX) ;
				float desplazamiento = desplazamiento_borde - v.getLeft();
				desplazamiento_borde = (int) desplazamiento;

			    if (v.getWidth() < (desplazamiento_borde + minimo)){
			    	desplazamiento_borde = 0;
			    	layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	  

		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        if (layoutParams.width > ancho){
		        	layoutParams.width = ancho;
		        	layoutParams.height = ancho;

		        }			

				v.setLayoutParams(layoutParams);
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        	if((layoutParams.leftMargin + layoutParams.width) >= ancho){
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        	if (layoutParams.leftMargin <= 0){
		        		layoutParams.leftMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	        

		        if (layoutParams.topMargin < 0){
		        	layoutParams.topMargin = 0;
				}
				if ((layoutParams.topMargin + layoutParams.height) > alto){
					layoutParams.topMargin = alto - layoutParams.height;
				}				
				
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				((ImageView) v).setImageBitmap(croppedBitmap);
				v.setLayoutParams(layoutParams);
			}

			break;
		
  		default:
		break;
		}
  }  	

  /**
   * Landscape counterpart of drag_v, with the same touch classification. Resizes cap the square at
   * the image height alto, and each resize shifts topMargin before leftMargin. Move clamping uses
   * the layout params' width and height rather than the view's measured size.
   */
  private void drag_h(final MotionEvent event, final View v){

		int minimo = (pix * 30)/100;
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
		final float x_1;
		final float y_1;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x_1 = event.getX();
			y_1 = event.getY();
			margen_x = v.getWidth() - x_1;
			if (margen_x < 0){
			margen_x = margen_x * -1;	
			} 
			margen_y = v.getHeight() - y_1;
			if (margen_y < 0){
				margen_y = margen_y * -1;	
			} 
			dX = v.getLeft() - event.getRawX();
			dY =  v.getTop() - event.getRawY();	
			cX = event.getX();
			cY = event.getY();
			tope = v.getWidth()/8;
			if (cX > tope * 2 && cY < tope * 2 && cX < (tope * 6)){
				es_touch = 1;
			} else if(cX > (tope * 6) && (cY > tope *2) && (cY < tope * 6)) {	
				es_touch = 2;
			} else if(cX > (tope * 2) && (cX < tope *6) && cY > (tope * 6)) {	
				es_touch = 3;
			} else if(cX < (tope * 2) && (cY > tope * 2) && cY < (tope * 6)) {
				es_touch = 4;
			}			

			break;

		case MotionEvent.ACTION_UP:
			es_touch = 0;
			break;
		
		case MotionEvent.ACTION_MOVE:
			// Move mode: the same follow-and-clamp as drag_v, bounded by the box's layout width
			// and height.
			if(es_touch == 0){
			layoutParams.leftMargin = (int)(event.getRawX() + dX);
			layoutParams.topMargin = (int)(event.getRawY() + dY);
			
	        if(layoutParams.topMargin < 0){
	        	layoutParams.topMargin = 0;
	        }
	        if((layoutParams.topMargin + layoutParams.height) > alto){
	        	layoutParams.topMargin = (alto - layoutParams.height);
	        }

	        if(layoutParams.leftMargin < 0){
	        	layoutParams.leftMargin = 0;
	        }
	        if((layoutParams.leftMargin + layoutParams.width) > ancho){
	        	layoutParams.leftMargin = (ancho - layoutParams.width);
	        }
	        
	        
			final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
					layoutParams.topMargin, layoutParams.width, layoutParams.height );
			croppedBitmap = bitmap;

			((ImageView) v).setImageBitmap(croppedBitmap);
			v.setLayoutParams(layoutParams);
			
			} else if(es_touch == 1){
				// Top-edge travel as in drag_v. Here the box is recentered by shifting the top
				// margin first, then the left margin by the same amount.
				desplazamiento_borde = (int) (event.getRawY() + dY) ;
			    float desplazamiento = desplazamiento_borde - v.getTop();
				desplazamiento_borde = (int) desplazamiento;
				
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
					layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	        
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        // In landscape the height is the limiting side, so the square is capped at alto.
		        if (layoutParams.height > alto){
		        	layoutParams.height = alto;
		        	layoutParams.width = alto;

		        }		        
		        v.setLayoutParams(layoutParams);
		        // When the box spans the full height, the travel is zeroed so the left margin
		        // keeps its place.
		        if (layoutParams.topMargin < 0){
		        	layoutParams.topMargin = 0;
		        	if((layoutParams.topMargin + layoutParams.height) >= alto){
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.topMargin + layoutParams.height) > alto){
		        	layoutParams.topMargin = alto - layoutParams.height;
		        	if (layoutParams.topMargin <= 0){
		        		layoutParams.topMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	        
		        
				if (layoutParams.leftMargin < 0){
					layoutParams.leftMargin = 0;
				}
				if ((layoutParams.leftMargin + layoutParams.width) > ancho){
					layoutParams.leftMargin = ancho - layoutParams.width;
				}
				v.setLayoutParams(layoutParams);
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				((ImageView) v).setImageBitmap(croppedBitmap);
			} else if(es_touch == 2){
				// Right-edge travel as in drag_v, applied here to the top margin first.
				desplazamiento_borde = (int) (event.getRawX() + margen_x);
				int margen_marco = layoutParams.leftMargin;
				int margen_layout = layout_hv.getLeft();
				desplazamiento_borde = margen_marco + margen_layout + layoutParams.width - desplazamiento_borde;
				
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
				    layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	        

		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);

		        if (layoutParams.height > alto){
		        	layoutParams.height = alto;
		        	layoutParams.width = alto;

		        }			

		        v.setLayoutParams(layoutParams);
		        
		        if (layoutParams.topMargin < 0){
		        	layoutParams.topMargin = 0;
					if((layoutParams.topMargin + layoutParams.height) >= alto){
						layoutParams.topMargin = alto - layoutParams.height;
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.topMargin + layoutParams.height) > alto){
		        	layoutParams.topMargin = alto - layoutParams.height;
		        	if (layoutParams.topMargin <= 0){
		        		layoutParams.topMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	    
		        
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        }
		        if ((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        }

		        v.setLayoutParams(layoutParams);
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;	        
		        
				((ImageView) v).setImageBitmap(croppedBitmap);			
			} else if(es_touch == 3){
				// Bottom-edge travel as in drag_v, applied here to the top margin first.
				desplazamiento_borde = (int) (event.getRawY() + margen_y);
				int margen_marco = layoutParams.topMargin;
				int margen_layout = layout_hv.getTop();
				desplazamiento_borde = margen_marco + margen_layout + layoutParams.height - desplazamiento_borde;
								
				if (v.getWidth() < (desplazamiento_borde + minimo)){
					desplazamiento_borde = 0;
					layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	 

		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        
		        if (layoutParams.height > alto){
		        	layoutParams.height = alto;
		        	layoutParams.width = alto;

		        }			

		        v.setLayoutParams(layoutParams);
		        
		        if (layoutParams.topMargin < 0){
		        	layoutParams.topMargin = 0;
					if((layoutParams.topMargin + layoutParams.height) >= alto){
						layoutParams.topMargin = alto - layoutParams.height;
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.topMargin + layoutParams.height) > alto){
		        	layoutParams.topMargin = alto - layoutParams.height;
		        	if (layoutParams.topMargin <= 0){
		        		layoutParams.topMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	    
		        
		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
		        }
		        if ((layoutParams.leftMargin + layoutParams.width) > ancho){
		        	layoutParams.leftMargin = ancho - layoutParams.width;
		        }
		        
		        
		        v.setLayoutParams(layoutParams);
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;	        
		        
				((ImageView) v).setImageBitmap(croppedBitmap);
			} else if(es_touch == 4){
				// Left-edge travel as in drag_v, applied here to the top margin first.
				desplazamiento_borde = (int) (event.getRawX() + dX) ;
				float desplazamiento = desplazamiento_borde - v.getLeft();
				desplazamiento_borde = (int) desplazamiento;

			    if (v.getWidth() < (desplazamiento_borde + minimo)){
			    	desplazamiento_borde = 0;
			    	layoutParams.height = minimo;
					layoutParams.width = minimo;
				}
				layoutParams.topMargin = layoutParams.topMargin + desplazamiento_borde;	  

		        layoutParams.height = layoutParams.height - (desplazamiento_borde*2);
		        layoutParams.width = layoutParams.width - (desplazamiento_borde*2);
		        if (layoutParams.height > alto){
		        	layoutParams.height = alto;
		        	layoutParams.width = alto;

		        }		        
		        v.setLayoutParams(layoutParams);
		        if (layoutParams.topMargin < 0){
		        	layoutParams.topMargin = 0;
		        	if((layoutParams.topMargin + layoutParams.height) >= alto){
			        	desplazamiento_borde = 0;
			        }
		        } else if((layoutParams.topMargin + layoutParams.height) > alto){
		        	layoutParams.topMargin = alto - layoutParams.height;
		        	if (layoutParams.topMargin <= 0){
		        		layoutParams.topMargin = 0;
		        		desplazamiento_borde = 0;
		        	}
		        }	
				layoutParams.leftMargin = layoutParams.leftMargin + desplazamiento_borde;	        

		        if (layoutParams.leftMargin < 0){
		        	layoutParams.leftMargin = 0;
				}
				if ((layoutParams.leftMargin + layoutParams.width) > ancho){
					layoutParams.leftMargin = ancho - layoutParams.width;
				}				
				v.setLayoutParams(layoutParams);
				final Bitmap bitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, 
						layoutParams.topMargin, layoutParams.width, layoutParams.height );
				croppedBitmap = bitmap;
				((ImageView) v).setImageBitmap(croppedBitmap);
			}
			break;
		
  		default:
		break;
		}
  }  	
   
  /**
   * Back, a cancelled pick and every error path end here. The temporary copy is removed, Seleccion
   * opens with the same valor_activity, and this activity finishes so it does not stay on the back
   * stack.
   */
  @Override
  public void onBackPressed() {
	  	
      final String file_name_tmp=file_path+"/tmp.smg";
      
      File tit = new File(file_name_tmp);
      if (tit.exists()) {
      	tit.delete();
      }
	  
      Intent myIntent = new Intent(FormatoFoto.this,
			  Seleccion.class);
      myIntent.putExtra("valor_activity", valor_activity);
      startActivity(myIntent);
	  finish();
  	
  }  
  
  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Root layout of formato_foto; the recursion reaches every child view.
      unbindDrawables(findViewById(R.id.layoutFormato));
      // Detaches drawable callbacks and child views so they are not held after destruction, then
      // requests a garbage collection.
      System.gc();

  }

  /**
   * Walks the view tree depth first, clearing each background's callback and then removing each
   * group's children. removeAllViews can throw, for example on adapter views, so failures are
   * ignored and the walk continues with the parent's remaining children.
   */
  private void unbindDrawables(final View view) {
	  
      if (view.getBackground() != null) {
          view.getBackground().setCallback(null);
      }
      if (view instanceof ViewGroup) {
          for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
              unbindDrawables(((ViewGroup) view).getChildAt(i));
          }
	        try {
	            ((ViewGroup) view).removeAllViews();
	        } catch (final Exception e) {
        	
	        }
      }
      
  }  
  
  /**
   * Stores what onCreate needs to decode the same image again: the URI as a string when present,
   * the last decodeFile path, and which route was used.
   */
  @Override
  public void onSaveInstanceState(final Bundle savedInstanceState) {
	super.onSaveInstanceState(savedInstanceState);
	if (selectedImageUri != null) {
		savedInstanceState.putString("stringUri", selectedImageUri.toString());
	}
	savedInstanceState.putString("aux_file_path", aux_file_path);
	savedInstanceState.putInt("es_uri", es_uri);
  }	

}
