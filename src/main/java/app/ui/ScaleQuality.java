package app.ui;

/**
 * Stand-in for the modelling engine's image scaling setting (the engine is not rebuilt): a
 * document is given one at start; this program renders no images, so it holds nothing.
 */
public class ScaleQuality {
}
