package core.image;

/**
 * Stand-in for the modelling engine's own image form, a render result that is not a
 * java.awt.image.RenderedImage; the callers call none of its members.
 */
public interface ImageSource {
}
