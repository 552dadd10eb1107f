package dalnetia.fulive.reporter;

/**
 * Mutable width and height pair tied to the ImageLoader2 that created it.
 */
class ImageSize {
   final ImageLoader2 loader;
   int width;
   int height;

   ImageSize(ImageLoader2 imgLoader){
	this.loader = imgLoader;
   }
}
