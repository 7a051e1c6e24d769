/*
 * Caches decoded bitmaps on two levels, keyed by a file name built from the image URL: a list in
 * memory, and a directory on external storage when it is mounted or the app's internal cache
 * directory otherwise. getImage checks memory first, then reads and decodes the file and copies
 * the bitmap into memory. storeImage writes the bytes to disk only when no file of that name
 * exists and there is room, then adds the decoded bitmap to memory. Each level counts bytes
 * against a limit read from resources, and when a new entry would pass the limit the whole level
 * is emptied instead of evicting single items. One shared instance comes from getInstance.
 */
package com.minotia.deportes.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.ImageToDownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageCacheImpl implements ImageCache
{
	private static final String LOG_TAG = ImageCacheImpl.class.getName();

    // Ref to singleton instance
    private static ImageCacheImpl uniqueInstance = null;

    // Directorio donde se guardan las imagenes del cache
    private String cacheDirName;
    /**
     * Chosen once in the constructor; every file path in this class is built from its absolute
     * path.
     */
    private File cacheDir;

    // Tamaño maximo del directorio de cache (bytes)
    private int maxCacheDirSize;
    /**
     * Running byte total, read from disk at construction and after failures, and otherwise only
     * moved by validateCacheDir.
     */
    private int currentCacheDirSize;

	/**
	 * Created lazily by getInMemoryCache, so other methods reach it through that call. Lookups
	 * rely on ImageToDownload.equals matching a probe that carries only the file name.
	 */
	private List<ImageToDownload> inMemoryCache;
	
	// Tamaño maximo del cache de objetos en memoria RAM (bytes)
	private int maxMemoryCacheSize;
	private int currentMemoryCacheSize;
	
	/**
	 * Retreives the single unique instance of ImageCache
	 */
    public static ImageCacheImpl getInstance(Context context)
	{
		// The first Context passed fixes the directory and both limits; contexts passed later are
		// ignored.
		if (uniqueInstance == null)
		{
			uniqueInstance = new ImageCacheImpl(context);
		}
		
		return uniqueInstance;
	}
    
    private ImageCacheImpl(Context context)
    {
    	cacheDirName = context.getString( R.string.cache_dir );
    	maxCacheDirSize = context.getResources().getInteger( R.integer.max_cache_dir_size );
    	maxMemoryCacheSize = context.getResources().getInteger( R.integer.max_memory_cache_size );
    	
		if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
		{
			// The resource string is appended straight after the storage root, so it needs its own
			// leading separator.
			cacheDir = new File(Environment.getExternalStorageDirectory() + cacheDirName);
			
			Log.i(LOG_TAG, "Directorio de cache a crear en almacenamiento externo: " + cacheDir.getAbsolutePath());
		}
		else
		{
			cacheDir = context.getCacheDir();
			
			Log.i(LOG_TAG, "Directorio de cache a crear en almacenamiento interno (getCacheDir()): " + cacheDir.getAbsolutePath());
		}
		
		if ( !cacheDir.exists() )
		{
			if ( !cacheDir.mkdirs() )
			{
				Log.e(LOG_TAG, "No fue posible crear el directorio de cache");
			}
			else
			{
				Log.i(LOG_TAG, "Directorio de cache creado");
			}
		}
		else
		{
			Log.i(LOG_TAG, "Directorio de cache ya existe");
		}
		
		currentCacheDirSize = (int) IoUtil.getDirSize( cacheDir );
		currentMemoryCacheSize = 0;
		
		// With a size of 0 this only empties the directory when it already holds more than the
		// maximum.
		validateCacheDir(0);
    }
    
    /** 
     * Method that checks if a file can be stored in cache dir depending on the available space.
     * If the new element can be added to the cache it cleans and returns true, if not returns false.
     *  
     * @param newImageSize
     * @return if the element can be stored or not
     */
    private boolean validateCacheDir(int newImageSize)
    {
    	boolean validCapacity = false;
    	
    	if ( newImageSize <= maxCacheDirSize )
    	{
    		// Worked case: with max 1000, current 900 and new 200, the total of 1100 is too big,
    		// so every file is deleted and the counter restarts at 200.
    		if ( (currentCacheDirSize + newImageSize) > maxCacheDirSize )
    		{
    			Log.d(LOG_TAG, "Tama\ufffdo maximo alcanzado para cache: " + currentCacheDirSize
    					+ " bytes, borrando archivos ...");
    			
    			boolean noErrors = IoUtil.deleteDirFiles(cacheDir);
    			
    			if ( !noErrors )
    			{
    				Log.e(LOG_TAG, "No se borraron todos los archivos del cache");
    				
					// Some files may remain, so the counter is recounted from disk and the new
					// image is refused.
					currentCacheDirSize = (int) IoUtil.getDirSize(cacheDir);
					
					return validCapacity;
    			}
    			
    			currentCacheDirSize = newImageSize;
    		}
    		else
    		{
    			currentCacheDirSize += newImageSize;
    		}
    		
    		Log.d(LOG_TAG, "Tama\ufffdo del directorio de cache: " + currentCacheDirSize);
    		
    		validCapacity = true;
    	}
    	
    	return validCapacity;
    }
    
	/** 
     * Method that checks if a file can be stored in memory cache depending on the available space.
     * If the new element can be added to the cache it cleans and returns true, if not returns false.
     *  
     * @param newImageSize
     * @return if the element can be stored or not
     */
    private boolean validateMemoryCache(int newImageSize)
    {
    	boolean validCapacity = false;
    	
    	// A single image larger than the whole limit is refused without clearing anything.
    	if ( newImageSize > maxMemoryCacheSize )
    	{
    		validCapacity = false;
    	}
    	else
    	{
    		if ( (currentMemoryCacheSize + newImageSize) > maxMemoryCacheSize )
    		{
    			Log.d(LOG_TAG, "Tama\ufffdo maximo alcanzado para cache en memoria: " + currentMemoryCacheSize
    					+ " bytes, borrando objetos ...");
    			
    			// Clearing drops every cached bitmap at once; the new size becomes the whole
    			// count.
    			inMemoryCache.clear();
    			currentMemoryCacheSize = newImageSize;
    		}
    		else
    		{
    			currentMemoryCacheSize += newImageSize;
    		}
    	
    		Log.d(LOG_TAG, "Tama\ufffdo del cache en memoria: " + currentMemoryCacheSize);

    		validCapacity = true;
    	}
    	
    	return validCapacity;
    }
    
    @Override
    public Bitmap getImage(String imageUrl)
    {
    	Bitmap result = null;
    	
    	if ( StringUtil.isEmptyOrNull(imageUrl) )
    	{
    		return result;
    	}
    	
    	String fullFileName = null;
    	String imageFileName = StringUtil.fromUrlToFileName(imageUrl);

    	fullFileName = cacheDir.getAbsolutePath() + File.separator + imageFileName;
    	
    	Log.d(LOG_TAG, "Buscando en cache para url: " + imageUrl + ", fullFileName: " +fullFileName);
    	
    	// Memory is checked first so that a hit skips file reading and decoding.
    	Bitmap inMemoryCacheBitMap = getBitMapFromInMemoryCache(imageFileName);
    	
    	if ( inMemoryCacheBitMap == null )
    	{
    		File file = null;
    		FileInputStream fileInputStream = null;
    		
    		try
    		{
    	    	file = new File(fullFileName);
    	    	
        		// A missing file is a cache miss and returns null.
        		if ( !file.exists() )
        		{
        			Log.d(LOG_TAG, "El archivo no existe en cache");
        			
        			return result;
        		}
        		
        		fileInputStream = new FileInputStream(file);
        		
    			byte[] imageByteArray = IoUtil.toByteArray(fileInputStream);
    			
				Log.d(LOG_TAG, "Devolviendo archivo desde cache, tama\ufffdo: " + imageByteArray.length );
				
				// decodeByteArray yields null for bytes it cannot decode, and that null is still
				// cached and returned.
				result = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
				
				// The file's byte length, not the decoded bitmap's size, is what counts against
				// the memory limit.
				addToInMemoryCache(imageFileName, result, imageByteArray.length);
    			
    		}
    		catch (FileNotFoundException fnfe)
    		{
    			Log.e(LOG_TAG, "Error al abrir archivo: " + file.getAbsolutePath(), fnfe);
    		}
    		catch (IOException ioe)
    		{
    			Log.e(LOG_TAG, "Error al leer el archivo: " + file.getAbsolutePath(), ioe);
    		}
    		finally
    		{
    			IoUtil.closeQuietly(fileInputStream);
    		}
    	}
    	else
    	{
    		Log.d(LOG_TAG, "Retornando imagen desde cache en memoria");
    		
            result = inMemoryCacheBitMap;
    	}
    	
    	return result;
    }
    
    @Override
    public void storeImage(String imageUrl, byte[] imageByteArray)
    {
    	if ( StringUtil.isEmptyOrNull(imageUrl) || imageByteArray == null )
    	{
    		return;
    	}
    	
    	String imageFileName = StringUtil.fromUrlToFileName(imageUrl);
    	String imageFullFileName = cacheDir.getAbsolutePath() + File.separator + imageFileName;
    	
    	Log.d(LOG_TAG, "storeImage - imageFileName: " + imageFileName
    			+ ", imageFullFileName: " + imageFullFileName);
    	
    	File imageFile = null;
    	OutputStream outputStream = null;
		
		try
		{			
			imageFile = new File(imageFullFileName);
    		
    		// When the file already exists, nothing is written and the memory cache is left
    		// unchanged.
    		if ( !imageFile.exists() )
    		{
    			// The size is added to the counter before the write. If the write fails, the catch
    			// below removes the partial file and recounts from disk.
    			if ( validateCacheDir( imageByteArray.length ) )
    			{
        			Log.d(LOG_TAG, "storeImage - Comienza almacenamiento de archivo: " + imageFullFileName);

    				outputStream = new FileOutputStream(imageFile);
    				
        			outputStream.write(imageByteArray);
        			outputStream.flush();
        			outputStream.close();
    			}
    			
    			// The image is kept in memory even when it could not be written to the cache dir
    			addToInMemoryCache(imageFileName, imageByteArray);
    		}
    		else
    		{
    			Log.d(LOG_TAG, "storeImage - El archivo ya existe: " + imageFullFileName);
    		}
		}
		catch (IOException ioe)
		{
			IoUtil.closeQuietly(outputStream);
			imageFile.delete();
			// Recounting from disk keeps the counter equal to what is really stored after the
			// partial file is removed.
			currentCacheDirSize = (int) IoUtil.getDirSize(cacheDir); 
			
			Log.e(LOG_TAG, "Error al guardar imagen: " + imageUrl, ioe);
		}
		finally
		{
			IoUtil.closeQuietly(outputStream);
		}
    }
    
	private List<ImageToDownload> getInMemoryCache()
	{
		if ( inMemoryCache == null )
		{
			inMemoryCache = new ArrayList<ImageToDownload>();
			currentMemoryCacheSize = 0;
		}
		
		return inMemoryCache;
	}
    
	private void addToInMemoryCache(String imageFileName, byte imageByteArray[])
	{
		List<ImageToDownload> memCache = getInMemoryCache();
		Bitmap bitMap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
		ImageToDownload image = new ImageToDownload(imageFileName, bitMap);
		
		// The contains check keeps one entry per file name and counts its size only once.
		if ( !memCache.contains(image) )
		{
			// Its result is not used here, so the entry is added even when it alone exceeds the
			// memory limit.
			validateMemoryCache(imageByteArray.length);
			
			memCache.add(image);
		}
	}
    
	private void addToInMemoryCache(String imageFileName, Bitmap bitMap, int imageSize)
	{
		List<ImageToDownload> memCache = getInMemoryCache();
		ImageToDownload image = new ImageToDownload(imageFileName, bitMap);
		
		if ( !memCache.contains(image) )
		{
			validateMemoryCache(imageSize);
			
			memCache.add(image);
		}
	}
    
	private Bitmap getBitMapFromInMemoryCache(String fileName)
	{
		ImageToDownload image = new ImageToDownload(fileName, null);
		int idxFoundInMemoryCache = getInMemoryCache().indexOf( image ); 
		
		// indexOf returns -1 when no entry matches, giving null.
		return (idxFoundInMemoryCache != -1) ? getInMemoryCache().get(idxFoundInMemoryCache).getBitMap() : null;
	}
	
}
