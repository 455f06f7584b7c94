package core.image;

import java.io.File;

/**
 * Stand-in for the modelling engine's tiled render result: the image written as PNG tiles, by row
 * then column.
 */
public interface TiledImage {
	File[][] getTileFiles();
}
