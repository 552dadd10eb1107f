package dalnetia.fulive.reporter;

/**
 * Mutable width and height pair tied to the AlbumImageLoader that created it.
 */
class ImageSize {
   final AlbumImageLoader loader;
   int width;
   int height;

   ImageSize(AlbumImageLoader imgLoader){
	this.loader = imgLoader;
   }
}
