/*
 * Decodes image files at reduced size, turns them upright from their EXIF orientation,
 * recompresses them as JPEG under a size cap and writes the result into a directory. Decoding
 * reads only the bounds first, picks a sample size from them, then decodes for real; rotation and
 * compression follow in that order. Out-of-memory while decoding, a compression that stays over
 * the cap and an output file that cannot be opened all surface as null rather than as an
 * exception.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {

    /**
     * Takes the larger rounded ratio so both sides fit: 4000x3000 for 800x800 gives height 3.75
     * rounded to 4 and width 5, so 5; an image within bounds gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; mirrored orientations, a missing
     * tag and an unreadable file all give 0.
     */
    private static int readRotationDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Fixes the cap at 100 KB for compressImageFile.
     */
    private static Bitmap compressBitmap(Bitmap bitmap) {
        return compressBitmapToSize(bitmap, 100);
    }

    /**
     * Returns the bitmap decoded back from the JPEG bytes, so the caller gets a new bitmap
     * carrying the compression loss, or null for null input or when no quality fits targetSize.
     */
    public static Bitmap compressBitmapToSize(Bitmap inBitmap, int targetSize) {
        Bitmap retBitmap = null;
        if (inBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            int times = 0;
            // Quality drops 100, 80, 60, 40, 20, 0 and then stays at 0, so at most ten re-encodes
            // happen and the last five repeat quality 0.
            while (times < 10) {
                // Integer division in KB of 1024 bytes: 103423 bytes count as 100 and pass a cap
                // of 100.
                if (baos.size() / 1024 > targetSize) {
                    baos.reset();
                    options -= 20;
                    options = options < 0 ? 0 : options;
                    inBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                } else {
                    break;
                }
                times++;
            }
            // If even the last attempt is over the cap, the result stays null.
            if (baos.size() / 1024 <= targetSize) {
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    retBitmap = BitmapFactory.decodeStream(bais, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    retBitmap = null;
                }
            }
        }
        return retBitmap;
    }

    /**
     * Returns a sampled, upright RGB_565 bitmap, or null for a null path, a missing or non-regular
     * file, a file over a quarter of the heap limit, or out-of-memory while decoding.
     */
    public static Bitmap loadSampledBitmap(String imgPath, int reqWidth, int reqHeight) {
        Bitmap retBitmap = null;
        // The bound is compared with the compressed bytes on disk, not with the decoded pixel
        // size.
        long maxMemory = Runtime.getRuntime().maxMemory() / 4;
        if (imgPath != null) {
            File file = new File(imgPath);
            if (file.exists() && file.isFile() && file.length() <= maxMemory) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // This first decode only fills outWidth and outHeight, giving the sample size its
                // input without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                try {
                    retBitmap = BitmapFactory.decodeFile(imgPath, options);
                } catch (java.lang.OutOfMemoryError ex) {
                    return retBitmap;
                }
                // rotateBitmap returns null for a null decode, so a failed decode stays null.
                retBitmap = rotateBitmap(retBitmap, readRotationDegree(imgPath));
            }
        }
        return retBitmap;
    }

    /**
     * Returns the saved path, or null if decoding ran out of memory, compression found no
     * quality small enough, or the output file could not be opened.
     */
    public static String compressImageFile(String imgPath, String compressedDir, int maxWidth, int maxHeight) {
        String compressedPath = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        // Bounds only, as in loadSampledBitmap; maxWidth and maxHeight feed the sample size the
        // same way.
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (java.lang.OutOfMemoryError ex) {
            return compressedPath;
        }
        // Rotation comes before compression so the saved JPEG is upright; a null decode passes
        // through both steps as null and nothing is saved.
        bitmap = rotateBitmap(bitmap, readRotationDegree(imgPath));
        bitmap = compressBitmap(bitmap);
        if (bitmap != null) {
            compressedPath = saveBitmapToFile(imgPath, compressedDir, bitmap);
        }
        return compressedPath;
    }

    /**
     * Writes the bitmap as a quality-90 JPEG named after the last path segment of filePath,
     * replacing any file of that name. The saved bytes come from this new encode, not from the
     * ones measured against the cap.
     */
    public static String saveBitmapToFile(String filePath, String compressedDir, Bitmap bitmap) {
        File savedFile = null;
        File dir = new File(compressedDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Plain concatenation, so compressedDir must end with a separator: "/a/b/" with
        // "/x/img.jpg" gives "/a/b/img.jpg".
        savedFile = new File(compressedDir
                + filePath.substring(filePath.lastIndexOf("/") + 1));
        if (savedFile.exists()) {
            savedFile.delete();
        }
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(savedFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savedFile = null;
        } finally {
            // Flush and close run whatever compress did; an IOException here is only logged and
            // the path is still returned.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // savedFile is null here only when opening the stream failed, so no path comes back then.
        return savedFile != null ? savedFile.getAbsolutePath() : null;
    }

    /**
     * Returns a new bitmap rotated by rotateDegree with filtering on, or null for null input.
     */
    private static Bitmap rotateBitmap(Bitmap origBitmapmap, int rotateDegree) {
        Bitmap rotatedBitmap = null;
        if (origBitmapmap == null) {
            return rotatedBitmap;
        }
        int width = origBitmapmap.getWidth();
        int height = origBitmapmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        rotatedBitmap = Bitmap.createBitmap(origBitmapmap, 0, 0, width, height, matrix, true);
        return rotatedBitmap;
    }
}
